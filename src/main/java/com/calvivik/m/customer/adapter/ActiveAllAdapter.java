/*
 * Adapts a list of customers to a RecyclerView. onCreateViewHolder builds each row view in code,
 * onBindViewHolder hands it the customer at the row's position, and the row count follows the
 * list.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.view.ActiveCustomerItemView;

import java.util.List;

/**
 * Rows of the recently active customers: one ActiveCustomerItemView each, which opens the
 * customer's detail on a tap (from 200). The list is the caller's and is read in place.
 */
public class ActiveAllAdapter extends RecyclerView.Adapter<ActiveAllAdapter.Holder> {
    private final Context context;
    /**
     * The list is not copied, so after changing it the caller must notify the adapter; a null list
     * shows no rows.
     */
    private final List<CustomerSimple> customers;

    public ActiveAllAdapter(Context context, List<CustomerSimple> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ActiveCustomerItemView view = new ActiveCustomerItemView(context);
        view.setFrom(200);
        // A view built without a parent has no layout params, so RecyclerView's own are set here:
        // full width, height taken from the content.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ActiveCustomerItemView) holder.itemView).update(customers.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return customers == null ? 0 : customers.size();
    }

    /**
     * The holder keeps no view references; each bind casts itemView back to the row view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(ActiveCustomerItemView view) {
            super(view);
        }
    }
}
