/*
 * Contract for the proposal-making screen. The presenter adds main and additional products,
 * fetches product and customer details, creates or updates the customer, checks relations, loads
 * and saves drafts, and submits the proposal; the view owns the applicant, insured, main insurance
 * and proposal entities, builds and refreshes their views, totals premium and coverage, validates
 * before submission, and shows progress, dialogs, toasts and navigation. Per the existing
 * comments, submission runs doMakeProposal's check, then checkProposal as the customer create or
 * update callback, then makeProposal.
 */
package com.calvivik.m.proposal_v2.mvp.contract;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.mvp.base.IPresenter;
import com.calvivik.m.proposal_v2.mvp.base.IView;

import java.util.List;

public interface ProposalMakeContract {
    /**
     * Methods mostly take the entities they act on as parameters, e.g. createCustomer and
     * updateCustomer take the ProposalEntity, and checkRelation takes the relation code as an int
     * alongside the current proposal.
     */
    interface Presenter extends IPresenter {
        //调用添加险种的接口
        void addMainProduct(Activity activity, ParamGetRisks param);

        //在险种列表中返回的险种添加到View中
        void addAdditionalViewAfterChoose(List<InsuranceEntity> result);

        //获取默认主险种的details
        void getDefaultMainProductDetails(String productCode);

        //获取险种详情
        void getProductDetail(InsuranceEntity insurance, String productCode, String productVersion, int productionType, int from);

        //获取客户详情
        void getCustomerDetail(String customerId);

        //新增客户
        void createCustomer(Customer customer, ProposalEntity proposal);

        //更新客户
        void updateCustomer(Customer customer, ProposalEntity proposal);

        //创建&更新客户完成回调
        void checkProposal(boolean success, Customer customerData,String customerId, ProposalEntity proposal, boolean isDuplicate);

        //提交摘要之前，检查摘要是否可以提交
        void doMakeProposal(boolean isProspect,Customer customer,String customerId,ProposalEntity proposal);

        //提交摘要
        void makeProposal(ProposalEntity proposal);

        //检查关系是否可用
        boolean checkRelation(int intExtra, ProposalEntity currentEntity);

        //获取摘要草稿
        void getProposalDraft(String transminType);

        //保存摘要草稿
        void saveToProposalDraft(ProposalEntity entity);

        //判断公司是否注册
        boolean isCompanyRegistered();

        //检查是否已登录
        boolean isLogined();

        //保存草稿或提交摘要后发送通知
        void sendNotifyEventAfterSaveDraftOrMakeProposal();
    }

    /**
     * The four getters return the entities the view currently edits; the presenter reads them and
     * pushes changes back through the update methods.
     */
    interface View extends IView {
        //获取投保人实体
        ApplicantEntity getApplicant();

        //获取被保人实体
        InsuredEntity getInsured();

        //获取主险实体
        InsuranceEntity getMain();

        //获取摘要实体
        ProposalEntity getProposal();

        //初始化险种视图
        void initInsuranceViews();

        //更新投保人和被保人信息
        void updateInsurancePerson(ApplicantEntity updatedApplicant, InsuredEntity updatedInsured);

        /**
         * Scrolls the screen's content to its end.
         */
        void scrollToBottom();

        //添加险种
        void addInsuranceView(InsuranceEntity updateMain);

        //添加险种列表
        void addRiskViews(List<InsuranceEntity> additionalList);

        //当前险种屏幕是否能添加更多险种
        boolean canAddMore();

        //获取被保人总的年缴保费，总的可保额
        double[] getTotalPremiumAndCoverage();

        //设置总的年缴保费
        void setTotalPremiumValue(String totalPremiumAndCoverage);

        /**
         * Together with initApplicantView and initProposalProduct this builds the person and
         * product sections, while the initWith methods choose which flow drives setup and
         * initByFlag dispatches by a flag.
         */
        void initInsuredView();

        //初始化APPlicant View
        void initApplicantView();

        //设置原客户名
        void setOriginCustomerName(String customerId);

        //更新投保人信息
        void updateApplicant(Customer data, ApplicantEntity savedApplicant);

        //更新被保人信息
        void updateInsured(Customer customer, InsuredEntity savedInsured);

        //初始化主险Product View
        void initProposalProduct();

        //动态流程初始化
        void initWithDynamic();
        //草稿流程初始化
        void initWithDraft();

        //客户流程初始化
        void initWithCustomer();
        //产品流程初始化
        void initWithProduct();
        //根据标记初始化
        void initByFlag();

        //初始化侧边栏
        void initSideBar();

        //更新业务配置
        void updateBusinessConfig(BusinessConfig eachData);

        //校验产品选项
        boolean checkProductOption();

        //取消进度框
        void cancelProgress();

        //是否摘要草稿
        boolean isProposalDraft();

        //显示进度框
        void showProgress(String message);

        //校验保险人&被保人信息的完整整性
        boolean checkBeforeMakeProposal(ProposalEntity proposal);

        //校验草稿内容是否一致，决定是否需要更新
        boolean checkDraftSame();

        //是否允许保存客户信息
        void allowSaveCustomer(boolean allow);

        /**
         * Exposes the view's support-library FragmentManager to the presenter.
         */
        FragmentManager getFrgManager();

        //检查是否允许提交摘要
        void checkProposalMakeAllowed();

        //跳转至摘要列表
        void checkToProposalList();

        //初始化按钮
        void initBtnMakeProposal();

        //跳转摘要详情
        void gotoProposalDetail(ArgProposalDetail proposalId);

        //显示提示对话框
        void showTipDialog(String message);

        /**
         * Brief message feedback, as opposed to showTipDialog, which shows the message in a
         * dialog.
         */
        void showToast(String message);

        //关闭当前页
        void finishActivity();

        /**
         * Closes the screen by a path separate from finishActivity.
         */
        void finishCustomActivity();

        //获取产品后初始化人员信息
        void initPersonAfterProductGetted(Customer data);

        /**
         * Same three-flag empty state as the product list views: empty result, loading, or network
         * failure.
         */
        void showEmpty(boolean isEmpty, boolean isLoading, boolean isNetError);

        //设置草稿保存状态
        void setDraftSaving(boolean draftSaving);

        /**
         * Tells the view that draft download has finished, ending the work started by
         * getProposalDraft.
         */
        void onDraftDownloadFinished();

        /**
         * Takes the result of checkBeforeMakeProposal, so submission is enabled only when the
         * applicant and insured data pass that check.
         */
        void setMakeProposalEnabled(boolean checkBeforeMakeProposal);

        //被保险人&其他被保人是否都显示完成
        boolean hasMoreInsuredAndInsuranceView();

        //更新其他被保人
        void updateOtherInsured(List<InsuredEntity> updatedInsureds);

        //显示更多被保人视图
        void showMoreInsuredView(boolean isAdded);

        /**
         * Refreshes the more-insured button, alongside hasMoreInsuredAndInsuranceView,
         * updateOtherInsured and showMoreInsuredView for the extra insured persons.
         */
        void updateShowMoreInsureButton();

    }
}
