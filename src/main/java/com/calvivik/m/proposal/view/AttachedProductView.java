/*
 * Shows one attached product row and reports its removal to a listener set by its owner. setData
 * must come first, because refreshOptions writes the options JSON back into that ProductInfo and
 * parses the premium from it through ProposalUtils. A later refresh with new options updates both
 * the product and the premium shown. The delete button passes the product and this view to
 * onProductRemoved, and the listener does the actual removal.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.proposal.utils.ProposalUtils;

/**
 * One attached product of a plan: its name and premium, and a button that removes it.
 */
public class AttachedProductView extends LinearLayout {

    public interface OnAttachedProductListener {
        void onSelectionChanged(boolean isChecked);

        void onProductRemoved(ProductInfo productInfo, View view);

        InsuredPerson getPerson();
    }

    private final TextView tvName;
    private final TextView tvPremium;
    private ProductInfo productInfo;
    /**
     * May stay null, in which case a delete click does nothing.
     */
    private OnAttachedProductListener listener;

    public AttachedProductView(Context context, boolean masterInsurant) {
        super(context);
        inflate(context, R.layout.pro_attached_product_view, this);
        tvName = (TextView) findViewById(R.id.tv_attached_product_name);
        tvPremium = (TextView) findViewById(R.id.tv_attached_product_premium);
        ImageButton ibDelete = (ImageButton) findViewById(R.id.ib_attached_product_delete);
        ibDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onProductRemoved(productInfo, AttachedProductView.this);
            }
        });
    }

    public void setData(ProductInfo productInfo) {
        this.productInfo = productInfo;
        tvName.setText(productInfo.Name);
        refreshOptions(productInfo.insProductOptionsJson);
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setOnProductListener(OnAttachedProductListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the premium of the product's options JSON.
     */
    public void refreshOptions(String optionsJson) {
        productInfo.insProductOptionsJson = optionsJson;
        // A null JSON, or a null premium from ProposalUtils, clears the premium text. A premium of
        // 1200.0 shows as "1200.0元".
        Double premium = optionsJson == null ? null : ProposalUtils.parsePremium(optionsJson);
        tvPremium.setText(premium == null ? "" : premium + "元");
    }
}
