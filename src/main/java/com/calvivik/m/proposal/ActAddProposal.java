/*
 * Screen for creating or editing a proposal: the user enters a proposal name and the applicant's
 * name and sex, and insurance-policy card views are stacked in ll_cardviews. onCreate requires a
 * logged-in user, binds views, then initData either loads an existing proposal through
 * ProposalPresenter or starts a new one, possibly seeding an insured person from a customer passed
 * in or fetched over the network. getProposalBundle gathers the screen state, the proposal, a
 * freshly built applicant and each card's policy, for both the module-settings dialog and
 * saveAndExit, which runs on back press or the exit button. EventBus events about a chosen master
 * product reveal the make-proposal area and fill a default name.
 */
package com.calvivik.m.proposal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.net.api.CustomerApi;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.proposal.bean.EventChooseMasterProduct;
import com.calvivik.m.proposal.bean.EventMasterProductBridgeObj;
import com.calvivik.m.proposal.bean.InsurancePolicy;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.bean.ProposalBundle;
import com.calvivik.m.proposal.presenter.ProposalPresenter;
import com.calvivik.m.proposal.listener.AddProposalListener;
import com.calvivik.m.proposal.listener.MaskDeleteListener;
import com.calvivik.m.proposal.listener.SaveProposalCallback;
import com.calvivik.m.proposal.view.CardViewInsurancePolicy;
import com.calvivik.m.proposal.view.ActProposalListener;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.netstatus.NetworkStatus;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.m.widget.dialog.LoadingDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ActAddProposal  显示方案窗口界面
 */
