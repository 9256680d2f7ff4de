/*
 * Binds a ProductSearchPlanChild to its layout. The unbinder's constructor finds the amount input
 * and two ProductSearchContainer views by id and stores them in the target's fields, and unbind
 * clears them again.
 */
package com.calvivik.m.view;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProductSearchPlanChild$$ViewBinder<T extends ProductSearchPlanChild> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PlanChildUnbinder<>(target, finder, source);
    }

    protected static class PlanChildUnbinder<T extends ProductSearchPlanChild> implements Unbinder {
        protected T target;

        protected PlanChildUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mMoneyValue = finder.findRequiredViewAsType(source, R.id.money_value, "field 'mMoneyValue'", EditText.class);
            // Both containers are looked up as ProductSearchContainer, so the views with these ids
            // must be of that type.
            target.mPayContainer = finder.findRequiredViewAsType(source, R.id.pay_container, "field 'mPayContainer'", ProductSearchContainer.class);
            target.mPeriodContainer = finder.findRequiredViewAsType(source, R.id.period_container, "field 'mPeriodContainer'", ProductSearchContainer.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Throws on a second call, because the first call sets target to null at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mMoneyValue = null;
            target.mPayContainer = null;
            target.mPeriodContainer = null;

            this.target = null;
        }
    }
}
