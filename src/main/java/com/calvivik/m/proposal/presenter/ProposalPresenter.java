/*
 * Connects the maker screen to local storage and the server. Loading rebuilds InsurancePolicy
 * objects from the flat lists a saved Proposal holds, grouping designs by policy uuid and then by
 * insurant uuid. Saving and making both first convert a ProposalBundle into a ProposalModel. save
 * then updates or inserts depending on whether the proposal's id is already stored. Making stores
 * the proposal only after the server reply passes as a success and carries a preview link.
 */
package com.calvivik.m.proposal.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalPolicy;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.bean.ProposalBundle;
import com.calvivik.m.proposal.bean.ProposalModel;
import com.calvivik.m.proposal.bean.SinglePersonInsuracePolicy;
import com.calvivik.m.proposal.listener.SaveProposalCallback;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.service.OnMakeProposalListener;
import com.calvivik.m.proposal.service.ServiceMakeProposal;
import com.calvivik.m.proposal.view.ActProposalListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the proposal maker: loads a saved proposal for editing, saves the screen's
 * proposal as a draft, and makes it on the server (ServiceMakeProposal), then opens the preview.
 */
public class ProposalPresenter {
    private final Context context;
    private final ActProposalListener view;
    private final boolean editing;
    private final ProposalProvider provider;
    private final ServiceMakeProposal service = new ServiceMakeProposal();
    /**
     * Only its proposal is set here, by getProposalByUuid. createProposal converts the bundle the
     * view returns, which need not be this one.
     */
    private final ProposalBundle proposalBundle = new ProposalBundle();
    private int modeData;
    private ProposalInsurant insurant;

    public ProposalPresenter(Context context, ActProposalListener view, boolean editing, String proposalUuid) {
        this.context = context;
        this.view = view;
        this.editing = editing;
        this.provider = new ProposalProvider(context);
    }

    public boolean isEditing() {
        return editing;
    }

    public void setModeData(int modeData) {
        this.modeData = modeData;
    }

    public void addInsurant(ProposalInsurant insurant) {
        this.insurant = insurant;
    }

    public ProposalInsurant getInsurant() {
        return insurant;
    }

    public ProposalBundle getProposalBundle() {
        return proposalBundle;
    }

    /**
     * The saved proposal, which the screen then edits.
     */
    public Proposal getProposalByUuid(String uuid) {
        // The result is stored in the bundle even when it is null.
        Proposal proposal = provider.getProposalByUuid(uuid);
        proposalBundle.setProposal(proposal);
        return proposal;
    }

    /**
     * Rebuilds the saved policies of a proposal: per policy, the plan of the insurant holding the
     * main product, then one plan per further insurant, each with its designs.
     */
    public List<InsurancePolicy> getInsurancePolicies(String uuid) {
        List<InsurancePolicy> result = new ArrayList<>();
        // Read again from the provider rather than from the bundle, so the rebuild reflects what
        // is saved and not unsaved screen edits.
        Proposal proposal = provider.getProposalByUuid(uuid);
        if (proposal == null) return result;

        // Indexes insurants by uuid so each design can find its person. A design whose insurant is
        // not listed gets a plan with a null insurant.
        Map<String, ProposalInsurant> insurants = new LinkedHashMap<>();
        for (ProposalInsurant i : proposal.getProposalInsurants()) {
            insurants.put(i.getInsurantUuid(), i);
        }
        // Seeded from the policy list so policies keep their saved order. Designs whose policy
        // uuid is not listed get a group appended at the end.
        Map<String, List<ProposalDesign>> designsByPolicy = new LinkedHashMap<>();
        for (ProposalPolicy policy : proposal.getProposalPolicys()) {
            designsByPolicy.put(policy.getPolicyUuid(), new ArrayList<ProposalDesign>());
        }
        for (ProposalDesign design : proposal.getProposalDesigns()) {
            List<ProposalDesign> list = designsByPolicy.get(design.getPolicyUuid());
            if (list == null) {
                list = new ArrayList<>();
                designsByPolicy.put(design.getPolicyUuid(), list);
            }
            list.add(design);
        }

        // Example: a policy has designs A (insurant X, main), B (X, rider) and C (Y, rider). X's
        // plan gets A as its master design and B as an attached product, and Y's plan gets C. X's
        // plan becomes the master plan, and Y's plan is the only attach plan.
        for (Map.Entry<String, List<ProposalDesign>> entry : designsByPolicy.entrySet()) {
            InsurancePolicy policy = new InsurancePolicy();
            policy.setPolicyId(entry.getKey());
            Map<String, InsurantPlan> plans = new LinkedHashMap<>();
            String masterInsurant = null;
            for (ProposalDesign design : entry.getValue()) {
                InsurantPlan plan = plans.get(design.getInsurantUuId());
                if (plan == null) {
                    plan = new InsurantPlan();
                    plan.setInsurant(insurants.get(design.getInsurantUuId()));
                    plan.setPolicy(entry.getKey());
                    plan.setAttatchProducts(new ArrayList<ProposalDesign>());
                    plans.put(design.getInsurantUuId(), plan);
                }
                // If a policy holds two main designs, the later one in the list sets both its
                // plan's master design and masterInsurant.
                if (design.getIsMainProduct()) {
                    plan.setMaster(true);
                    plan.setMasterDesign(design);
                    masterInsurant = design.getInsurantUuId();
                } else {
                    plan.getAttatchProducts().add(design);
                }
            }
            List<InsurantPlan> attachPlans = new ArrayList<>();
            for (Map.Entry<String, InsurantPlan> plan : plans.entrySet()) {
                // When no design is main, masterInsurant stays null, so no key equals it and every
                // plan goes to attachPlans.
                if (plan.getKey().equals(masterInsurant)) {
                    policy.addMasterPlan(plan.getValue());
                } else {
                    attachPlans.add(plan.getValue());
                }
            }
            // A policy that ends with no master plan is left out of the result. This includes a
            // listed policy that has no designs.
            if (policy.getMasterPlan() == null) continue;
            policy.setAttachPlans(attachPlans);
            result.add(policy);
        }
        return result;
    }

