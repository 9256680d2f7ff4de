/*
 * Renders a list of insurance policies, each row being either a self-created policy or an ERP
 * policy with its own field layout. getView calls the holder's bindType, setCompany, bindPolicy
 * and setAttachments in that order. bindType stores the isErp flag that the two later binders
 * read. Self-created rows get a nested attachment grid backed by AttachmentAdapter2, whose items
 * open ImagePreviewActivity. Their "more" button opens one PolicyMenu popup shared by all rows;
 * the button records the row in the adapter-level clickedPosition, and showPopupMenu reads that
 * field to pick the policy.
 */
package com.calvivik.m.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.customer.entity.CompanyBean;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.entity.RiskBean;
import com.calvivik.m.customer.ui.ImagePreviewActivity;
import com.calvivik.m.customer.view.NestedGridView;
import com.calvivik.m.customer.view.PairView;
import com.calvivik.m.customer.view.PolicyMenu;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

public class PolicyAdapter extends BaseAdapter {

    private Context context;
    private List<PolicyBean> data;
    private LayoutInflater inflater;
    /**
     * Default-locale NumberFormat used to turn the premium into text in bindPolicy.
     */
    private NumberFormat numberFormat;
    /**
     * Created lazily on the first "more" click and reused for every row afterwards.
     */
    private PolicyMenu policyMenuPopup;
    /**
     * Written by MoreClickListener just before showPopupMenu reads it to pick the policy for the
     * popup.
     */
    private int clickedPosition;
    /**
     * Overwritten each time a self-created row binds its attachments, so it refers to the most
     * recently bound row only.
     */
    private AttachmentAdapter2 attachmentAdapter;

    public PolicyAdapter(Context context, List<PolicyBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        numberFormat = NumberFormat.getInstance();
    }

    /**
     * Replaces the list reference and triggers a relayout of every visible row.
     */
    public void setData(List<PolicyBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /*
    *通过position下标取得ERP的type
     */
    public boolean isErpAt(int position) {
        // Unlike getErpPolicyIdAt, this does not guard against a null list.
        return data.get(position).isErp();
    }

    public String getErpPolicyIdAt(int position) {
        // Returns an empty string when there is no list; an out-of-range position still throws.
        return data == null ? "" : data.get(position).getPolicyErpId();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PolicyViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer_active_policy, null);
            viewHolder = new PolicyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PolicyViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, leaving whatever the recycled view last showed.
        PolicyBean p = data.get(position);
        if (p != null) {
            // Must run first because it sets isErp, which bindPolicy and setAttachments read to
            // choose their branch.
            viewHolder.bindType(p.isErp(), position);
            viewHolder.setCompany(p.getCompany());
            viewHolder.bindPolicy(p);
            // Runs after bindType, which hid the grid, so for self-created policies this call
            // decides the grid's final visibility.
            viewHolder.setAttachments(p.getAttachments());
        }
        return convertView;
    }

    private class PolicyViewHolder {
        private View itemView;
        private boolean isErp;//true-erp保单，false-自建保单

        private LinearLayout typeInfoLayout;//自建保单布局
        private ImageView companyIcon;//公司logo
        private TextView companyNameText;//公司简称
        private TextView flagText;//标记（自建保单、ERP保单）
        private ImageView optionButton;//选项按钮
        private PairView riskView;//险种
        private PairView policyNoView;//保単号
        private PairView premiumView;//保费
        private PairView applicantNoView;//投保单号
        private PairView payModeView;//缴费方式
        private PairView effectTimeView;//生效时间
        private NestedGridView attachmentsGrid;//附件网格

        private LinearLayout erpTypeInfoLayout;//ERP保单布局
        private PairView erpRiskView;//险种
        private PairView erpPolicyNoView;//保単号
        private PairView erpPremiumView;//保费
        private PairView erpPayModeView;//缴费方式
        private PairView erpEffectDateView;//生效日期
        private PairView erpAcceptDateView;//承保日期
        private PairView erpReceiptDateView;//回执日期
        private PairView erpPolicyStatusView;//保単状态

