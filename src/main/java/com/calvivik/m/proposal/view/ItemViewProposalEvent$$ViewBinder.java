/*
 * Wires an ItemViewProposalEvent's fields to views found in a source by id, and gives the menu
 * icon a click listener that forwards to the target's onClick. bind returns a ProposalEventBinder
 * whose constructor does every lookup at once, and its unbind reverses that work by nulling each
 * field and detaching the click listener. The binder keeps the target and the menu view between
 * those two calls, so unbind works once per binding.
 */
package com.calvivik.m.proposal.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvivik.m.R;

public class ItemViewProposalEvent$$ViewBinder<T extends ItemViewProposalEvent> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Lookups run right away in the constructor, so a required view missing from source fails
        // here rather than when the field is first used.
        return new ProposalEventBinder<>(target, finder, source);
    }

    protected static class ProposalEventBinder<T extends ItemViewProposalEvent> implements Unbinder {
        protected T target;

        private View menuView;

        protected ProposalEventBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType requires the id and checks the view's class; the quoted
            // string only names the field in the failure message.
            target.tv_cus_name = finder.findRequiredViewAsType(source,
                    R.id.tv_cus_name, "field 'tv_cus_name'", TextView.class);
            target.tv_proposal_name = finder.findRequiredViewAsType(source,
                    R.id.tv_proposal_name, "field 'tv_proposal_name'", TextView.class);
            target.tv_total_premium = finder.findRequiredViewAsType(source,
                    R.id.tv_total_premium, "field 'tv_total_premium'", TextView.class);
            target.tv_insurant_name = finder.findRequiredViewAsType(source,
                    R.id.tv_insurant_name, "field 'tv_insurant_name'", TextView.class);
            target.tv_master_product_name = finder.findRequiredViewAsType(source,
                    R.id.tv_master_product_name, "field 'tv_master_product_name'", TextView.class);
            target.tv_latest_proposal_trace = finder.findRequiredViewAsType(source,
                    R.id.tv_latest_proposal_trace, "field 'tv_latest_proposal_trace'", TextView.class);
            target.tv_proposal_msg_time = finder.findRequiredViewAsType(source,
                    R.id.tv_proposal_msg_time, "field 'tv_proposal_msg_time'", TextView.class);
            View view;
            // The menu view is fetched once as a plain View so the same instance can serve both
            // the field, through castView, and the click listener.
            view = finder.findRequiredView(source, R.id.iv_menu, "field 'iv_menu' and method 'onClick'");
            target.iv_menu = finder.castView(view, R.id.iv_menu, "field 'iv_menu'");
            // Kept so unbind can still detach the listener after target.iv_menu has been cleared.
            menuView = view;
            // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so
            // a fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mTraceLayout = finder.findRequiredViewAsType(source,
                    R.id.plans_item_trace_layout, "field 'mTraceLayout'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a second call throws instead of passing
            // silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.tv_cus_name = null;
            target.tv_proposal_name = null;
            target.tv_total_premium = null;
            target.tv_insurant_name = null;
            target.tv_master_product_name = null;
            target.tv_latest_proposal_trace = null;
            target.tv_proposal_msg_time = null;
            target.iv_menu = null;
            target.mTraceLayout = null;

            // Removing the listener drops the anonymous class's reference to target, so the menu
            // view no longer holds the item.
            menuView.setOnClickListener(null);
            menuView = null;

            this.target = null;
        }
    }
}
