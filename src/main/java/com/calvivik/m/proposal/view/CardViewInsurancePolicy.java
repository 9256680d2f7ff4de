/*
 * Builds a vertical card for one insurance policy whose ll_root holds one master-plan view
 * followed by attachment-plan views. The constructor inflates and binds the layout, creates a
 * PolicyPresenter, and then adds the plan views. Code that reads ll_root by position, in
 * addPlanView and onClick, casts child 0 to a master plan, so the master must stay first.
 * tv_policy_uuid is where the policy id is kept: getInsurancePolicy reads it back when rebuilding
 * the policy from the current children. Child views report removals and changes through the
 * overridden callbacks, which reset or trim the card and notify the optional AddProposalListener
 * and MaskDeleteListener.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.proposal.presenter.PolicyPresenter;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.listener.AddProposalListener;
import com.calvivik.m.proposal.listener.MaskDeleteListener;
import com.calvivik.m.utils.ToastUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CardViewInsurancePolicy extends LinearLayout implements PolicyViewCallback, PolicyStateListener {

    private Context mContext;
    @BindView(R.id.ll_add_insurant)
    LinearLayout ll_add_insurant;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_policy_uuid)
    TextView tv_policy_uuid;
    PolicyPresenter policyPresenter;
    FragmentManager fragmentManager;
    AddProposalListener addProposalListener;
    MaskDeleteListener maskDeleteListener;

    public void setActAddProposalLisener(AddProposalListener listener) {
        this.addProposalListener = listener;
    }

    public void setOnMaskDeleteListener(MaskDeleteListener listener) {
        this.maskDeleteListener = listener;
    }

    /**
     * The policy id lives only in this text view; getInsurancePolicyUuid and getInsurancePolicy
     * read it back from here.
     */
    public void setInsurancePolicyUuid(String policyUuid) {
        tv_policy_uuid.setText(policyUuid);
    }

    public CardViewInsurancePolicy(Context context, FragmentManager fm, boolean isMaster, InsurancePolicy insurancePolicy, String proposalUuid, ProposalInsurant insurant) {
        super(context);
        this.mContext = context;
        this.fragmentManager = fm;
        // inflate with this as root attaches the layout and returns this view, so bind fills the
        // @BindView fields. This must happen before anything touches ll_root or tv_policy_uuid.
        ButterKnife.bind(inflate(context, R.layout.pro_card_view_insurance_policy, this));
        // The presenter has to exist before addPlanView, which reads its product bridge, proposal
        // uuid and policy.
        policyPresenter = new PolicyPresenter(context, this, isMaster, insurancePolicy, proposalUuid, insurant);
        // Master-mode cards start with the add button hidden; showAddButton can reveal it later.
        setAddButtonVisible(!isMaster);
        if (isMaster) {
            setInsurancePolicyUuid(UUID.randomUUID().toString());
            // A new card gets an empty plan marked as master that carries only the insurant.
            InsurantPlan traceProductPlan = new InsurantPlan();
            traceProductPlan.setMaster(true);
            traceProductPlan.setInsurant(insurant);
            addPlanView(true, traceProductPlan);

        } else {
            // For an existing policy, the master view is added first so it lands at index 0, then
            // each attachment plan follows in list order; getAttachPlans must return a non-null
            // list here.
            setInsurancePolicyUuid(insurancePolicy.getPolicyId());
            addPlanView(true, insurancePolicy.getMasterPlan());
            List<InsurantPlan> attachPlans = insurancePolicy.getAttachPlans();
            int n = attachPlans.size();
            for (int i = 0; i < n; i++) {
                InsurantPlan proposalIsurantPlan = attachPlans.get(i);
                this.addPlanView(false, proposalIsurantPlan);
            }
        }


    }


    /**
     * A master plan gets a ViewInsurantMasterProductPlan. Any other plan gets an attachment view
     * tied to the master product of child 0, so that child must already be a master view or the
     * cast fails. Both kinds register this card as their listener, take the presenter's policy id
     * and are appended full-width at the end of ll_root.
     */
    public void addPlanView(boolean isMasterPlan, InsurantPlan insurantPlan) {
        BaseCardView planView;
        if (isMasterPlan) {
            planView = new ViewInsurantMasterProductPlan(mContext, fragmentManager, policyPresenter.getProductBridge(), this.policyPresenter.getProposalUuid(), insurantPlan);
        } else {

            ViewInsurantMasterProductPlan masterPlanView = (ViewInsurantMasterProductPlan) ll_root.getChildAt(0);
            planView = new ViewInsurantAttatchProductPlan(mContext, fragmentManager, masterPlanView.getMasterProduct(), policyPresenter.getProductBridge(), this.policyPresenter.getProposalUuid(), insurantPlan);

        }
        planView.setiPolicyProductListener(this);
        planView.setMasterProduct(isMasterPlan);
        planView.setPolicyId(policyPresenter.getInsurancePolicy().getPolicyId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll_root.addView(planView, layoutParams);
    }


    /**
     * Rebuilds the presenter's policy object in place: the master child's plan goes to
     * addMasterPlan, and the other children's plans replace the attachment list in child order.
     * For children [master, A, B] the attach list becomes [A, B], and the id is overwritten from
     * the text view.
     */
    public InsurancePolicy getInsurancePolicy() {
        InsurancePolicy insurancePolicy = policyPresenter.getInsurancePolicy();
        List<InsurantPlan> planList = new ArrayList<>();
        int n = ll_root.getChildCount();
        BaseCardView view;
        for (int i = 0; i < n; i++) {
            view = (BaseCardView) ll_root.getChildAt(i);
            if (view.isMasterPlan()) {
                insurancePolicy.addMasterPlan(view.getInsurantPlan());
            } else {
                planList.add(view.getInsurantPlan());
            }
        }

        insurancePolicy.setAttachPlans(planList);
        insurancePolicy.setPolicyId(getInsurancePolicyUuid());
        return insurancePolicy;
    }

    public String getInsurancePolicyUuid() {
        return tv_policy_uuid.getText().toString();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A spec value of 0 means UNSPECIFIED with size 0 for both width and height.
        measure(0, 0);

    }

    /**
     * Checks every non-master child and stops at the first non-empty validation error, showing it
     * as a toast. Otherwise it appends an empty attachment view, but only when child 0 is a
     * master, and logs an add_insurant event with the user's id and account name.
     */
    @OnClick(R.id.ll_add_insurant)
    public void onClick() {
        int n = ll_root.getChildCount();
        for (int i = 0; i < n; i++) {
            BaseCardView baseCardView = (BaseCardView) ll_root.getChildAt(i);
            if (!baseCardView.isMasterPlan()) {
                String error = baseCardView.getValidationError();
                if (!TextUtils.isEmpty(error)) {

                    ToastUtil.showToast(mContext, error);
                    return;
                }
            }
        }
        if(((BaseCardView) ll_root.getChildAt(0)).isMasterPlan()){
            addPlanView(false,null);
        }
        UserInfo u = AppContext.getUserInfo();
        Map<String, String> param = new HashMap<>();
        param.put("agentId", String.valueOf(u.getUserId()));
        param.put("account", u.getUserName());
        TCAgent.onEvent(mContext, "add_insurant", "", param);
    }

    public void setAddButtonVisible(boolean isVisible) {
        ll_add_insurant.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void showAddButton() {
        setAddButtonVisible(true);
    }

    @Override
    public void onPlanListChanged() {
        if (addProposalListener != null)
            addProposalListener.updateCustomModuleVisible(false);
    }

    @Override
    public void onPlanRemoveRequest(BaseCardView planView, boolean isMasterPlan, final ProposalInsurant insurant,boolean isMasterProductExist) {


        if (isMasterPlan) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Title and message strings are shown as they stand; the negative button below only
            // closes the dialog.
            builder.setTitle("\u5220\u9664\u786e\u8ba1");
            builder.setMessage("删除主险将会重置计划书，确定要删除吗");
            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ll_root.removeAllViews();
                    InsurantPlan insurantPlan = new InsurantPlan();
                    insurantPlan.setInsurant(insurant);
                    addPlanView(true, insurantPlan);
                    setAddButtonVisible(false);
                    if (addProposalListener != null)
                        addProposalListener.setMakeProposalVisible(false);
                    if (maskDeleteListener != null) {
                        maskDeleteListener.clearProposalName();
                    }

                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
        } else {
            if (!isMasterProductExist) {
                ll_root.removeView(planView);
            }
            if (addProposalListener != null) {
                boolean isLastOne = hasNoAttachProducts();
                addProposalListener.updateCustomModuleVisible(isLastOne);
            }
        }
    }

    /**
     * Returns false when more than one child exists, and true when there are none. With exactly
     * one child it returns true only if that plan is null or has a null or empty attach-product
     * list; for example, a lone master with no attach products gives true.
     */
    public boolean hasNoAttachProducts() {

        int n = ll_root.getChildCount();
        if (n > 1) {
            return false;
        } else if (n == 1) {
            BaseCardView baseCardView = (BaseCardView) ll_root.getChildAt(0);
            InsurantPlan insurantPlan = baseCardView.getInsurantPlan();
            if (insurantPlan == null) {
                return true;
            } else {
                List<ProposalDesign> proposalDesigns = insurantPlan.getAttatchProducts();
                if (proposalDesigns == null || proposalDesigns.size() <= 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return true;
        }

    }

    /**
     * Returns the first non-empty validation error in child order, master included. If every child
     * is clean, it returns the last child's value, which may be null or empty, and it returns null
     * when there are no children. For example, errors [null, "", "x"] give "x" and [null, ""] give
     * "".
     */
    public String getFirstErrorMessage() {
        int n = ll_root.getChildCount();

        String errorMessage = null;
        for (int i = 0; i < n; i++) {
            BaseCardView baseCardView = (BaseCardView) ll_root.getChildAt(i);
            errorMessage = baseCardView.getValidationError();
            if (!TextUtils.isEmpty(errorMessage)) {
                break;
            }
        }
        return errorMessage;

    }
}
