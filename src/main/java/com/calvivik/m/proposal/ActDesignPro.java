/*
 * Screen for designing an insurance proposal: an applicant name, a proposal name, one
 * ViewInspersonPlan row per insured person with its products, and an output template rendered in a
 * WebView. With a bundle, it either builds a new Proposal from a Customer or reloads a stored one
 * by PROPOSAL_UUID. Picking a template loads template.html, pushes seven JSON strings into its
 * JavaScript, and the page calls back through the Android bridge. Generating asks the page for its
 * config; getConfigInfo saves everything with greenDAO and a background thread requests a preview
 * that pushHandler opens. Index i of insurants is expected to match child i of ll_insp_options.
 */
package com.calvivik.m.proposal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.app.widget.AlertDialogConfirmWithOneButton;
import com.calvivik.app.widget.dialog.EbtAlertDialog;
import com.calvivik.m.AppContext;
import com.calvivik.m.AppLog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.SysDicData;
import com.calvivik.m.data.bean.DemoProTemplate;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalApplicant;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalHistory;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalModule;
import com.calvivik.m.data.bean.SysDic;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.dao.DaoSession;
import com.calvivik.m.data.dao.ProposalApplicantDao;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.enumlist.proposal.EnumProposalOptionHistoryType;
import com.calvivik.m.proposal.adapter.AdapterInsurantRelations;
import com.calvivik.m.proposal.adapter.AdapterProposalModule;
import com.calvivik.m.proposal.provider.ProposalProvider;
import com.calvivik.m.proposal.provider.ProposalPushServiceImp;
import com.calvivik.m.proposal.service.BenefitCalculator;
import com.calvivik.m.proposal.view.ViewInspersonPlan;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.JsonPluginsUtil;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 方案设计
 */
public class ActDesignPro extends BaseActivity {

    /**
     * Extra keys shared with the product picker, which returns the insured person, the chosen
     * product and that product's options JSON under these names.
     */
    public static final String PRODUCT_INFO_EXTRA = "ProductInfo";
    public static final String INSURANT_EXTRA = "CurrentInsPerson";
    public static final String PRODUCT_OPTIONS_EXTRA = "InsProductOptions";

    /**
     * Request and result codes are both 100; onActivityResult only takes a product when both
     * match.
     */
    public static final int REQUEST_PRODUCT_CODE = 100;
    public static final int RESULT_PRODUCT_CODE = 100;
    @BindView(R.id.fragment_customer_lv_content)
    ListView fragment_customer_lv_content;
    @BindView(R.id.btn_cancel_pro)
    Button btn_cancel_pro;
    @BindView(R.id.btn_generate_pro)
    Button btn_generate_pro;
    @BindView(R.id.btn_add_insurant)
    Button btn_add_insurant;
    @BindView(R.id.et_csName)
    EditText et_csName;
    @BindView(R.id.et_proName)
    EditText et_proName;
    @BindView(R.id.rl_module)
    RelativeLayout rl_module;
    @BindView(R.id.tv_module)
    TextView tv_module;
    @BindView(R.id.tv_fastModule)
    TextView tv_fastModule;

    @BindView(R.id.wv_option)
    WebView wv_option;

    @BindView(R.id.ll_insp_options)
    LinearLayout ll_insp_options;

    /**
     * Created fresh in initNewProposal or loaded in loadExistingProposal, then replaced by the
     * reloaded database row after a first insert in saveProposal.
     */
    private Proposal proposal;
    private Customer customer;
    /**
     * Built from the customer for a new proposal, or the first stored applicant of an existing
     * one. Its uuid links the proposal, the insurants added by dialog and the database row.
     */
    private ProposalApplicant applicant;
    /**
     * Set from the template dialog, the quick-template dialog or the stored proposal;
     * validateInput(true) refuses to generate while it is null.
     */
    private ProposalModule selectedModule;
    private ProposalModule defaultModule;
    /**
     * Insured persons in the same order as the plan views; addProductToInsurant and
     * showAddInsurantDialog rely on that order.
     */
    ArrayList<ProposalInsurant> insurants;
    /**
     * Products added through the picker, keyed by insurant uuid, saved and restored together with
     * insurants through StateManager.
     */
    Map<String, ArrayList> productsByInsurant;
    /**
     * False for a new proposal and true when an existing proposal was loaded by uuid.
     */
    private boolean generating;

    ProposalProvider proposalProvider;
    ProposalPushServiceImp pushService;

    /**
     * Distinct company ids of every chosen product. prepareParams clears it, buildInsurantParams
     * fills it, and buildCompanyParams then reads it.
     */
    List<Integer> companyIds;

    /**
     * JSON fragments filled by prepareParams and passed as single-quoted arguments to
     * setProposalParams in the template page.
     */
    String baseParams;
    String applicantParams;
    String insurantParams;
    String productOptionsParams;
    String extraParams;
    String companyParams;

    String pendingText;

    int currentStep = 0;

    boolean dirty;
    private final int MSG_TEN = 10;
    private final int MSG_TWENTY = 20;
    boolean enabled = true;
    /**
     * pushHandler reads MSG_SUCCESS and MSG_FAILURE from the preview thread; attachHandler reacts
     * to MSG_SUCCESS and MSG_ATTACH.
     */
    private final int MSG_FAILURE = 0;
    private final int MSG_SUCCESS = 1;
    private final int MSG_ATTACH = 2;
    DemoProTemplate demoTemplate;

    /**
     * ButterKnife.bind must run before initData and initViews, because both touch bound views such
     * as tv_module, rl_module and ll_insp_options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.log("-------------ActDesignPro onCreate -------------------");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_design_pro);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    /**
     * customModuleContent holds the template path last reported by getConfigInfo and reaches the
     * preview screen as EXTRA_CUSTOM_MODULE_CONTENT.
     */
    String draftTitle;
    String draftName;
    String customModuleContent;

