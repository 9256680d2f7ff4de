/*
 * Wires the search screen's views into the activity's fields and routes clicks on the cancel
 * button, search button and search field to the activity's onViewClicked. The constructor looks up
 * each view in the given source and casts it to the field's type. It keeps its own references to
 * the three clickable views so that unbind can detach their listeners later. unbind nulls the
 * activity's fields, removes those listeners and drops the target, so it can run once per bind; a
 * second call throws.
 */
package com.calvivik.m.wiki;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.view.ClearEditText;

public class ActSpecProductLibSearch$$ViewBinder<T extends ActSpecProductLibSearch> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new SearchUnbinder<>(target, finder, source);
    }

    protected static class SearchUnbinder<T extends ActSpecProductLibSearch> implements Unbinder {
        protected T target;

        /**
         * Kept separately from the target's fields because those are nulled before the listeners
         * are removed in unbind.
         */
        private View cancelView;

        private View searchButtonView;

        private View searchInputView;

        protected SearchUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // A missing btn_cancel fails the bind; the same holds for every required lookup below.
            View cancelButton = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
            target.btnCancel = finder.castView(cancelButton, R.id.btn_cancel, "field 'btnCancel'");
            cancelView = cancelButton;
            // The debouncing listener swallows rapid repeat clicks; each of the three listeners
            // forwards to onViewClicked, which switches on the view id.
            cancelButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });

            View searchButton = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
            target.btnSearch = finder.castView(searchButton, R.id.btn_search, "field 'btnSearch'");
            searchButtonView = searchButton;
            searchButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });

            View searchInput = finder.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'onViewClicked'");
            target.searchView = finder.castView(searchInput, R.id.search_view, "field 'searchView'");
            searchInputView = searchInput;
            searchInput.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });

            // These three views only get field bindings, with no click handling.
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
            target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
            target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnCancel = null;
            target.btnSearch = null;
            target.searchView = null;
            target.toolbar = null;
            target.content = null;
            target.mProgressBar = null;

            // Detaching the listeners stops later clicks from reaching the activity after its
            // fields have been cleared.
            cancelView.setOnClickListener(null);
            cancelView = null;
            searchButtonView.setOnClickListener(null);
            searchButtonView = null;
            searchInputView.setOnClickListener(null);
            searchInputView = null;

            this.target = null;
        }
    }
}
