/*
 * Checks a proposal model, turns it into a request string, sends it on a background thread, and
 * separately stores proposal data through greenDAO. makeProposal decides once whether the model is
 * a single product or a plan and keeps that in singleProduct. It then creates the services for
 * that mode, runs validateProposal, and calls sendProposalRequest. That method builds the
 * parameters with buildSingleProductParams or buildPlanParams and delivers the reply or an error
 * code to the listener through a Handler. saveProposal and updateProposal write the proposal,
 * applicant, policies, insured persons and product designs, obtaining the DaoSession and
 * ProposalProvider lazily from the context. The parse helpers at the end read fields from the
 * server's JSON reply.
 */
package com.calvivik.m.proposal.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalPolicy;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalPolicyDao;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.enumlist.proposal.EnumProposalOptionHistoryType;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.bean.ProposalModel;
import com.calvivik.m.proposal.bean.SinglePersonInsuracePolicy;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.netstatus.NetUtils;
import com.calvivik.m.wiki.service.ProductShareService;
import com.calvivik.m.wiki.service.ProductShareServiceImp;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 此类作为生成计划书的服务, 支持单品推荐和计划书推荐, 统一组装数据, 调起生成  <br/>
 * <p>
 * 投保人:
 * 保单名称:
 * 主险:
 * 次险(附加险):
 * 被保人:
 * 主险:
 * 次险(附加险):
 */
public class ServiceMakeProposal implements IMakeProposal {
    public static final String TAG = "ServiceMakeProposal";
    /**
     * Result codes passed to onMakeProposalCode. 1 means a null model or empty built parameters, 2
     * means validateProposal rejected the model, and 3 means the request returned empty text or
     * threw.
     */
    public static final int ERROR_INVALID_INPUT = 1;
    public static final int ERROR_CHECK_FAILED = 2;
    public static final int ERROR_EMPTY_RESPONSE = 3;
    /**
     * Set lazily by saveProposal or updateProposal from the AppContext; every DAO helper below
     * assumes one of those two methods has already set it.
     */
    DaoSession daoSession;
    /**
     * Created lazily by saveProposal or updateProposal; only the clear methods on the update path
     * use it.
     */
    ProposalProvider proposalProvider;
    /**
     * Created by makeProposal only in plan mode, because collectInsurantProducts, which only plan
     * building reaches, reads it.
     */
    WikiProvider wikiProvider;
    /**
     * Created only when makeProposal detects a single product; the single-product builder and the
     * request thread use it.
     */
    ProductShareService productShareService;
    /**
     * Created only in plan mode; it builds the applicant JSON for plans and sends the SOAP
     * request.
     */
    ProposalPushServiceImp proposalPushService;
    /**
     * Written by makeProposal before anything reads it; validation, both parameter builders and
     * the request thread branch on it. Because it defaults to false, calling validateProposal
     * before any makeProposal applies the plan checks.
     */
    boolean singleProduct;
    /**
     * Gates the verbose logging. It is also passed as the toast flag to validatePolicy, so turning
     * it off also silences the toasts inside those policy checks.
     */
    private boolean logEnabled = true;

    /**
     * Runs the steps in a fixed order: null check, mode detection, service creation, validation,
     * then the asynchronous request. Each failure ends the call with one result code to the
     * listener.
     */
    @Override
    public void makeProposal(Context context, ProposalModel model, OnMakeProposalListener listener) {

        if (model == null) {
            if (listener != null) {
                listener.onMakeProposalCode(ERROR_INVALID_INPUT);
            }
            return;
        }

        // isSingleProductModel treats a missing or empty policy list as a plan, so
        // validatePolicyExists reports it later.
        singleProduct = isSingleProductModel(model);
        Log.i(TAG, "++++++++++++++是否是單品？ " + singleProduct);
        // Only the service for the detected mode is created here. Later steps touch only the
        // service that matches singleProduct, so the other field may still hold an instance from
        // an earlier call.
        if (singleProduct) {
            productShareService = new ProductShareServiceImp(context);
        } else {
            proposalPushService = new ProposalPushServiceImp(context);
            wikiProvider = new WikiProvider(context);
        }

        // Each failing check has already shown its own toast where it has one; the listener only
        // receives the generic ERROR_CHECK_FAILED.
        if (!validateProposal(context, model)) {
            if (listener != null) {
                listener.onMakeProposalCode(ERROR_CHECK_FAILED);
            }
            return;
        }

        sendProposalRequest(model, listener);

    }