    /**
     * Saves the proposal as the screen holds it: a new one is inserted, an edited one replaced.
     */
    public void saveProposal(ProposalBundle bundle, SaveProposalCallback callback) {
        // Any exception from conversion or storage is reported as error code 1. On success the
        // callback gets the proposal's uuid, not its row id.
        try {
            ProposalModel model = toModel(bundle);
            save(model);
            callback.onSaveSuccess(model.getProposal().getPUuid());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSaveError(1);
        }
    }

    /**
     * Makes the proposal on the server; on success it is saved with its server index and
     * preview link, and the preview opens (the product preview for a single product).
     */
    public void createProposal() {
        // Unlike saveProposal, nothing here catches an exception from toModel. Such an exception
        // reaches the caller before the loading indicator shows.
        final ProposalModel model = toModel(view.getProposalBundle());
        view.showLoading();
        // Both reply paths hide the loading indicator before anything else.
        service.makeProposal(context, model, new OnMakeProposalListener() {
            @Override
            public void onMakeProposalMessage(String message) {
                view.hideLoading();
                // Checks run in this order: a server failure shows its parsed error. Then a
                // missing preview link fails the make even if an index came back. Only after both
                // checks is anything stored.
                if (!service.isSuccess(message)) {
                    view.showResult(1, service.parseErrorInfo(message));
                    return;
                }
                String index = service.getProposalIndex(message);
                String link = service.parseProductLink(message);
                if (TextUtils.isEmpty(link)) {
                    view.showResult(1, "预览产品失败");
                    return;
                }
                Proposal proposal = model.getProposal();
                // An empty index keeps any server id the proposal already had. The link is set on
                // every successful path.
                if (!TextUtils.isEmpty(index)) {
                    proposal.setServerProposalID(index);
                }
                proposal.setPreviewUrl(link);
                // Stored before the preview opens, so the uuid handed to the preview names a saved
                // proposal.
                save(model);
                // The index fills openProductPreview's pageId or openProposalPreview's
                // productServerId.
                if (service.isSingleProductModel(model)) {
                    view.openProductPreview(proposal.getPUuid(), index, link);
                } else {
                    view.openProposalPreview(proposal.getPUuid(), index, link);
                }
            }

            @Override
            public void onMakeProposalCode(int code) {
                view.hideLoading();
                view.showResult(code, null);
            }
        });
    }

    private void save(ProposalModel model) {
        Proposal proposal = model.getProposal();
        // A proposal counts as existing only if it has an id and a row with that id is still
        // stored. Otherwise, such as after the row was deleted, it is inserted as new.
        if (proposal.getId() != null && provider.getProposalById(proposal.getId()) != null) {
            service.updateProposal(context, model);
        } else {
            service.saveProposal(context, model);
        }
    }

    /**
     * The screen's proposal in the form ServiceMakeProposal takes: per policy, the master plan as
     * its main policy and the further insurants' plans as its policies.
     */
    private ProposalModel toModel(ProposalBundle bundle) {
        // Mutates the bundle's own policies: each policy kept has its main policy and its policies
        // list replaced.
        ProposalModel model = new ProposalModel();
        model.setProposal(bundle.getProposal());
        model.setApplicant(bundle.getApplicant());
        List<InsurancePolicy> policies = new ArrayList<>();
        for (InsurancePolicy policy : bundle.getInsurancePolicies()) {
            // Null policies and policies without a master plan are left out of the model but stay
            // in the bundle.
            if (policy == null || policy.getMasterPlan() == null) continue;
            policy.setMainPolicy(toSinglePolicy(policy.getMasterPlan()));
            List<SinglePersonInsuracePolicy> others = new ArrayList<>();
            if (policy.getAttachPlans() != null) {
                for (InsurantPlan plan : policy.getAttachPlans()) {
                    // Null attach plans are skipped. The rest keep their list order.
                    if (plan != null) others.add(toSinglePolicy(plan));
                }
            }
            policy.setPolicies(others);
            policies.add(policy);
        }
        model.setPolicies(policies);
        return model;
    }

    private SinglePersonInsuracePolicy toSinglePolicy(InsurantPlan plan) {
        SinglePersonInsuracePolicy single = new SinglePersonInsuracePolicy();
        single.setInsurant(plan.getInsurant());
        single.setMainDesign(plan.getMasterDesign());
        single.setDesigns(plan.getAttatchProducts());
        // Every converted plan is marked enabled, whether it is the master plan or an attached
        // one.
        single.setEnabled(true);
        return single;
    }
}
