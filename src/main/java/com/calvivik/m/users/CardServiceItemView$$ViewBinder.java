/*
 * Connects a card service list row's views to its fields and sends clicks on its delete and edit
 * actions to the row's click handler. bind creates an ItemBinding. Its constructor assigns each
 * view by id into the row and keeps the two clickable views. unbind nulls the row's fields,
 * detaches those two listeners, and throws if it is called a second time.
 */
package com.calvivik.m.users;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardServiceItemView$$ViewBinder<T extends CardServiceItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each bind gets its own binding object, so each row is undone through the Unbinder
        // returned for it.
        return new ItemBinding(target, finder, source);
    }

    protected static class ItemBinding<T extends CardServiceItemView> implements Unbinder {
        /**
         * Nulled at the end of unbind, which marks this binding as already undone.
         */
        protected T target;
        /**
         * Kept only so unbind can clear the click listeners after the row's own fields are gone.
         */
        private View actionDeleteView;
        private View actionEditView;

        protected ItemBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // A required lookup throws when the id is missing or the view has another type. The
            // description string names the field in that error.
            target.honourImg = finder.findRequiredViewAsType(source, R.id.honour_img, "field 'honourImg'", ImageView.class);
            target.honourTitle = finder.findRequiredViewAsType(source, R.id.honour_title, "field 'honourTitle'", TextView.class);
            target.honourContent = finder.findRequiredViewAsType(source, R.id.honour_content, "field 'honourContent'", TextView.class);
            target.honourDate = finder.findRequiredViewAsType(source, R.id.honour_date, "field 'honourDate'", TextView.class);
            // The action view is fetched once, then cast into the field and stored for listener
            // removal.
            View view = finder.findRequiredView(source, R.id.action_delete, "field 'actionDelete' and method 'onViewClicked'");
            target.actionDelete = (TextView) finder.castView(view, R.id.action_delete, "field 'actionDelete'");
            this.actionDeleteView = view;
            // Both actions share one debounced handler path. The row tells them apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.action_edit, "field 'actionEdit' and method 'onViewClicked'");
            target.actionEdit = (TextView) finder.castView(view, R.id.action_edit, "field 'actionEdit'");
            this.actionEditView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.itemRoot = finder.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, which would otherwise fail on the already-cleared
            // views.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.honourImg = null;
            target.honourTitle = null;
            target.honourContent = null;
            target.honourDate = null;
            target.actionDelete = null;
            target.actionEdit = null;
            target.itemRoot = null;
            // Clearing the listeners drops the anonymous classes that capture the row, so the
            // views stop referencing it.
            this.actionDeleteView.setOnClickListener(null);
            this.actionDeleteView = null;
            this.actionEditView.setOnClickListener(null);
            this.actionEditView = null;
            this.target = null;
        }
    }
}