    /**
     * Builds the parameters on the calling thread, sends them on a new thread, and hands the
     * outcome back through a Handler created on the calling thread.
     */
    private void sendProposalRequest(ProposalModel model, final OnMakeProposalListener listener) {
        //请求参数
        String requestParams = null;
        //是否是单品推荐
        if (singleProduct) {
            requestParams = buildSingleProductParams(model);
        } else {
            requestParams = buildPlanParams(model);
        }

        // 是否是单品
        if (singleProduct) {
            Log.i("单品预览", "++++参数： " + requestParams);
        } else {
            Log.i("计划书预览", "++++参数： " + requestParams);
        }

        // 记录请求参数
        AppLog.log("make_proposal_params", requestParams);

        // 如果参数为空, 直接回调错误
        if (TextUtils.isEmpty(requestParams)) {
            if (listener != null) {
                listener.onMakeProposalCode(ERROR_INVALID_INPUT);
            }
            return;
        }

        /*
        * 异步请求后台服务
        * */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int code = (Integer) msg.obj;
                        if (listener != null) {
                            listener.onMakeProposalCode(code);
                        }
                        break;
                    case 0:
                        String result = (String) msg.obj;
                        if (listener != null) {
                            listener.onMakeProposalMessage(result);
                        }
                        break;
                }
            }
        };

        //参数
        final String params = requestParams;
        // The network call runs off the calling thread; it reads singleProduct and the service
        // fields when it runs, not when it was scheduled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the request throws, the exception is printed, and the listener receives
                // ERROR_EMPTY_RESPONSE for that call.
                try {
                    //返回结果
                    String result = null;
                    if (singleProduct) {
                        //单品
                        result = productShareService.sendRequest(params);
                    } else {
                        //计划书
                        result = proposalPushService.sendSoapRequest(params, "CASClient", "YOUR_CLIENT_KEY");
                    }
                    Log.i("MakeProposalService", "++++请求返回： " + result);

                    //处理返回结果
                    if (TextUtils.isEmpty(result)) {
                        //返回为空
                        handler.sendMessage(handler.obtainMessage(1, ERROR_EMPTY_RESPONSE));
                    } else {
                        //成功返回
                        handler.sendMessage(handler.obtainMessage(0, result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(1, ERROR_EMPTY_RESPONSE));
                }
            }
        }).start();
    }

    /*
    * 组装计划书参数
    * */
    private String buildPlanParams(ProposalModel model) {
        String params = null;

        try {
            //被保人与产品映射表
            LinkedHashMap<ProposalInsurant, List<ProductInfo>> relations = new LinkedHashMap<ProposalInsurant, List<ProductInfo>>();
            //保单集合
            List<InsurancePolicy> policies = getPolicies(model);
            if (policies != null && policies.size() > 0) {
                //遍历每个保单
                for (InsurancePolicy policy : policies) {
                    if (policy != null) {
                        //第一被保人
                        SinglePersonInsuracePolicy mainPolicy = policy.getMainPolicy();
                        //收集第一被保人的险种
                        collectInsurantProducts(mainPolicy, relations);
                        // 收集其他被保人的险种
                        List<SinglePersonInsuracePolicy> otherPolicies = policy.getPolicies();
                        for (SinglePersonInsuracePolicy p : otherPolicies) {
                            collectInsurantProducts(p, relations);
                        }
                    }
                }
            }

            //计划书
            Proposal proposal = getProposal(model);
            //投保人
            ProposalApplicant applicant = getApplicant(model);
            //组装请求参数
            String unityApplicantJson = proposalPushService.buildApplicantJsonWithExtras(applicant, proposal, relations, "", "");
            params = unityApplicantJson;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params;
    }

    /*
    * 收集被保人的险种
    * */
    private void collectInsurantProducts(SinglePersonInsuracePolicy p, LinkedHashMap<ProposalInsurant, List<ProductInfo>> relations) {
        if (p != null) {
            List<ProductInfo> products = new ArrayList<ProductInfo>();
            //被保人
            ProposalInsurant insurant = p.getInsurant();
            if (insurant != null) {
                //主险
                ProposalDesign mainDesign = p.getMainDesign();
                // The main product is looked up only for a positive id; a product the wiki
                // provider does not return is left out with no error.
                if (mainDesign != null && mainDesign.getProductId() > 0) {
                    int productId = mainDesign.getProductId();
                    //Wiki是否存在
                    ProductInfo info = wikiProvider.getProduct(productId);
                    if (info != null) {
                        // Copies the user's chosen options from the design onto the looked-up
                        // ProductInfo, so the request carries those options rather than only the
                        // wiki data.
                        info.insProductOptionsJson = mainDesign.getJsonProductOptions();
                        products.add(info);
                    }
                }
                //附加险
                List<ProposalDesign> designs = p.getDesigns();
                // Rider ids are turned into strings for getProductListByIds. For example, rider
                // designs with ids 12 and 34 give the array {"12", "34"}.
                List<String> productIdList = new ArrayList<String>();
                if (designs != null && designs.size() > 0) {
                    for (ProposalDesign d : designs) {
                        if (d != null) {
                            productIdList.add(d.getProductId() + "");
                        }
                    }
                    String[] ids = new String[productIdList.size()];
                    int count = 0;
                    for (String id : productIdList) {
                        ids[count] = id;
                        count++;
                    }

                    List<ProductInfo> productInfos = wikiProvider.getProductListByIds(ids);
                    if (productInfos != null && productInfos.size() > 0) {
                        int size = productInfos.size();
                        for (int i = 0; i < size; i++) {
                            ProductInfo info = productInfos.get(i);
                            // Pairs each returned product with the design of the same id to copy
                            // its options. If two designs share an id, the later design's options
                            // win.
                            for (int j = 0; j < designs.size(); j++) {
                                ProposalDesign d = designs.get(j);
                                if (info.ProductId == d.getProductId()) {
                                    info.insProductOptionsJson = d.getJsonProductOptions();
                                }
                            }
                        }
                        // Riders are appended after the main product, in the order the wiki
                        // provider returned them.
                        products.addAll(productInfos);
                    }
                }

                // The insurant is recorded even with an empty product list, so the person still
                // appears in the request.
                relations.put(insurant, products);
            }
        }
    }

    /*
    * 是否只是单品推荐
    * */
    public boolean isSingleProductModel(ProposalModel model) {
        List<InsurancePolicy> policies = model.getPolicies();
        if (policies == null || policies.size() != 1) {
            return false;
        } else {
            InsurancePolicy policy = policies.get(0);
            SinglePersonInsuracePolicy mainPolicy = policy.getMainPolicy();
            List<SinglePersonInsuracePolicy> otherPolicies = policy.getPolicies();
            //排除添加被保人的情况
            if (otherPolicies != null && otherPolicies.size() > 0) {
                return false;
            }
            //排除添加附加险的情况
            ProposalDesign mainDesign = mainPolicy.getMainDesign();
            List<ProposalDesign> designs = mainPolicy.getDesigns();
            // A null or empty rider list on the main person is the only remaining condition for
            // single-product mode.
            return designs == null || designs.size() <= 0;
        }
    }

    /**
     * 生成计划书时保存计划书内容
     */
    public void saveProposal(Context context, ProposalModel proposalModel) {
        if (proposalModel == null) {
            return;
        }

        // The DaoSession and provider are fetched on first use and reused by later calls on the
        // same instance.
        if (daoSession == null) {
            AppContext application = (AppContext) context.getApplicationContext();
            daoSession = application.getDaoSession();
        }

        if (proposalProvider == null) {
            proposalProvider = new ProposalProvider(context);
        }

        if (proposalModel.getProposal() != null) {
            //保存Proposal
            long proposalSignal = insertProposal(proposalModel.getProposal());
            //状态为3时保存新建记录
            if (proposalModel.getProposal().getPState() == 3) {
                insertCreateHistory(proposalModel.getProposal());
            }
            if (proposalSignal > 0) {
                //保存Applicant
                long applicantSignal = saveApplicant(proposalModel.getApplicant());
                //保存Policy
                savePolicies(proposalModel);
                //保存被保人
                List<ProposalInsurant> mInsurants = collectInsurants(proposalModel.getPolicies());
                saveInsurants(mInsurants);
                //保存产品
                List<ProposalDesign> proposalDesigns = collectDesigns(proposalModel.getPolicies());
                saveDesigns(proposalDesigns);
            }
        }
    }

    /**
     * 修改计划书时保存计划书内容
     */
    public void updateProposal(Context context, ProposalModel proposalModel) {
        if (proposalModel == null) {
            return;
        }

        if (daoSession == null) {
            AppContext application = (AppContext) context.getApplicationContext();
            daoSession = application.getDaoSession();
        }

        if (proposalProvider == null) {
            proposalProvider = new ProposalProvider(context);
        }

        if (proposalModel.getProposal() != null) {
            //更新Proposal
            updateProposalRecord(proposalModel.getProposal());
            //新增更新记录
            insertUpdateHistory(proposalModel.getProposal());
            //更新Applicant
            saveApplicant(proposalModel.getApplicant());

            //清理旧的Policy
            deletePolicies(proposalModel.getProposal());
            //保存新的Policy
            savePolicies(proposalModel);

            //删除旧的被保人
            clearProposalCache(proposalModel.getProposal());
            //删除旧的产品
            clearProposalProducts(proposalModel.getProposal());
            //保存被保人
            List<ProposalInsurant> mInsurants = collectInsurants(proposalModel.getPolicies());
            saveInsurants(mInsurants);

            //保存产品
            List<ProposalDesign> proposalDesigns = collectDesigns(proposalModel.getPolicies());
            saveDesigns(proposalDesigns);
        }
    }

    /**
     * Returns the new row id from greenDAO, or 0 when there is no proposal, which makes
     * saveProposal skip the child rows.
     */
    private long insertProposal(Proposal proposal) {
        if (proposal != null) {
            return daoSession.getProposalDao().insert(proposal);
        }
        return 0;
    }

    private void updateProposalRecord(Proposal proposal) {
        if (proposal != null) {
            daoSession.getProposalDao().update(proposal);
        }
    }

    /**
     * The null first argument lets the DAO assign the key; the entry is linked to the proposal by
     * its uuid and server id and stamped with the current time.
     */
    private void insertCreateHistory(Proposal proposal) {
        if (proposal != null) {
            ProposalHistory history = new ProposalHistory(null, proposal.getPUuid(),
                    proposal.getServerProposalID(), "新建计划书",
                    "计划书新建成功", EnumProposalOptionHistoryType.UPDATE.getCode(),
                    null, new Date(), null, null, null, null, null, null);
            daoSession.getProposalHistoryDao().insert(history);
        }
    }

    private void insertUpdateHistory(Proposal proposal) {
        if (proposal != null) {
            ProposalHistory history = new ProposalHistory(null, proposal.getPUuid(),
                    proposal.getServerProposalID(), "修改计划书",
                    "计划书修改成功", EnumProposalOptionHistoryType.UPDATE.getCode(),
                    null, new Date(), null, null, null, null, null, null);
            daoSession.getProposalHistoryDao().insert(history);
        }
    }

    /**
     * insertOrReplace lets both the create and the update paths overwrite the row with the same
     * key instead of failing on a duplicate.
     */
    private long saveApplicant(ProposalApplicant applicant) {
        if (applicant != null) {
            return daoSession.getProposalApplicantDao().insertOrReplace(applicant);
        }
        return 0;
    }

    /**
     * Removes the stored insured persons for this proposal uuid; it does nothing when the uuid is
     * empty.
     */
    private void clearProposalCache(Proposal proposal) {
        if (proposal != null) {
            String pUuid = proposal.getPUuid();
            if (!TextUtils.isEmpty(pUuid)) {
                proposalProvider.deleteInsurantsByProposal(pUuid);
            }
        }
    }

    private void clearProposalProducts(Proposal proposal) {
        if (proposal != null) {
            String pUuid = proposal.getPUuid();
            if (!TextUtils.isEmpty(pUuid)) {
                proposalProvider.deleteDesignsByProposal(pUuid);
            }
        }
    }

    /**
     * A null or empty list, such as the null from collectInsurants, is a no-op; otherwise all rows
     * go in one transaction.
     */
    private void saveInsurants(List<ProposalInsurant> insurants) {
        if (insurants != null && insurants.size() > 0) {
            daoSession.getProposalInsurantDao().insertInTx(insurants);
        }
    }

    private void saveDesigns(List<ProposalDesign> designs) {
        if (designs != null && designs.size() > 0) {
            daoSession.getProposalDesignDao().insertInTx(designs);
        }
    }

    /**
     * Requires proposalModel.getProposal() to be non-null, which both callers check first. Each
     * non-null policy becomes one ProposalPolicy row tied to the proposal uuid.
     */
    private void savePolicies(ProposalModel proposalModel) {
        List<InsurancePolicy> policies = proposalModel.getPolicies();
        String proposalUuid = proposalModel.getProposal().getPUuid();
        if (policies != null && policies.size() > 0) {
            ArrayList<ProposalPolicy> policyList = new ArrayList<>();
            for (InsurancePolicy policy : policies) {
                if (policy != null) {
                    ProposalPolicy proposalPolicy = new ProposalPolicy();
                    proposalPolicy.setProposalUuid(proposalUuid);
                    // A policy without an id gets a random UUID as its policy uuid.
                    if (TextUtils.isEmpty(policy.getId())) {
                        proposalPolicy.setPolicyUuid(UUID.randomUUID().toString());
                    } else {
                        proposalPolicy.setPolicyUuid(policy.getId());
                    }
                    // The name is set only when present; otherwise the entity keeps its default.
                    if (!TextUtils.isEmpty(policy.getName())) {
                        proposalPolicy.setPolicyName(policy.getName());
                    }
                    // One timestamp is used for both create and update dates, so a fresh row has
                    // equal values.
                    Date now = new Date();
                    proposalPolicy.setPolicyCreateDate(now);
                    proposalPolicy.setPolicyUpdateDate(now);
                    policyList.add(proposalPolicy);
                }
            }
            // All policy rows are inserted in a single transaction.
            daoSession.getProposalPolicyDao().insertInTx(policyList);
        }
    }

    private void deletePolicies(Proposal proposal) {
        if (proposal != null) {
            String pUuid = proposal.getPUuid();
            if (!TextUtils.isEmpty(pUuid)) {
                deletePoliciesByProposalUuid(pUuid);
            }
        }
    }

    /**
     * Loads every policy row whose proposal uuid matches, then deletes them in one transaction.
     */
    private void deletePoliciesByProposalUuid(String proposalUuid) {
        ProposalPolicyDao policyDao = daoSession.getProposalPolicyDao();
        QueryBuilder<ProposalPolicy> builder = policyDao.queryBuilder();
        builder.where(ProposalPolicyDao.Properties.ProposalUuid.eq(proposalUuid));
        policyDao.deleteInTx(builder.list());
    }

    /**
     * Gathers insured persons in policy order, main person first, skipping nulls. It returns null
     * for a null or empty policy list.
     */
    private List<ProposalInsurant> collectInsurants(List<InsurancePolicy> insurancePolicies) {
        if (insurancePolicies != null && insurancePolicies.size() > 0) {
            List<ProposalInsurant> proposalInsurants = new ArrayList<>();
            for (InsurancePolicy policy : insurancePolicies) {
                if (policy != null) {
                    SinglePersonInsuracePolicy mainPolicy = policy.getMainPolicy();
                    if (mainPolicy != null) {
                        ProposalInsurant insurant = mainPolicy.getInsurant();
                        if (insurant != null) {
                            proposalInsurants.add(insurant);
                        }
                    }
                    List<SinglePersonInsuracePolicy> insuredPersons = policy.getPolicies();
                    if (insuredPersons != null && insuredPersons.size() > 0) {
                        for (SinglePersonInsuracePolicy insuredPerson : insuredPersons) {
                            if (insuredPerson != null) {
                                ProposalInsurant insurant = insuredPerson.getInsurant();
                                if (insurant != null) {
                                    proposalInsurants.add(insurant);
                                }
                            }
                        }
                    }
                }
            }

            return proposalInsurants;
        }

        return null;
    }

    /**
     * Gathers designs for storage and modifies the model's objects in place: the main design is
     * flagged as the main product, and every non-null design gets its policy's id as policy uuid.
     */
    private List<ProposalDesign> collectDesigns(List<InsurancePolicy> insurancePolicies) {
        if (insurancePolicies != null && insurancePolicies.size() > 0) {
            List<ProposalDesign> proposalDesigns = new ArrayList<>();
            for (InsurancePolicy policy : insurancePolicies) {
                if (policy != null) {
                    //保存policyId
                    String policyId = policy.getId();
                    //保存主险
                    SinglePersonInsuracePolicy mainInsuredPolicy = policy.getMainPolicy();
                    ProposalDesign mainDesign = mainInsuredPolicy.getMainDesign();
                    List<ProposalDesign> otherDesigns = mainInsuredPolicy.getDesigns();
                    if (mainDesign != null) {
                        mainDesign.setIsMainProduct(true);
                        mainDesign.setPolicyUuid(policyId);
                        proposalDesigns.add(mainDesign);
                    }
                    if (otherDesigns != null && otherDesigns.size() > 0) {
                        for (ProposalDesign design : otherDesigns) {
                            if (design != null) {
                                design.setPolicyUuid(policyId);
                            }
                        }
                        proposalDesigns.addAll(otherDesigns);
                    }
                    //保存其他被保人的险种
                    List<SinglePersonInsuracePolicy> insuredPolicies = policy.getPolicies();
                    if (insuredPolicies != null && insuredPolicies.size() > 0) {
                        for (SinglePersonInsuracePolicy insuredPerson : insuredPolicies) {
                            if (insuredPerson != null) {
                                List<ProposalDesign> designs = insuredPerson.getDesigns();
                                if (designs != null && designs.size() > 0) {
                                    for (ProposalDesign design : designs) {
                                        if (design != null) {
                                            design.setPolicyUuid(policyId);
                                        }
                                    }
                                    proposalDesigns.addAll(designs);
                                }
                            }
                        }
                    }
                }
            }

            return proposalDesigns;
        }
        return null;
    }

    /**
    * 检查计划书是否合格
    * */
    public boolean validateProposal(Context context, ProposalModel proposalModel) {
        boolean result = false;
        //连点
        if (UIHelper.isDoubleClick()) {
            return false;
        }

        //网络状态
        if (!NetUtils.isNetworkConnected(context)) {
            UIHelper.showToastIfContext(context, context.getResources().getString(R.string
                    .alert_network));
            return false;
        }
        //检查模型
        if (proposalModel == null) {
            UIHelper.showToastIfContext(context, "数据异常");
            return false;
        }
        //检查计划书
        Proposal proposal = proposalModel.getProposal();
        boolean checkProposal = validatePlanName(context, proposal);
        if (!checkProposal) {
            if (logEnabled) Log.i(TAG, "-------------计划书检测异常-------------");
            return false;
        } else {
            if (logEnabled) Log.i(TAG, "-------------计划书检测通过-------------");
        }
        //检查投保人
        ProposalApplicant applicant = proposalModel.getApplicant();
        boolean checkApplicant = validateApplicant(context, applicant);
        if (!checkApplicant) {
            if (logEnabled) Log.i(TAG, "-------------投保人检测异常-------------");
            return false;
        } else {
            if (logEnabled) Log.i(TAG, "-------------投保人检测通过-------------");
        }
        //检查保单是否存在
        List<InsurancePolicy> insurancePolicies = proposalModel.getPolicies();
        boolean checkPolicyExists = validatePolicyExists(context, insurancePolicies);
        if (!checkPolicyExists) {
            if (logEnabled) Log.i(TAG, "-------------保单存在检测异常-------------");
            return false;
        } else {
            if (logEnabled) Log.i(TAG, "-------------保单存在检测通过-------------");
        }

        //检查保单
        if (singleProduct) {
            //单品保单
            boolean checkSinglePolicy = validateSingleProductPolicies(context, insurancePolicies);
            if (!checkSinglePolicy) {
                if (logEnabled) Log.i(TAG, "-------------单品保单检测异常-------------");
                return false;
            } else {
                if (logEnabled) Log.i(TAG, "-------------单品保单检测通过-------------");
            }
        } else {
            //计划书保单
            boolean checkPlanPolicy = validatePlanPolicies(context, insurancePolicies);
            if (!checkPlanPolicy) {
                if (logEnabled) Log.i(TAG, "-------------计划书保单检测异常-------------");
                return false;
            } else {
                if (logEnabled) Log.i(TAG, "-------------计划书保单检测通过-------------");
            }
        }
        result = true;
        return result;
    }

    /**
     * The plan name must be non-empty and at most 25 characters. For example, a 26-character name
     * fails with the length toast.
     */
    private boolean validatePlanName(Context context, Proposal proposal) {
        boolean result = false;
        if (proposal == null) {
            UIHelper.showToastIfContext(context, "请输入计划书名称");
            return false;
        }

        if (TextUtils.isEmpty(proposal.getPName())) {
            UIHelper.showToastIfContext(context, "请输入计划书名称");
            return false;
        }

        // String.length counts UTF-16 units, so 25 Chinese characters pass and 26 fail.
        if (proposal.getPName().length() > 25) {
            UIHelper.showToastIfContext(context, "计划书名称长度不应超过25字");
            return false;
        }

        result = true;
        return result;
    }

    /**
     * A null applicant fails without a toast. An empty name passes; a non-empty name must be at
     * most 10 characters and contain only letters or Chinese characters.
     */
    private boolean validateApplicant(Context context, ProposalApplicant applicant) {
        boolean result = false;
        if (applicant != null) {
            if (!TextUtils.isEmpty(applicant.getName())) {
                if (applicant.getName().length() > 10) {
                    UIHelper.showToastIfContext(context, "投保人名称长度不应超过10字");
                    return result;
                } else if (!InputCheckUtil.isLettersOrChinese(applicant.getName())) {
                    UIHelper.showToastIfContext(context, "投保人名称只能包含中文和英文字符");
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Same name rules as the applicant, but a null insurant also fails. Toasts and the null log
     * appear only when the toast flag is true.
     */
    private boolean validateInsurant(Context context, ProposalInsurant insurant, boolean toast) {
        boolean result = false;

        if (insurant == null) {
            if (toast) {
                Log.i(TAG, "----被保人对象为空----");
                UIHelper.showToastIfContext(context, "请设置被保人");
            }
            return result;
        }

        if (!TextUtils.isEmpty(insurant.getName())) {
            if (insurant.getName().length() > 10) {
                if (toast) {
                    UIHelper.showToastIfContext(context, "被保人名称长度不应超过10字");
                }
                return result;
            } else if (!InputCheckUtil.isLettersOrChinese(insurant.getName())) {
                if (toast) {
                    UIHelper.showToastIfContext(context, "被保人名称只能包含中文和英文字符");
                }
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * An empty or null policy list is rejected here with a toast, before the mode-specific checks
     * run.
     */
    private boolean validatePolicyExists(Context context, List<InsurancePolicy> policies) {
        if (policies == null || policies.size() == 0) {
            UIHelper.showToastIfContext(context, "请添加保单");
            return false;
        }

        return true;
    }

    /*
    * 单品保单检测
    * 1: 是否只有一个保单
    * 2: 是否有附加险
    * 3: 是否有被保人
    * */
    private boolean validateSingleProductPolicies(Context context, List<InsurancePolicy> insurancePolicies) {
        boolean result = false;

        //数据合格的前提
        if (insurancePolicies == null || insurancePolicies.size() == 0) {
            return false;
        }
        //是否只有一个保单
        boolean sizeForSingleProduct = insurancePolicies.size() == 1;
        if (logEnabled) Log.i(TAG, "++++是否只有一个保单？ " + sizeForSingleProduct);

        //继续检测 1: 附加险 2: 被保人
        if (sizeForSingleProduct) {
            InsurancePolicy policy = insurancePolicies.get(0);
            SinglePersonInsuracePolicy mainPolicy = policy.getMainPolicy();
            List<SinglePersonInsuracePolicy> others = policy.getPolicies();
            //保单单元检测
            boolean passed = validatePolicy(context, policy, logEnabled);
            if (logEnabled) Log.i(TAG, "++++保单单元检测是否通过？ " + passed);
            if (!passed) {
                return false;
            }

            //主险是否有附加险
            boolean riderList = mainPolicy.getDesigns() == null || mainPolicy.getDesigns().size() == 0;
            //主险是否有其他被保人
            boolean insuredPersons = others == null || others.size() == 0;
            if (logEnabled)
            {
                Log.i(TAG, "++++第一被保人的附加险是否为空？ " + riderList);
                Log.i(TAG, "++++是否有其他被保人？ " + insuredPersons);
            }
            if (riderList && insuredPersons) {
                result = true;
            }
        }
        return result;
    }

    /*
    * 计划书保单检测
    * 1: 是否有主险
    * 2: 是否有被保人
    * 3: 被保人是否符合主险的要求
    * */
    private boolean validatePlanPolicies(Context context, List<InsurancePolicy> policies) {
        if (policies != null && policies.size() > 0) {
            for (InsurancePolicy policy : policies) {
                if (!validatePolicy(context, policy, logEnabled)) {
                    return false;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /*
    * 保单检测
    * 1: 主险
    * 2: 被保人
    * 3: 被保人是否符合主险的要求
    * */
    private boolean validatePolicy(Context context, InsurancePolicy policy, boolean toast) {
        boolean result = false;

        //主险是否为空
        boolean mainRiderResult = validateMainRider(context, policy, toast);
        if (logEnabled) Log.i(TAG, "++++保单主险是否为空？ " + mainRiderResult);
        if (mainRiderResult) {
            return result;
        }

        //被保人是否存在
        boolean insuredPersons = validateInsuredPersons(context, policy, toast);
        if (logEnabled) Log.i(TAG, "++++保单被保人是否为空？ " + insuredPersons);
        if (!insuredPersons) {
            return result;
        }

        //被保人是否符合要求
        boolean validateInsurant = validateInsurantAgainstProduct(context, policy.getMainPolicy());
        if (logEnabled) Log.i(TAG, "++++被保人是否符合主险要求？ " + validateInsurant);
        if (!validateInsurant) {
            return result;
        }

        result = true;
        return result;
    }

    /*
    * 保单中主险是否为空, 为空时返回true
    * */
    private boolean validateMainRider(Context context, InsurancePolicy policy, boolean toast) {
        boolean result = true;
        if (policy == null) {
            if (toast) {
                UIHelper.showToastIfContext(context, "请添加主险");
            }
            return result;
        }

        if (policy.getMainPolicy() == null) {
            if (toast) {
                UIHelper.showToastIfContext(context, "请添加主险");
            }
            return result;
        }

        if (policy.getMainPolicy().getMainDesign() == null) {
            if (toast) {
                UIHelper.showToastIfContext(context, "请添加主险");
            }
            return result;
        }
        result = false;

        return result;
    }

    /*
    * 检测被保人是否符合单品要求
    * 1: 不存在
    * 2: 符合检测
    * */
    private boolean validateInsurantAgainstProduct(Context context, SinglePersonInsuracePolicy insuredPolicy) {
        boolean result = false;

        if (insuredPolicy == null) {
            return result;
        }

        ProposalInsurant insurant = insuredPolicy.getInsurant();
        ProposalDesign design = insuredPolicy.getMainDesign();
        if (insurant == null || design == null) {
            return result;
        }

        // A local WikiProvider is built, so this check also works in single-product mode, where
        // the wikiProvider field is not created.
        WikiProvider wikiProvider = new WikiProvider(context);
        ProductInfo question = wikiProvider.getProduct(design.getProductId());
        // A product the wiki provider does not return fails the check without any toast.
        if (question != null) {
            // A non-empty message means ineligible; it is shown prefixed with the product name
            // regardless of the toast flag.
            String info = ProposalUtils.checkEligibility(ProposalUtils.toInsuredPerson(insurant), question);
            if (!TextUtils.isEmpty(info)) {
                String prefix = question.Name;
                UIHelper.showToastIfContext(context, prefix + info);
            } else {
                result = true;
            }
        }

        return result;
    }

    /*
    * 被保人检测
    * */
    private boolean validateInsuredPersons(Context context, InsurancePolicy policy, boolean toast) {
        if (policy != null) {
            SinglePersonInsuracePolicy mainPolicy = policy.getMainPolicy();
            List<SinglePersonInsuracePolicy> others = policy.getPolicies();
            //检测第一被保人
            boolean mainInsurantResult = validateInsuredPerson(context, mainPolicy, toast);
            if (!mainInsurantResult) {
                if (logEnabled) Log.i(TAG, "++++主险被保人检测不通过++++");
                return false;
            }
            //检测其他被保人
            if (others != null && others.size() > 0) {
                for (SinglePersonInsuracePolicy p : others) {
                    boolean result = validateInsuredPerson(context, p, toast);
                    if (!result) {
                        if (logEnabled) Log.i(TAG, "++++附加险被保人检测不通过++++");
                        return false;
                    }
                }
            }
            return true;
        }

        return true;
    }

    /*
    * 被保人检测
    * 1: 被保人不存在, 则提示录入被保人信息
    * 2: 被保人合格认证
    * */
    private boolean validateInsuredPerson(Context context, SinglePersonInsuracePolicy p, boolean toast) {
        //被保人不存在
        if (p == null) {
            return false;
        }
        //被保人存在
        ProposalInsurant insurant = p.getInsurant();
        return validateInsurant(context, insurant, toast);
    }

    private Proposal getProposal(ProposalModel model) {
        return model != null ? model.getProposal() : null;
    }

    private ProposalApplicant getApplicant(ProposalModel model) {
        return model != null ? model.getApplicant() : null;
    }

    private List<InsurancePolicy> getPolicies(ProposalModel model) {
        return model != null ? model.getPolicies() : null;
    }

    /**
     * Walks to the first policy's main insured person, returning null at any missing level; the
     * single-product builder uses it.
     */
    private ProposalInsurant getFirstInsurant(ProposalModel model) {
        if (model != null) {
            List<InsurancePolicy> policies = model.getPolicies();
            if (policies != null && policies.size() > 0) {
                InsurancePolicy policy = policies.get(0);
                if (policy != null) {
                    SinglePersonInsuracePolicy personInsuracePolicy = policy.getMainPolicy();
                    if (personInsuracePolicy != null) {
                        return personInsuracePolicy.getInsurant();
                    }
                }
            }
        }
        return null;
    }

    private ProposalDesign getFirstDesign(ProposalModel model) {
        if (model != null) {
            List<InsurancePolicy> policies = model.getPolicies();
            if (policies != null && policies.size() > 0) {
                InsurancePolicy policy = policies.get(0);
                if (policy != null) {
                    SinglePersonInsuracePolicy personInsuracePolicy = policy.getMainPolicy();
                    if (personInsuracePolicy != null) {
                        return personInsuracePolicy.getMainDesign();
                    }
                }
            }
        }
        return null;
    }

    /*获取保险保障责任*/
    private String buildCoverageItems(String jsonString){
        String resultString = null;
        if(jsonString!=null&&!"".equals(jsonString)){
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                JSONObject coverage = new JSONObject();
                JSONObject premium = new JSONObject();

                coverage.put("DisplayName", "保额");
                coverage.put("FieldName", "Coverage");

                premium.put("DisplayName", "保费");
                premium.put("FieldName", "Premium");

                // getJSONObject throws when "person" is missing; the catch below then returns
                // null.
                JSONObject person = jsonObject.getJSONObject("person");
                if(person!=null){
                    String DCOV = person.optString("coverage");
                    String DAG = person.optString("premium");

                    coverage.put("Value", DCOV);
                    premium.put("Value", DAG);
                }
                coverage.put("ItemName","");
                premium.put("ItemName","");
                jsonArray.put(coverage);
                jsonArray.put(premium);
                resultString = jsonArray.toString();
            }catch (JSONException ex){
                ex.printStackTrace();
            }
        }
        return resultString;
    }

    /*
    * 组装单品参数
    * */
    private String buildSingleProductParams(ProposalModel model) {
        String params = null;
        try {
            //投保人
            ProposalApplicant applicant = model.getApplicant();
            // Holds the applicant's name. When the name is empty,
            // it falls back to the salutation 女士 for female or 先生 otherwise. It stays "" when
            // there is no applicant.
            String applicantName = "";
            if (applicant != null) {
                applicantName = applicant.getName();
                if (TextUtils.isEmpty(applicantName)) {
                    applicantName = applicant.getSex() == EnumSex.FEMALE.ordinal() ? "女士" : "先生";
                }
            }
            //被保人
            ProposalInsurant insurant = getFirstInsurant(model);
            JSONObject insuredJson = null;
            if (insurant == null) {
                // Without an insured person, every field is sent as an empty string.
                insuredJson = productShareService.buildInsuredJson("", "", "", "", "", "");
            } else {
                String name = insurant.getName();
                // Sex, age and career are sent as their string forms; the birthday is formatted as
                // yyyy-MM-dd, or empty when missing.
                String sex = "" + insurant.getSex();
                String age = "" + insurant.getAge();
                String birthday = insurant.getBirthday() == null ? "" : DateUtils.formatDate(insurant.getBirthday(), "yyyy-MM-dd");
                String career = "" + insurant.getCareerCategory();
                insuredJson = productShareService.buildInsuredJson(name, sex, age, birthday, career, "");
            }
            //产品
            ProposalDesign design = getFirstDesign(model);
            String productId = design != null ? "" + design.getProductId() : "";
            //计划书
            Proposal proposal = getProposal(model);
            String serverProposalID = proposal != null ? proposal.getServerProposalID() : "";
            // 获取保障责任
            String coverItems = null;
            if(design!=null) coverItems = design.getJsonProductOptions();
            // With no design or unusable options, buildCoverageItems yields null, which is then
            // passed to toJsonArray.
            JSONArray coverageItems = ProposalUtils.toJsonArray(buildCoverageItems(coverItems));
            // proposal is dereferenced here; validatePlanName has already required it to be
            // non-null before this builder runs.
            String productJson = productShareService.buildProductJson(productId, proposal.getPUuid(), proposal.getPName(), serverProposalID, insuredJson, coverageItems);
            params = productShareService.buildPreviewPayload(applicantName, productJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public boolean isSingleProduct() {
        return singleProduct;
    }

    /**
     * Returns null for empty text, which the parse helpers treat as no data; malformed JSON throws
     * to them.
     */
    private JSONObject parseJson(String message) throws JSONException {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(message)) {
            jsonObject = new JSONObject(message);
        }
        return jsonObject;
    }

    /**
     * Success means the Result field equals 1; optInt gives 0 for a missing field, so empty,
     * unparseable or Result-less replies count as failure.
     */
    public boolean isSuccess(String msg) {
        try {
            JSONObject json = parseJson(msg);
            if (json == null) {
                return false;
            }
            int result = json.optInt("Result");
            return result == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Index wins when both keys exist; ProposalID is the fallback. Null means neither key is
     * present or the text could not be parsed.
     */
    public String getProposalIndex(String msg) {
        try {
            JSONObject json = parseJson(msg);
            if (json != null) {
                if (json.has("Index")) {
                    return json.optString("Index");
                }
                if (json.has("ProposalID")) {
                    return json.optString("ProposalID");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ProductLink wins over ProposalLink; null means neither key is present or the text could not
     * be parsed.
     */
    public String parseProductLink(String msg) {
        try {
            JSONObject json = parseJson(msg);
            if (json != null) {
                if (json.has("ProductLink")) {
                    return json.optString("ProductLink");
                }
                if (json.has("ProposalLink")) {
                    return json.optString("ProposalLink");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * optString gives an empty string when ErrorInfo is absent; null is returned only for empty or
     * unparseable text.
     */
    public String parseErrorInfo(String msg) {
        try {
            JSONObject json = parseJson(msg);
            if (json != null) {
                return json.optString("ErrorInfo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
