/*
 * One proposal row. The constructor inflates view_policy_proposal_item into this view, binds its
 * children with ButterKnife and makes the import button and content area clickable. update stores
 * the item and applicant name and fills in the name, the formatted creation time, the coverage and
 * premium amounts and a thumbnail. Both clicks go to the listener set by the owning list together
 * with the stored item and name, so a click carries data only after update has run.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.MoneyUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

/**
 * 投保单item view
 */

public class PolicyProposalItemView extends ItemView implements View.OnClickListener {

    private Context mContext;
    /**
     * Item and applicant name from the last update, sent along with every click.
     */
    PolicyProposalItem policyProposalItem;

    @BindView(R.id.tv_import)
    TextView tv_import;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_coverage)
    TextView tv_coverage;
    @BindView(R.id.tv_premium)
    TextView tv_premium;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    String applicantName;


    public PolicyProposalItemView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... args) {
        // Any failure while filling the row, such as a bad cast, a missing argument or an
        // unparsable date or number, is caught and logged, and fields already set keep their new
        // text.
        try {
            policyProposalItem = (PolicyProposalItem) args[0];
            applicantName=(String) args[1];
            tv_name.setText(policyProposalItem.name);
            tv_date.setText(DateUtils3.formatDate(DateUtils3.parseDate(policyProposalItem.createTime), "yyyy-MM-dd HH:mm"));
            // Coverage is a string parsed with Double.valueOf, formatted by MoneyUtils and wrapped
            // in label text.
            tv_coverage.setText("保额" + MoneyUtils.formatMoney(Double.valueOf(policyProposalItem.coverage)).toString() + "元");
            // The premium may end in the unit character 元, which is stripped before parsing:
            // "1200元" becomes "1200", which Double.valueOf accepts. The stripped value is written
            // back into the item itself.
            if(policyProposalItem.premium.contains("元")){
                policyProposalItem.premium=policyProposalItem.premium.replace("元","");
            }
            tv_premium.setText("保费" + MoneyUtils.formatMoney(Double.valueOf(policyProposalItem.premium)).toString() + "元");
            ImageLoader2.getInstance().load(getContext(), new ImageRequest.ImageRequestBuilder().setUrl(policyProposalItem.thumbnail).setImageView(iv_image).build());
        } catch (Exception e) {
            LogUtils.d(e);
        }

    }

    public PolicyProposalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolicyProposalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Inflating into this view must come before ButterKnife.bind, which needs the child views
        // to exist.
        View.inflate(context, R.layout.view_policy_proposal_item, this);

        ButterKnife.bind(this);

        tv_import.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tapped view is passed on so the listener can tell the import button from the content
        // area by id.
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(view, policyProposalItem,applicantName);
        }
    }

}
