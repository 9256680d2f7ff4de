/*
 * Binds the activity's filter view from the layout id recycler_view and clears it again on unbind.
 * bind returns an unbinder that holds the target, so unbind is meant to run once after bind; a
 * second unbind throws because the target reference is already null.
 */
package com.calvivik.m.wiki;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ActSpecProductLibFilter$$ViewBinder<T extends ActSpecProductLibFilter> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new FilterUnbinder<>(target, finder, source);
    }

    protected static class FilterUnbinder<T extends ActSpecProductLibFilter> implements Unbinder {
        protected T target;

        protected FilterUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Throws if recycler_view is absent or is not a SpecProductFilterView.
            target.filterView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'filterView'", SpecProductFilterView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.filterView = null;

            this.target = null;
        }
    }
}
