/*
 * Fills template list rows from ProposalTemplateItem entries. A recycled row view is reused when
 * the list passes one, and item_proposal_template is inflated otherwise. The row's second and
 * third lines join the item's string fields with " | ".
 */
package com.calvivik.m.proposal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.proposal.model.ProposalTemplateItem;
import com.calvivik.m.pub.PubBaseAdapter;

import java.util.List;

/**
 * 计划书模板列表：每行显示模板名称、被保人和险种方案
 */
public class ProposalTemplateAdapter extends PubBaseAdapter<ProposalTemplateItem> {

    public ProposalTemplateAdapter(Context context, List<ProposalTemplateItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The lookups below expect every recycled view to come from the same layout.
        View view = convertView != null ? convertView : inflateView(R.layout.item_proposal_template, parent);
        // For example, sex "男", age "30" and level "2" give the insured line "男 | 30岁 | 2职业".
        ProposalTemplateItem item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_template_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_template_insured)).setText(item.sex + " | " + item.age + "岁 | " + item.level + "职业");
        ((TextView) view.findViewById(R.id.tv_template_plan)).setText(item.insuranceName + " | 保额" + item.amount
                + " | 保险期间" + item.insurancePeriod + " | 缴费期间" + item.paymentPeriod);
        return view;
    }
}
