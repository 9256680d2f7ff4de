/*
 * Presenter for the proposal-making screen. It loads a draft, a customer or product details over
 * the network and pushes the results into the view, and it runs the save-draft and make-proposal
 * flows. Each request shows progress on the view and dismisses it in its callback, then maps
 * failures to a toast, a dialog or one of the view's empty/error states. Making a proposal goes
 * checkProposal, then doMakeProposal, which may first create or update the customer through
 * CustomerSubscriber, then makeProposal, which posts list-refresh events and opens the detail
 * screen.
 */
package com.calvivik.m.proposal_v2.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calvivik.m.AppContext;
import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.event.EventRefreshProposalList;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.ProposalApi;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.mvp.base.BasePresenter;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalMakeContract;
import com.calvivik.m.proposal_v2.retrofit.OnResponseListener;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.retrofit.ResponseError;
import com.calvivik.m.proposal_v2.retrofit.ResponsePage;
import com.calvivik.m.proposal_v2.ui.MainProductActivity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.utils.DataUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProposalMakePresenter extends BasePresenter<ProposalMakeContract.View> implements ProposalMakeContract.Presenter {

    /**
     * Forwards context and view to BasePresenter; the methods below read them back as mContext and
     * mView.
     */
    public ProposalMakePresenter(Context context, ProposalMakeContract.View view) {
        super(context,view);
    }

    /**
     * Nothing is loaded here; each load starts only when the matching get method is called.
     */
    @Override
    public void start() {


    }



    /**
     * Loads a saved draft in two stages: first the draft itself, then the full main-product
     * details for its first risk, whose acceptance limits are copied onto that risk before the
     * risk views are built.
     */
    @Override
    public void getProposalDraft(String pickNum) {
        mView.showProgress("正在加载草稿");

        ProposalApi.getInstance(mContext).getProposalDraft(pickNum, new OnResponseListener<ResponseDraft>() {
            @Override
            public void onSuccess(ResponseDraft data, ResponsePage page) {
                mView.cancelProgress();
                // A null draft dismisses the progress but leaves the screen unchanged, and
                // onDraftDownloadFinished is not reached.
                if(data == null) return;

                mView.showEmpty(false, false,false);
                mView.showToast("获取草稿成功");
                // People from a draft go in as the second argument with a null Customer, while
                // getCustomerDetail passes a Customer first and null second.
                mView.updateApplicant(null,data.getProposalApplicant());
                mView.updateInsured(null,data.getProposalFirstInsured());
                // The original name is recorded only when the draft applicant is linked to an
                // account (non-empty clientAccountId); doMakeProposal later uses it to restore the
                // customer's name.
                if(data.getProposalApplicant() != null && !TextUtils.isEmpty(data.getProposalApplicant().clientAccountId))
                    mView.setOriginCustomerName(data.getProposalApplicant().name);
                final List<InsuranceEntity> riskList = data.getProposalRisks();
                if(riskList == null) {
                    Log.d("ProposalMakePresenter", "getProposalDraft() 5");
                    return;
                }
                // The second request is made only when the first risk is present and is the main
                // product; otherwise the draft ends with just the people filled in.
                if(riskList.isEmpty() || riskList.get(0) == null || riskList.get(0).isMain != ProposalConstant.PRODUCT_MAIN)
                    return;

                // Captured as finals before the nested request because the inner listener reads
                // them after the first callback has returned.
                final BusinessConfig businessConfigDraft = riskList.get(0).businessConfig;
                final int shouldSave = riskList.get(0).shouldSaveClient;
                // Reads the same list as riskList, so productId is the first risk's product.
                int productId = data.getProposalRisks().get(0).productId;
                //根据mainProductId去请求完整的保险产品接口
                OnResponseListener<ResponseMainDetail> listener = new OnResponseListener<ResponseMainDetail>() {
                    @Override
                    public void onSuccess(ResponseMainDetail detail, ResponsePage page) {
                        if(detail != null) {
                            // Converted without parseOptions, unlike getProductDetail and
                            // getDefaultMainProductDetails.
                            List<InsuranceEntity> rd = DataUtils.convertToInsuranceList(detail);
                            InsuranceEntity product = rd.get(0);
                            if(product != null && product.isMain == ProposalConstant.PRODUCT_MAIN) {
                                // Only the four acceptance fields (sex, occupation, minimum and
                                // maximum age) come from the fresh product; every other field of
                                // the draft risk, including what the user entered, is kept.
                                riskList.get(0).accSex = product.accSex;
                                riskList.get(0).accOccupation = product.accOccupation;
                                riskList.get(0).accMinAge = product.accMinAge;
                                riskList.get(0).accMaxAge = product.accMaxAge;

                                // The people are set before the risk views are added, and the
                                // business config, other insured, more-insured button and save
                                // permission follow, all inside this single success branch.
                                mView.updateInsurancePerson(data.getProposalApplicant(), data.getProposalFirstInsured());
                                mView.addRiskViews(riskList);
                                if(businessConfigDraft != null) {
                                    mView.updateBusinessConfig(businessConfigDraft);
                                }
                                List<InsuredEntity> allInsured = data.getProposalAllInsured();
                                mView.updateOtherInsured(allInsured);
                                mView.updateShowMoreInsureButton();
                                // The draft's shouldSaveClient value 1 allows saving the customer;
                                // any other value disables it.
                                mView.allowSaveCustomer(shouldSave == 1);
                            }

                        }

                        // Reached on every success of the detail request, even when the detail was
                        // null or not a main product; the empty onFailure below means a failed
                        // detail request never reaches it.
                        mView.onDraftDownloadFinished();

                    }

                    @Override
                    public void onFailure(ResponseError error) {
                    }
                };

                // Failure of this inner request is not reported to the user, and no progress is
                // re-shown for it.
                ProposalApi.getInstance(mContext).getDetailMainProductDetails(productId, listener, mView);
            }

            @Override
            public void onFailure(ResponseError error) {

                mView.cancelProgress();
                // A null error or one without code "-102" shows a failure toast. Code "-102" maps
                // to the empty state without a toast, and any other code to the error state.
                if(error == null || !"-102".equals(error.code)) {
                    mView.showToast("获取草稿失败");
                }
                if(error != null && "-102".equals(error.code)) {
                    mView.showEmpty(false, true,false);
                } else {
                    mView.showEmpty(false, false, true);
                }
            }
        }, mView);
    }

    /**
     * Loads one customer and fills both the applicant and the insured with it.
     */
    @Override
    public void getCustomerDetail(String customerId) {
        mView.showProgress("正在加载客户");
        ApiManager api = ApiManager.getInstance();
        api.getCustomerDetail(customerId).compose(RxTransformers.transformer(mView)).subscribe(new Observer<CustomerDetailJson>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerDetailJson customerDetail) {
                mView.cancelProgress();

                // A null body or one with its error field set is dropped silently after the
                // progress is dismissed.
                if(customerDetail == null || customerDetail.error != null) return;

                mView.showEmpty(false, false, false);
                // Its return value is unused, so any effect must be on customerDetail itself,
                // which must happen before toCustomer reads its data.
                DataUtils.reformatCustomerDetailReturn(customerDetail);

                Customer customer = DataUtils.toCustomer(customerDetail.data);
                if(customer != null) {
                    // Relation 0 is one of the two values that checkRelation allows at most once
                    // among the insured.
                    customer.setRelationWith(0);
                    mView.updateApplicant(customer, null);
                    mView.updateInsured(customer, null);
                    // The customer already exists, so saving it is turned off; doMakeProposal then
                    // skips create/update when it receives false.
                    mView.allowSaveCustomer(false);
                    mView.setOriginCustomerName(customer.getName());

                    mView.updateInsurancePerson(DataUtils.toApplicant(customer), DataUtils.toInsured(customer));

                }
            }

            @Override
            public void onError(Throwable e) {
                mView.cancelProgress();
                // Any stream error shows the third empty-state flag, the same one other failures
                // use.
                mView.showEmpty(false,false, true);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getProductDetail(final InsuranceEntity chooseProduct, String productId, String version, int ownerType, int chooseMode) {
        mView.showProgress("正在加载产品");
        ProposalApi.getInstance(mContext).getMainDetails(Integer.parseInt(productId), version, ownerType
                , chooseMode, new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(ResponseMainDetail data, ResponsePage page) {
                mView.cancelProgress();

                if(data == null)
                    return;

                mView.showEmpty(false, false, false);
                //计算accMinAge, accMaxAge, accSex, accOccupation
                data.parseOptions();
                // Builds the risk list from both the product the user chose and the fetched data,
                // after parseOptions has filled the derived acceptance fields.
                List<InsuranceEntity> rd = DataUtils.toInsuranceList(chooseProduct,data);
                mView.addRiskViews(rd);
                // The make-proposal action is enabled only when the first risk is the main
                // product; otherwise its state is left untouched.
                if(rd.get(0) != null && rd.get(0).isMain == ProposalConstant.PRODUCT_MAIN) {
                    mView.setMakeProposalEnabled(true);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                // Code "-102" selects the second empty-state flag and any other failure the third;
                // no toast is shown on this path.
                if(error != null && "-102".equals(error.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);
                }
            }
        },mView);
    }

    @Override
    public void getDefaultMainProductDetails(String id) {
        mView.showProgress("正在加载产品");
        ProposalApi.getInstance(mContext).getDetailMainProductDetails(Integer.parseInt(id), new OnResponseListener<ResponseMainDetail>() {
            @Override
            public void onSuccess(ResponseMainDetail data, ResponsePage page) {
                mView.cancelProgress();

                if(data == null)
                    return;

                mView.showEmpty(false, false, false);

                //计算accMinAge, accMaxAge, accSex, accOccupation
                data.parseOptions();
                //当默认产品创建时，填写投保人的信息。
                Customer c = DataUtils.extractCustomer(data);
                mView.initPersonAfterProductGetted(c);

                final List<InsuranceEntity> rd = DataUtils.convertToInsuranceList(data);
                mView.addRiskViews(rd);

                // Besides enabling make-proposal, a main first risk also refreshes the
                // more-insured button and applies that risk's business config.
                if(rd.get(0) != null && rd.get(0).isMain == ProposalConstant.PRODUCT_MAIN) {
                    mView.setMakeProposalEnabled(true);
                    mView.updateShowMoreInsureButton();
                    mView.updateBusinessConfig(rd.get(0).businessConfig);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                if(error != null && "-102".equals(error.code)) {
                    mView.showEmpty(false, true, false);
                } else {
                    mView.showEmpty(false, false, true);
                }
            }
        },mView);
    }


    @Override
    public void addMainProduct(Activity activity, ParamGetRisks param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgParam", param);
        ActivityLauncher.startActivity(activity, MainProductActivity.class, bundle);
    }

    @Override
    public void addAdditionalViewAfterChoose(List<InsuranceEntity> list) {
        if(list == null || list.size() <= 0)
            return;

        mView.addRiskViews(list);

        // Only the first main item's business config is applied; later main items in the same list
        // are skipped by the break.
        for(InsuranceEntity item : list) {
            if(item != null && item.isMain == ProposalConstant.PRODUCT_MAIN) {
                mView.updateBusinessConfig(item.businessConfig);
                break;
            }
        }

        ifShowAddMoreInsuredView(list);
    }

    /**
     * Refreshes the more-insured button at most once, as soon as any entity reports isMain();
     * lists without a main product leave it unchanged.
     */
    private void ifShowAddMoreInsuredView(List<InsuranceEntity> list) {
        for(InsuranceEntity entity : list) {
            if(entity.isMain()) {
                mView.updateShowMoreInsureButton();
                return;
            }
        }
    }

    @Override
    public boolean isCompanyRegistered() {
        return AppContext.getInstance().isRegisterCompany();
    }

    @Override
    public boolean isLogined() {
        return AppContext.getInstance().isLogined();
    }

    @Override
    public void sendNotifyEventAfterSaveDraftOrMakeProposal() {
        //划到首页
        ProposalListTabCheckedEvent tabEvent = new ProposalListTabCheckedEvent();
        // Position is set to -1 before the tab event is posted.
        tabEvent.position = -1;
        EventBus.getDefault().post(tabEvent);

        //刷新列表
        EventRefreshProposalList eventRefreshProposalList = new EventRefreshProposalList();
        EventBus.getDefault().post(eventRefreshProposalList);
    }

    @Override
    public void checkProposal(final boolean allowSaveCustomer, final Customer customer, final String originCustomerName, final ProposalEntity proposal, final boolean isFinalVerify) {
        if (proposal == null || proposal.insured == null || proposal.insured.size() == 0) return;

        //第一个被保人必须有险种
        if (proposal.insured.get(0) == null
                || proposal.insured.get(0).risk == null
                || proposal.insured.get(0).risk.size() == 0)
            return;

        mView.showProgress("正在生成计划书...");

        ProposalApi.getInstance(mContext).verifyProposal(ProposalParam.param(proposal), new OnResponseListener<List<String>>() {
            @Override
            public void onSuccess(List<String> data, ResponsePage page) {
                // On a final check the progress stays up while doMakeProposal continues;
                // makeProposal or CustomerSubscriber dismisses it later. A non-final check just
                // dismisses it.
                if (isFinalVerify)
                    doMakeProposal(allowSaveCustomer, customer, originCustomerName, proposal);
                else
                    mView.cancelProgress();
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                // Only failures with flag 1 show the server message in a dialog; others only
                // dismiss the progress.
                if (error != null && error.flag == 1) {
                    mView.showTipDialog(error.message);
                }
            }
        },mView);
    }

    @Override
    public boolean checkRelation(int relation, ProposalEntity proposal) {
        if (proposal == null || proposal.insured == null) return false;

        boolean findSelf = false;
        boolean findChildren = false;

        for (InsuredEntity insuredEntity : proposal.insured) {
            if (relation == -1) {
                if (insuredEntity.relation == -1) {
                    mView.showToast("还有投被保人关系未设置");
                    return false;
                }

                if (insuredEntity.relation == 0) {
                    if (!findSelf) {
                        findSelf = true;
                    } else {
                        mView.showTipDialog("被保人不能与其他被保人为同一人");
                        return false;
                    }
                } else if (insuredEntity.relation == 1) {
                    if (!findChildren) {
                        findChildren = true;
                    } else {
                        mView.showTipDialog("被保人不能与其他被保人为同一人");
                        return false;
                    }
                }
            } else {
                if (insuredEntity.relation == relation) {
                    mView.showTipDialog("被保人不能与其他被保人为同一人");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void saveToProposalDraft(ProposalEntity proposal) {
        mView.showProgress("正在保存草稿...");

        // Builds the request with DraftParam, not ProposalParam as verify and make do.
        ProposalApi.getInstance(mContext).saveProposalToDraft(DraftParam.param(proposal), new OnResponseListener<ResponsePickNum>() {
            @Override
            public void onSuccess(ResponsePickNum data, ResponsePage page) {
                mView.cancelProgress();
                // An exception from any view step is printed and resets the draft-saving flag, and
                // the steps after the throwing one are skipped, so the screen may stay open.
                try
                {
                    mView.showToast("保存到草稿");
                    sendNotifyEventAfterSaveDraftOrMakeProposal();
                    // The screen is finished before the list check, so checkToProposalList runs
                    // from a finishing screen.
                    mView.finishCustomActivity();
                    mView.checkToProposalList();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    mView.setDraftSaving(false);
                }
            }

            @Override
            public void onFailure(ResponseError error) {
                mView.cancelProgress();
                // Draft-saving is reset before the toast so that a failing toast cannot leave it
                // set.
                mView.setDraftSaving(false);
                try {
                    mView.showToast("保存草稿失败");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // The screen stays open with its entries, so the user can save again or leave
                // without saving.
            }
        }, mView);
    }

    @Override
    public void makeProposal(final ProposalEntity proposal) {
        ProposalApi.getInstance(mContext).makeProposal(ProposalParam.param(proposal),
                new OnResponseListener<ResponseMakeProposal>() {
                    @Override
                    public void onSuccess(ResponseMakeProposal data, ResponsePage page) {
                        mView.cancelProgress();
                        // A null response dismisses the progress with no toast and keeps the
                        // screen open.
                        if (data != null) {
                            mView.showToast("制作计划书成功");
                            sendNotifyEventAfterSaveDraftOrMakeProposal();

                            ArgProposalDetail argProposalDetail = new ArgProposalDetail();
                            // The returned pickNum becomes the proposal id, and viewUrl is used
                            // for both share URLs; applicant.name is read from the proposal that
                            // was sent, so its applicant must be set.
                            argProposalDetail.proposalId = data.pickNum;
                            argProposalDetail.proposalName = proposal.proposalName;
                            argProposalDetail.applicantName = proposal.applicant.name;
                            argProposalDetail.previewUrl = data.previewUrl;
                            argProposalDetail.shareUrl = data.viewUrl;
                            argProposalDetail.shareUrlWeXin = data.viewUrl;
                            argProposalDetail.isNewProposal = true;
                            mView.gotoProposalDetail(argProposalDetail);
                            // Detail navigation is requested before this screen finishes.
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        mView.cancelProgress();
                        mView.showToast("制作计划书失败");
                    }
                },mView);
    }

    @Override
    public void createCustomer(Customer customer, ProposalEntity proposal) {
        ApiManager api = ApiManager.getInstance();
        CustomerDetail customerDetail = DataUtils.toCustomerDetail(customer);
        // The birthday is divided by 1000 before sending, for example 86400000 becomes 86400;
        // updateCustomer applies the same scaling.
        customerDetail.setBirthday(customerDetail.getBirthday() / 1000);
        api.createCustomer(customerDetail).compose(RxTransformers.transformer(mView)).subscribe(new CustomerSubscriber(proposal));
    }

    @Override
    public void updateCustomer(Customer customer, ProposalEntity proposal) {
        ApiManager api = ApiManager.getInstance();
        CustomerDetail customerDetail = DataUtils.toCustomerDetail(customer);
        customerDetail.setBirthday(customerDetail.getBirthday() / 1000);
        // Uses the customer's existing id; the reply goes through the same CustomerSubscriber as
        // creation.
        api.updateCustomer(customer.getCustomerId(), customerDetail).compose(RxTransformers.transformer(mView)).subscribe(new CustomerSubscriber(proposal));
    }

    @Override
    public void doMakeProposal(boolean allowSaveCustomer, Customer customer, String originCustomerName, ProposalEntity proposal) {
        if (allowSaveCustomer) {
            if (customer == null) {
                makeProposal(proposal);
            } else {
                if (TextUtils.isEmpty(customer.getCustomerId())) {
                    createCustomer(customer, proposal);
                } else {
                    // A recorded original name takes priority; the customer's own origin name is
                    // copied back through cloneToName only when none was recorded.
                    if (!TextUtils.isEmpty(originCustomerName)) {
                        customer.setName(originCustomerName);
                    } else if (!TextUtils.isEmpty(customer.getOriginName())) {
                        customer.cloneToName();
                    }
                    updateCustomer(customer, proposal);
                }
            }
        } else {
            makeProposal(proposal);
        }
    }

    /**
     * Fetches attachable risks for a product; the listener gets the list when non-empty and null
     * when the body, its data or the list is missing or empty.
     */
    public void getAdditionalProducts(int productId, final MakeProposalActivity.GetAttachRiskListener listener) {
        ApiManager api = ApiManager.getInstance();
        api.getChanShuoHuiList(productId).compose(RxTransformers.transformer(mView)).subscribe(new Observer<ResponseBodyBase<List<ResponseChanShuoItem>>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBodyBase<List<ResponseChanShuoItem>> response) {
                if (response != null && response.data != null && response.data.size() > 0) {
                    listener.onResult(response.data);
                } else {
                    listener.onResult(null);
                }
            }

            // A stream error does not call the listener, so the caller receives no result at all
            // in that case.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared reply handler for customer creation and update, holding the proposal to submit once
     * the customer is saved; every failure path dismisses progress and toasts, and success hands
     * off to makeProposal.
     */
    private class CustomerSubscriber implements Observer<CustomerCRUDRetJson> {
        private static final String errorMsg = "生成计划书失败";

        private ProposalEntity proposal;

        public CustomerSubscriber(ProposalEntity proposal) {
            this.proposal = proposal;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(CustomerCRUDRetJson customerCRUDRetJson) {
            // Missing data is checked before the error field, so a reply with an error but no data
            // shows only the generic message.
            if (customerCRUDRetJson == null || customerCRUDRetJson.data == null) {
                mView.cancelProgress();
                mView.showToast("生成计划书失败");
            } else if (customerCRUDRetJson.error != null) {
                mView.cancelProgress();
                mView.showToast("生成计划书失败,错误代码为:" + customerCRUDRetJson.error.message);
            } else {
                // Posts a customer-list refresh before submitting, so lists update even if the
                // proposal request later fails.
                EventBus.getDefault().post(new EventCustomerListRefresh());
                if (proposal != null && proposal.applicant != null) {
                    // The new or updated customer id is linked to the applicant before
                    // makeProposal builds its request from this proposal.
                    proposal.applicant.clientAccountId = customerCRUDRetJson.data.customerId;
                }
                makeProposal(proposal);
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            mView.cancelProgress();
            // The exception message is appended directly to the fixed failure text, with no
            // separator.
            mView.showToast(errorMsg + e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }
}
