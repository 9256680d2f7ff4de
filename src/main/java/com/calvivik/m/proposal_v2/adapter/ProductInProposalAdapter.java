/*
 * Lists a product's material items by title in a recycler view. The base adapter takes the row
 * layout from createConvertView and a holder from createViewHolder, and each holder binds one
 * item. Tapping a row that has a link opens the in-app web page.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;

import java.util.List;

/**
 * 计划书中产品的产说会列表，点击打开资料页面
 */
public class ProductInProposalAdapter extends EBTRecyclerAdapter<ResponseChanShuoItem, ProductInProposalAdapter.ViewHolder> {

    public ProductInProposalAdapter(Context context, List<ResponseChanShuoItem> data) {
        super(context, data);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new ViewHolder(getContext(), convertView);
    }

    @Override
    protected int createConvertView() {
        return R.layout.item_product_in_proposal;
    }

    public static class ViewHolder extends EBTRecyclerAdapter.EBTRecyclerViewHolder<ResponseChanShuoItem> {

        private TextView mName;

        public ViewHolder(Context context, View itemView) {
            super(context, itemView);
            mName = (TextView) itemView.findViewById(R.id.product_in_proposal_name);
        }

        @Override
        protected void onBindView(View convertView, final ResponseChanShuoItem data, int position) {
            mName.setText(data.title);
            // The listener is set again on every bind so a recycled row opens the item it now
            // shows; a null or empty url makes the tap do nothing.
            convertView.setOnClickListener(v -> {
                if (TextUtils.isEmpty(data.url)) return;
                Intent intent = new Intent(getContext(), WebBaseActivity.class);
                Bundle bundle = new Bundle();
                // Title and link travel as string extras under these two keys, so the receiving
                // screen must read the same keys.
                bundle.putString("web_type_title", data.title);
                bundle.putString("web_type_link", data.url);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            });
        }
    }
}
