/*
 * Connects a ProductSearchPeopleChild to its layout. bind builds an unbinder whose constructor
 * finds each required view in source by id and stores it in the matching field of the target, and
 * unbind later sets those fields back to null. The description string passed with each lookup
 * names the field for the error reported when a view is absent or of another type.
 */
package com.calvivik.m.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProductSearchPeopleChild$$ViewBinder<T extends ProductSearchPeopleChild> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new PeopleChildUnbinder<>(target, finder, source);
    }

    protected static class PeopleChildUnbinder<T extends ProductSearchPeopleChild> implements Unbinder {
        protected T target;

        /**
         * Assigning the fields from here requires them to be non-private in the target class.
         */
        protected PeopleChildUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mSexGroup = finder.findRequiredViewAsType(source, R.id.sex_group, "field 'mSexGroup'", RadioGroup.class);
            target.mAgeLabel = finder.findRequiredViewAsType(source, R.id.age_label, "field 'mAgeLabel'", TextView.class);
            target.mPeopleCategoryGroup = finder.findRequiredViewAsType(source, R.id.people_category_group, "field 'mPeopleCategoryGroup'", RadioGroup.class);
            target.mWomenRb = finder.findRequiredViewAsType(source, R.id.sex_women_rb, "field 'mWomenRb'", RadioButton.class);
            target.mAllRb = finder.findRequiredViewAsType(source, R.id.sex_all_rb, "field 'mAllRb'", RadioButton.class);
            target.mMenRb = finder.findRequiredViewAsType(source, R.id.sex_men_rb, "field 'mMenRb'", RadioButton.class);
            target.mCategoryOne = finder.findRequiredViewAsType(source, R.id.category_one, "field 'mCategoryOne'", RadioButton.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each unbinder can be
            // unbound only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mSexGroup = null;
            target.mAgeLabel = null;
            target.mPeopleCategoryGroup = null;
            target.mWomenRb = null;
            target.mAllRb = null;
            target.mMenRb = null;
            target.mCategoryOne = null;

            // Dropping the target reference is what marks this unbinder as used.
            this.target = null;
        }
    }
}