public class ActAddProposal extends BaseActivity implements DialogFragSetModule.ModuleSelectListener,
        AddProposalListener, MaskDeleteListener, ActProposalListener {

    /**
     * These fields are not private because the binder assigns them directly; they are set before
     * initData runs.
     */
    @BindView(R.id.ll_make_proposal) LinearLayout ll_make_proposal;
    @BindView(R.id.btnOneKeyShare) Button btnOneKeyShare;
    @BindView(R.id.btnCustomModule) Button btnCustomModule;
    @BindView(R.id.ll_cardviews) LinearLayout ll_cardviews;

    @BindView(R.id.tv_proposalUuid) TextView tv_proposalUuid;
    @BindView(R.id.tv_proposalLocalUuid) TextView tv_proposalLocalUuid;
    @BindView(R.id.et_proName) EditText et_proName;

    @BindView(R.id.et_ApplicantName) EditText et_ApplicantName;
    @BindView(R.id.rg_applicantSex) RadioGroup rg_sexGroup;
    @BindView(R.id.rb_applicantMan) RadioButton rb_male;
    @BindView(R.id.rb_applicantFeMail) RadioButton rb_female;

    @BindView(R.id.ib_make_proposal_exist) ImageButton ib_make_proposal_exist;

    /**
     * Created in initViews, which runs only on the logged-in path; showLoading and hideLoading
     * check for null for that reason.
     */
    LoadingDialog progressDialog;
    /**
     * Updated by the sex radio listener to the ordinal of the chosen EnumSex value.
     */
    int sexType = 1;
    private ProposalPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check comes before setContentView: when not logged in, no layout is set, nothing is
        // bound and EventBus is not registered.
        if (!AppContext.getUserInfo().isLogined()) {
            ToastUtil.show(mContext, getResources().getString(R.string.pro_need_login));
            exitWithoutLogin();
        } else {
            setContentView(R.layout.act_add_proposal);
            // Binding must precede initData, which reads and writes the bound views.
            ButterKnife.bind(this);
            initData();
            // Registering after initData means a sticky EventChooseMasterProduct posted earlier is
            // delivered now, once views and presenter exist.
            EventBus.getDefault().register(this);
        }

    }

    public void initData() {
        initViews();

        // mode_data defaults to 102; only 100 is treated specially, starting the proposal from a
        // customer.
        int mode_data = getIntent().getIntExtra("com.calvivik.m.proposal.mode_data", 102);
        boolean hasProId = getIntent().getBooleanExtra("PROPOSAL_HAS_ID", false);
        String proposalUuid = getIntent().getStringExtra("PROPOSAL_UUID");

        // Built before branching because both the edit and new paths call into the presenter.
        presenter = new ProposalPresenter(mContext, this, hasProId, proposalUuid);

        //修改方案或者重新编辑草稿
        if (hasProId) {
            //初始化页面数据
            Proposal proposal = presenter.getProposalByUuid(proposalUuid);

            // setProposalName writes only into an empty field, so here it fills the still-empty
            // name box.
            setProposalName(proposal.getPName());
            setProposalUuid(proposalUuid);
            // The database id is kept as text in tv_proposalLocalUuid; getProposal parses it back,
            // and an empty text means a new record.
            setProposalLocalUuid(proposal.getId() + "");
            List<ProposalApplicant> applicants = proposal.getProposalApplicant();
            if (applicants != null) {
                // Only the first applicant is shown on screen.
                ProposalApplicant applicant = applicants.get(0);
                setApplicantName(applicant.getName());
                setApplicantSex(applicant.getSex());
            }

            //初始化页面保险计划数据
            List<InsurancePolicy> plans = presenter.getInsurancePolicies(proposalUuid);
            int len = plans.size();
            for (int i = 0; i < len; i++) {
                InsurancePolicy plan = plans.get(i);
                InsurantPlan insurantPlan = plan.getInsurantPlan();
                // The make-proposal area is shown as soon as any loaded plan has a non-null
                // product list.
                if (insurantPlan != null) {
                    if (insurantPlan.getProducts() != null) {
                        //初始化页面的按钮-开始制作方案
                        setMakeProposalVisible(true);
                    }
                }
                // hasProId is true on this branch, so every loaded card is created with
                // isFirstProduct false.
                addCardView(!hasProId, plan);
            }
        } else {
            presenter.setModeData(mode_data);
            if (mode_data == 100) {
                //由客户新建方案
                initFromCustomer();
            } else {
                //直接新建方案
                startNewProposal();
            }
        }

    }

    /**
     * Hides the custom-module button, assigns a random proposal UUID, leaves the local id empty so
     * getProposal sets a null id, and adds one empty card marked as the first product.
     */
    private void startNewProposal() {
        setCustomModuleVisible(false);
        //新建方案
        setProposalUuid(UUID.randomUUID().toString());
        setProposalLocalUuid("");
        addCardView(true, null);

    }

    /**
     * Prefers a serialized CustomerDetail in the extras; otherwise fetches by customerUuid when
     * connected. If offline or customerUuid is empty, neither path runs and no card is added.
     */
    private void initFromCustomer() {
        //get the customer from intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            CustomerDetail customerDetail = (CustomerDetail) extras.getSerializable("customer");
            if (customerDetail != null) {
                addInsurantFromCustomer(CustomerConverter.toCustomer(customerDetail));
                return;
            }
        }

        String customerUuid = getIntent().getStringExtra("customerUuid");

        //先更新客户，再新建方案
        if (NetworkStatus.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(customerUuid)) {
                //no progress dialog is shown here
                CustomerApi.getInstance().getCustomerDetail(
                        customerUuid, getCustomerDetailSubscriber());
            }
        }
    }

    /**
     * The insured person is added to the presenter before startNewProposal, so addCardView hands
     * it to the new card; a null customer still starts the proposal, just without an insured
     * person.
     */
    private void addInsurantFromCustomer(Customer customerAttachment) {
        if (customerAttachment != null) {
            ProposalInsurant proposalInsurant = new ProposalInsurant();
            proposalInsurant.setInsurantUuid(UUID.randomUUID().toString());
            proposalInsurant.setCustomerUuId(customerAttachment.getCustomerUuid());
            proposalInsurant.setName(customerAttachment.getName());
            proposalInsurant.setAge(customerAttachment.getAge());
            proposalInsurant.setBirthday(customerAttachment.getBirthday());

            // A missing sex falls back to the MAN ordinal.
            proposalInsurant.setSex(customerAttachment.getSex() == null ? EnumSex.MAN.ordinal() : customerAttachment.getSex());
            //if career category is not set, use category 1
            if (customerAttachment.getCareerCategory() <= 0) customerAttachment.setCareerCategory(1);
            proposalInsurant.setCareerCategory(customerAttachment.getCareerCategory());
            presenter.addInsurant(proposalInsurant);
        }
        startNewProposal();

    }

    /**
     * A raw rx Subscriber: onNext casts the item to CustomerDetailJson, and an error still starts
     * a proposal through addInsurantFromCustomer(null).
     */
    private rx.Subscriber getCustomerDetailSubscriber() {
        return new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            public void onCustomerDetail(CustomerDetailJson result) {
                // A response without data adds no insured person and starts no proposal.
                if (result != null && result.data != null) {
                    addInsurantFromCustomer(CustomerConverter.toCustomer(result.data));
                }
            }

            @Override
            public void onNext(Object o) {
                onCustomerDetail((CustomerDetailJson) o);
            }

            @Override
            public void onError(Throwable e) {
                addInsurantFromCustomer(null);
            }
        };
    }

    /**
     * 初始化视图组件
     */
    @Override
    public void initViews() {
        progressDialog = new LoadingDialog(mContext);

        //初始化按钮-开始制作方案
        setMakeProposalVisible(false);

        bindSexGroupListener();
    }

    /**
     * 按钮的选中事件
     */
    private void bindSexGroupListener() {
        // Checking male before the listener is attached means this default does not pass through
        // the listener.
        rb_male.setChecked(true);
        rg_sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                if (checkedId == rb_male.getId()) {
                    sexType = EnumSex.MAN.ordinal();
                } else if (checkedId == rb_female.getId()) {
                    sexType = EnumSex.FEMALE.ordinal();
                }
            }
        });
    }

    /**
     * Both buttons share this handler; the map carries the agent id and account for the
     * TalkingData event when user info is available.
     */
    @OnClick({R.id.btnOneKeyShare, R.id.btnCustomModule})
    public void makeProposal(View v) {
        UserInfo mUserInfo = AppContext.getUserInfo();
        //HashMap<key,对应talking data统计里面的相应key; value,统计key所对应的事件>用户类型
        Map<String, String> map = new HashMap<String, String>();
        if (mUserInfo != null) {
            //添加代理人ID
            map.put("agentId", String.valueOf(mUserInfo.getUserId()));
            //添加代理人账号
            map.put("account", mUserInfo.getUserName());
        }
        switch (v.getId()) {
            case R.id.btnOneKeyShare:
                // An empty or null result means the proposal passed validation; otherwise it is
                // the message to show.
                String str = validateProposal();
                if (TextUtils.isEmpty(str)) {
                    presenter.createProposal();
                    //统计 点击生成产品方案的次数
                    TCAgent.onEvent(mContext, "generate_proposal", "", map);
                } else {
                    ToastUtil.show(mContext, str);
                }
                break;
            case R.id.btnCustomModule:
                // The event is recorded even when showCustomModuleDialog returns early for lack of
                // network.
                showCustomModuleDialog();
                TCAgent.onEvent(mContext, "proposal_settings", "", map);
            default:
                break;
        }
    }

    /**
     * super is not called, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    public String getProposalUuid() {
        // The proposal UUID is held as the text of tv_proposalUuid, which getProposal and
        // addCardView read back.
        return tv_proposalUuid.getText().toString();
    }

    public void setProposalUuid(String uuid) {
        tv_proposalUuid.setText(uuid);
    }

    public String getProposalLocalUuid() {
        return tv_proposalLocalUuid.getText().toString();
    }

    public void setProposalLocalUuid(String uuid) {
        tv_proposalLocalUuid.setText((uuid));
    }

    public String getProposalName() {
        // Trimmed, so a name of only spaces fails validateProposal; getProposal stores the
        // untrimmed text.
        return et_proName.getText().toString().trim();
    }

    public void setProposalName(String proposalName) {
        // Only an empty field is filled, so a name typed by the user or loaded from storage is not
        // replaced by product events; the cursor is then moved to the end.
        if (TextUtils.isEmpty(getTextString(et_proName))) {
            et_proName.setText(proposalName);
            et_proName.setSelection(et_proName.getText().toString().length());
        }

    }

    public void showCustomModuleDialog() {
        // Needs network; the dialog gets the current bundle and reports back through
        // onConfigSelected.
        if (!NetworkStatus.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, getStr(R.string.alert_network));
            return;
        }
        DialogFragSetModule dialog = DialogFragSetModule.newInstance(getProposalBundle());
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "DialogFragSetModule");
    }

    public void exitWithoutLogin() {

    }

    @Override
    public void showLoading() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public ProposalBundle getProposalBundle() {
        // Reuses the presenter's bundle when present and overwrites its proposal, applicant and
        // policy list from the screen each call.
        ProposalBundle proposalBundle = presenter.getProposalBundle();
        if (proposalBundle == null) {
            proposalBundle = new ProposalBundle();
        }
        //取方案信息信息
        Proposal proposal = getProposal();
        // buildApplicant makes a new applicant UUID on every call, so the proposal is relinked to
        // that fresh UUID here.
        ProposalApplicant applicant = buildApplicant();

        //把投保人信息关联到方案
        proposal.setApplicantUuId(applicant.getApplicantUuid());
        proposal.setApplicantName(applicant.getName());

        //把投保人信息关联到投保人
        applicant.setProUuid(proposal.getPUuid());

        proposalBundle.setProposal(proposal);
        proposalBundle.setApplicant(applicant);

        List<InsurancePolicy> insurancePolicies = new ArrayList<>();
        int len = ll_cardviews.getChildCount();
        for (int i = 0; i < len; i++) {
            // The cast requires ll_cardviews to hold only CardViewInsurancePolicy children, as
            // added by addCardView.
            CardViewInsurancePolicy childCardView = (CardViewInsurancePolicy) ll_cardviews.getChildAt(i);
            insurancePolicies.add(childCardView.getInsurancePolicy());
        }
        proposalBundle.setInsurancePolicies(insurancePolicies);

        return proposalBundle;
    }

    private Proposal getProposal() {
        // Works on the proposal held in the presenter's bundle, creating one there if missing, so
        // the fields set below are stored on that object.
        ProposalBundle proposalBundle = presenter.getProposalBundle();
        Proposal proposal = proposalBundle.getProposal();
        if (proposal == null) {
            proposal = new Proposal();
            proposalBundle.setProposal(proposal);
        }
        // Example: local id text "42" gives setId(42L); empty text gives a null id.
        if (TextUtils.isEmpty(getProposalLocalUuid())) {
            proposal.setId(null);
        } else {
            proposal.setId(Long.parseLong(getProposalLocalUuid()));
        }
        proposal.setPUuid(getProposalUuid());
        proposal.setPName(et_proName.getText().toString());
        // Both the create and update dates are reset to now on every call.
        proposal.setCreateDate(new Date());
        proposal.setUpdateDate(new Date());
        proposal.setAgentUuId(AppContext.getUserInfo().getUserId());
        proposal.setDeletedFlag(false);
        //草稿状态需要改变
        if (!presenter.isEditing()) {
            proposal.setPState(2);
        }
        return proposal;
    }

    @Override
    public void clearProposalName() {
        et_proName.setText("");
    }

    private ProposalApplicant buildApplicant() {
        ProposalApplicant applicant = new ProposalApplicant();
        applicant.setApplicantUuid(UUID.randomUUID().toString());
        // Every "xx" in the typed name is removed, e.g. "Lixx" becomes "Li".
        applicant.setName(getTextString(et_ApplicantName).replace("xx", ""));
        //设定性别
        if (rb_male.isChecked()) {
            applicant.setSex(EnumSex.MAN.ordinal());
        } else if (rb_female.isChecked()) {
            applicant.setSex(EnumSex.FEMALE.ordinal());
        } else {
            // If neither radio button is checked, the sex defaults to MAN.
            applicant.setSex(EnumSex.MAN.ordinal());
        }
        applicant.setInsCreateDate(new Date());
        applicant.setInsUpdateDate(new Date());
        return applicant;
    }

    @Override
    public void showResult(int state, String message) {
        // A non-empty message always wins; with no message, state 0 shows nothing and any other
        // state shows the fixed failure text.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.show(mContext, message);
        } else {
            if (state != 0) {
                ToastUtil.show(mContext, "方案制作失败！");
            }
        }
    }

    /**
     * 动态添加一个方案界面
     */
    public void addCardView(boolean isFirstProduct, InsurancePolicy insPolicy) {
        // The card receives the proposal UUID and the presenter's insured person as they are at
        // this moment.
        final CardViewInsurancePolicy cardView = new CardViewInsurancePolicy(mContext,
                getSupportFragmentManager(), isFirstProduct, insPolicy, getProposalUuid(), presenter.getInsurant());
        cardView.setActAddProposalLisener(this);
        cardView.setOnMaskDeleteListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ll_cardviews.addView(cardView, params);

        // Posting defers the check until the card is attached and laid out; a card without
        // attached products hides the custom-module button.
        cardView.post(new Runnable() {
            @Override
            public void run() {
                updateCustomModuleVisible(cardView.hasNoAttachProducts());
            }
        });
    }

    @Override
    public void openProductPreview(String proUuid, String pageId, String proLink) {
        Intent intent = new Intent(this, ActPreviewProduct.class);
        intent.putExtra("ProductLink", proLink);
        intent.putExtra("Index", pageId);
        intent.putExtra("ProposalUuid", proUuid);
        startActivity(intent);
        // Each preview opener finishes this screen after starting the preview.
        this.finish();
    }

    @Override
    public void openProposalPreview(String proUuid, String productServerId, String proLink) {
        Intent intent = new Intent(this, ActPreviewProposal.class);
        intent.putExtra("ProposalLink", proLink);
        intent.putExtra("ProposalServerId", productServerId);
        intent.putExtra("ProposalUuid", proUuid);
        startActivity(intent);
        this.finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; the product name gets the 计划 suffix unless it already ends with it,
     * e.g. "X" becomes "X计划".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMasterProductBridgeObj event) {
        ProductBridgeObj bridgeObj = event.getProductBridgeObj();
        if (bridgeObj == null) {
            ToastUtil.show(mContext, "数据出错");
        } else {
            setMakeProposalVisible(true);

            if (bridgeObj.getProductName().endsWith("计划")) {
                setProposalName(bridgeObj.getProductName());
            } else {
                setProposalName(bridgeObj.getProductName() + "计划");
            }
        }
    }


    /**
     * Delivered on the posting thread. It clears all sticky events of every type and then reposts
     * the product as EventMasterProductBridgeObj, which this activity also receives. Its
     * setProposalName call then writes only if the name field is still empty.
     */
    @Subscribe(sticky = true)
    public void onEvent(EventChooseMasterProduct event) {
        final ProductBridgeObj bridgeObj = event.getProductBridgeObj();
        if (bridgeObj == null) {
            ToastUtil.show(mContext, "数据出错");

        } else {
            setMakeProposalVisible(true);

            if (bridgeObj.getProductName().endsWith("计划")) {
                setProposalName(bridgeObj.getProductName());
            } else {
                setProposalName(bridgeObj.getProductName() + "计划");
            }
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().post(new EventMasterProductBridgeObj(bridgeObj, 1));
        }
    }


    @Override
    public void onConfigSelected(String configUuid, String configObj) {
        // getProposal also refreshes the proposal's other fields from the screen before the config
        // UUID is stored on it.
        getProposal().setModuleConfigForShare(configUuid);
    }

    public void setCustomModuleVisible(boolean visible) {
        btnCustomModule.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateCustomModuleVisible(boolean noBinding) {
        // noBinding true hides the button, false shows it.
        setCustomModuleVisible(!noBinding);
    }

    @Override
    public void setMakeProposalVisible(boolean visible) {
        //初始化方案按钮区域显示
        ll_make_proposal.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Returns null when valid. With no cards only the name is checked, and otherwise only the
     * first card's first error is returned.
     */
    public String validateProposal() {
        String message = null;
        if (TextUtils.isEmpty(getProposalName())) {
            message = "计划书名称不能为空";
        } else if (0 < ll_cardviews.getChildCount()) {
            //只校验第一个保险计划
            CardViewInsurancePolicy cardViewInsurancePolicy = (CardViewInsurancePolicy) ll_cardviews.getChildAt(0);
            message = cardViewInsurancePolicy.getFirstErrorMessage();
        }
        return message;
    }


    @OnClick({R.id.ib_make_proposal_exist})
    public void existProposal(View v) {
        saveAndExit();
    }

    public void setApplicantName(String applicantName) {
        et_ApplicantName.setText(applicantName);
    }

    public void setApplicantSex(int applicantSex) {
        // Any value other than the FEMALE ordinal selects male.
        if (applicantSex == EnumSex.FEMALE.ordinal()) {
            rg_sexGroup.check(R.id.rb_applicantFeMail);
        } else {
            rg_sexGroup.check(R.id.rb_applicantMan);
        }
    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        // Back always saves and exits instead of the default back handling; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAndExit();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }


    private void saveAndExit() {
        // Builds the bundle first because both exit decisions below look at its policy list.
        final ProposalBundle proposalBundle = getProposalBundle();
        List<InsurancePolicy> insurancePolicyList = proposalBundle.getInsurancePolicies();

        //集合为空直接退出
        if (null == insurancePolicyList || insurancePolicyList.isEmpty()) {
            this.finish();
            return;
        }

        InsurancePolicy insurancePolicy = insurancePolicyList.get(0);

        // A new proposal whose first card has no plan closes without saving; when editing, it is
        // saved anyway.
        if ((insurancePolicy == null || insurancePolicy.getInsurantPlan() == null) && !presenter.isEditing()) {
            //产品为空
            this.finish();
        } else {
            showLoading();
            // The screen closes on both save success and save error; only success shows the
            // draft-saved toast.
            presenter.saveProposal(proposalBundle, new SaveProposalCallback() {
                @Override
                public void onSaveSuccess(String entityKey) {
                    hideLoading();
                    showResult(0, "已保存成草稿");
                    finish();
                }

                @Override
                public void onSaveError(int errorCode) {
                    hideLoading();
                    finish();
                }
            });
        }
    }
}
