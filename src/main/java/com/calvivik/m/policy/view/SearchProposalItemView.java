/*
 * Shows a proposal found by a search. The row holds the proposal's name and the details of the
 * proposal's first item: name, creation time, coverage, premium and thumbnail. `update` takes the
 * proposal and an applicant name, and keeps the first item and the name for the click handler.
 * Taps on the import link and on the content area both go to `onClick`, which passes the item and
 * the name to the listener inherited from `ItemView`. The clicked view lets the listener tell the
 * two targets apart. Butter Knife fills the annotated fields right after the layout is inflated.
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
import com.calvivik.m.data.rxModel.apibean.PolicyProposal;
import com.calvivik.m.data.rxModel.apibean.PolicyProposalItem;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.MoneyUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

public class SearchProposalItemView extends ItemView implements View.OnClickListener {
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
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
    @BindView(R.id.tv_personame)
    TextView tv_personame;
    @BindView(R.id.iv_image)
    ImageView iv_image;

    private Context mContext;
    String applicantName;
    PolicyProposalItem selectedItem;

    public SearchProposalItemView(Context context) {
        this(context, null);
    }

    public SearchProposalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchProposalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflate(mContext, R.layout.view_policy_proposal_item_with_name, this);
        // This has to come after `inflate`, because the binder looks up these ids among the views
        // that were just added. The two click listeners below rely on it.
        ButterKnife.bind(this);
        tv_import.setOnClickListener(this);
        ll_content.setOnClickListener(this);
    }


    @Override
    public void update(Object... obj) {

        try {
            // Expects exactly two arguments: the `PolicyProposal` first and the applicant name as
            // a `String` second. A wrong type or a missing argument is caught and logged below.
            PolicyProposal proposal = (PolicyProposal) obj[0];
            applicantName = (String) obj[1];

            tv_personame.setText(proposal.name);
            // With no items, only the person name is updated. The item texts, the image and
            // `selectedItem` are left as they were.
            if (proposal.proposalItems == null || proposal.proposalItems.size() < 1) {
                return;
            }
            selectedItem = proposal.proposalItems.get(0);

            tv_name.setText(selectedItem.name);
            // `createTime` is parsed by `toDate` and then shown as month-day and time, without the
            // year.
            tv_date.setText(DateUtils3.formatDate(DateUtils3.toDate(selectedItem.createTime), "MM-dd HH:mm:ss"));
            // `coverage` has to be a numeric string. A value such as "abc" throws, which stops the
            // binding here and leaves the premium and image unset.
            tv_coverage.setText("保额" + MoneyUtils.formatMoney(Double.valueOf(selectedItem.coverage)).toString() + "元");
            // The "元" suffix is removed before parsing. For example "1200元" becomes "1200", and
            // "保费" plus the formatted amount plus "元" is shown. The stripped value is written back
            // into the item itself.
            if (selectedItem.premium.contains("元")) {
                selectedItem.premium = selectedItem.premium.replace("元", "");
            }

            tv_premium.setText("保费" + MoneyUtils.formatMoney(Double.valueOf(selectedItem.premium)).toString() + "元");
            ImageLoader2.getInstance().load(getContext(),
                    new ImageRequest.ImageRequestBuilder().setUrl(selectedItem.thumbnail).setImageView(iv_image).build());
        }catch (Exception e){
            // Any failure during binding, such as a bad number or date, is only logged. Fields set
            // before the failure keep their new values.
            LogUtils.d(e);
        }


    }


    @Override
    public void onClick(View v) {
        if (mOnclickListner != null) {
            // Sends the item and applicant name from the latest `update`. Both are null if the row
            // is tapped before any binding.
            mOnclickListner.onItemClick(v, selectedItem, applicantName);
        }
    }


}
