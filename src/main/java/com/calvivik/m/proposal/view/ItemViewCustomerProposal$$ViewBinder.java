/*
 * Binds the seven summary views of an ItemViewCustomerProposal. The binding constructor finds each
 * id in the source, casts it to TextView or LinearLayout and assigns it to the matching target
 * field, and unbind() nulls every one of them. Unbinding works once: the target reference is
 * cleared last, so a second call throws IllegalStateException.
 */
package com.calvivik.m.proposal.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ItemViewCustomerProposal$$ViewBinder <T extends ItemViewCustomerProposal> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder,T target,Object source)
    {
        return new ItemViewCustomerProposalBinding<>(target, finder, source);
    }

    protected static class ItemViewCustomerProposalBinding<T extends ItemViewCustomerProposal> implements Unbinder {
        protected T target;

        protected ItemViewCustomerProposalBinding(T target, Finder finder, Object source) {
            this.target= target;

            // Each lookup is required, so a missing id or a view of the wrong type stops binding
            // with a message naming the field.
            target.tv_proposal_name = finder.findRequiredViewAsType(source, R.id.tv_proposal_name, "field 'tv_proposal_name'", TextView.class);
            target.tv_total_premium = finder.findRequiredViewAsType(source, R.id.tv_total_premium, "field 'tv_total_premium'", TextView.class);
            target.tv_insurant_name = finder.findRequiredViewAsType(source, R.id.tv_insurant_name, "field 'tv_insurant_name'", TextView.class);
            target.tv_master_product_name = finder.findRequiredViewAsType(source, R.id.tv_master_product_name, "field 'tv_master_product_name'", TextView.class);
            target.tv_latest_proposal_trace = finder.findRequiredViewAsType(source, R.id.tv_latest_proposal_trace, "field 'tv_latest_proposal_trace'", TextView.class);
            target.tv_proposal_msg_time = finder.findRequiredViewAsType(source, R.id.tv_proposal_msg_time, "field 'tv_proposal_msg_time'", TextView.class);
            // Here the field name differs from the id; the message uses the field name,
            // llRightViewContainer.
            target.llRightViewContainer = finder.findRequiredViewAsType(source, R.id.ll_right_view_container, "field 'llRightViewContainer'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // This check relies on the target being cleared at the end of the first unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

                target.tv_proposal_name = null;
                target.tv_total_premium = null;
                target.tv_insurant_name = null;
                target.tv_master_product_name = null;
                target.tv_latest_proposal_trace = null;
                target.tv_proposal_msg_time = null;
                target.llRightViewContainer = null;

            this.target = null;
        }
    }
}
