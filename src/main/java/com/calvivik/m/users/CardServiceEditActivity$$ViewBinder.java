/*
 * Connects the edit screen's layout views to its fields and sends clicks on the image area, the
 * date area and the save button to the screen's single click handler. bind creates an EditBinding.
 * Its constructor looks up each view by id and assigns it into the target activity's fields. It
 * also keeps the three clickable views so their listeners can be removed later. unbind clears
 * every target field and detaches those listeners, and it works once per binding: a second call
 * finds the target already cleared and throws.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.CircleImageView;

public class CardServiceEditActivity$$ViewBinder<T extends CardServiceEditActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding, so the returned Unbinder is the only handle for undoing
        // this particular bind.
        return new EditBinding(target, finder, source);
    }

    protected static class EditBinding<T extends CardServiceEditActivity> implements Unbinder {
        /**
         * Set to null at the end of unbind, so a null target marks a binding that has already been
         * undone.
         */
        protected T target;
        /**
         * The three clickable views are held here only so unbind can remove their listeners after
         * the target's own fields have been nulled.
         */
        private View imgContainerView;
        private View dateContainerView;
        private View actionSaveView;

        protected EditBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // Butter Knife's findRequiredViewAsType throws when the id is absent or the view has
            // another type. The description string names the field in that error.
            target.serviceImg = finder.findRequiredViewAsType(source, R.id.service_img, "field 'serviceImg'",
                    CircleImageView.class);
            target.ivArrow = finder.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
            // The clickable view is looked up once, then cast for the field and also stored for
            // listener removal. Its description names both the field and the method because both
            // depend on this view.
            View view = finder.findRequiredView(source, R.id.img_container, "field 'imgContainer' and method 'onViewClicked'");
            target.imgContainer = (RelativeLayout) finder.castView(view, R.id.img_container, "field 'imgContainer'");
            this.imgContainerView = view;
            // The debouncing listener drops rapid repeat clicks, so a double tap on save does not
            // start two submissions.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // All three listeners call the same target method. The activity tells them
                    // apart by view id.
                    target.onViewClicked(v);
                }
            });
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.serviceTitle = finder.findRequiredViewAsType(source, R.id.service_title, "field 'serviceTitle'",
                    EditText.class);
            target.serviceDate = finder.findRequiredViewAsType(source, R.id.service_date, "field 'serviceDate'", TextView.class);
            target.arrow = finder.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
            view = finder.findRequiredView(source, R.id.date_container, "field 'dateContainer' and method 'onViewClicked'");
            target.dateContainer = (RelativeLayout) finder.castView(view, R.id.date_container, "field 'dateContainer'");
            this.dateContainerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.serviceDescription = finder.findRequiredViewAsType(source, R.id.service_description, "field 'serviceDescription'",
                    EditText.class);
            target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
            view = finder.findRequiredView(source, R.id.action_save, "field 'actionSave' and method 'onViewClicked'");
            target.actionSave = (Button) finder.castView(view, R.id.action_save, "field 'actionSave'");
            this.actionSaveView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind twice, or after the target was released, fails fast here instead of
            // hitting null views below.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.serviceImg = null;
            target.ivArrow = null;
            target.imgContainer = null;
            target.tvName = null;
            target.serviceTitle = null;
            target.serviceDate = null;
            target.arrow = null;
            target.dateContainer = null;
            target.serviceDescription = null;
            target.tips = null;
            target.actionSave = null;
            target.itemRoot = null;
            // Removing the listeners drops the anonymous classes that capture the target, so the
            // views no longer reach back to the activity.
            this.imgContainerView.setOnClickListener(null);
            this.imgContainerView = null;
            this.dateContainerView.setOnClickListener(null);
            this.dateContainerView = null;
            this.actionSaveView.setOnClickListener(null);
            this.actionSaveView = null;
            this.target = null;
        }
    }
}
