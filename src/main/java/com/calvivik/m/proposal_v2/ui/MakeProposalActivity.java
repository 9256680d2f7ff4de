/*
 * Runs the screen where a proposal is built from an applicant, a main insured with its product
 * list, and a container of extra insured-plus-product blocks, kept in sync through listener
 * callbacks and EventBus events. onActivityCreate checks login and company registration, links the
 * views to each other and registers for events. It then uses the flag in the ArgProposalMake extra
 * to load a draft, a customer, a product or default products through the presenter, which calls
 * back into the View methods here. Each product or person change recomputes the premium total,
 * toggles the submit button and either updates exempt risks or asks the presenter to validate.
 * getProposal assembles the whole screen into a ProposalEntity used for submission, draft saving
 * and draft comparison.
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.EbtEqualUtil;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter;
import com.calvivik.m.proposal_v2.adapter.ProductInProposalAdapter2;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.ProposalEntity;
import com.calvivik.m.proposal_v2.bean.event.DraftUpdateCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.ExemptCompleteEvent;
import com.calvivik.m.proposal_v2.bean.event.ExemptResetEvent;
import com.calvivik.m.proposal_v2.bean.event.MainChooseEvent;
import com.calvivik.m.proposal_v2.bean.event.UpdaterFailEvent;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;
import com.calvivik.m.proposal_v2.event.AddAttachProductEvent;
import com.calvivik.m.proposal_v2.event.AddMoreInsuredEvent;
import com.calvivik.m.proposal_v2.event.ApplicantChangedEvent;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.event.DeleteMoreInsuredEvent;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductsChangedEvent;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.ProposalMakeContract;
import com.calvivik.m.proposal_v2.mvp.presenter.ProposalMakePresenter;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.proposal_v2.ui.function.ExemptDao;
import com.calvivik.m.proposal_v2.ui.function.InsuranceCellViewUpdater;
import com.calvivik.m.proposal_v2.ui.view.ApplicantView;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredAndInsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.ui.view.MoreInsuredView;
import com.calvivik.m.proposal_v2.utils.ArrayUtils;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.EBTDataFormat;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;
import com.calvivik.m.proposal_v2.widget.common.TopBar;
import com.calvivik.m.proposal_v2.widget.dialog.AdditionalRiskChooseDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomAdapterDialog;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialogWithTitle;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.CompoundTextView;
import com.calvivik.m.proposal_v2.widget.view.EnableButton;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.utils.UiUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeProposalActivity extends MVPCompatActivity<ProposalMakePresenter> implements ProposalMakeContract.View {

    /**
     * Key of the serializable ArgProposalMake extra that initArguments reads.
     */
    public static final String Arg = "param";
    /**
     * Key of a boolean extra. When it is true, checkToProposalList opens the proposal list.
     */
    public static final String Finish_To_Proposal_List = "Finish_To_Proposal_List";

    @Override
    public void initArguments(){
        // finishToProposalList is read from the intent directly, and mArg only when extras exist.
        // Without extras mArg stays null, and initByFlag then does nothing.
        Bundle bundle = getIntent().getExtras();
        finishToProposalList = getIntent().getBooleanExtra(Finish_To_Proposal_List, false);
        if(bundle != null){
            mArg = (ArgProposalMake) bundle.getSerializable(Arg);
        }
    }

    /**
     * Values compared against mArg.flag in initByFlag. Flag_Default loads nothing.
     */
    public static final int Flag_Default = 0;

    //载入草稿
    public static final int Flag_Draft = 1;

    //指定客户
    public static final int Flag_Customer = 2;

    //指定产品
    public static final int Flag_Product = 3;

    /**
     * 高级模式
     */
    public static final int Flag_Dynamic = 4;

    @Override
    protected ProposalMakePresenter createPresenter() {
        // The presenter gets the application context rather than this activity, plus this activity
        // as its View callback.
        return new ProposalMakePresenter(getApplicationContext() , this);
    }

    @Override
    protected int setContentResource(){
        return R.layout.activity_make_proposal;
    }

    @Override
    protected void onActivityCreate() {
        // initArguments must run first because the startup branch below reads mArg.
        initArguments();
        checkProposalMakeAllowed();

        initSideBar();
        initApplicantView();
        initInsuredView();
        // initInsuranceViews hands the insurance view the applicant and insured entities, so the
        // applicant and insured views must already be initialised.
        initInsuranceViews();
        // Paired with the unregister call in onActivityDestroy. The @Subscribe methods below only
        // receive the views' events while the activity is registered.
        EventBus.getDefault().register(MakeProposalActivity.this);


        if(!isCreateNewProposal)    mApplicantView.hideTipView();
        // ExemptDao works on the main InsuranceView. doOnProductChanged and doOnProductsChanged
        // route exempt-risk updates through it.
        mExemptDao = new ExemptDao(this, mInsuranceView);
        // The three main views are linked in both directions so that each can read the others'
        // current data.
        mApplicantView.setCorrespondingInsuredView(mInsuredView);
        mInsuredView.setCorrespondingInsuranceView(mInsuranceView);
        mInsuredView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingInsuredView(mInsuredView);

        // Across this class, relation 0 means the insured is the applicant. getProposal copies
        // applicant data into relation-0 insured entries, and getMyselfInsuredView looks them up.
        // The main insured therefore starts as the applicant.
        mInsuredView.setRelationByCode(0);

        // When offline, an absent mArg or any flag other than Flag_Default shows the no-network
        // panel instead of loading. Example: offline with Flag_Draft shows the panel; offline with
        // Flag_Default falls through to initByFlag, which loads nothing. onRefreshClicked repeats
        // this same test.
        if (!NetworkUtils.isNetworkAvailable(this) && (mArg == null || mArg.flag != MakeProposalActivity.Flag_Default)) {
            showToast(getResources().getString(R.string.network_fail));
            showEmpty(false,true,false);
        } else {
            initByFlag();
        }

        mActionOnlineToudan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is the tag set by updateToudan. If no tag was set or it is empty, the
                // click does nothing.
                String insuranceUrl = (String) mActionOnlineToudan.getTag();
                if (!TextUtils.isEmpty(insuranceUrl)) {
                    Intent intent = new Intent(MakeProposalActivity.this, WebBaseActivity.class);
                    Bundle bundle = new Bundle();
                    // Opens the web screen for the online application, with a fixed title,
                    // fragment type 2, a hidden toolbar and the tag URL as the link.
                    bundle.putString("web_type_title", "在线投单");
                    bundle.putInt("web_type_fragment", 2);
                    bundle.putBoolean("web_type_hide_toolbar", true);
                    bundle.putString("web_type_link",insuranceUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onActivityDestroy() {
        Utils.print("draft", "MakeProposalActivity destroy");
        // Stops EventBus delivery to this activity before the exempt views are torn down.
        EventBus.getDefault().unregister(MakeProposalActivity.this);
        if( mExemptDao != null )    mExemptDao.destroyView();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Any progress dialog and the product list dialog are closed when the activity is paused,
        // so neither stays up while another screen is in front.
        cancelProgress();
        if( mDialogProductInProposal != null && mDialogProductInProposal.isVisible() ){
            mDialogProductInProposal.dismiss();
        }
    }

    @Override
    public void initByFlag() {
        // With no argument object there is nothing to load. Unknown flag values fall to default
        // and are ignored.
        if(mArg == null)    return;

        switch (mArg.flag){
            case MakeProposalActivity.Flag_Default:
                break;
            case MakeProposalActivity.Flag_Draft:
                initWithDraft();
                break;
            case MakeProposalActivity.Flag_Customer:
                initWithCustomer();
                break;
            case MakeProposalActivity.Flag_Product:
                initWithProduct();
                break;
            case MakeProposalActivity.Flag_Dynamic:
                initWithDynamic();
                break;
            default:
                break;
        }
    }

    @Override
    public void initWithDraft() {
        // Only the draft path sets isProposalDraft. The presenter fetches the draft and later
        // calls onDraftDownloadFinished.
        isCreateNewProposal = false;
        isProposalDraft = true;
        mPresenter.getProposalDraft(mArg.proposalId);
    }

    @Override
    public boolean checkDraftSame(){
        // Rebuilds the proposal from the current screen and compares it with the snapshot taken
        // when the draft finished loading.
        if(EbtEqualUtil.proposalEntityEquals( getProposal() ,orgProposalEntity)){
            return true;
        } else{
            return false;
        }
    }

    @Override
    public void onDraftDownloadFinished(){
        ProposalEntity entity = getProposal();
        // The copy taken here becomes the baseline for checkDraftSame, so edits made after loading
        // count as changes. The main product id of the loaded draft then decides whether the
        // online-application button appears.
        orgProposalEntity = new ProposalEntity(entity);
        int mainProductId = 0;
        if (entity != null) {
            mainProductId = entity.getMainRiskProductId();
        }
        updateToudanByProductId(mainProductId);
    }


    @Override
    public void initWithCustomer() {
        isCreateNewProposal = false;

        // The customer detail is requested only when a customer id is present. The product id is
        // parsed with Integer.valueOf, so a non-numeric id throws NumberFormatException.
        if(!TextUtils.isEmpty(mArg.customerId)) {
            mPresenter.getCustomerDetail(mArg.customerId);
        }

        if(!TextUtils.isEmpty(mArg.productId))  updateToudanByProductId(Integer.valueOf(mArg.productId));
    }

    @Override
    public void initWithProduct() {
        isCreateNewProposal = false;

        // The same customer is bound as both applicant and insured, and the insurance view then
        // receives both entities so products are quoted for that person.
        mApplicantView.bindData(mArg.customer);
        mInsuredView.bindData(mArg.customer);
        updateInsurancePerson(mApplicantView.getApplicant(),mInsuredView.getInsured());

        // Product details are requested only when both a product id and a customer exist. They use
        // the customer's age (formatted together with the birthday), sex and career category.
        if(!TextUtils.isEmpty(mArg.productId) && mArg.customer != null) {
            mPresenter.getProductDetail(mArg.product, mArg.productId,
                    DataUtils.formatRequestParamAge("" + mArg.customer.getAge(),
                            mArg.customer.getBirthday()), mArg.customer.getSex(),
                    mArg.customer.getCareerCategory());
        }

        if(!TextUtils.isEmpty(mArg.productId))  updateToudanByProductId(Integer.valueOf(mArg.productId));
    }

    @Override
    public void initWithDynamic() {
        isCreateNewProposal = false;

        // Default main-product details are requested for the given id, and the same id drives the
        // online-application check.
        if(!TextUtils.isEmpty(mArg.productId)) {
            mPresenter.getDefaultMainProductDetails(mArg.productId);
        }

        if(!TextUtils.isEmpty(mArg.productId))  updateToudanByProductId(Integer.valueOf(mArg.productId));

    }

    @Override
    public void initPersonAfterProductGetted(Customer customer){
        // Called once product data has arrived. It binds the customer as applicant and insured,
        // then passes both entities on to the insurance view.
        mApplicantView.bindData(customer);
        mInsuredView.bindData(customer);
        updateInsurancePerson(mApplicantView.getApplicant(),mInsuredView.getInsured());
    }

    /**
     * Shared by the main insured view and every extra block. The presenter checks a relation
     * against the whole current proposal, so rules that span several insured people can be
     * applied.
     */
    private InsuredView.CheckOtherRelationCallBack otherRelationCallBack = new InsuredView.CheckOtherRelationCallBack() {
        @Override
        public boolean checkOtherRelation(int relation) {
            return mPresenter.checkRelation(relation, getProposal());
        }
    };

    //返回调整
    @Override
    public void onBackPressed(){
        // Without a main product the screen closes directly. Otherwise the draft-save flow decides
        // whether to prompt first.
        if(!mInsuranceView.hasMain()){
            finishActivity();
        } else{
            onSaveProposalDraft();
        }
    }

    public void onSaveProposalDraft(){
        // While a save request is in flight, further back presses are ignored. The
        // DraftUpdateCompleteEvent handler resets this flag.
        if( isProposalDraftSaving ){
            return;
        }

        // If nothing changed since the draft loaded, the screen closes without asking.
        if( checkDraftSame() ){
            finishActivity();
        }else {
            EBTDialog dialog = new EBTDialog();
            dialog.setMessage("是否需要保存计划书草稿，以便于下次继续编辑？");
            dialog.setPositiveButton("保存", (View view) -> {
                // The saving flag is set before the request is sent. The activity finishes later,
                // when DraftUpdateCompleteEvent arrives.
                setDraftSaving(true);
                mPresenter.saveToProposalDraft(getProposal());
            });
            dialog.setNegativeButton("不保存", (View view) -> {
                dialog.dismiss();
                finishActivity();
            });
            dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
        }
    }

    private EBTProgressDialog mProgressDialog;

    public void showProgress(String s){
        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check
        // isFinishing alone before showing the dialog.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !this.isDestroyed()) {
                showProgressDialog();
            }
        } else {
            if (!isFinishing()) {
                showProgressDialog();
            }
        }
    }

    private void showProgressDialog() {
        // Reuses the cached dialog if one exists. Cancelling it posts CancelCalculating so that
        // subscribers can abandon the calculation in progress.
        mProgressDialog = getEBTProgressDialog();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new CancelCalculating());
            }
        });
        // Guards against calling show on a dialog that is already visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private EBTProgressDialog getEBTProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new EBTProgressDialog(this);
        }
        return mProgressDialog;
    }

    public void cancelProgress(){
        if(mProgressDialog != null && mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next showProgress
        // builds a fresh dialog.
        mProgressDialog = null;
    }

    /* = =  状态值 = = */

    //判断是否是新创建
    private boolean isCreateNewProposal = true;

    //判断完成后是否跳转到计划书列表页
    private boolean finishToProposalList = false;

    /**
     * Snapshot of the loaded draft, set only in onDraftDownloadFinished.
     */
    private ProposalEntity orgProposalEntity;

    /**
     * Set by the presenter through setOriginCustomerName and handed back to it in the submit call.
     */
    private String originCustomerName;

    /**
     * True only after initWithDraft has run.
     */
    private boolean isProposalDraft;

    /**
     * True from the moment a draft save starts until DraftUpdateCompleteEvent arrives.
     */
    private boolean isProposalDraftSaving;

    public void setDraftSaving(boolean isSaving) {
        isProposalDraftSaving = isSaving;
    }


    @Override
    public boolean isProposalDraft() {
        return isProposalDraft;
    }

    /**
     * Null when the activity was started without extras.
     */
    private ArgProposalMake mArg;

    /* = = Views = = */

    @BindView(R.id.proposal_make_topBar)
    TopBar mTopBar;

    @BindView(R.id.proposal_make_applicant)
    ApplicantView mApplicantView;

    @BindView(R.id.proposal_make_insured)
    InsuredView mInsuredView;

    @BindView(R.id.proposal_make_insurance)
    InsuranceView mInsuranceView;

    @BindView(R.id.more_insure_view_container)
    LinearLayout moreInsuredAndInsuranceViewContainer;

    @Override
    public void setTotalPremiumValue(String text) {
        mInsuranceAmountTotal.setText(text);
    }

    @BindView(R.id.proposal_make_totalPremium)
    TextView mInsuranceAmountTotal;

    @BindView(R.id.proposal_make_submit)
    EnableButton mActionMakeProposal;

    @BindView(R.id.proposal_online_toudan)
    EnableButton mActionOnlineToudan;

    @BindView(R.id.proposal_make_productInfo)
    CompoundTextView mTextProductInfo;

    @BindView(R.id.proposal_make_product_line)
    View mProductSeparator;

    @BindView(R.id.proposal_make_scroll)
    ScrollView mScrollView;

    @BindView(R.id.proposal_make_bottomBar)
    LinearLayout mBottomBar;

    @BindView(R.id.more_insure_view)
    MoreInsuredView moreInsuredView;

    @BindView(R.id.empty)
    View mEmptyView;

    @BindView(R.id.product_empty_content)
    TextView mEmptyContent;

    @BindView(R.id.empty_container)
    LinearLayout mEmptyContentContainer;

    @BindView(R.id.no_net_container)
    RelativeLayout noNetContainer;

    @BindView(R.id.net_slow_container)
    RelativeLayout netSlowContainer;

    @BindView(R.id.load_refresh)
    TextView loadRefresh;

    @BindView(R.id.load_refresh_net)
    TextView loadRefreshNet;

    @OnClick({R.id.load_refresh,R.id.load_refresh_net})
    public void onRefreshClicked(View view){
        // Retries the startup load using the same offline test as onActivityCreate.
        if (!NetworkUtils.isNetworkAvailable(this) && (mArg == null || mArg.flag != MakeProposalActivity.Flag_Default)) {
            showToast(getResources().getString(R.string.network_fail));
            showEmpty(false,true,false);
        } else {
            initByFlag();
        }
    }

    private ExemptDao mExemptDao;

    @Override
    public void initSideBar() {
        mTopBar.setTitle("制作计划书");
        // Shows only the title. The left button goes through onBackPressed, so it follows the same
        // draft-save prompt as the system back key.
        mTopBar.showRight(false);      //Only title.
        mTopBar.with(this);

        mTopBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The total starts at zero. The submit button starts disabled until
        // updateWhenProductsChanged finds a main product.
        setTotalPremiumValue("0元");
        initBtnMakeProposal();
        initProposalProduct();
    }

    private EBTBottomAdapterDialog<ProductInProposalAdapter> mDialogProductInProposal;


    @Override
    public void initBtnMakeProposal() {
        // The message is given to the button for its disabled state, and the fragment manager is
        // given to it for showing that message.
        mActionMakeProposal.setUnEnabledMessage("请完善计划书信息");
        mActionMakeProposal.setFragmentManager(getFrgManager());
        setMakeProposalEnabled(false);
        mActionMakeProposal.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProposalEntity entity = getProposal();

                // Nothing is sent unless the applicant, the insured relations and every product
                // option pass, checked in that order.
                if(checkBeforeMakeProposal(entity)) {
                    Customer customer = mApplicantView.getCustomer();
                    // A fresh Customer carrying only these fields is passed on, instead of the
                    // object the applicant view holds.
                    Customer clientCopy = new Customer();
                    clientCopy.setCustomerId(customer.getCustomerId());
                    clientCopy.setName(customer.getName());
                    clientCopy.setAge(customer.getAge());
                    clientCopy.setSex(customer.getSex());
                    clientCopy.setIsConfirm(customer.getIsConfirm());
                    clientCopy.setBirthday(customer.getBirthday());
                    clientCopy.setCareerCategory(customer.getCareerCategory());
                    clientCopy.setRelationWith(customer.getRelationWith());
                    // The validation-only calls elsewhere pass false and nulls. This submit path
                    // passes the save-to-customer-list choice, the copied customer, the original
                    // customer name and true.
                    mPresenter.checkProposal( mApplicantView.allowSaveToCustomerList(), clientCopy, originCustomerName, entity, true);
                }
            }
        });
    }

    @Override
    public void initApplicantView() {
        mApplicantView.supportFragmentManager(getSupportFragmentManager());
        mApplicantView.setOnApplicantChangedListener(new ApplicantView.OnApplicantChangedListener() {
            @Override
            public void onApplicantChanged() {
                ApplicantEntity entity = mApplicantView.getApplicant();
                // Subscribers are told first. Then the insured marked as the applicant is
                // re-synced, and every insured's product list is refreshed for the new applicant
                // data.
                EventBus.getDefault().post(new ApplicantChangedEvent(entity));

                // Only the first relation-0 insured is updated, and the main insured is checked
                // before the extra blocks.
                InsuredView myselfInsuredView = MakeProposalActivity.this.getMyselfInsuredView() ;
                if(myselfInsuredView != null)   updateInsuredByApplicant(myselfInsuredView);

                List<InsuredView> insuredViews = MakeProposalActivity.this.getAllInsuredViews();
                for (InsuredView v : insuredViews) {
                    doWhenInsuredChanged(v, v.getCorrespondingInsuranceView());
                }
            }
        });
    }

    private void updateInsuredByApplicant(InsuredView view) {
        // If there is no applicant entity this does nothing. Otherwise it copies name, sex, age
        // and birthday into the view's insured entity and rebinds so the view shows the new
        // values.
        ApplicantEntity applicant = mApplicantView.getApplicant();
        if (applicant == null) {
            return;
        }
        InsuredEntity insured = view.getInsured();

        insured.name = applicant.name;
        insured.sex = applicant.sex;
        insured.age = applicant.age;
        insured.birthday = applicant.birthday;

        view.bindData(insured);
    }

    private void updateInsured() {
        // Same copy as updateInsuredByApplicant, but always aimed at the main insured view.
        ApplicantEntity applicant = mApplicantView.getApplicant();
        if (applicant == null) {
            return;
        }
        InsuredEntity insured = mInsuredView.getInsured();

        insured.name = applicant.name;
        insured.sex = applicant.sex;
        insured.age = applicant.age;
        insured.birthday = applicant.birthday;

        mInsuredView.bindData(insured);
    }

    private void doWhenInsuredChanged(InsuredView insuredView, InsuranceView insuranceView) {
        // An insured view may have no linked insurance view; in that case there is nothing to
        // refresh.
        if (insuranceView == null) {
            return;
        }
        insuranceView.setInsuredPerson(insuredView.getInsured());
        insuranceView.updateForCurrentInsuredPerson();
    }

    @Override
    public void initInsuredView(){
        // Relation changes are validated through the shared callback. Other insured changes are
        // posted as InsuredChangedEvent, and onEventMainThread(InsuredChangedEvent) applies them.
        mInsuredView.setCheckOtherRelationCallBack(otherRelationCallBack);
        mInsuredView.supportFragmentManager(getSupportFragmentManager());
        mInsuredView.setInsuredChangedListener(new InsuredView.onInsuredChangedListener() {
            @Override
            public void onInsuredChanged(int type) {
                EventBus.getDefault().post(new InsuredChangedEvent(mInsuredView, mInsuranceView, type));
            }
        });
    }

    @Override
    public void initInsuranceViews() {
        mInsuranceView.setFragmentManager(getSupportFragmentManager());

        // Gives the insurance view the current people so that product queries and premiums use
        // their data.
        mInsuranceView.setApplicantPerson(mApplicantView.getApplicant());
        mInsuranceView.setInsuredPerson(mInsuredView.getInsured());

        mInsuranceView.setOnProductAddListener(new InsuranceView.OnProductAddListener() {
            @Override
            public void addMainProduct() {
                InsuredEntity insured = mInsuredView.getInsured();
                ParamGetRisks param = new ParamGetRisks();
                // Without an insured entity the request uses age "30", sex 1, profession 1 and no
                // birthday.
                param.age = insured == null ? "30" : "" + insured.age;
                param.sex = insured == null ? 1 : insured.sex;
                param.profession = insured == null ? 1 : insured.profession;
                param.birthday = insured == null ? null : insured.birthday;
                mPresenter.addMainProduct(MakeProposalActivity.this, param);
                // The extra insured blocks depend on the main product's business config, so they
                // are cleared as soon as a main-product selection starts.
                mainProductChangedForMore();
            }

            @Override
            public void addAttachProduct(ArrayList<String> exists) {
                // Goes through EventBus so that the handler can fill in the additional-risk ids
                // already used by every insured before the chooser opens.
                EventBus.getDefault().post(new AddAttachProductEvent(mInsuranceView, exists));
            }

            @Override
            public void deleteMainProduct() {
                // Removing the main product hides the online-application button, clears the extra
                // blocks and removes the business config from the insured views.
                updateToudan(false,null);
                mainProductChangedForMore();
                updateBusinessConfig(null);
            }
        });

        mInsuranceView.setOnProductChangedListener(new InsuranceView.OnProductChangedListener() {
            @Override
            public void onProductChanged(InsuranceEntity entity, int type, int action) {
                // Changes from the main insurance view are flagged as not coming from an extra
                // block.
                doOnProductChanged(mInsuranceView, entity, type, action, false);
            }

            @Override
            public void onProductsChanged(List<InsuranceEntity> products) {
                doOnProductsChanged(mInsuranceView, products, false);
            }
        });
    }

    @Override
    public void initProposalProduct(){
        mTextProductInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsuranceEntity mainEntity = mInsuranceView.getMainProductData();
                // With no main product the click is ignored. Otherwise a progress dialog stays up
                // until the presenter returns the product list.
                if (mainEntity == null) return;
                showProgress("正在解析产品，请稍等");
                mPresenter.getAdditionalProducts(mainEntity.productId, new GetAttachRiskListener() {
                    @Override
                    public void onResult(List<ResponseChanShuoItem> list) {
                        cancelProgress();
                        if (ArrayUtils.isEmpty(list)) {
                            showToast("当前没有产品，请先选择产品");
                        } else {
                            // The dialog is kept so that onPause can dismiss it.
                            mDialogProductInProposal = PickerHelper.showProductsInProposalDialog2(
                                    getFrgManager(), new ProductInProposalAdapter2(MakeProposalActivity.this, list));
                        }
                    }
                });
            }
        });
    }

    /**
     * Construct the bean for network request
     *
     * @return bean for network request
     */
    private ParamGetAttaches getRequestAttachesParam() {
        // Returns null when there is no main product. The applicant age is sent as a plain number,
        // while the insured age goes through formatRequestParamAge together with the birthday.
        // Missing people default to age "30", sex 1 and profession 1.
        ParamGetAttaches param = null;

        InsuranceEntity mainEntity = mInsuranceView.getMainProductData();
        if (mainEntity != null) {
            param = new ParamGetAttaches();
            ApplicantEntity applicant = mApplicantView.getApplicant();
            InsuredEntity insured = mInsuredView.getInsured();

            param.mainProductId = mainEntity.productId;

            ParamGetAttaches.ApplicantBean applicantBean = new ParamGetAttaches.ApplicantBean();
            applicantBean.age = applicant == null ? "30" : applicant.age + "";
            applicantBean.sex = applicant == null ? 1 : applicant.sex;
            param.applicant = applicantBean;

            ParamGetAttaches.InsuredBean insuredBean = new ParamGetAttaches.InsuredBean();
            insuredBean.age = insured == null ? "30" : DataUtils.formatRequestParamAge("" + insured.age, insured.birthday);
            insuredBean.sex = insured == null ? 1 : insured.sex;
            insuredBean.profession = insured == null ? 1 : insured.profession;
            param.insured = insuredBean;
        }
        return param;
    }

    public void updateWhenProductsChanged() {
        // 1. 校验主险经否已选，保费按钮是否可用
        if (mInsuranceView.hasMain()) {
            setMakeProposalEnabled(true);
        } else {
            setMakeProposalEnabled(false);
        }
        // 2. 计算总保费，更新显示
        double[] vals = getTotalPremiumAndCoverage();
        // The formatted, integer-parsed string must parse as a double, or this throws
        // NumberFormatException. The int cast then drops any fraction left, so a parsed 1234.0 is
        // shown as "1234元".
        int premiums = (int) Double.parseDouble(DataUtils.parseIntValue(EBTDataFormat.formatNumber(vals[0])));

        setTotalPremiumValue(premiums + "元");
    }

    @Subscribe
    public void onEvent(ExemptCompleteEvent event) {
        if (event == null) {
            return;
        }
        // The two flags are independent: one event can refresh the total, trigger validation, or
        // both.
        if (event.refreshTotalPremium) {
            double[] vals = getTotalPremiumAndCoverage();
            int premiums = (int) Double.parseDouble(DataUtils.parseIntValue(EBTDataFormat.formatNumber(vals[0])));

            setTotalPremiumValue(premiums + "元");
        }
        if (event.needVerifyProposal) {
            mPresenter.checkProposal(false, null, null, getProposal(), false);
        }
    }

    @Subscribe
    public void onEvent(DraftUpdateCompleteEvent event) {
        // Any non-null event closes the screen. The saving flag is cleared in every case, so a
        // later back press can try again.
        if (event != null) {
            finishActivity();
        }
        setDraftSaving(false);
    }

    @Override
    public FragmentManager getFrgManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void addInsuranceView(InsuranceEntity item) {
        mInsuranceView.addRiskView(item);
    }

    @Override
    public void addRiskViews(List<InsuranceEntity> items) {
        mInsuranceView.addRiskViews(items);
    }

    @Override
    public void scrollToBottom() {
        // Posting makes the scroll happen after the newly added views have been laid out, so that
        // FOCUS_DOWN reaches them.
        mScrollView.post(() -> mScrollView.fullScroll(ScrollView.FOCUS_DOWN));
    }

    @Override
    public void setOriginCustomerName(String str){
        originCustomerName = str;
    }

    @Override
    public void checkProposalMakeAllowed() {
        //未登录状态不能进入
        if( !mPresenter.isLogined() ){
            // Toasts through UiUtils.showToastSafe and finishes.
            UiUtils.showToastSafe(this, getResources().getString(R.string.pro_need_login));
            finish();
            return;
        }
        //公司未注册时不能创建新计划书
        if (!mPresenter.isCompanyRegistered()) {
            // Both buttons close the screen; the dialog only gives the user a message before it
            // closes.
            EBTConfirmDialogWithTitle dialog = new EBTConfirmDialogWithTitle();
            dialog.setMessage(getResources().getString(R.string.no_company_register));
            dialog.setPositiveButton("确定", view -> {
                dialog.dismiss();
                MakeProposalActivity.this.finish();
            });
            dialog.setNegativeButton("取消", view -> {
                dialog.dismiss();
                MakeProposalActivity.this.finish();
            });
            dialog.show(getFrgManager(), "preventMakeProposal");
            return;
        }
    }

    @Override
    public void showToast(String text){
        UiUtils.showToastSafe(this, text);
    }

    @Override
    public void finishActivity(){
        finish();
    }

    @Override
    public void finishCustomActivity(){
        // Also finishes the WebBaseActivity held in its static INSTANCE, when there is one.
        finish();
        if( WebBaseActivity.INSTANCE != null ){
            WebBaseActivity.INSTANCE.finish();
        }
    }

    @Override
    public void checkToProposalList() {
        // Opens the proposal list only when the launch extra asked for it. This method does not
        // finish the activity.
        if( finishToProposalList ) {
            startActivity(new Intent(this, ActProposalList.class));
        }
    }

    @Override
    public void gotoProposalDetail(ArgProposalDetail ItemProposalDetail){
        ProposalUtils.previewProposal(this, ItemProposalDetail);
    }

    @Override
    public void setEmptyView(boolean isSetEmpty){
    }

    @Override
    public void setMakeProposalEnabled(boolean isEnabled){
        mActionMakeProposal.setEnableState(isEnabled);
    }

    @Override
    public void allowSaveCustomer( boolean isSave ){
        mApplicantView.setCustomerSave(isSave);
    }

    @Override
    public void updateApplicant(Customer customer, ApplicantEntity entity) {
        // A Customer takes precedence; the entity is used only when no Customer is given.
        if (customer != null) {
            mApplicantView.bindData(customer);
        } else {
            mApplicantView.bindData(entity);
        }
    }

    @Override
    public void updateInsured(Customer customer, InsuredEntity entity) {
        if (customer != null) {
            mInsuredView.bindData(customer);
        } else {
            mInsuredView.bindData(entity);
        }
    }

    @Override
    public void updateOtherInsured(List<InsuredEntity> entities) {
        // Entry 0 is the main insured, which is bound separately, so only entries from index 1
        // become extra blocks. Example: a list of 3 adds two blocks, titled by index 0 and 1.
        if (entities != null && entities.size() > 1) {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.VISIBLE);
            for (int index = 1; index < entities.size(); index++) {
                InsuredEntity mEntity = entities.get(index);
                addAInsuredAndInsuranceViewByExistedData(mEntity);
            }
        }
        // Re-evaluated after the blocks are added, because canAddMore compares the block count
        // against the business config.
        updateShowMoreInsureButton();
    }

    @Override
    public void updateShowMoreInsureButton() {
        if (canAddMore()) {
            showMoreInsuredView(true);
        } else {
            showMoreInsuredView(false);
        }
    }

    @Override
    public void updateBusinessConfig(BusinessConfig config) {
        // The main insured always receives the config. Extra blocks receive it only while the
        // container is visible, and every child is assumed to be an InsuredAndInsuranceView.
        mInsuredView.setBusinessConfig(config);
        if (moreInsuredAndInsuranceViewContainer == null || moreInsuredAndInsuranceViewContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuredAndInsuranceView view = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
            view.updateDefaultBusinessConfig(config);
        }
    }

    private void addAInsuredAndInsuranceViewByExistedData(InsuredEntity insuredEntity) {
        InsuredAndInsuranceView view = new InsuredAndInsuranceView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        InsuranceEntity mInsuranceEntity = mInsuranceView.getMainProductData();
        // The main product's config is applied before the block is added. The title index is taken
        // after adding, so the first extra block gets index 0.
        if (mInsuranceEntity != null) {
            view.updateDefaultBusinessConfig(mInsuranceEntity.getBusinessConfig());
        }
        moreInsuredAndInsuranceViewContainer.addView(view, params);
        view.setOtherRelationCallBack(otherRelationCallBack);
        view.setCorrespondingApplicantView(mApplicantView);
        view.updateTitleByIndex(moreInsuredAndInsuranceViewContainer.getChildCount() - 1);
        view.updateContentByDraftEntity(insuredEntity);
    }

    private ArrayList<String> getMoreInsuredAdditionalIds() {
        try {
            // Only the first extra block's additional ids are returned. Any exception is logged,
            // and null is returned.
            if (moreInsuredAndInsuranceViewContainer.getChildCount() > 0) {
                if (moreInsuredAndInsuranceViewContainer.getChildAt(0) instanceof InsuredAndInsuranceView) {
                    InsuredAndInsuranceView view = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(0);
                    return view.getMoreInsuredAdditionalIds();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return null;
    }

    @Override
    public void updateInsurancePerson(ApplicantEntity applicant, InsuredEntity insured) {
        if (mInsuranceView != null) {
            mInsuranceView.setApplicantPerson(applicant);
            mInsuranceView.setInsuredPerson(insured);
        }
    }

    @Override
    public double[] getTotalPremiumAndCoverage() {
        // Sums premium and coverage over the products of the main insured and every extra block,
        // in vals[0] and vals[1]. Example: valid premiums "100" and "250.5" give vals[0] = 350.5.
        // A null list or an empty list gives {0, 0}.
        double[] vals = new double[2];
        double premium = 0, coverage = 0;
        List<InsuranceEntity> list = getListInsuranceEntities();

        if (list == null || list.size() == 0) {
            vals[0] = premium;
            vals[1] = coverage;
            return vals;
        } else {
            for (InsuranceEntity entity : list) {
                // Null entries, and entries that fail their own validity check against the
                // insured, are left out of the totals.
                if (entity == null || !entity.isValidAccordingToInsuredEntityAndInsuranceEntity()) {
                    continue;
                }
                try {
                    // A parse failure skips only the value that failed. If the premium parsed and
                    // the coverage did not, the premium still counts.
                    if (entity.premium != null) {
                        premium += Double.valueOf(entity.premium.value);
                    }
                    if (entity.coverage != null) {
                        coverage += Double.valueOf(entity.coverage.value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        vals[0] = premium;
        vals[1] = coverage;
        return vals;
    }

    private List<InsuranceEntity> getListInsuranceEntities(){
        // Main products come first, followed by each extra block's products in container order.
        List<InsuranceEntity> list = new ArrayList<>();
        List<InsuranceEntity> tmp = mInsuranceView.getProductsData();
        if (tmp != null) {
            list.addAll(tmp);
        }
        int countOfMoreInsuredAndInsureViewContainer = moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < countOfMoreInsuredAndInsureViewContainer; i++) {
            View child = moreInsuredAndInsuranceViewContainer.getChildAt(i);
            tmp = ((InsuredAndInsuranceView) child).getInsuranceEntities();
            if (tmp != null)
                list.addAll(tmp);
        }
        return list;
    }

    @Override
    public boolean checkBeforeMakeProposal(ProposalEntity entityData){
        // The checks stop at the first failure. The relation check is passed -1 instead of a
        // specific relation code.
        if (!mApplicantView.check()) {
            return false;
        }
        if (!mPresenter.checkRelation(-1, entityData)) {
            return false;
        }
        return checkProductOption();
    }

    @Override
    public ProposalEntity getProposal() {
        ProposalEntity entity = new ProposalEntity();
        // A draft keeps its proposal id. Otherwise each call generates a new random UUID, so two
        // calls for a new proposal produce different pickNum values.
        if (mArg != null && !TextUtils.isEmpty(mArg.proposalId)) {
            entity.pickNum = mArg.proposalId;
        } else {
            entity.pickNum = UUID.randomUUID().toString();
        }

        InsuranceEntity mainEntity = getMain();
        // Without a main product, the name, description and thumbnail are empty strings rather
        // than null.
        if (mainEntity == null) {
            entity.proposalName = "";
            entity.description = "";
            entity.thumbnail = "";
        } else {
            entity.proposalName = mainEntity.productName;
            entity.description = mainEntity.description;
            entity.thumbnail = mainEntity.thumbnail;
        }


        double[] vals = getTotalPremiumAndCoverage();
        if (vals != null && vals.length >= 2) {
            entity.totalPremium = vals[0];
            entity.totalCoverage = vals[1];
        } else {
            entity.totalCoverage = entity.totalPremium = 0;
        }
        /**
         * Applicant Data Bean
         */
        entity.applicant = mApplicantView.getApplicant();
        InsuredEntity insuredEntity = mInsuredView.getInsured();
        if (insuredEntity != null) {
            // A relation-0 insured takes the applicant's account id, name, sex, age and birthday.
            // The entity returned by the view is modified in place.
            if (insuredEntity.relation == 0 && entity.applicant != null) {
                insuredEntity.clientAccountId = entity.applicant.clientAccountId;
                insuredEntity.name = entity.applicant.name;
                insuredEntity.sex = entity.applicant.sex;
                insuredEntity.age = entity.applicant.age;
                insuredEntity.birthday = entity.applicant.birthday;
            }
            // The main insured's risks are the main insurance view's products. The extra blocks
            // supply their own entities.
            insuredEntity.risk = mInsuranceView.getProductsData();
        }

        List<InsuredEntity> insuredEntities = new ArrayList<>();
        // The main insured is always at index 0, even when it is null, and the extra blocks follow
        // in container order. updateOtherInsured relies on this order when it reads from index 1.
        insuredEntities.add(insuredEntity);
        List<InsuredEntity> moreInsuredList = getMoreInsuredList();
        if (moreInsuredList != null && moreInsuredList.size() > 0) {
            for (InsuredEntity tmp : moreInsuredList) {
                if (tmp.relation == 0 && entity.applicant != null) {
                    tmp.clientAccountId = entity.applicant.clientAccountId;
                    tmp.name = entity.applicant.name;
                    tmp.sex = entity.applicant.sex;
                    tmp.age = entity.applicant.age;
                    tmp.birthday = entity.applicant.birthday;
                }
                insuredEntities.add(tmp);
            }

        }
        entity.insured = insuredEntities;
        entity.businessConfig = getBusinessConfigFromInsuranceView();
        // Stored as 1 or 0 from the applicant view's save-to-customer-list choice.
        entity.shouldSaveClient = mApplicantView.allowSaveToCustomerList() ? 1: 0;

        return entity;
    }

    /**
     * @return 获取主险保险产品的BusinessConfig
     */
    private BusinessConfig getBusinessConfigFromInsuranceView(){
        InsuranceEntity mainEntity = mInsuranceView.getMainProductData();
        if(mainEntity != null){
            return mainEntity.getBusinessConfig();
        }
        return null;
    }

    private List<InsuredEntity> getMoreInsuredList() {
        List<InsuredEntity> result = new ArrayList<>();
        // Returns null rather than an empty list when there are no blocks, and skips blocks whose
        // entity is null.
        if (moreInsuredAndInsuranceViewContainer == null || moreInsuredAndInsuranceViewContainer.getChildCount() <= 0) {
            return null;
        }

        for (int index = 0; index < moreInsuredAndInsuranceViewContainer.getChildCount(); index++) {
            InsuredAndInsuranceView insuredAndInsuranceView = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(index);
            InsuredEntity entity = getInsuredEntityFromInsuredAndInsuranceView(insuredAndInsuranceView);
            if (entity != null)
                result.add(entity);
        }
        return result;
    }

    private InsuredEntity getInsuredEntityFromInsuredAndInsuranceView(InsuredAndInsuranceView insuredAndInsuranceView) {
        return insuredAndInsuranceView.getInsuredEntity();
    }

    @Override
    public ApplicantEntity getApplicant() {
        return mApplicantView.getApplicant();
    }



    @Override
    public InsuredEntity getInsured() {
        return mInsuredView.getInsured();
    }


    @Override
    public InsuranceEntity getMain() {
        return mInsuranceView.getMainProductData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainChooseEvent event) {
        // Once a main product exists, further choose events are ignored, so only the first choice
        // adds views. After that, the event's product id drives the online-application check.
        if (event == null || mInsuranceView.hasMain()) {
            return;
        }
        mPresenter.addAdditionalViewAfterChoose(event.list);

        updateToudanByProductId(event.touDanInfo.productId);
    }

    private void updateToudanByToudanInfo(TouDanInfo info) {
        // The online-application button is shown only when isOpenInsurance is positive. A null
        // info or a value of 0 hides it.
        if( info != null && info.isOpenInsurance != null && info.isOpenInsurance > 0 ){
            updateToudan(true, info.insuranceUrl);
        } else {
            updateToudan(false,null);
        }
    }

    private void updateToudan(boolean isToudan, String url){
        if (isToudan) {
            mActionOnlineToudan.setVisibility(View.VISIBLE);
            // The URL is stored as the view tag, and the click listener set in onActivityCreate
            // reads it back.
            mActionOnlineToudan.setTag(url);
        } else {
            mActionOnlineToudan.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAttachProductEvent event) {
        ArrayList<String> list = new ArrayList<>();
        // Merges the ids from the main insured and the first extra block into event.exists,
        // replacing whatever the poster put there, so that the chooser knows which risks are
        // already added.
        ArrayList<String> mainAdditionalIds = mInsuranceView.getExistsAdditionalIds();
        ArrayList<String> moreInsuredAdditionalIds = getMoreInsuredAdditionalIds();
        if (mainAdditionalIds != null) {
            list.addAll(mainAdditionalIds);
        }
        if (moreInsuredAdditionalIds != null) {
            list.addAll(moreInsuredAdditionalIds);
        }

        event.exists = list;

        doAddAttachProductEvent(event);
    }

    @Subscribe
    public void onEvent(ExemptResetEvent event) {
        if (event == null) {
            return;
        }
        // A reset only refreshes the total, formatted the same way as in
        // updateWhenProductsChanged.
        double[] vals = getTotalPremiumAndCoverage();
        int premiums = (int) Double.parseDouble(DataUtils.parseIntValue(EBTDataFormat.formatNumber(vals[0])));
        setTotalPremiumValue(premiums + "元");
    }

    /**
     * Receives the additional-product list requested from the product info line.
     */
    public interface GetAttachRiskListener {
        void onResult(List<ResponseChanShuoItem> list);
    }

    @Override
    public void showTipDialog(String msg) {
        // mContentView can be considered as the rootView
        mContentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                PickerHelper.tip(msg).show(getFrgManager(), "ProposalTip");
            }
        }, 100);
    }

    void updateProductShown() {
        // The separator and the product info line are visible only while the insurance view holds
        // at least one view.
        int count = mInsuranceView.getViewCount();
        if (count == 0) {
            mProductSeparator.setVisibility(View.GONE);
            mTextProductInfo.setVisibility(View.GONE);
        } else {
            mProductSeparator.setVisibility(View.VISIBLE);
            mTextProductInfo.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddMoreInsuredEvent event) {
        // Example: with proposal_maxInsured 2 and two extra blocks present, canAddMore is false,
        // so only a toast appears.
        if (!canAddMore()) {
            Toast.makeText(this, "不能添加更多的被保人了", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            InsuredAndInsuranceView view = new InsuredAndInsuranceView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            InsuranceEntity mEntity = mInsuranceView.getMainProductData();
            // The block receives the main product's config and the links to the applicant and the
            // relation check before it is added. Its title comes from its position, and the
            // container is then shown.
            if (mEntity != null) {
                view.updateDefaultBusinessConfig(mEntity.getBusinessConfig());
            }
            view.setCorrespondingApplicantView(mApplicantView);
            view.setOtherRelationCallBack(otherRelationCallBack);
            moreInsuredAndInsuranceViewContainer.addView(view, params);
            view.updateTitleByIndex(moreInsuredAndInsuranceViewContainer.getChildCount() - 1);
            updateMoreInsuredAndInsuranceViewState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canAddMore() {
        // Only the extra blocks are counted, so the main insured is not part of the limit.
        // Example: multiple insured allowed with proposal_maxInsured 3 and two blocks present
        // gives 3 > 2, so one more can be added. With no main product or no config the answer is
        // false.
        int countOfMoreInsum = moreInsuredAndInsuranceViewContainer.getChildCount();

        InsuranceEntity mEntity = mInsuranceView.getMainProductData();
        if (mEntity != null) {
            BusinessConfig config = mEntity.getBusinessConfig();
            if ((config != null) && (config.proposal_supportMultipleInsured > 0) && (config.proposal_maxInsured > countOfMoreInsum)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showMoreInsuredView(boolean flag) {
        if (flag) {
            moreInsuredView.setVisibility(View.VISIBLE);
        } else {
            moreInsuredView.setVisibility(View.GONE);
        }
    }

    private void updateMoreInsuredAndInsuranceViewState() {
        // The container is visible exactly when it has children.
        if (moreInsuredAndInsuranceViewContainer.getChildCount() > 0) {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.VISIBLE);
        } else {
            moreInsuredAndInsuranceViewContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMoreInsuredEvent event) {
        if (event == null || event.clickedView == null) {
            return;
        }
        // Climbs from the clicked view through its parents until it reaches the enclosing block.
        // If no ancestor is an InsuredAndInsuranceView, nothing happens.
        View cView = event.clickedView;
        // walk up the parents until the enclosing InsuredAndInsuranceView is found
        while (cView.getParent() != null) {
            View parent = (View) cView.getParent();
            if (parent instanceof InsuredAndInsuranceView) {
                popConfirmDialog(parent);
                break;
            }
            cView = parent;
        }
    }

    /**
     * 弹确认框
     */
    private void popConfirmDialog(final View vp) {
        final ConfirmDialog deleteConfirmDialog = new ConfirmDialog(this);
        deleteConfirmDialog.setMessage("请确认是否删除该被保人及其附加险？");
        deleteConfirmDialog.setSubmitButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmDialog.dismiss();
                // The block is removed only after the user confirms in the dialog.
                moreInsuredAndInsuranceViewContainer.removeView(vp);
            }
        });
        deleteConfirmDialog.show();
    }

    private void mainProductChangedForMore() {
        // Called whenever the main product is added or deleted. It drops every extra block and
        // hides the add-more view.
        moreInsuredAndInsuranceViewContainer.removeAllViews();
        moreInsuredView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductChangedEvent event) {
        InsuranceView insuranceView = event.insuranceView;
        // The view is read out, and the event's reference to it is cleared, before the shared
        // handler runs.
        event.insuranceView = null;
        doOnProductChanged(insuranceView, event.data, event.isMain, event.action, event.fromMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProductsChangedEvent event) {
        InsuranceView insuranceView = event.insuranceView;
        event.insuranceView = null;
        doOnProductsChanged(insuranceView, event.data, event.fromMore);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InsuredChangedEvent event) {
        doWhenInsuredChanged(event.insuredView, event.insuranceView);
    }

    private void doAddAttachProductEvent(final AddAttachProductEvent event) {
        InsuranceEntity mainEntity = mInsuranceView.getMainProductData();
        ApplicantEntity applicantEntity = mApplicantView.getApplicant();
        // The chooser needs both a main product and an applicant. Its request always uses the main
        // insured's data, while the chosen items go to the insurance view that posted the event.
        if (mainEntity == null || applicantEntity == null) {
            return;
        }
        InsuredEntity insured = mInsuredView.getInsured();
        ParamGetAttaches param = new ParamGetAttaches();
        param.mainProductId = mainEntity.productId;

        ParamGetAttaches.ApplicantBean applicantBean = new ParamGetAttaches.ApplicantBean();
        applicantBean.age = applicantEntity == null ? "30" : applicantEntity.age + "";
        applicantBean.sex = applicantEntity == null ? 1 : applicantEntity.sex;
        param.applicant = applicantBean;

        ParamGetAttaches.InsuredBean insuredBean = new ParamGetAttaches.InsuredBean();
        insuredBean.age = insured == null ? "30" : DataUtils.formatRequestParamAge("" + insured.age, insured.birthday);
        insuredBean.sex = insured == null ? 1 : insured.sex;
        insuredBean.profession = insured == null ? 1 : insured.profession;
        param.insured = insuredBean;

        final AdditionalRiskChooseDialog dialog = AdditionalRiskChooseDialog.newInstance(event.exists, param);
        dialog.addProductChooseListener(new AdditionalRiskChooseDialog.onAdditionalRiskChooseListener() {
            @Override
            public void onAdditionalProductChoose(List<InsuranceEntity> items) {
                dialog.dismiss();
                if (items != null && items.size() > 0) {
                    event.insuranceView.addRiskViews(items);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "chooseAttachProduct");
    }

    public void doOnProductChanged( final InsuranceView view, InsuranceEntity entity, int insuranceType, int changeWay, boolean isMoreInsuredView) {
        // Totals, the submit button and product visibility are refreshed on every change, before
        // the entity is examined.
        updateWhenProductsChanged();
        updateProductShown();
        if (entity != null) {
            boolean verify = false;
            // insuranceType 0: attached product; riskType 1: common, 2: exempt
            if (insuranceType == ProposalConstant.PRODUCT_ATTATCH && (changeWay == ProposalConstant.ACTION_PRODUCT_ADD || changeWay == ProposalConstant.ACTION_PRODUCT_DELETE || changeWay == ProposalConstant.ACTION_PRODUCT_EDIT)) {
                if (entity.riskType == ProposalConstant.RISK_TYPE_COMMON) {
                    mExemptDao.updateExemptViewAfterModifyCommon(entity, mApplicantView.getCustomer(), mInsuredView.getCustomer());
                    verify = true;
                } else if (entity.riskType == ProposalConstant.RISK_TYPE_EXEMPT && changeWay == ProposalConstant.ACTION_PRODUCT_ADD) {
                    mExemptDao.updateExemptViewAfterAddExempt(mApplicantView.getCustomer(), mInsuredView.getCustomer());
                    verify = true;
                }
            }
            // Editing a product whose type is main or 2 also recalculates the exempt views from
            // that entity.
            if ((insuranceType == ProposalConstant.PRODUCT_MAIN || insuranceType == 2) && changeWay == ProposalConstant.ACTION_PRODUCT_EDIT) {
                mExemptDao.updateExemptViewAfterModifyCommon(entity, mApplicantView.getCustomer(), mInsuredView.getCustomer());
                verify = true;
            }
            if (!verify) {
                mPresenter.checkProposal(false, null, null, getProposal(), false);
            }
        }
    }

    public List<InsuredView> getMoreInsuredViews() {
        // Collects the insured view of each extra block in container order. Returns an empty list
        // when the container is null.
        List<InsuredView> list = new ArrayList<>();
        if (this.moreInsuredAndInsuranceViewContainer == null) {
            return list;
        }
        int count = this.moreInsuredAndInsuranceViewContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            list.add(((InsuredAndInsuranceView) this.moreInsuredAndInsuranceViewContainer.getChildAt(i)).getInsuredView());
        }
        return list;
    }

    public List<InsuredView> getAllInsuredViews() {
        List<InsuredView> list = new ArrayList<>();
        // The main insured comes first, followed by the extra blocks.
        list.add(mInsuredView);
        list.addAll(getMoreInsuredViews());
        return list;
    }

    public void doOnProductsChanged( final InsuranceView view, List<InsuranceEntity> entities, boolean isMoreInsuredView) {
        // A batch change refreshes the totals and the visibility like a single change. The exempt
        // views are recalculated only when the list is not empty.
        updateWhenProductsChanged();
        updateProductShown();
        if (entities != null && entities.size() > 0) {
            mExemptDao.updateExemptViewAfterModifyCommon(entities, mApplicantView.getCustomer(), mInsuredView.getCustomer());
        }
    }

    public InsuredView getMyselfInsuredView() {
        // The main insured is checked first, then the extra blocks in order. Returns null when no
        // insured has relation 0.
        if (mInsuredView != null && mInsuredView.getRelation() == 0) {
            return mInsuredView;
        }
        List<InsuredView> moreViews = getMoreInsuredViews();
        for (InsuredView view : moreViews) {
            if (view != null && view.getRelation() == 0) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean checkProductOption() {
        // Each result list holds a pass flag at index 0 and a tip message at index 1. The first
        // failure shows its tip and stops the checks.
        boolean passed = true;
        List<InsuranceCellView> list = mInsuranceView.getInsuranceCellViews();
        for (InsuranceCellView cellView : list) {
            ArrayList<Object> passedAndTip = cellView.checkIfMatchCondition();
            if (!(boolean) passedAndTip.get(0)) {
                passed = false;
                showTipDialog(String.valueOf(passedAndTip.get(1)));
                break;
            }
        }
        // Extra blocks are checked only when the main products pass and the container is visible
        // with children. A null result from a block counts as a pass.
        if (passed && hasMoreInsuredAndInsuranceView()) {
            int childCount = moreInsuredAndInsuranceViewContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                InsuredAndInsuranceView view = (InsuredAndInsuranceView) moreInsuredAndInsuranceViewContainer.getChildAt(i);
                ArrayList<Object> passedAndTip = view.checkProductOption();
                if (passedAndTip != null && !(boolean) passedAndTip.get(0)) {
                    passed = false;
                    showTipDialog(String.valueOf(passedAndTip.get(1)));
                    break;
                }
            }
        }
        return passed;
    }

    @Override
    public boolean hasMoreInsuredAndInsuranceView() {
        if (moreInsuredAndInsuranceViewContainer != null && moreInsuredAndInsuranceViewContainer.getChildCount() > 0 && moreInsuredAndInsuranceViewContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    public void showEmpty(boolean empty, boolean noNet, boolean netSlow) {
        // Any flag hides the form and the bottom bar, and each panel is shown according to its own
        // flag, so several panels can be visible at once. With all three flags false the form
        // returns, and the panels keep their last visibility behind the hidden empty view.
        if (empty || netSlow || noNet) {
            mEmptyView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mBottomBar.setVisibility(View.GONE);

            mEmptyContentContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
            noNetContainer.setVisibility(noNet ? View.VISIBLE : View.GONE);
            netSlowContainer.setVisibility(netSlow ? View.VISIBLE : View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mBottomBar.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdaterFailEvent event) {
        // Every insured's insurance view has its updater's web view loading stopped, and then a
        // single long toast reports the failure.
        List<InsuredView> insuredViews = getAllInsuredViews();
        List<InsuranceView> insuranceViews = new ArrayList<>();
        for (InsuredView v : insuredViews) {
            insuranceViews.add(v.getCorrespondingInsuranceView());
        }
        for (InsuranceView v : insuranceViews) {
            InsuranceCellViewUpdater updater = v.getInsuranceCellViewUpdater();
            if (updater != null) {
                updater.stopWebViewLoading();
            }
        }
        Toast.makeText(this, getString(R.string.update_premium_fail), Toast.LENGTH_LONG).show();
    }

    private void updateToudanByProductId(int productId) {
        // The request runs on the IO scheduler and is delivered on the main thread. A missing body
        // or missing data hides the button. Errors are ignored, so the button keeps its previous
        // state.
        ApiManager.getInstance().getResponseTouDan(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBodyBase<ResponseTouDan>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(ResponseBodyBase<ResponseTouDan> responseBodyBase) {
                        if (responseBodyBase != null && responseBodyBase.data != null) {
                            updateToudanByToudanInfo(new TouDanInfo(responseBodyBase.data.isOpenInsurance, responseBodyBase.data.insuranceUrl, responseBodyBase.data.productId));
                        } else {
                            updateToudanByToudanInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
