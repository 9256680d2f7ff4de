/*
 * A list row that summarizes one customer proposal. setData fills the proposal name, insurant,
 * total premium and master product from the proposal, then the latest trace text and its date from
 * the customer interaction. The two halves are independent, so either source can be null without
 * affecting the other. Every path sets each text field, so calling setData again on a reused row
 * replaces all the shown text.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal.bean.CustomerProposalData;
import com.calvivik.m.proposal.dao.ProposalDao2;
import com.calvivik.m.proposal.helper.ProposalMessageHelper;
import com.calvivik.m.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class ItemViewCustomerProposal extends RelativeLayout {



    private Context mContext;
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
    @BindView(R.id.ll_right_view_container)
    LinearLayout llRightViewContainer;
    private CustomerProposalData planData;
    private Proposal proposal;

    /**
     * Inflates the layout into this view before binding, because the bind lookups search this
     * view's children.
     */
    public ItemViewCustomerProposal(Context context) {
        super(context);
        this.mContext=context;
        inflate(context, R.layout.propsal_customer_itemview, this);
        ButterKnife.bind(this);
    }

    /**
     * data must be non-null; proposal and customerInteraction may each be null.
     */
    public void setData(CustomerProposalData data){
        this.planData = data;
        this.proposal = planData.proposal;
        // In this branch the proposal name is cleared; its color is left as it was.
        if(proposal==null){
            tv_proposal_name.setText("");
            tv_master_product_name.setText("");
            tv_insurant_name.setText("");
            tv_total_premium.setText("");
        }else{
            tv_proposal_name.setText(proposal.getPName());
            // Only state 3 changes the color, to black; other states keep the view's current
            // color.
            if(proposal.getPState()==3){
                tv_proposal_name.setTextColor(Color.BLACK);
            }
            List<ProposalInsurant> insurants = proposal.getProposalInsurants();
            // Only the first insurant is shown, so the insurant list must be non-empty.
            ProposalInsurant proposalInsurant= insurants.get(0);
            tv_insurant_name.setText(proposalInsurant.getName());

            // The trace is cleared here and overwritten below when an interaction exists.
            tv_latest_proposal_trace.setText("");
            List<ProposalDesign> totalPlans= proposal.getProposalDesigns();
            int n=totalPlans.size();
            // Premiums are summed as doubles, skipping null plans and null premiums. For example,
            // 100.0 + null + 250.5 shows "￥350.5", and a whole sum such as 300 shows as "￥300.0"
            // because the double is turned into a string.
            double sum=0;
            for(int i=0;i<n;i++){
                ProposalDesign plan=totalPlans.get(i);
                if(plan!=null&&plan.getPremium()!=null) {
                    sum+= plan.getPremium().doubleValue();
                }
            }

            tv_total_premium.setText("￥"+ sum);

            List<ProposalHistory> historys = proposal.getProposalHistorys();
            if(historys!=null&&historys.size()!=0){
                String uuid=historys.get(0).getPushCustomerUuid();
                if(!TextUtils.isEmpty(uuid)) {
                    CustomerData customerData = new CustomerData(getContext());
                   Customer customer= customerData.getCustomerByUUID(uuid);
                    if(customer!=null){
                        String photo=customer.getPortraitPath();
                        if(TextUtils.isEmpty(photo)){

                        }
                    }
                }
                // The master product name is loaded only when there is at least one history entry;
                // with none, the field is cleared.
                ProposalDao2 proposalDao2 = new ProposalDao2(getContext());
                // The master product is looked up by proposal uuid; a null or empty result clears
                // the field.
                String productName = proposalDao2.getMasterProductName(proposal.getPUuid());
                if(TextUtils.isEmpty(productName)){
                    tv_master_product_name.setText("");
                }else{
                    tv_master_product_name.setText(productName);
                }
            }else{
                tv_master_product_name.setText("");
            }

        }


       // The interaction half runs whether or not a proposal was present.
       CustomerInteraction mInteration=planData.customerInteraction;
        if(mInteration==null){
            tv_latest_proposal_trace.setText("");
            tv_proposal_msg_time.setText("");
        }else{
            CustomerInteraction customerInteraction=mInteration;
            // The description is parsed into a message model, and bindTrace writes the trace text
            // using the interaction's category and the customer's name and uuid.
            ProposalMessageModel message = ProposalMessageHelper.parseMessage(customerInteraction.getDescription());
            ProposalMessageHelper.bindTrace(mContext,tv_latest_proposal_trace,customerInteraction,customerInteraction.getCategory(),message,planData.customerName,planData.customerUuid);

            // updateTime is read as epoch milliseconds and shown as month-day only.
            tv_proposal_msg_time.setText(DateUtil.format(new Date(customerInteraction.getUpdateTime()),"MM-dd"));



        }


    }


}