        public PolicyViewHolder(View itemView) {
            if (itemView == null) return;

            this.itemView = itemView;

            typeInfoLayout = (LinearLayout) findView(R.id.item_customer_policy_type_info);//自建保单布局
            erpTypeInfoLayout = (LinearLayout) findView(R.id.item_customer_policy_type_erp);//Erp保单布局

            companyIcon = (ImageView) findView(R.id.item_customer_policy_companyIcon);
            companyNameText = (TextView) findView(R.id.item_customer_policy_companyName);
            flagText = (TextView) findView(R.id.item_customer_policy_flag);
            optionButton = (ImageView) findView(R.id.item_customer_policy_opt);

            riskView = (PairView) findView(R.id.item_customer_policy_risk);
            policyNoView = (PairView) findView(R.id.item_customer_policy_policyNo);
            premiumView = (PairView) findView(R.id.item_customer_policy_premium);
            applicantNoView = (PairView) findView(R.id.item_customer_policy_applicantNo);
            payModeView = (PairView) findView(R.id.item_customer_policy_payMode);
            effectTimeView = (PairView) findView(R.id.item_customer_policy_effectTime);

            attachmentsGrid = (NestedGridView) findView(R.id.item_customer_policy_attachments);

            erpRiskView = (PairView) findView(R.id.item_customer_policy_erp_risk);//险种
            erpPolicyNoView = (PairView) findView(R.id.item_customer_policy_erp_policyNo);//保単号
            erpPremiumView = (PairView) findView(R.id.item_customer_policy_erp_permium);//保费
            erpPayModeView = (PairView) findView(R.id.item_customer_policy_erp_payMode);//缴费方式
            erpEffectDateView = (PairView) findView(R.id.item_customer_policy_erp_effectDate);//生效日期
            erpAcceptDateView = (PairView) findView(R.id.item_customer_policy_erp_acceptDate);//承保日期
            erpReceiptDateView = (PairView) findView(R.id.item_customer_policy_erp_receiptDate);//回执日期
            erpPolicyStatusView = (PairView) findView(R.id.item_customer_policy_erp_policyStatus);//保単状态

        }

        private View findView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Switches between the two field layouts and styles the flag label and option button for
         * the policy type. Only self-created policies get a working "more" listener, and that
         * listener captures this row's position.
         */
        public void bindType(boolean isErp, int position) {
            this.isErp = isErp;
            typeInfoLayout.setVisibility(isErp ? View.GONE : View.VISIBLE);//自建保单布局可见性
            erpTypeInfoLayout.setVisibility(isErp ? View.VISIBLE : View.GONE);//Erp保单布局可见性

            if (!this.isErp) {
                optionButton.setImageResource(R.drawable.selector_item_more);
                optionButton.setClickable(true);
                flagText.setText("自建保单");
                flagText.setTextColor(Color.parseColor("#37ac68"));
                flagText.setBackgroundResource(R.drawable.bg_green_rect_corner);
                optionButton.setOnClickListener(new MoreClickListener(position));
                attachmentsGrid.setVisibility(View.VISIBLE);
            } else {
                flagText.setText("ERP保单");
                flagText.setTextColor(Color.parseColor("#ffab07"));
                flagText.setBackgroundResource(R.drawable.bg_yellow_rect_corner);
                optionButton.setImageResource(R.drawable.ic_arrow_right_gray);
                optionButton.setClickable(false);
            }
            // Hides the grid for both types; for self-created rows, setAttachments, called later
            // in getView, makes it visible again when there are attachments.
            this.attachmentsGrid.setVisibility(View.GONE);
        }

        /**
         * With no company, only the icon is reset to the default. With a company but an empty logo
         * URL, the icon is left unchanged.
         */
        public void setCompany(CompanyBean c) {
            if (c == null) {
                companyIcon.setImageResource(R.drawable.ic_company_default);
                return;
            } else {
                String shortName = c.getShortName();
                if (!TextUtils.isEmpty(shortName)) {
                    companyNameText.setText(shortName);
                } else {
                    companyNameText.setText("");
                }

                String logoUrl = c.getLogoUrl();
                if (!TextUtils.isEmpty(logoUrl)) {
                    // The default icon is shown as a placeholder while the logo loads.
                    Glide.with(context).load(logoUrl).placeholder(R.drawable.ic_company_default).into(companyIcon);
                }
            }
        }

