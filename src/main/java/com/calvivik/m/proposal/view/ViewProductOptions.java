/*
 * Shows one attached product as a row: its name, the option editors that
 * ProposalUtils.showOptionViews builds into the options layout, and a delete icon. setData must be
 * called first, because updateInsuredPerson, getProductOptions and getProduct all read the stored
 * bridge object and fail while it is still null. Changing the insured person writes into that same
 * object and rebuilds the editors, and the option JSON and product are later read back from it.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.proposal.utils.ProposalUtils;

/**
 * One rider of the proposal with its option editors (the product engine's views) and a delete
 * icon that asks the listener to remove the row.
 */
public class ViewProductOptions extends LinearLayout {
    private ProductBridgeObj data;
    private OptionsListener listener;
    private TextView nameView;
    private LinearLayout optionsLayout;

    public interface OptionsListener {
        void onDeleteAttatchProduct(View v);
    }

    public ViewProductOptions(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_product_options, this);
        nameView = (TextView) findViewById(R.id.tv_product_name);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_product_options);
        ImageView deleteIcon = (ImageView) findViewById(R.id.iv_icon_delete_product);
        // The row itself, not the icon, is handed to the listener so it can remove the whole row;
        // with no listener set, the click does nothing.
        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteAttatchProduct(ViewProductOptions.this);
                }
            }
        });
    }

    public void setDeleteAttatchProductListener(OptionsListener listener) {
        this.listener = listener;
    }

    public void setData(ProductBridgeObj data) {
        this.data = data;
        nameView.setText(data.getProductName());
        ProposalUtils.showOptionViews(getContext(), data, optionsLayout, null);
    }

    /** The options are worked out again for the new insured person. */
    public void updateInsuredPerson(InsuredPerson person) {
        // The person goes into the bridge object before the rebuild, because the rebuild reads
        // from that object.
        data.setPerson(person);
        ProposalUtils.showOptionViews(getContext(), data, optionsLayout, null);
    }

    public String getProductOptions() {
        return data.getFavoriteJson();
    }

    public ProductInfo getProduct() {
        return data.getmProduct();
    }
}
