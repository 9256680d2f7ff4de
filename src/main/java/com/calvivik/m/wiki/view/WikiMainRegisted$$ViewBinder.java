/*
 * Binds the views of a WikiMainRegisted to its fields and sends three views' clicks to its
 * onClick, in the form ButterKnife's ViewBinder interface expects. bind builds a ViewUnbinder. Its
 * constructor looks up each view by id in the source and assigns the target's fields. It keeps the
 * three clickable views, so unbind can detach their listeners. unbind clears every field, and a
 * second call throws.
 */
package com.calvivik.m.wiki.view;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.SlidingTabLayout;

public class WikiMainRegisted$$ViewBinder<T extends WikiMainRegisted> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target and the clickable views from bind until unbind, which releases them.
     */
    protected static class ViewUnbinder<T extends WikiMainRegisted> implements Unbinder {
        protected T target;

        private View logoView;
        private View filterView;
        private View fabView;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The quoted text names the field and is used only in the error raised when the id is
            // absent from the source or the view has the wrong type.
            target.viewPager = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
            target.slidingTabLayout = finder.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
            View view;
            // The logo view is both assigned to a field and given a click listener, so the raw
            // view is kept in logoView for unbind.
            view = finder.findRequiredView(source, R.id.company_logo, "field 'logo' and method 'onClick'");
            target.logo = finder.castView(view, R.id.company_logo, "field 'logo'");
            logoView = view;
            // A DebouncingOnClickListener ignores a click that arrives too soon after another, so
            // fast taps reach onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            view = finder.findRequiredView(source, R.id.img_to_filter, "field 'imgToFilter' and method 'onClick'");
            target.imgToFilter = finder.castView(view, R.id.img_to_filter, "field 'imgToFilter'");
            filterView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
            target.fab = finder.castView(view, R.id.fab, "field 'fab'");
            fabView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // A null target means unbind already ran, so a second call fails here instead of
            // touching cleared views.
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.viewPager = null;
            target.slidingTabLayout = null;
            target.logo = null;
            target.title = null;
            target.toolbar = null;
            target.imgToFilter = null;
            target.fab = null;

            // The listeners are removed because each anonymous listener keeps a reference to the
            // target through its captured variable.
            logoView.setOnClickListener(null);
            logoView = null;
            filterView.setOnClickListener(null);
            filterView = null;
            fabView.setOnClickListener(null);
            fabView = null;

            // Clearing target marks this unbinder as used; that is the state checked at the top.
            this.target = null;
        }
    }
}
