/*
 * Shows one product row with its name, a summary built from its options JSON and a delete icon,
 * and forwards option and delete taps to an OnProductListener.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.UIHelper;

/**
 * 商品列表条目
 */

public class ItemViewDemoProProduct extends RelativeLayout implements View.OnClickListener {
    private ProductInfo product;
    private TextView nameView;
    private TextView optionsView;
    private ImageView deleteIcon;
    private OnProductListener listener;
    boolean selected;

    public ItemViewDemoProProduct(Context context) {
        super(context);
        inflate(context, R.layout.demo_pro_itemview_product, this);

        nameView = (TextView) findViewById(R.id.tv_product_name);
        optionsView = (TextView) findViewById(R.id.tv_productOptions);
        deleteIcon = (ImageView) findViewById(R.id.iv_icon_delete_product);

        optionsView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    /**
     * Must run before any tap, because the click handlers pass the stored product, which is null
     * until then.
     */
    public void setData(ProductInfo product) {
        this.product = product;
        nameView.setText(this.product.Name);
        optionsView.setText(ProposalUtils.buildSummaryFromJson(this.product.insProductOptionsJson));
    }

    /**
     * Unlike onClick, this does not check the listener, so setOnProductListener must have been
     * called first.
     */
    public void onOptionsClick(ProductInfo product, View view) {
        listener.onOptionsClicked(product, view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_delete_product:
                // Taps that UIHelper reports as a fast double click are dropped, and nothing is
                // sent while no listener is set.
                if (!UIHelper.isFastDoubleClick())
                    if (listener != null)
                        listener.onDeleteClicked(product, v);
                break;
            case R.id.tv_productOptions:
                if (!UIHelper.isFastDoubleClick())
                    if (listener != null)
                        listener.onOptionsClicked(product, v);
                break;
            default:
                break;
        }
    }

    public void setOnProductListener(OnProductListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks get the product last given to setData and the view that was tapped.
     */
    public interface OnProductListener {
        void onOptionsClicked(ProductInfo product, View view);

        void onDeleteClicked(ProductInfo product, View view);

    }
}
