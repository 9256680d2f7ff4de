/*
 * Binds the views of a CardViewInsurancePolicy. bind() creates a binding whose constructor finds
 * the add-insurant container, the root layout and the policy-id text view in the source and
 * assigns them to the target's fields. It also makes a click on the add container call
 * target.onClick(). unbind() undoes this once, nulling the fields and detaching the click
 * listener; a second call throws IllegalStateException because the first one clears the target
 * reference.
 */
package com.calvivik.m.proposal.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class CardViewInsurancePolicy$$ViewBinder<T extends CardViewInsurancePolicy> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new CardViewInsurancePolicyBinding<>(target, finder, source);
    }

    protected static class CardViewInsurancePolicyBinding<T extends CardViewInsurancePolicy> implements Unbinder {
        protected T target;

        protected CardViewInsurancePolicyBinding(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // A required lookup fails if the id is absent, and its message names both the field
            // and the click method that depend on this view.
            view = finder.findRequiredView(source, R.id.ll_add_insurant, "field 'll_add_insurant' and method 'onClick'");
            target.ll_add_insurant = finder.castView(view, R.id.ll_add_insurant, "field 'll_add_insurant'");
            // Kept so unbind() can remove the listener; the anonymous listener holds the target,
            // so leaving it attached would keep the target reachable from the view.
            this.clickedView = view;
            // ButterKnife's debouncing listener drops repeated clicks that arrive in quick
            // succession, so onClick runs once per burst.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick();
                }
            });
            target.ll_root = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
            target.tv_policy_uuid = finder.findRequiredViewAsType(source, R.id.tv_policy_uuid, "field 'tv_policy_uuid'", TextView.class);
        }

        private View clickedView;

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.ll_add_insurant = null;
            target.ll_root = null;
            target.tv_policy_uuid = null;


            clickedView.setOnClickListener(null);
            clickedView = null;


            this.target = null;
        }
    }
}