    /**
     * Receives a product picked for one insured person. Its options JSON is attached to the
     * product before the product goes to that person's plan view and to productsByInsurant.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRODUCT_CODE && resultCode == RESULT_PRODUCT_CODE) {
            ProposalInsurant insurant = (ProposalInsurant) data.getSerializableExtra(INSURANT_EXTRA);
            ProductInfo product = (ProductInfo) data.getSerializableExtra(PRODUCT_INFO_EXTRA);
            String optionsJson = data.getStringExtra(PRODUCT_OPTIONS_EXTRA);
            product.insProductOptionsJson = optionsJson;
            if (product != null) {
                addProductToInsurant(insurant, product);
            }
        }
    }

    /**
     * Writes insurants and products to StateManager, asynchronously and not into outState, under
     * the two keys that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.log("-------------ActDesignPro onSaveInstanceState -------------------");
        StateManager.getInstance(context).putStringAsync("PROPOSAL_CUSTOMERS", JsonPluginsUtil.listToJson(insurants));
        StateManager.getInstance(context).putStringAsync("PROPOSAL_CUSTOMER_PRODUCTS",
                JsonPluginsUtil.mapToJsonExcluding(productsByInsurant, new String[0], false));
    }

    /**
     * Rebuilds every plan view from the saved JSON and replaces insurants and productsByInsurant.
     * When the saved insurant text is null or empty, nothing changes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.log("-------------ActDesignPro onRestoreInstanceState -------------------");
        String json = StateManager.getInstance(context).getString("PROPOSAL_CUSTOMERS");
        if (!TextUtils.isEmpty(json)) {
            List<ProposalInsurant> customers = jsonToInsurants(json);
            // The list object created in initViews is kept; only its contents are replaced.
            insurants.clear();
            insurants.addAll(customers);
            String productsJson = StateManager.getInstance(context).getString("PROPOSAL_CUSTOMER_PRODUCTS");
            productsByInsurant = JsonPluginsUtil.fromJsonToMapOfLists(productsJson);
            ll_insp_options.removeAllViews();
            for (int i = 0; i < insurants.size(); i++) {
                ProposalInsurant insurant = insurants.get(i);
                // An insurant with no entry in the map gets null products, and bindInsurant
                // receives that null as is.
                ArrayList products = productsByInsurant.get(insurant.getInsurantUuid());
                ViewInspersonPlan planView = new ViewInspersonPlan(context);
                planView.setListener(plannerListener);
                planView.bindInsurant(insurant, products);
                ll_insp_options.addView(planView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * The TypeToken carries the generic element type, so Gson builds ProposalInsurant objects
     * instead of generic maps.
     */
    public List<ProposalInsurant> jsonToInsurants(String json) {
        Type listType = new TypeToken<ArrayList<ProposalInsurant>>() {
        }.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * Runs before initViews. The list from getProposalModules(false), unlike the true variant used
     * for quick templates, is fetched once, and its adapter is reused every time the template row
     * is tapped.
     */
    @Override
    public void initData() {
        ProposalProvider provider = new ProposalProvider(context);
        final List<ProposalModule> list = provider.getProposalModules(false);
        final AdapterProposalModule adapter = new AdapterProposalModule(this, list);
        // With at least one template the row shows a prompt to choose one; with none it keeps the
        // text from the layout.
        if (list.size() > 0) {
            tv_module.setText("(请选择计划书模板)");
        }
        rl_module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false checks the applicant name and the insured rows but not the
                // template or proposal name, so a template can be picked before the proposal is
                // named.
                if (validateInput(false)) {
                    showModuleDialog("选择输出选项类型", adapter);
                }
            }
        });
    }

    /**
     * Shows the templates in a cancelable dialog. A pick stores selectedModule, shows its name in
     * tv_module and reloads the WebView for the new template.
     */
    private void showModuleDialog(String titleText, AdapterProposalModule adapter) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.widget_list);

        listView.setAdapter(adapter);

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(context);
        builder.setTitle(titleText);
        builder.setContentView(layout);
        final EbtAlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedModule = (ProposalModule) parent.getAdapter().getItem(position);
                tv_module.setText("(" + selectedModule.getModuleName() + ")");
                dialog.dismiss();
                // setupWebView reloads template.html, and its onPageFinished pushes the parameters
                // built for this template.
                setupWebView();
            }
        });
    }

    /**
     * The collections and services are created before the intent is read. A bundle without
     * PROPOSAL_UUID starts a new proposal and a non-empty uuid loads the stored one. With no
     * extras, neither runs and proposal stays null.
     */
    @Override
    public void initViews() {
        proposalProvider = new ProposalProvider(context);
        pushService = new ProposalPushServiceImp(context);
        companyIds = new ArrayList<>();
        insurants = new ArrayList<>();
        productsByInsurant = new HashMap<>();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String pUuid = bundle.getString("PROPOSAL_UUID");
            if (TextUtils.isEmpty(pUuid)) {
                this.setGenerating(false);
                initNewProposal(bundle);
            } else {
                this.setGenerating(true);
                loadExistingProposal(bundle, pUuid);
            }
        }
    }

    /**
     * Needs a Customer under PROPOSAL_APPLICANT. It becomes the applicant and also a first insured
     * person with relationship 本人 (self), whose plan starts empty, or with PROPOSAL_PRODUCT when
     * PROPOSAL_FORWARD_FROM_WIKI is true.
     */
    private void initNewProposal(Bundle bundle) {
        proposal = new Proposal();
        proposal.setPUuid(java.util.UUID.randomUUID().toString());
        proposal.setAgentUuId(AppContext.getCurrentUser().getIdentity());
        customer = (Customer) bundle.getSerializable("PROPOSAL_APPLICANT");
        // Must run before the three setters below, which read the applicant it creates.
        fillApplicantFromCustomer(customer);
        proposal.setApplicantName(applicant.getName());
        proposal.setApplicantUuId(applicant.getApplicantUuid());
        proposal.setCustomerUuId(applicant.getCustomerUuId());

        et_csName.setText(customer.getName());

        ProposalInsurant insurant = buildInsurantFromCustomer(customer, "本人");
        insurants.add(insurant);
        ArrayList<ProductInfo> products = new ArrayList<>();
        boolean isFromWiki = bundle.getBoolean("PROPOSAL_FORWARD_FROM_WIKI");
        if (isFromWiki) {
            ProductInfo product = (ProductInfo) bundle.getSerializable("PROPOSAL_PRODUCT");
            products.add(product);
        }
        ViewInspersonPlan view = new ViewInspersonPlan(context);
        view.setListener(plannerListener);
        view.bindInsurant(insurant, products);
        ll_insp_options.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the first stored applicant is used. For each insured person, a design matches when both
     * its proposal uuid and its insurant uuid match, and it loads its product from WikiProvider
     * with the saved options JSON. Example: designs for insurants A, A and B give A two products
     * and B one.
     */
    private void loadExistingProposal(Bundle bundle, String pUuid) {
        WikiProvider wikiProvider = new WikiProvider(context);
        proposal = proposalProvider.getProposalByUuid(pUuid);
        applicant = (ProposalApplicant) proposal.getProposalApplicant().get(0);
        et_csName.setText(applicant.getName());
        et_proName.setText(proposal.getPName());

        List<ProposalDesign> listProDesigns = proposal.getProposalDesigns();
        List<ProposalInsurant> insurants = proposal.getProposalInsurants();
        int numOfInsurent = insurants.size();
        for (int i = 0; i < numOfInsurent; i++) {
            ProposalInsurant insured = insurants.get(i);
            this.insurants.add(insured);
            ViewInspersonPlan planView = new ViewInspersonPlan(context);
            planView.setListener(plannerListener);

            List<ProposalDesign> designsOfInsured = new ArrayList<>();
            ArrayList<ProductInfo> products = new ArrayList<>();

            for (int j = 0; j < listProDesigns.size(); j++) {
                ProposalDesign proDesign = listProDesigns.get(j);
                if (proDesign.getProUuid().equals(proposal.getPUuid())
                        && proDesign.getInsurantUuId().equals(insured.getInsurantUuid())) {
                    designsOfInsured.add(proDesign);
                    ProductInfo product = wikiProvider.getProduct(proDesign.getProductId());
                    product.insProductOptionsJson = proDesign.getJsonProductOptions();
                    products.add(product);
                }
            }
            planView.bindInsurant(insured, products);

            ll_insp_options.addView(planView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The stored custom content replaces the template's own content before the page loads, so
        // setProposalParams receives the saved settings.
        selectedModule = proposalProvider.getProposalModuleById(proposal.getModuleId());
        tv_module.setText("(" + selectedModule.getModuleName() + ")");
        selectedModule.setModuleContent(proposal.getCustomModuleContent());
        setupWebView();
    }

    /**
     * Empty strings become null and a null sex becomes 0. A fresh uuid makes this applicant a new
     * record, separate from the customer.
     */
    private void fillApplicantFromCustomer(Customer customer) {
        applicant = new ProposalApplicant();
        applicant.setApplicantUuid(java.util.UUID.randomUUID().toString());
        applicant.setBirthday((customer.getBirthday() == null ? null : customer.getBirthday()));
        applicant.setCareerCategory((customer.getCareerCategory() == null ? null : customer.getCareerCategory()));
        applicant.setCellPhone((TextUtils.isEmpty(customer.getCellPhone()) ? null : customer.getCellPhone()));
        applicant.setEmail((TextUtils.isEmpty(customer.getEmail()) ? null : customer.getEmail()));
        applicant.setCustomerUuId((TextUtils.isEmpty(customer.getUuid()) ? null : customer.getUuid()));
        applicant.setName((TextUtils.isEmpty(customer.getName()) ? null : customer.getName()));
        applicant.setNickname((TextUtils.isEmpty(customer.getNickname()) ? null : customer.getNickname()));
        applicant.setPortraitPath((TextUtils.isEmpty(customer.getPortraitPath()) ? null : customer.getPortraitPath()));
        applicant.setSex((customer.getSex() == null ? 0 : customer.getSex()));
    }

    /**
     * namePrefix is stored as the relationship to the applicant, not as a name. The insurant gets
     * a new uuid and the customer's age, which fillApplicantFromCustomer does not copy.
     */
    private ProposalInsurant buildInsurantFromCustomer(Customer customer, String namePrefix) {
        ProposalInsurant insurant = new ProposalInsurant();
        insurant.setInsurantUuid(java.util.UUID.randomUUID().toString());

        insurant.setAge(customer.getAge());
        insurant.setARelationship(namePrefix);
        insurant.setBirthday((customer.getBirthday() == null ? null : customer.getBirthday()));
        insurant.setCareerCategory((customer.getCareerCategory() == null ? null : customer.getCareerCategory()));
        insurant.setCellPhone((TextUtils.isEmpty(customer.getCellPhone()) ? null : customer.getCellPhone()));
        insurant.setEmail((TextUtils.isEmpty(customer.getEmail()) ? null : customer.getEmail()));
        insurant.setCustomerUuId((TextUtils.isEmpty(customer.getUuid()) ? null : customer.getUuid()));
        insurant.setName((TextUtils.isEmpty(customer.getName()) ? null : customer.getName()));
        insurant.setNickname((TextUtils.isEmpty(customer.getNickname()) ? null : customer.getNickname()));
        insurant.setPortraitPath((TextUtils.isEmpty(customer.getPortraitPath()) ? null : customer.getPortraitPath()));
        insurant.setSex(customer.getSex() == null ? 0 : customer.getSex().intValue());
        return insurant;
    }

    /**
     * Closes the screen without saving anything.
     */
    @OnClick(R.id.btn_cancel_pro)
    public void cancel(View v) {
        finish();
    }

    /**
     * Checks run in order and only the first failure shows a toast. The order is: applicant name,
     * at least one plan view, each view's getInputError, and then, only when validateModule is
     * true, a chosen template and a proposal name.
     */
    private boolean validateInput(boolean validateModule) {
        String applicantName = getTextString(et_csName);
        String proposalName = getTextString(et_proName);

        if (InputCheckUtil.isBlank(applicantName)) {
            showToastMessage("请输入投保人姓名。");
            return false;
        }

        if (ll_insp_options.getChildCount() == 0) {
            showToastMessage("请选择被保人。");
            return false;
        }

        for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
            ViewInspersonPlan inspersonPlanView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
            String validateResult = inspersonPlanView.getInputError();
            if (!TextUtils.isEmpty(validateResult)) {
                showToastMessage(validateResult);
                return false;
            }
        }
        if (validateModule) {
            if (selectedModule == null) {
                showToastMessage("请选择输出选项。");
                return false;
            } else if (InputCheckUtil.isBlank(proposalName)) {
                showToastMessage("请输入计划书名称。");
                return false;
            }
        }
        return true;
    }

    /**
     * Clearing the id makes greenDAO assign a new row key. The returned row id is what
     * saveProposal checks for being positive.
     */
    private long insertApplicant(DaoSession daoSession, String pUuid, String applicantName, Date insertDate) {
        applicant.setId(null);
        applicant.setProUuid(pUuid);
        applicant.setName(applicantName);
        applicant.setInsCreateDate(insertDate);
        applicant.setInsUpdateDate(insertDate);
        return daoSession.getProposalApplicantDao().insert(applicant);
    }

    /**
     * Finds the stored row by applicant uuid and writes the in-memory applicant over it under that
     * row's id. When no row matches, nothing is written.
     */
    private void updateApplicant(DaoSession daoSession, Date updateDate, String aUuId, String applicantName) {
        ProposalApplicant tApplicant = null;
        QueryBuilder<ProposalApplicant> builder = daoSession.getProposalApplicantDao().queryBuilder();
        builder.where(ProposalApplicantDao.Properties.ApplicantUuid.eq(aUuId));
        tApplicant = builder.unique();
        if (tApplicant != null) {
            applicant.setId(tApplicant.getId());
            applicant.setApplicantUuid(tApplicant.getApplicantUuid());
            applicant.setName(applicantName);
            applicant.setInsUpdateDate(updateDate);
            daoSession.getProposalApplicantDao().update(applicant);
        }
    }

    /**
     * Inserts the proposal as a new row with state 3 and the selected template, then records a NEW
     * history entry with the same date. selectedModule must not be null.
     */
    private long insertProposal(DaoSession daoSession, Date insertOrUpdateDate, String proposalName, String applicantName) {
        proposal.setId(null);
        proposal.setPName(proposalName);
        proposal.setCreateDate(insertOrUpdateDate);
        proposal.setUpdateDate(insertOrUpdateDate);
        proposal.setApplicantName(applicantName);
        proposal.setDeletedFlag(false);
        proposal.setModuleId(selectedModule.getId());
        proposal.setModuleUuid(selectedModule.getUuid());
        proposal.setPState(3);
        long proposalId = daoSession.getProposalDao().insert(proposal);
        daoSession.getProposalHistoryDao().insert(new ProposalHistory(null, proposal.getPUuid(),
                null, "新建计划书", "计划书创建成功", EnumProposalOptionHistoryType.NEW.getCode(),
                null, insertOrUpdateDate, null, null, null, null, null, null));
        return proposalId;
    }

    /**
     * Updates the row loaded from the database. It copies the share config that the page just set
     * on the in-memory proposal, then records an UPDATE history entry.
     */
    private void updateProposal(DaoSession daoSession, Date updateDate, String proposalName, String applicantName, Proposal tProposal) {
        tProposal.setPName(proposalName);
        tProposal.setUpdateDate(updateDate);
        tProposal.setApplicantName(applicantName);
        tProposal.setDeletedFlag(false);
        tProposal.setModuleId(selectedModule.getId());
        tProposal.setModuleUuid(selectedModule.getUuid());
        tProposal.setModuleConfigForShare(proposal.getModuleConfigForShare());
        tProposal.setPState(3);
        daoSession.getProposalDao().update(tProposal);
        daoSession.getProposalHistoryDao().insert(new ProposalHistory(null, tProposal.getPUuid(),
                null, "修改计划书", "您对计划书进行了修改", EnumProposalOptionHistoryType.UPDATE.getCode(),
                null, updateDate, null, null, null, null, null, null));
    }

    /**
     * Generation is indirect: after validation it asks the page to run getConfigInfo, and the
     * bridge method of that name does the saving. Nothing happens on a double click or while the
     * page reports its template settings dialog open.
     */
    @OnClick(R.id.btn_generate_pro)
    public void makePro(View v) {
        if (UIHelper.isDoubleClick()) {
            return;
        }
        if (modelShown) {
            UIHelper.showToast(context, "请先关闭模板设置对话框", false);
            return;
        }
        if (validateInput(true)) {
            showProgress("提示", "正在生成计划书，请稍候…");
            // The progress dialog stays up until getConfigInfo, saveProposal or pushHandler
            // dismisses it.
            wv_option.loadUrl("javascript:getConfigInfo()");
        }
    }

    /**
     * Chooses insert or update by whether a row with this uuid exists. A new proposal is inserted
     * and reloaded for its id, then the applicant is inserted and its uuid written back before
     * insurants and designs. Each failed insert ends progress with a toast. An existing proposal
     * has its insurants and designs deleted and rewritten, so edits replace them rather than
     * merge.
     */
    private void saveProposal(String applicantName, String proposalName) {
        DaoSession daoSession = ((AppContext) context.getApplicationContext()).getDaoSession();
        Date saveDate = new Date();
        Proposal dbProposal = proposalProvider.getProposalByUuid(proposal.getPUuid());
        if (dbProposal == null) {
            //  新建计划书信息保存到本地数据库
            long pId = insertProposal(daoSession, saveDate, proposalName, applicantName);
            if (pId > 0) {
                proposal = daoSession.getProposalDao().load(pId);
                long aId = insertApplicant(daoSession, proposal.getPUuid(), applicantName, saveDate);
                if (aId > 0) {
                    proposal.setApplicantUuId(applicant.getApplicantUuid());
                    daoSession.getProposalDao().update(proposal);
                    insertInsurantsAndDesigns(daoSession, proposal.getPUuid(), saveDate);
                    generatePreview();
                } else {
                    dismissProgress();
                    showToastMessage("投保人保存失败。");
                }
            } else {
                dismissProgress();
                showToastMessage("计划书保存失败。");
            }
        } else {
            dismissProgress();
            //  修改计划书信息保存到本地数据库
            updateProposal(daoSession, saveDate, proposalName, applicantName, dbProposal);
            //  修改投保人信息保存到本地
            updateApplicant(daoSession, saveDate, applicant.getApplicantUuid(), applicantName);
            proposalProvider.deleteInsurantsByProposal(proposal.getPUuid());
            proposalProvider.deleteDesignsByProposal(proposal.getPUuid());
            insertInsurantsAndDesigns(daoSession, proposal.getPUuid(), saveDate);
            generatePreview();
        }
    }

    /**
     * Runs the request off the main thread. Both success and an exception end in exactly one
     * message to pushHandler, which handles it on the main thread.
     */
    private void generatePreview() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = pushHandler.obtainMessage();
                try {
                    proposal.setProposalModule(selectedModule);

                    // LinkedHashMap keeps the insured persons in plan-view order.
                    LinkedHashMap<ProposalInsurant, List<ProductInfo>> planProductMap = new LinkedHashMap<ProposalInsurant, List<ProductInfo>>();
                    for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
                        ViewInspersonPlan inspersonPlanView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
                        planProductMap.put(inspersonPlanView.getProInsurant(), inspersonPlanView.getListProducts());
                    }

                    ProposalPushServiceImp instance = new ProposalPushServiceImp(context);
                    String previewParams = instance.buildApplicantJsonWithExtras(applicant, proposal, planProductMap, null, null);
                    AppLog.logToFile("PreviewProposalParams", previewParams);
                    // The raw response string travels as msg.obj, and handlePreviewResult parses
                    // it.
                    String str = instance.sendSoapRequest(previewParams, "CASClient", "YOUR_CLIENT_SECRET");
                    msg.what = MSG_SUCCESS;
                    msg.obj = str;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = MSG_FAILURE;
                }
                pushHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * A response whose Result is 1 updates the stored proposal from the JSON and opens the
     * preview. Any other Result shows its ErrorInfo or a default message, and unparseable text
     * shows a parse-failure dialog.
     */
    private void handlePreviewResult(Message msg) {
        int what = msg.what;
        JSONObject result = new JSONObject();
        if (what == MSG_SUCCESS) {
            try {
                result = new JSONObject(msg.obj.toString());
                if (result.optInt("Result", 0) == 1) {
                    ProposalPushServiceImp instance = new ProposalPushServiceImp(context);
                    Proposal pushProposal = instance.updateProposalFromJson(result, proposal.getPUuid(), 3);

                    // SubProducts holds only the first plan view's product ids, joined with '|'.
                    // For example, ids 12, 7 and 30 give "12|7|30", and an empty list gives "".
                    ArrayList<ProductInfo> listProducts = ((ViewInspersonPlan) ll_insp_options.getChildAt(0)).getListProducts();
                    StringBuffer products = new StringBuffer();
                    int len = listProducts.size();
                    for (int i = 0; i < listProducts.size(); i++) {
                        products.append(listProducts.get(i).Id);
                        if (i != len - 1) {
                            products.append("|");
                        }
                    }

                    Intent intent =
                            new Intent(ActDesignPro.this, ActPreviewProposal.class);
                    intent.putExtra("ProposalUuid", proposal.getPUuid());
                    intent.putExtra("SubProducts", products.toString());
                    intent.putExtra("EXTRA_CUSTOM_MODULE_CONTENT", customModuleContent);
                    intent.putExtra("ProposalLink", pushProposal.getPushProposalLink());

                    startActivity(intent);

                    // The design screen closes once the preview screen starts.
                    finish();
                } else {
                    String errorInfo = result.optString("ErrorInfo", "预览计划书失败");
                    new AlertDialogConfirmWithOneButton(context, errorInfo).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                new AlertDialogConfirmWithOneButton(context, "预览计划书内容失败").show();
            }
        } else {
            String errorInfo = result.optString("ErrorInfo", "预览失败");
            new AlertDialogConfirmWithOneButton(context, errorInfo).show();
        }
    }

    /**
     * Created with the main thread's looper, so results posted by the preview thread are handled
     * there. Progress is dismissed before every result.
     */
    private Handler pushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            handlePreviewResult(msg);
        }
    };

    /**
     * Rows are rebuilt from the plan views, not from the insurants field. Ids are cleared so every
     * row is new, and each product becomes one design tied to its insurant uuid with a fresh uuid.
     * Each person's designs are inserted in their own transaction, and all insurants last in one
     * transaction.
     */
    private void insertInsurantsAndDesigns(DaoSession daoSession, String pUuid, Date insertDate) {
        List<ProposalInsurant> insurants = new ArrayList<>();
        for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
            ViewInspersonPlan view = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
            ProposalInsurant insurant = view.getProInsurant();
            insurant.setId(null);
            insurant.setProUuid(pUuid);
            insurant.setInsCreateDate(insertDate);
            insurant.setInsUpdateDate(insertDate);
            insurants.add(insurant);
            List<ProductInfo> products = view.getListProducts();
            List<ProposalDesign> designs = new ArrayList<>();
            int len = products.size();
            for (int j = 0; j < len; j++) {
                ProductInfo product = products.get(j);
                ProposalDesign design = new ProposalDesign();
                design.setId(null);
                design.setUuid(UUID.randomUUID().toString());
                design.setJsonProductOptions(product.insProductOptionsJson);
                design.setDesignCreateDate(new Date());
                design.setInsurantUuId(insurant.getInsurantUuid());
                design.setIsMainProduct(false);
                design.setProductId(product.Id);
                design.setProductName(product.Name);
                design.setProUuid(pUuid);
                designs.add(design);
            }
            daoSession.getProposalDesignDao().insertInTx(designs);
        }
        daoSession.getProposalInsurantDao().insertInTx(insurants);
    }

    /**
     * With no insurants, the plan area is reset to a single empty view and the product goes only
     * into the map. Otherwise it goes to each view whose position in insurants has the same uuid.
     * Either way it is appended to productsByInsurant under that uuid, and the list is created on
     * first use.
     */
    private void addProductToInsurant(ProposalInsurant insurant, ProductInfo product) {
        if (insurants.size() < 1) {
            ViewInspersonPlan planView = new ViewInspersonPlan(context);
            planView.setListener(plannerListener);
            ll_insp_options.removeAllViews();
            ll_insp_options.addView(planView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            for (int i = 0; i < insurants.size(); i++) {
                if (insurants.get(i).getInsurantUuid().equals(insurant.getInsurantUuid())) {
                    ViewInspersonPlan planView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
                    planView.addProductInfo(product);
                }
            }
        }
        ArrayList products = productsByInsurant.get(insurant.getInsurantUuid());
        if (products == null) {
            products = new ArrayList<ProductInfo>();
            products.add(product);
            productsByInsurant.put(insurant.getInsurantUuid(), products);
        } else {
            products.add(product);
        }
    }

    /**
     * Order matters: companyIds is cleared first, and buildInsurantParams must fill it before
     * buildCompanyParams turns it into JSON. Any exception propagates to pushParamsToWebView.
     */
    private void prepareParams() throws Exception {
        companyIds.clear();
        buildBaseParams();
        buildApplicantParams(applicant);
        buildProductOptionsParams(proposal, "4");
        buildInsurantParams();
        buildExtraParams();
        buildCompanyParams();
    }

    private String buildCompanyParams() throws JSONException {
        companyParams = pushService.buildBrandsJson(companyIds);
        return companyParams;
    }

    private String buildExtraParams() throws JSONException {
        extraParams = pushService.buildCorpInfoJson();
        return extraParams;
    }

    /**
     * Maps each plan view's insurant to its products and records each company id once. For
     * example, products from companies 3, 5 and 3 add 3 and 5.
     */
    public String buildInsurantParams() throws Exception {
        LinkedHashMap<ProposalInsurant, List<ProductInfo>> planProductMap = new LinkedHashMap<ProposalInsurant, List<ProductInfo>>();
        for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
            ViewInspersonPlan inspersonPlanView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
            planProductMap.put(inspersonPlanView.getProInsurant(), inspersonPlanView.getListProducts());
            ArrayList<ProductInfo> products = inspersonPlanView.getListProducts();
            int count = products.size();
            for (int j = 0; j < count; j++) {
                ProductInfo product = products.get(j);
                if (!companyIds.contains(product.CompanyId))
                    companyIds.add(Integer.valueOf(product.CompanyId));
            }
        }
        insurantParams = pushService.buildProductsJson(planProductMap);
        return insurantParams;
    }

    private String buildBaseParams() throws JSONException, Exception {
        baseParams = pushService.buildAgentInfoJson();
        return baseParams;
    }

    private String buildApplicantParams(ProposalApplicant applicant) throws JSONException, Exception {
        applicantParams = pushService.buildApplicantJson(applicant);
        AppLog.log(applicantParams);
        return applicantParams;
    }

    /**
     * Flattens the options JSON of every product across all plan views, in view order, and passes
     * it along with the proposal and the code string.
     */
    private String buildProductOptionsParams(Proposal proposal, String codes) throws JSONException, Exception {
        List<String> optionsJsonList = new ArrayList<>();
        for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
            ViewInspersonPlan inspersonPlanView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
            List<ProductInfo> products = inspersonPlanView.getListProducts();
            int size = products.size();
            for (int j = 0; j < size; j++) {
                optionsJsonList.add(products.get(j).insProductOptionsJson);
            }
        }
        productOptionsParams = pushService.buildProposalInfoJson(proposal, codes, optionsJsonList);
        return productOptionsParams;
    }

    /**
     * Set by the page through isModelShow; makePro refuses to start while it is true.
     */
    boolean modelShown;

    /**
     * Enables JavaScript, exposes WebAppInterface to the page as Android, and loads the bundled
     * template page. It runs again on every template change, so the settings, clients and
     * interface are applied each time.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        WebSettings webSettings = wv_option.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(true);

        wv_option.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        wv_option.setHorizontalScrollbarOverlay(false);
        wv_option.setHorizontalScrollBarEnabled(false);
        wv_option.requestFocus();
        wv_option.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        wv_option.addJavascriptInterface(new WebAppInterface(this), "Android");

        wv_option.loadUrl("file://" + "/android_asset" + "/template/template.html");

        wv_option.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the template page receives parameters, but progress is dismissed after any
                // page finishes.
                if (url.contains("template.html")) {
                    pushParamsToWebView(view);
                }
                dismissProgress();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Calls setProposalParams with seven single-quoted string arguments in this order: baseParams,
     * applicantParams, template content, productOptionsParams, insurantParams, extraParams,
     * companyParams. Escaped line breaks are replaced first. If building any part throws, the page
     * gets no call and a maintenance toast appears.
     */
    private void pushParamsToWebView(WebView view) {
        try {
            prepareParams();
            StringBuffer sb = new StringBuffer();
            sb.append("'").append(baseParams).append("',");
            sb.append("'").append(applicantParams).append("',");
            sb.append("'").append(selectedModule.getModuleContent()).append("',");
            sb.append("'").append(productOptionsParams).append("',");
            sb.append("'").append(insurantParams).append("',");
            sb.append("'").append(extraParams).append("',");
            sb.append("'").append(companyParams).append("'");
            String params = InputCheckUtil.replaceEscapedLineBreaksWithBr(sb.toString());
            AppLog.logToFile("proposal_params", params);
            view.loadUrl("javascript:setProposalParams(" + params + ")");
        } catch (Exception e) {
            e.printStackTrace();
            UIHelper.showToastIfContext(context, "抱歉，该产品正在维护中。");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shared by every plan view. Adding a product opens the product picker for that person, whose
     * result comes back through onActivityResult. Deleting drops the person from
     * productsByInsurant, insurants and the layout, and is ignored when the insurant has no uuid.
     */
    ViewInspersonPlan.ViewInspsersonPlanListener plannerListener = new ViewInspersonPlan.ViewInspsersonPlanListener() {
        @Override
        public void onAddProduct(ProposalInsurant insurant) {
            Intent intent = new Intent(context, ActProductFarvor.class);
            intent.putExtra(INSURANT_EXTRA, insurant);
            startActivityForResult(intent, REQUEST_PRODUCT_CODE);
        }

        @Override
        public void onDeleteInsurant(ProposalInsurant insurant, View view) {
            if (TextUtils.isEmpty(insurant.getInsurantUuid())) {
                return;
            }
            productsByInsurant.remove(insurant.getInsurantUuid());
            for (int i = 0; i < insurants.size(); i++) {
                ProposalInsurant item = insurants.get(i);
                if (item.getInsurantUuid().equals(insurant.getInsurantUuid())) {
                    insurants.remove(item);
                }
            }
            ll_insp_options.removeView(view);
        }
    };

    public class WebAppInterface {
        Context context;

        WebAppInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void isModelShow(boolean value) {
            modelShown = value;
        }

        /**
         * Reports a template reset from the page as a success or failure toast.
         */
        @JavascriptInterface
        public void isResetSuccess(boolean success) {
            if (success) {
                UIHelper.showToast(context, "模板重置成功", false);
            } else {
                UIHelper.showToast(context, "模板重置失败", false);
            }
        }

        /**
         * A page-side error ends any progress dialog and shows its message when it is not empty.
         */
        @JavascriptInterface
        public void getExceptionInfo(String errorMsg) {
            dismissProgress();
            if (!TextUtils.isEmpty(errorMsg))
                new AlertDialogConfirmWithOneButton(context, errorMsg).show();
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * 生成配置信息并保存草稿
         */
        @JavascriptInterface
        public void getConfigInfo(String customModuleJson, String customModulePath) {
            // Answers the javascript:getConfigInfo() call from makePro. Both strings must be
            // non-empty, or progress ends with a prompt to set template options. They become the
            // proposal's share config and custom content before saveProposal runs.
            if (TextUtils.isEmpty(customModuleJson) || TextUtils.isEmpty(customModulePath)) {
                dismissProgress();
                UIHelper.showToast(context, "请设置模板选项！", false);
                return;
            }
            proposal.setModuleConfigForShare(customModuleJson);
            proposal.setCustomModuleContent(customModulePath);
            customModuleContent = customModulePath;
            String applicantName = getTextString(et_csName);
            String proposalName = getTextString(et_proName);
            saveProposal(applicantName, proposalName);
        }

        /**
         * Reads the product's stored JSON file, located by company and product id, and returns it
         * with escaped line breaks replaced. productId must parse as an int.
         */
        @JavascriptInterface
        public String getProductJson(String productId) {
            WikiProvider provider = new WikiProvider(context);
            ProductInfo product = provider.getProduct(Integer.parseInt(productId));
            String path = EBTFilePathHelper.getJsonFileName("" + product.CompanyId,
                    "" + product.ProductId);
            EBTFileOption option = new EBTFileOption();
            String envData = option.EBTReadFile(path, EBTGetAdviceInfo.getUid());
            String base64 = InputCheckUtil.replaceEscapedLineBreaksWithBr(envData);
            AppLog.log(base64);
            return base64;
        }

        /**
         * Returns the calculator's strings as JSON array text, or an empty string when productId
         * is empty. sex must be a numeric string.
         */
        @JavascriptInterface
        public String getProposalBenefit(String productId, String name, int year, String sex) {
            String result = "";
            if (!TextUtils.isEmpty(productId)) {
                WikiProvider provider = new WikiProvider(context);
                ProductInfo product = provider.getProduct(Integer.parseInt(productId));
                String companyId = "" + product.CompanyId;
                BenefitCalculator pbm = new BenefitCalculator();
                String[] pbs = pbm.calculate(companyId, productId, "" + year, Integer.parseInt(sex), name);
                JSONArray array = new JSONArray();
                for (String item : pbs) {
                    array.put(item);
                }
                AppLog.log("-----------getProposalBenefit is " + array.toString());
                return array.toString();
            }
            return result;
        }

        /**
         * Replaces attachmentPaths with the strings of the given JSON array; malformed JSON leaves
         * it empty. Either way attachHandler gets MSG_SUCCESS, which only shows a coming-soon
         * toast.
         */
        @JavascriptInterface
        public void chooseAttatchFiles(String attachesJson) {
            attachmentPaths.clear();
            if (!TextUtils.isEmpty(attachesJson)) {
                try {
                    JSONArray attachs = new JSONArray(attachesJson);
                    String ebtFileJson;
                    for (int i = 0; i < attachs.length(); i++) {
                        ebtFileJson = attachs.getString(i);
                        attachmentPaths.add(ebtFileJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            attachHandler.sendEmptyMessage(MSG_SUCCESS);
        }

        /**
         * Writes non-empty content to proposal.txt.
         */
        public void logProposal(String content) {
            if (!TextUtils.isEmpty(content))
                AppLog.logToFile("proposal.txt", content);
        }
    }

    @OnClick(R.id.btn_add_insurant)
    public void addInsurant(View v) {
        showAddInsurantDialog("请选择被保人与投保人的关系");
    }

    /**
     * Lists relationships from SysDicData. While no insured person exists, a 本人 (self) entry
     * carrying the applicant's sex is put first. Picking 本人 copies the applicant's details; any
     * other choice creates a person named after the relationship, with the entry's value as sex
     * and career category 1. The person is appended to insurants and gets an empty plan view at
     * the same position.
     */
    private void showAddInsurantDialog(String titleText) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.widget_list);

        SysDicData dataProvider = new SysDicData(context);
        final ArrayList<SysDic> relationships = dataProvider.initRelationShips();
        if (insurants.size() == 0) {
            relationships.add(0, new SysDic(null, 1, "本人", 180, "",
                    1, applicant.getSex(), 0));
        }
        AdapterInsurantRelations adapter = new AdapterInsurantRelations(context, relationships);
        listView.setAdapter(adapter);

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(context);
        builder.setTitle(titleText);
        builder.setContentView(layout);
        final EbtAlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                SysDic selectedRS = (SysDic) parent.getAdapter().getItem(position);
                ProposalInsurant insurant = new ProposalInsurant();
                insurant.setInsurantUuid(java.util.UUID.randomUUID().toString());
                // The check is on the dictionary value, so a 本人 entry that comes from the
                // dictionary itself also copies the applicant.
                if ("本人".equals(selectedRS.getDicValue())) {
                    insurant.setApplicantUuId(applicant.getApplicantUuid());
                    insurant.setAge(applicant.getAge());
                    insurant.setARelationship("本人");
                    insurant.setBirthday(applicant.getBirthday());
                    insurant.setCareerCategory(applicant.getCareerCategory());
                    insurant.setCellPhone(applicant.getCellPhone());
                    insurant.setEmail(applicant.getEmail());
                    insurant.setCustomerUuId(applicant.getCustomerUuId());
                    insurant.setName(applicant.getName());
                    insurant.setNickname(applicant.getNickname());
                    insurant.setPortraitPath(applicant.getPortraitPath());
                    insurant.setSex(applicant.getSex());
                } else {
                    insurant.setApplicantUuId(applicant.getApplicantUuid());
                    insurant.setARelationship(selectedRS.getDicValue());
                    insurant.setName(selectedRS.getDicValue());
                    insurant.setSex(selectedRS.getValue());
                    insurant.setCareerCategory(1);
                }
                insurants.add(insurant);
                ViewInspersonPlan planView = new ViewInspersonPlan(context);
                planView.setListener(plannerListener);
                planView.bindInsurant(insurant, null);
                ll_insp_options.addView(planView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    /**
     * Loads the quick templates. When there are any, a 不使用 (none) entry is put first and the
     * dialog opens; otherwise the label shows 暂不可用.
     */
    @OnClick(R.id.tv_fastModule)
    public void chooseFastModule(View v) {
        List<ProposalModule> list = proposalProvider.getProposalModules(true);
        final AdapterProposalModule adapter = new AdapterProposalModule(this, list);
        if (list.size() > 0) {
            ProposalModule defaultModule = new ProposalModule();
            defaultModule.setModuleName("不使用");
            list.add(0, defaultModule);
            showFastModuleDialog("请选择快速模板", adapter);
        } else {
            tv_fastModule.setText("暂不可用");
        }
    }

    /**
     * Position 0 only updates the label. Any other pick becomes selectedModule. When it lists
     * sub-product ids joined by '|', for example "12|7", those products replace the products in
     * every plan view and the template page reloads. A template without sub-products changes
     * selectedModule but not tv_module or the page.
     */
    private void showFastModuleDialog(String titleText, AdapterProposalModule adapter) {
        View layout = LayoutInflater.from(context).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) layout.findViewById(R.id.widget_list);
        listView.setAdapter(adapter);

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(context);
        builder.setTitle(titleText);
        builder.setContentView(layout);
        final EbtAlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ProposalModule fastModule = (ProposalModule) parent.getAdapter().getItem(position);
                tv_fastModule.setText(fastModule.getModuleName());
                if (position == 0) {
                    return;
                }
                selectedModule = fastModule;
                String subProducts = selectedModule.getSubProducts();
                if (!TextUtils.isEmpty(subProducts)) {
                    String[] products = subProducts.split("\\|");
                    if (products.length > 0) {
                        WikiProvider wikiProvider = new WikiProvider(context);
                        List<ProductInfo> proList = wikiProvider.getProductListByIds(products);
                        for (int i = 0; i < ll_insp_options.getChildCount(); i++) {
                            ViewInspersonPlan planView = (ViewInspersonPlan) ll_insp_options.getChildAt(i);
                            planView.setListProducts(proList);
                            planView.refreshProductOptions();
                        }
                    }
                    tv_module.setText("(" + selectedModule.getModuleName() + ")");
                    setupWebView();
                }

            }
        });
    }

    private void onModuleSelected(ProposalModule module) {
    }

    /**
     * attachments is what MSG_ATTACH sends to the page's setAttachFilesJSON; attachmentPaths holds
     * the raw strings from chooseAttatchFiles.
     */
    List<EbtFile> attachments = new ArrayList<>();
    List<String> attachmentPaths = new ArrayList<>();
    /**
     * Posting through this handler moves bridge callbacks onto the main thread before they touch
     * the UI or the WebView.
     */
    Handler attachHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SUCCESS:
                    showAttachComingSoon();
                    break;
                case MSG_ATTACH:
                    String params = attachmentsToJson(attachments);
                    AppLog.logToFile("attachLog.txt", params);
                    wv_option.loadUrl("javascript:setAttachFilesJSON('" + params + "')");
                    break;
            }
        }
    };

    private void showAttachComingSoon() {
        showToastMessage("选择附件，即将开放！");
    }

    /**
     * Each file becomes one object with six keys. A null list or a JSONException gives an empty
     * string.
     */
    private String attachmentsToJson(List<EbtFile> files) {
        if (files == null) {
            return "";
        } else {
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < files.size(); i++) {
                    EbtFile file = files.get(i);
                    JSONObject object = new JSONObject();
                    object.put("dbUuuid", file.dbUuid);
                    object.put("name", file.name);
                    object.put("desciption", file.description);
                    object.put("url", file.url);
                    object.put("local", file.path);
                    object.put("size", file.size);
                    array.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
            return array.toString();
        }
    }

    public boolean isGenerating() {
        return generating;
    }

    public void setGenerating(boolean generating) {
        this.generating = generating;
    }
}