        /*
        * 按保单类型（自建/ERP）填充保单信息
         */
        private void bindPolicy(PolicyBean p) {
            if (p == null) return;
            RiskBean riskBean = p.getRisk();
            String riskName = null;
            if (riskBean != null) {
                riskName = riskBean.getName();
            }
            String policyNo = p.getPolicyNo();
            // The grouping separators added by the formatter are stripped; for example, 12345.6
            // formats as "12,345.6" in a comma-grouping locale and becomes "12345.6".
            String premium = numberFormat.format(p.getPermium());
            premium = premium.replace(",", "");
            String applicantNo = p.getInsureNo();
            String payMode = p.getPayMode();
            String effectDate = p.getEffectDate();
            String acceptDate = p.getAcceptDate();
            String receiptDate = p.getReceiptDate();
            String policyStatus = p.getStatus();
            // Self-created policies show six fields, including the applicant number. ERP policies
            // show eight fields, adding accept date, receipt date and status but not the applicant
            // number.
            if (!isErp) {
            /* 自建保单数据来源*/
                riskView.setValueText(riskName);
                premiumView.setValueText(premium);
                applicantNoView.setValueText(applicantNo);
                policyNoView.setValueText(policyNo);
                payModeView.setValueText(payMode);
                effectTimeView.setValueText(effectDate);
            } else {
                erpRiskView.setValueText(riskName);
                erpPremiumView.setValueText(premium);
                erpPolicyNoView.setValueText(policyNo);
                erpPayModeView.setValueText(payMode);
                erpEffectDateView.setValueText(effectDate);
                erpAcceptDateView.setValueText(acceptDate);
                erpReceiptDateView.setValueText(receiptDate);
                erpPolicyStatusView.setValueText(policyStatus);
            }
        }

        private void setAttachments(List<Attachment> attachments) {
            // ERP rows never show attachments, so the grid stays hidden as bindType left it.
            if (isErp) return;
            if (attachments == null || (attachments != null && attachments.size() == 0)) {
                attachmentsGrid.setVisibility(View.GONE);
            } else {
                attachmentsGrid.setVisibility(View.VISIBLE);
            }
            // The add button is disabled here, so the grid only ever holds real attachments. A new
            // adapter is built on every bind because recycled rows change policy.
            attachmentAdapter = new AttachmentAdapter2(context, attachments, false);
            attachmentsGrid.setAdapter(attachmentAdapter);
            attachmentsGrid.setOnItemClickListener(new AttachmentItemClickListener(attachments));
        }

        private class AttachmentItemClickListener implements AdapterView.OnItemClickListener {

            public List<Attachment> data;

            public AttachmentItemClickListener(List<Attachment> data) {
                this.data = data;
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This guard keeps the index within the list that is passed on to the preview
                // screen.
                if (position < 0 || position >= data.size()) {
                    return;
                }
                Intent intent = new Intent(context, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                // The cast requires the list implementation to be Serializable, otherwise a
                // ClassCastException is thrown. The preview receives the whole list plus the
                // tapped index, with "from" set to 0.
                bundle.putSerializable("data", (Serializable) data);
                bundle.putInt("position", position);
                bundle.putInt("from", 0);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        /**
         * 显示选项弹出菜单
         * 复用PolicyAdapter中的menuPopup
         */
        private void showPopupMenu() {
            if (policyMenuPopup == null) {
                policyMenuPopup = new PolicyMenu(context);
            }
            // Reads the adapter-level clickedPosition rather than a holder field, so it relies on
            // MoreClickListener setting it immediately before.
            policyMenuPopup.setPolicy(data.get(clickedPosition));
            // The popup is anchored to the clicked row's option button.
            policyMenuPopup.showAt(optionButton);
        }

        private class MoreClickListener implements View.OnClickListener {
            private int pos;

            public MoreClickListener(int pos) {
                this.pos = pos;
            }

            @Override
            public void onClick(View v) {
                clickedPosition = pos;
                showPopupMenu();
            }
        }

    }
}
