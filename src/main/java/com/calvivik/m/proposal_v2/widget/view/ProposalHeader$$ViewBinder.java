/*
 * Binds the five view fields of a ProposalHeader, looking each one up by id through the Finder in
 * the given source, and clears them again on unbind. bind does all the lookups in the
 * InnerUnbinder constructor, so the fields are set before bind returns. Each lookup is a required
 * one, so a layout that lacks one of the ids makes binding fail rather than leaving a null field.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ProposalHeader$$ViewBinder<T extends ProposalHeader> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound header until unbind, so the same object that filled the fields is the one
     * that clears them.
     */
    protected static class InnerUnbinder<T extends ProposalHeader> implements Unbinder {
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.headerTitle = finder.findRequiredViewAsType(source, R.id.module_header_title, "field 'headerTitle'", TextView.class);
            target.headerImportCustomer = finder.findRequiredViewAsType(source, R.id.module_header_import_customer, "field 'headerImportCustomer'", TextView.class);
            target.proposalHelper = finder.findRequiredViewAsType(source, R.id.module_header_helper, "field 'proposalHelper'", ProposalHelper.class);
            target.mHeaderContainer = finder.findRequiredViewAsType(source, R.id.bottom, "field 'mHeaderContainer'", RelativeLayout.class);
            target.delete_more_insured = finder.findRequiredViewAsType(source, R.id.delete_more_insured, "field 'delete_more_insured'", ImageView.class);
        }

        @Override
        public void unbind() {
            // target is set to null at the end of unbind, so a second call lands here and throws
            // instead of clearing the fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.headerTitle = null;
            target.headerImportCustomer = null;
            target.proposalHelper = null;
            target.mHeaderContainer = null;
            target.delete_more_insured = null;

            target = null;
        }
    }
}
