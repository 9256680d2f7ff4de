/*
 * Shows one proposal as a list row: the customer avatar and name, the proposal name, the summed
 * premium, the first insured person, the master product name and the latest trace message. setData
 * fills the views from a Proposal and runs three local database lookups on the calling thread. One
 * finds the owning customer through interaction records, one finds the newest interaction that
 * mentions the proposal, and one finds the master product name. The menu icon opens a popup whose
 * delete entry removes the stored proposal and posts a refresh event, so setData must run before
 * the menu is used.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.customer.db.CustomerInteractionDao;
import com.calvivik.m.customer.db.InteractionUtil;
import com.calvivik.m.customer.view.AvatarView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal.bean.EventRefreshProposalList;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.utils.ProposalMsgUtils;
import com.calvivik.m.utils.LogTagUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * LOGO，用户名称，计划书名称，总保费，被保人
 */
public class ItemViewProposalEvent extends RelativeLayout {
    @BindView(R.id.tv_cus_name)
    TextView tv_cus_name;
    @BindView(R.id.tv_proposal_name)
    TextView tv_proposal_name;
    @BindView(R.id.tv_total_premium)
    TextView tv_total_premium;
    @BindView(R.id.tv_insurant_name)
    TextView tv_insurant_name;
    @BindView(R.id.tv_master_product_name)
    TextView tv_master_product_name;
    @BindView(R.id.tv_latest_proposal_trace)
    TextView tv_latest_proposal_trace;
    @BindView(R.id.tv_proposal_msg_time)
    TextView tv_proposal_msg_time;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.plans_item_trace_layout)
    LinearLayout mTraceLayout;

    /**
     * Looked up by id rather than bound through annotations, so it is assigned in the constructor
     * after ButterKnife.bind.
     */
    private AvatarView avatarView;
    private Context mContext;
    /**
     * The last proposal passed to setData; the popup's delete action reads its uuid.
     */
    private Proposal proposal;
    private CustomerData customerData;


    public ItemViewProposalEvent(Context context) {
        super(context);
        mContext = context;
        // The layout has to be inflated into this view before ButterKnife.bind, or the required
        // views would not be found.
        inflate(context, R.layout.propsal_event_itemview, this);
        ButterKnife.bind(this);
        avatarView = (AvatarView) findViewById(R.id.iv_customer);
        customerData = new CustomerData(getContext());
    }


    /**
     * Rows may be reused, so most views are reset or overwritten here, including hiding the trace
     * layout when no trace applies.
     */
    public void setData(final Proposal proposal) {
        this.proposal = proposal;
        avatarView.setTag(proposal.getPUuid());
        tv_proposal_name.setText(proposal.getPName());
        String cusName;
        if (proposal.getPState() == 3) {
        }
        List<ProposalInsurant> insurants = proposal.getProposalInsurants();
        if (insurants != null && insurants.size() > 0) {
            ProposalInsurant insurant = proposal.getProposalInsurants().get(0);
            tv_insurant_name.setText("被保人:");
            // A null name, or one equal to either of the two honorific literals, becomes empty;
            // this writes back into the insurant object held by the proposal.
            if (insurant.getName() == null || "先生".equals(insurant.getName()) || "女士".equals(insurant.getName())) {
                insurant.setName("");
            }
            // append keeps the "被保人:" label set just above, so the row shows the label followed by
            // the name, or only the label.
            tv_insurant_name.append(insurant.getName());
        } else {
            tv_insurant_name.setText("");
        }


        tv_latest_proposal_trace.setText("");
        List<ProposalDesign> designs = proposal.getProposalDesigns();
        double premium = 0;
        // Designs that are null or have a null premium are skipped; for example, premiums 1000.5,
        // null and 200 sum to 1200.5 before formatting.
        for (int i = 0, size = designs.size(); i < size; i++) {
            ProposalDesign design = designs.get(i);
            if (design == null || design.getPremium() == null) {
                continue;
            }
            premium += design.getPremium().doubleValue();
        }
        tv_total_premium.setText("￥" + LogTagUtils.formatMoney(premium));
        String customerImg = "";
        LogUtils.i("->计划书UUID = " + proposal.getPUuid());
        Customer cus = findCustomerByProposalUuid(proposal.getPUuid());// 查询计划书所属用户

        if (cus == null) {
            tv_cus_name.setText("");
            // With no customer, the avatar's fallback name is the proposal name with "?" in front,
            // for example "?Plan A".
            cusName = "?" + proposal.getPName();
            // This can be undone below when a latest interaction with a parsable message exists,
            // because that branch does not check cus.
            mTraceLayout.setVisibility(GONE); // 无轨迹
        } else { // 存在用户
            cusName = cus.getName();
            customerImg = cus.getPortraitPath();
            if (!TextUtils.isEmpty(cus.getName())) {
                tv_cus_name.setText(cus.getName());
            } else {
                tv_cus_name.setText("");
            }
        }
        final CustomerInteraction interaction = findLatestInteraction(proposal.getPUuid());//查询最新一条轨迹记录
        if (interaction == null) { //无轨迹记录
            mTraceLayout.setVisibility(GONE);
        } else {
            // If the description cannot be parsed, the trace layout stays hidden, but the click
            // listener is still attached and does nothing.
            final ProposalMessageModel messageModel = ProposalMsgUtils.parseMessageModel(interaction.getDescription());
            if (messageModel == null) {
                mTraceLayout.setVisibility(GONE);
            } else {
                mTraceLayout.setVisibility(VISIBLE);
            }
            // The trace text is filled only when the newest interaction belongs to the same
            // customer; otherwise it keeps the empty text set above.
            if (cus != null && interaction.getCustomerUuid().equals(cus.getCustomerUuid())) {// 最新轨迹所属用户为计划书所属用户

                ProposalMsgUtils.showCustomerAction(mContext.getApplicationContext(),
                        tv_latest_proposal_trace,
                        interaction,
                        interaction.getCategory(),
                        messageModel);
            }
            tv_latest_proposal_trace.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // messageModel is captured as final, so the link opened is the one parsed
                    // during this setData call.
                    if (messageModel != null)
                        openTraceWeb(messageModel.getContentURL());
                }
            });
        }
        setMasterProductName(proposal.getPUuid());
        AvatarView.loadAvatar(avatarView, null, proposal.getPUuid(), customerImg, cusName);
    }

    /**
     * Opens WebBaseActivity with a title, fragment type 1 and the link passed in the extras
     * bundle.
     */
    private void openTraceWeb(String url) {
        Intent intent = new Intent(mContext, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("web_type_title", "轨迹查看");
        bundle.putInt("web_type_fragment", 1);
        bundle.putString("web_type_link", url);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * An empty or null uuid returns null without a query; customerData is recreated here if it is
     * missing.
     */
    private Customer getCustomerByUuid(String customerUuid) {

        if (TextUtils.isEmpty(customerUuid)) {
            return null;
        }
        if (customerData == null) {
            customerData = new CustomerData(getContext());
        }
        return customerData.getCustomerSimpleByUUID(customerUuid);
    }

    /**
     * An empty product name clears the text so a reused row shows nothing stale; otherwise the
     * text is the resource label, a colon and the name.
     */
    private void setMasterProductName(String puuid) {
        String mMasterProductName = new ProposalDao2(getContext()).getMasterProductName(puuid);
        if (TextUtils.isEmpty(mMasterProductName)) {
            tv_master_product_name.setText("");
        } else {
            tv_master_product_name.setText(getResources().getString(R.string.pro_master_product) + ":" + mMasterProductName);
        }
    }

    /**
     * 根据计划书uuid查询描述中包含该uuid的最新一条轨迹记录
     */
    public CustomerInteraction findLatestInteraction(String proposalUuid) {
        // The match is a substring LIKE on the description, sorted by UpdateTime descending and
        // limited to one, so unique() returns the newest match, or null when none match.
        return InteractionUtil.getInstance(getContext())
                .getTopicItemDao()
                .queryBuilder()
                .where(CustomerInteractionDao.Properties.Description.like("%" + proposalUuid + "%"))
                .orderDesc(CustomerInteractionDao.Properties.UpdateTime)
                .limit(1).build().unique();
    }

    /**
     * 根据计划书uuid查询所属客户
     */
    public Customer findCustomerByProposalUuid(String proposalUuid) {
        // 查询与该计划书相关、类别为6或5的一条记录
        CustomerInteraction proposalCreation = InteractionUtil.getInstance(getContext())
                .getTopicItemDao()
                .queryBuilder()
                .whereOr(CustomerInteractionDao.Properties.Uuid.eq(proposalUuid), CustomerInteractionDao.Properties.Description.like("%" + proposalUuid + "%"))
                .whereOr(CustomerInteractionDao.Properties.Category.eq(6), CustomerInteractionDao.Properties.Category.eq(5))
                .orderDesc(CustomerInteractionDao.Properties.Category)
                .orderDesc(CustomerInteractionDao.Properties.UpdateTime)
                .limit(1).build().unique();
        // The query above matches records whose Uuid equals the proposal uuid or whose description
        // contains it, limited to category 6 or 5. Sorting by Category descending first makes a
        // category 6 record win over a category 5 one, and the newest UpdateTime breaks ties. No
        // match, or an empty customer uuid, gives null.
        return proposalCreation == null ? null : getCustomerByUuid(proposalCreation.getCustomerUuid());

    }

    /**
     * Reached through the debounced listener on iv_menu; the tapped view becomes the popup's
     * anchor.
     */
    @OnClick(R.id.iv_menu)
    public void onClick(View view) {
        this.showActionMenu(view);
    }

    private void showActionMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(this.getContext(), anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_proposal_action_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the delete entry is handled; returning false reports the click to PopupMenu
                // as not consumed.
                switch (menuItem.getItemId()) {
                    case R.id.menu_del_proposal:
                        // Deletes by the uuid of the proposal last passed to setData, then posts
                        // EventRefreshProposalList so subscribers reload the list; this row itself
                        // is not changed.
                        new ProposalDao2(mContext).deleteProposal(proposal.getPUuid());
                        EventBus.getDefault().post(new EventRefreshProposalList());
                        ToastUtil.showToast(mContext, "删除成功");
                        break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

}
