/*
 * Subclass with no code of its own: it behaves exactly like ProductInProposalAdapter and only
 * gives that list a separate type.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.content.Context;

import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;

import java.util.List;

/**
 * 同 ProductInProposalAdapter（制作计划书页的产品列表对话框所用）
 */
public class ProductInProposalAdapter2 extends ProductInProposalAdapter {

    public ProductInProposalAdapter2(Context context, List<ResponseChanShuoItem> data) {
        super(context, data);
    }
}
