/*
 * Connects FeedbackActivity's view fields to the views in a layout source, and routes clicks on
 * the submit view and the retry-loading view to the activity's onClick. bind creates a
 * FeedbackBinding. Its constructor looks up each view by id, casts it, stores it in the target's
 * field, and gives the two clickable views a debouncing listener. unbind later clears those fields
 * and listeners. The binding holds the target until unbind runs, and unbind succeeds only once per
 * binding.
 */
package com.calvivik.m.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;
import com.calvivik.m.widget.EBTProgress;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {

    /**
     * Each call builds a new binding, and the returned Unbinder is the only handle for releasing
     * these references later.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new FeedbackBinding<>(target, finder, source);
    }

    protected static class FeedbackBinding<T extends FeedbackActivity> implements Unbinder {
        protected T target;

        /**
         * The two clickable views are kept here so unbind can still remove their listeners after
         * the target's fields have been cleared.
         */
        private View viewLoadTypeFail;

        private View viewActionSubmit;

        protected FeedbackBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredViewAsType fails if the id is absent from source or the view has another
            // type; the description string names the field in that error.
            target.etDescription = finder.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
            target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
            // This view is both a field and a click source, so it is looked up once, cast for the
            // field, and then given a listener.
            view = finder.findRequiredView(source, R.id.action_submit, "field 'actionSubmit' and method 'onClick'");
            target.actionSubmit = finder.castView(view, R.id.action_submit, "field 'actionSubmit'");
            viewActionSubmit = view;
            // The debouncing listener suppresses repeated clicks that arrive in quick succession,
            // so one fast double tap does not submit twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", EBTProgress.class);
            target.successContainer = finder.findRequiredViewAsType(source, R.id.success_container, "field 'successContainer'", LinearLayout.class);
            target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", ScrollView.class);
            target.typeProgress = finder.findRequiredViewAsType(source, R.id.type_progress, "field 'typeProgress'", ProgressBar.class);
            view = finder.findRequiredView(source, R.id.load_type_fail, "field 'loadTypeFail' and method 'onClick'");
            target.loadTypeFail = finder.castView(view, R.id.load_type_fail, "field 'loadTypeFail'");
            viewLoadTypeFail = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.desc = finder.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
            target.tableLayout = finder.findRequiredViewAsType(source, R.id.table_layout, "field 'tableLayout'", TableLayout.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind fails here, because the first one sets target to null as its last
            // step.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.etDescription = null;
            target.etPhone = null;
            target.actionSubmit = null;
            target.progressBar = null;
            target.successContainer = null;
            target.content = null;
            target.typeProgress = null;
            target.loadTypeFail = null;
            target.desc = null;
            target.tableLayout = null;

            // Removing the listeners drops the references the anonymous listener classes hold to
            // the target.
            viewActionSubmit.setOnClickListener(null);
            viewActionSubmit = null;
            viewLoadTypeFail.setOnClickListener(null);
            viewLoadTypeFail = null;

            this.target = null;
        }
    }
}
