/*
 * Shows and edits one person's card (name, sex, age or birthday, career category) together with
 * the attatch products chosen for that person, and turns the screen state back into an
 * InsurantPlan. The six-argument constructor creates an InsurantPlanController and binds the
 * layout; loadPlan then fills the fields from the plan or from defaults. Current values live on
 * the widgets: tv_age's tag holds the age, tv_birthday's tag the birth Date and tv_jobType's tag
 * the career code, and the getters read those tags with fallbacks. productList and the children of
 * ll_attatchProducts are kept in step by addAttachProduct and productListener. The sex radio
 * group, age picker, birthday dialog and career dialog each end by calling refreshProductOptions,
 * which rebuilds every product's options JSON for the current person.
 */
package com.calvivik.m.proposal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.view.AgePickerDialog;
import com.calvivik.m.proposal.ContentDialog;
import com.calvivik.m.proposal.DialogFragmentAttatchProduct;
import com.calvivik.m.proposal.adapter.AdapterProposalCareer;
import com.calvivik.m.proposal.controller.InsurantPlanController;
import com.calvivik.m.proposal.bean.AgeConstraint;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.StringUtil;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.DateFormatter;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.app.widget.dialog.EbtAlertDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.calvivik.m.widget.picker.AgePickListener;
import com.calvivik.m.wiki.adapter.CommonCustomerAdapter;
import com.calvivik.m.wiki.view.AutoViewsFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * 被保人附加险计划视图.
 */
public class ViewInsurantAttatchProductPlan extends BaseCardView implements View.OnClickListener {

    /**
     * Used by addAttatchProduct to show the add-product dialog fragment. It is set only by the
     * six-argument constructor.
     */
    FragmentManager fragmentManager;
    /**
     * Products attached to this person, in the order they were added. It is created in
     * initWithProduct, and ll_attatchProducts holds one view per entry.
     */
    private ArrayList<ProductInfo> productList;

    /**
     * Career names read from resources when the object is built; setInsCusInfo indexes this array
     * by career category minus one.
     */
    String[] careers = getResources().getStringArray(R.array.common_professional_name);

    @BindView(R.id.tv_insurantUuid)
    TextView tv_insurantUuid;//被保人Uuid
    @BindView(R.id.et_insurantName)
    EditText et_insurantName;// 被保人名称
    @BindView(R.id.rg_insurantSex)
    RadioGroup rg_insurantSex;// 被保人性别
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.ll_age)
    LinearLayout ll_age;//被保人年龄
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;//出生日期
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_jobType)
    TextView tv_jobType;//职业
    @BindView(R.id.ll_add_attatch_product)
    LinearLayout ll_add_attatch_product;//添加附加产品
    @BindView(R.id.ll_attatchProducts)
    LinearLayout ll_attatchProducts; //已经添加的险种列表
    @BindView(R.id.btnCommonContacts)
    TextView btnCommonContacts;//常用客户
    @BindView(R.id.ib_calendar)
    ImageButton ib_calendar;
    @BindView(R.id.ll_insuredPerson)
    LinearLayoutCompat ll_insuredPerson;

    private Context mContext;
    @BindView(R.id.tv_n_insurant_name)
    TextView tv_n_insurant_name;
    @BindView(R.id.tv_n_insurant_sex)
    TextView tv_n_insurant_sex;
    @BindView(R.id.tv_n_insurant_age)
    TextView tv_n_insurant_age;
    @BindView(R.id.tv_n_insurant_career)
    TextView tv_n_insurant_career;
    @BindView(R.id.rl_headbar_insurant)
    RelativeLayout rl_headbar_insurant;
    @BindView(R.id.ib_collapsed_insurant)
    ImageButton ib_collapsed_insurant;
    @BindView(R.id.rl_career)
    RelativeLayout rl_career;
    @BindView(R.id.ib_delete_insurant)
    ImageButton ib_delete_insurant;

    InsurantPlanController presenter;
    String tempUuid = UUID.randomUUID().toString();
    /**
     * Set from the constructor. It decides whether loadPlan ignores the given plan and whether
     * loadInsurant assigns a fresh random UUID.
     */
    private boolean newView;

    /**
     * Calls only super. presenter, mContext, fragmentManager and productList stay null, so the
     * methods that use them need the six-argument constructor.
     */
    public ViewInsurantAttatchProductPlan(Context context) {
        super(context);

    }

    /**
     * Order matters here. presenter must exist and hold the plan before loadPlan runs.
     * ButterKnife.bind must run before any bound field is touched. initWithProduct creates
     * productList, which addAttachProduct appends to.
     */
    public ViewInsurantAttatchProductPlan(Context context, FragmentManager fragmentManager,
                                          ProductBridgeObj product, boolean isNewView,
                                          String proPolicyUuid, InsurantPlan plan) {
        this(context);
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        this.newView = isNewView;
        presenter = new InsurantPlanController(mContext, this, proPolicyUuid, isNewView);
        presenter.setInsurantPlan(plan);
        // inflate adds the layout as children of this view and returns this view. The bind call
        // therefore fills this object's @BindView fields and click handlers.
        ButterKnife.bind(inflate(context, R.layout.pro_card_view_item_insp_attatch_product_plan, this));
        initWithProduct(product);
        loadPlan(plan);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Starts with the details collapsed, attaches the name watcher and the sex and add-product
     * listeners, then fills the fields. Because the listeners come first, the setSex call inside
     * loadInsurant already reaches the sex listener.
     */
    public void loadPlan(InsurantPlan plan) {
        collapseInsurant();
        bindNameWatcher();
        bindClickListeners();
        // A new view shows defaults even when plan is non-null. An existing view without a plan
        // also shows defaults, but keeps whatever text tv_insurantUuid already holds.
        if (isNewView()) {
            loadInsurant((ProposalInsurant) null);
        } else {
            if (plan != null) {
                loadInsurant(plan.getInsurant());
                presenter.loadAttatchProducts(plan.getAttatchProducts());
            } else {
                loadInsurant((ProposalInsurant) null);
            }
        }
    }

    private void bindClickListeners() {
        // 300ms 内的重复点击只响应一次
        RxView.clicks(ll_add_attatch_product).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> onAddProductRequested(aVoid));

        // setSex calls rg_insurantSex.check, which re-enters this listener only when the checked
        // id changes. The inner setSex checks the same id again, so the cycle ends after one
        // round.
        rg_insurantSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_man:
                        setSex(EnumSex.MAN.ordinal());
                        // The name is swapped only while it still equals the other sex's default.
                        // For example, a default female name becomes the default male name when
                        // rb_man is picked; any typed name is kept.
                        if (getTrimmedText(et_insurantName).equals(getStr(R.string.pro_default_female)))
                            setInsurantName(getStr(R.string.pro_default_man));
                        break;
                    case R.id.rb_female:
                        setSex(EnumSex.FEMALE.ordinal());
                        if (getTrimmedText(et_insurantName).equals(getStr(R.string.pro_default_man)))
                            setInsurantName(getStr(R.string.pro_default_female));
                        break;
                }
                // Runs on every sex change, including changes made by setSex from code, so
                // attached products are recalculated for the new sex.
                refreshProductOptions();
            }
        });
    }

    /**
     * Entry point for the throttled clicks on the add-product area; the Void value from RxView
     * carries nothing.
     */
    final void onAddProductRequested(Void aVoid) {
        addAttatchProduct();
    }

    /**
     * Mirrors every edit into the header label tv_n_insurant_name and runs checkInsurantName, so
     * an invalid name shows a toast while the user is typing.
     */
    private void bindNameWatcher() {
        et_insurantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_n_insurant_name.setText(s.toString());
                boolean check = checkInsurantName();
            }
        });
    }

    /**
     * Opens the age picker at the current tagged age, or at 30 when no age is set. A picked age
     * goes through setAge, which also moves the birthday, and then product options are refreshed.
     */
    private void showAgePicker() {
        AgePickListener pickListener = new AgePickListener() {
            @Override
            public void onAgePicked(int age) {
                setAge(age);
                refreshProductOptions();
            }

            @Override
            public void onCancel() {

            }
        };

        int age = 30;
        if (tv_age.getTag() != null)
            age = (int) tv_age.getTag();
        // With a constraint, the picker range is minAge to maxAge, and a maxAge of 0 is replaced
        // by 100 on the returned object. For example, minAge 18 and maxAge 0 give a range of 18 to
        // 100.
        AgeConstraint formura = presenter.getAgeConstraint();
        if (formura == null) {
            AgePickerDialog dialog = new AgePickerDialog(getContext(), age);
            dialog.setListener(pickListener);
            dialog.show();
        } else {
            if (formura.minAge == 0)
                formura.minAge = 0;
            if (formura.maxAge == 0)
                formura.maxAge = 100;
            AgePickerDialog dialog = new AgePickerDialog(getContext(), age, formura.minAge, formura.maxAge);
            dialog.setListener(pickListener);
            dialog.show();
        }
    }

    /**
     * Hands the master product to the presenter and starts an empty productList; loadPlan and
     * addAttachProduct rely on both.
     */
    private void initWithProduct(ProductBridgeObj product) {
        presenter.setMasterProduct(product);
        productList = new ArrayList<>();
    }

    /**
     * Builds a bottom-anchored, full-width options dialog for one product. With no saved options
     * JSON, the bridge is seeded from the current age, sex and career; otherwise the JSON restores
     * the person and the controllers.
     */
    private void setProductOptions(final ProductInfo productInfo) {

        View viewProductOptions = LayoutInflater.from(mContext).inflate(R.layout.pro_calc_premium, null);
        LinearLayout ll_products_options = (LinearLayout) viewProductOptions.findViewById(R.id.ll_products_options);
        final AutoViewsFactory autoViewsFactory = new AutoViewsFactory(mContext, ll_products_options);

        final ProductBridgeObj productBridge = new ProductBridgeObj(productInfo);
        if (TextUtils.isEmpty(productInfo.insProductOptionsJson)) {
            InsuredPerson person = new InsuredPerson();
            person.age = getAge();
            // The sex ordinal is stored as its decimal string, the same form getInsuredPerson
            // uses.
            person.sex = getSex() + "";
            person.profession = getCareerTypeValue();
            productBridge.setPerson(person);
        } else {
            productBridge.setPersonAndControllers(productInfo.insProductOptionsJson);
        }

        autoViewsFactory.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {
            @Override
            public void onSettingChanged() {

            }
        });
        // Spinners are added to ll_products_options before the dialog is built, so they are
        // already in place when it shows.
        buildControllerViews(autoViewsFactory, productBridge, ll_products_options);

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(mContext);
        builder.setTitle("保费计算");
        builder.setContentView(viewProductOptions);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only the positive button writes back: the bridge's favorite JSON replaces the
                // product's stored options. Cancel leaves them as they were.
                productInfo.insProductOptionsJson = productBridge.getFavoriteJson();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        EbtAlertDialog customDialog = builder.create(R.style.MyDialogStyleBottom);

        Window window = customDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        // 设置窗口宽度为充满全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 将属性设置给窗体
        window.setAttributes(lp);
        // 显示在底部
        window.setGravity(Gravity.BOTTOM);
        customDialog.setCancelable(true);
        customDialog.show();

    }

    /**
     * generateViewsNew runs first. Then each controller node gets a titled spinner inserted at
     * index nIndex, so the spinners sit above the factory's own views, in node order.
     */
    private void buildControllerViews(final AutoViewsFactory autoViewsFactory, ProductBridgeObj productObj, LinearLayout ll_options) {
        final InsuranceObj insuranceObj = productObj.getInsuranceObj();
        autoViewsFactory.generateViewsNew(insuranceObj);

        List<PolicyNodeMeta> listController = insuranceObj.getControllerNode();
        for (int nIndex = 0; nIndex < listController.size(); nIndex++) {
            PolicyNodeMeta meta = listController.get(nIndex);
            EController controller = (EController) meta.getEBTValue();
            int[] controllerEnabled = controller.getEnabled();
            // The saved selection is applied before the listener is set.
            int nSelectedIndex = controller.getSelectedIndex();
            View viewSpinner = LayoutInflater.from(mContext).inflate(R.layout.wiki_item_calc, null);
            TextView title = (TextView) viewSpinner.findViewById(R.id.title);
            Spinner spinner = (Spinner) viewSpinner.findViewById(R.id.spiner);
            // Captured per iteration, so each spinner writes to its own controller field.
            final String strFieldName = meta.getFieldName();
            title.setText(controller.getDisplayName());
            spinner.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_item_spinner, controller.getItemDisPlay()));
            spinner.setSelection(nSelectedIndex, false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                    // Writes the new index by field name, then refreshView lets the factory
                    // recompute the views that depend on it.
                    insuranceObj.setControllerSelectedIndexByFieldName(strFieldName, position);
                    autoViewsFactory.refreshView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            ll_options.addView(viewSpinner, nIndex);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter this view's products.
     */
    public ArrayList<ProductInfo> getListProducts() {
        return productList;
    }

    /**
     * Copies a stored person into the widgets. The career category counts from 1 while the array
     * counts from 0: null or values below 1 map to index 0, and 3 maps to careers[2]. The category
     * must not exceed careers.length.
     */
    private void setInsCusInfo(ProposalInsurant proposalInsurant) {
        et_insurantName.setText(proposalInsurant.getName());
        if (proposalInsurant.getSex() == EnumSex.FEMALE.ordinal())
            rb_female.setChecked(true);
        else
            rb_man.setChecked(true);
        setAge(proposalInsurant.getAge());
        if (proposalInsurant.getBirthday() == null)
            tv_birthday.setText("");
        else
            tv_birthday.setText(DateFormatter.format(proposalInsurant.getBirthday(), "yyyy-MM-dd"));

        Integer pro = proposalInsurant.getCareerCategory();
        if (pro == null || pro - 1 < 0)
            pro = 0;
        else
            pro--;
        tv_jobType.setText(careers[pro]);
    }

    /**
     * Opens the add-product dialog only when checkInput finds nothing; otherwise its message is
     * shown as a toast. The dialog receives the master product, the current person and the ids
     * already chosen, and masterProductListener handles what it returns.
     */
    public void addAttatchProduct() {
        String input = checkInput();
        if (TextUtils.isEmpty(input)) {
            DialogFragmentAttatchProduct fragmentAddProduct = DialogFragmentAttatchProduct
                    .newInstance(presenter.getMasterProduct().getmProduct(),
                            getInsuredPerson(),
                            getSelectedAttatchProducts());
            fragmentAddProduct.setCallback(masterProductListener);
            fragmentAddProduct.show(fragmentManager, "ADD_ATTATCH_PRODUCT");

        } else {
            ToastUtil.show(mContext, input);
        }
    }

    /**
     * Returns the first failing message, or null when all pass. The checks run in this order: name
     * length of at most 10 and only Chinese or English letters (skipped when the name is empty), a
     * sex chosen, some age or birthday text, and a career code from ONE to SIX. Because setAge
     * always writes text such as "30岁", the age check passes once setAge has run.
     */
    public String checkInput() {
        // Uses getInsurantName, so every "xx" is removed before the checks; "xxAB" is checked as
        // "AB".
        String name = getInsurantName();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10)
                return "被保人名称长度不应超过10字";
            if (!StringUtil.isChineseOrEnglish(name))
                return "被保人名称只能包含中文和英文字符";
        }
        if (!rb_man.isChecked() && !rb_female.isChecked())
            return "请选择被保人性别";

        String ageInput = tv_age.getText().toString();
        String birthDayInput = tv_birthday.getText().toString();
        if (StringUtil.isEmpty(ageInput) && StringUtil.isEmpty(birthDayInput))
            return "请输入被保人年龄";

        Integer career = getCareerTypeValue();
        if (career == null || career < EnumProfession.ONE.getCode() || career > EnumProfession.SIX.getCode())
            return "请选择职业类别";

        return null;
    }

    /**
     * The binder routes these six ids here, and the switch picks the action by view id.
     * btnCommonContacts has its own handler.
     */
    @Override
    @OnClick({R.id.ll_birthday, R.id.rl_headbar_insurant, R.id.ll_age,
            R.id.rl_career, R.id.ib_collapsed_insurant, R.id.ib_delete_insurant})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_headbar_insurant:
                expandInsurant();
                break;
            case R.id.ib_collapsed_insurant:
                collapseInsurant();
                break;
            case R.id.ib_delete_insurant:
                //删除被保人卡片
                confirmDeleteInsurant();
                break;
            case R.id.ll_birthday:
                showBirthdayDialog();
                break;
            case R.id.ll_age:
                showAgePicker();
                break;
            case R.id.rl_career:
                showCareerDialog();
                break;
        }
    }

    /**
     * The detail layout and the header bar are shown alternately; expandInsurant and
     * collapseInsurant are exact opposites.
     */
    void expandInsurant() {
        ll_insuredPerson.setVisibility(VISIBLE);
        rl_headbar_insurant.setVisibility(GONE);
    }

    void collapseInsurant() {
        ll_insuredPerson.setVisibility(GONE);
        rl_headbar_insurant.setVisibility(VISIBLE);
    }

    /**
     * Recomputes every attached product for the current person. Each product's stored options JSON
     * is replaced by the bridge's output for that person, and the product view is redrawn from it.
     * Every child of ll_attatchProducts must be an AttachedProductView, or the cast fails.
     */
    public void refreshProductOptions() {
        InsuredPerson person = getInsuredPerson();
        int childCount = ll_attatchProducts.getChildCount();
        for (int nIndex = 0; nIndex < childCount; nIndex++) {
            AttachedProductView view = (AttachedProductView) ll_attatchProducts.getChildAt(nIndex);
            ProductInfo product = view.getProductInfo();

            ProductBridgeObj productBridgeObj = new ProductBridgeObj(product);
            productBridgeObj.setPerson(person);
            product.insProductOptionsJson = productBridgeObj.getFavoriteJson();
            view.refreshOptions(product.insProductOptionsJson);
        }
    }

    @Override
    public void setMasterProduct(ProductBridgeObj p) {
        presenter.setMasterProduct(p);
    }

    /**
     * A null proj gives the defaults: career ONE, sex MAN, the default male name and age 30. Only
     * a new view also gets a fresh random UUID and a hidden detail layout. A non-null proj is
     * copied field by field.
     */
    public void loadInsurant(ProposalInsurant proj) {
        if (proj == null) {
            rl_headbar_insurant.setVisibility(VISIBLE);
            if (isNewView()) {
                String tempUuid = UUID.randomUUID().toString();
                tv_insurantUuid.setText(tempUuid);
                ll_insuredPerson.setVisibility(GONE);
            }
            setCareerType(EnumProfession.ONE.getCode());
            setSex(EnumSex.MAN.ordinal());
            setInsurantName(getStr(R.string.pro_default_man));
            setAge(30);
        } else {
            setCareerType(proj.getCareerCategory());
            tv_insurantUuid.setText(proj.getInsurantUuid());
            setSex(proj.getSex());
            setInsurantName(proj.getName());
            // setAge derives the birthday from the age through DateUtil.getDateByAge, so the shown
            // birthday comes from the age, not from proj.
            setAge(proj.getAge());
        }
    }

    /**
     * setText also fires the name watcher, which updates the header label and validates the name.
     * onNameChanged has an empty body.
     */
    public void setInsurantName(String name) {
        et_insurantName.setText(name);
        tv_n_insurant_name.setText(name);
        onNameChanged(name);
    }


    /**
     * The tag keeps the numeric code that getCareerTypeValue returns. The header shows the same
     * name, followed by "职业".
     */
    public void setCareerType(int career) {
        String[] careerNames = getResources().getStringArray(R.array.common_professional_name);
        tv_jobType.setText(ProposalUtils.pickByIndex(career, careerNames));
        tv_jobType.setTag(career);
        tv_n_insurant_career.setText(ProposalUtils.pickByIndex(career, careerNames) + "职业");
        onCareerChanged(career);
    }

    /**
     * Any value other than FEMALE's ordinal is treated as MAN. check fires the sex listener when
     * the choice changes, once loadPlan has attached it.
     */
    public void setSex(int sex) {
        if (sex == EnumSex.FEMALE.ordinal()) {
            rg_insurantSex.check(R.id.rb_female);
            tv_n_insurant_sex.setText("女");
        } else {
            rg_insurantSex.check(R.id.rb_man);
            tv_n_insurant_sex.setText("男");
        }
        onSexChanged(sex + "");
    }

    /**
     * Keeps age and birthday in step. For example, setAge(30) tags tv_age with 30, shows "30岁" in
     * both labels, and sets the birthday tag and text to DateUtil.getDateByAge(30).
     */
    public void setAge(int age) {
        tv_age.setTag(age);
        tv_age.setText(age + "岁");
        tv_n_insurant_age.setText(age + "岁");
        setBirthdayByAge(DateUtil.getDateByAge(age));
        onAgeChanged(age);
        onBirthdayChanged(DateUtil.getDateByAge(age));
    }

    /**
     * Updates only tv_age, unlike setAge, so the date picked in setBirthDay is not replaced by one
     * derived from the age.
     */
    private void setAgeByBirthday(int age) {
        tv_age.setTag(age);
        tv_age.setText(age + "岁");
    }

    /**
     * A null date shows the placeholder "生日" with the calendar icon and clears the tag, so
     * getBirthDay then returns null.
     */
    public void setBirthdayByAge(Date date) {
        if (date == null) {
            ib_calendar.setVisibility(VISIBLE);
            tv_birthday.setText("生日");
            tv_birthday.setTag(null);
        } else {
            ib_calendar.setVisibility(GONE);
            tv_birthday.setTag(date);
            tv_birthday.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
        }
    }

    /**
     * 30 is the same fallback that showAgePicker and loadInsurant use.
     */
    public int getAge() {
        return tv_age.getTag() == null ? 30 : (int) tv_age.getTag();
    }

    public Date getBirthDay() {
        Object d = tv_birthday.getTag();
        if (d == null)
            return null;
        return (Date) d;
    }

    /**
     * Unlike setBirthdayByAge, a null date changes only the text and icon and keeps the tag, so
     * getBirthDay still returns the earlier date. A real date sets the tag and the text, and the
     * age is recomputed from it.
     */
    public void setBirthDay(Date birthDay) {
        if (birthDay == null) {
            ib_calendar.setVisibility(VISIBLE);
            tv_birthday.setText("生日");
        } else {
            ib_calendar.setVisibility(GONE);
            tv_birthday.setTag(birthDay);
            tv_birthday.setText(DateUtil.formatDate(birthDay, "yyyy-MM-dd"));
            int age = DateUtil.getAge(birthDay);
            setAgeByBirthday(age);
            onBirthdayChanged(birthDay);
            onAgeChanged(age);
        }
    }

    private void onBirthdayChanged(Date birthDay) {
    }

    private void onAgeChanged(int age) {
    }

    private void onSexChanged(String sex) {
    }

    private void onNameChanged(String name) {
    }

    private void onCareerChanged(int career) {
    }

    /**
     * Only asks the presenter; the customers come back through showCommonCustomers.
     */
    @OnClick(R.id.btnCommonContacts)
    public void onBtnCommonContactsClick() {
        presenter.loadCommonCustomers();
    }

    /**
     * Shows a toast when the list is null or empty. Otherwise it opens a 180dp-wide popup under
     * the contacts button, and a picked customer fills age, sex and career.
     */
    @Override
    public void showCommonCustomers(final List<CommonCustomer> customers) {

        if (customers == null || customers.size() <= 0) {
            ToastUtil.show(mContext, "无常用被保人数据");
            return;
        }
        final ListPopupWindow popup = new ListPopupWindow(mContext);
        popup.setAdapter(new CommonCustomerAdapter(mContext, customers));
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ToastUtil.dip2px(mContext, 180));
        popup.setAnchorView(btnCommonContacts);

        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setAge runs before setBirthDay(null), and setBirthDay with null keeps the date
                // tag set by setAge. setCareerType updates both the career label and the career
                // tag, so getCareerTypeValue returns the picked customer's career.
                CommonCustomer customer = customers.get(position);
                setAge(customer.age);
                setBirthDay(null);
                // check fires the sex listener only when the choice changes. That listener swaps a
                // default name and refreshes the products.
                if (customer.sex == EnumSex.FEMALE.ordinal())
                    rg_insurantSex.check(R.id.rb_female);
                else
                    rg_insurantSex.check(R.id.rb_man);
                setCareerType(customer.pro);
                popup.dismiss();
            }
        });
        popup.show();
    }

    /**
     * Maps a code that counts from 1 to an array index, sending anything below 1 to 0; for
     * example, 1 shows careers[0].
     */
    private void setJobType(int pro) {
        if (pro - 1 >= 0)
            pro = pro - 1;
        else
            pro = 0;
        String[] careers = getResources().getStringArray(R.array.common_professional_name);
        tv_jobType.setText(careers[pro]);
    }

    public void showCareerDialog() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) v.findViewById(R.id.widget_list);
        final List<Integer> careerList = new ArrayList<>();

        // Lists categories from ONE up to the constraint's accOccupation. When there is no
        // constraint, or the maximum is 0, all six categories are listed.
        AgeConstraint formula = presenter.getAgeConstraint();
        if (formula == null) {
            for (int n = EnumProfession.ONE.getCode(); n <= EnumProfession.SIX.getCode(); n++) {
                careerList.add(n);
            }
        } else {
            int allowCareerCategory = formula.accOccupation;
            if (allowCareerCategory == 0) {
                for (int n = EnumProfession.ONE.getCode(); n <= EnumProfession.SIX.getCode(); n++) {
                    careerList.add(n);
                }
            } else {
                for (int n = EnumProfession.ONE.getCode(); n <= allowCareerCategory; n++) {
                    careerList.add(n);
                }
            }
        }
        AdapterProposalCareer adapterPropsalCareer = new AdapterProposalCareer(getContext(), careerList);
        listView.setAdapter(adapterPropsalCareer);
        ContentDialog dialog = new ContentDialog(mContext);
        dialog.setContentView(v);
        // The listener is attached after the dialog is shown, and the dialog is captured so the
        // item click can dismiss it.
        final Dialog careerDialog = dialog.showDialog();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                careerDialog.dismiss();
                // position indexes careerList directly, since the adapter is built from the same
                // list in the same order.
                Integer careerCode = careerList.get(position);
                setCareerType(careerCode);
                refreshProductOptions();
            }
        });
    }

    /**
     * Reuses the presenter's plan, or creates one and registers it there, then overwrites its
     * insurant, policy and attatch products with the current screen state. Every call builds a new
     * list of ProposalDesign objects.
     */
    @Override
    public InsurantPlan getInsurantPlan() {
        InsurantPlan plan = presenter.getInsurantPlan();
        if (plan == null) {
            plan = new InsurantPlan();
            presenter.setInsurantPlan(plan);
        }
        plan.setInsurant(fillInsurant(plan.getInsurant()));
        plan.setPolicy(getPolicy());
        plan.setAttatchProducts(getAttatchProducts());
        return plan;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        measure(0, 0);
        Log.i("Tag", "width: " + getWidth() + ",height: " + getHeight());
        Log.i("Tag", "MeasuredWidth: " + getMeasuredWidth() + ",MeasuredHeight: " + getMeasuredHeight());
    }

    //显示生日选择日期控件
    public void showBirthdayDialog() {
        long minDate = DateUtil.getDateByAge(100).getTime();
        long maxDate = new Date().getTime();
        AgeConstraint constraint = presenter.getAgeConstraint();
        if (constraint != null) {
            if (constraint.minAge != 0)
                maxDate = DateUtil.getDateByAge(constraint.minAge).getTime();
            if (constraint.maxAge != 0)
                minDate = DateUtil.getDateByAge(constraint.maxAge).getTime();
        }

        View viewDatePicker = LayoutInflater.from(getContext()).inflate(R.layout.birthday_date_picker, null);
        final DatePicker datePicker = (DatePicker) viewDatePicker.findViewById(R.id.customer_2_add_birthday_datepicker);
        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
        // initialize
        Calendar now = Calendar.getInstance(Locale.getDefault());
        Date dateInit = getBirthDay();
        // Opens at the tagged birthday, or at the date derived from the current age when there is
        // none.
        now.setTime(dateInit == null ? DateUtil.getDateByAge(getAge()) : dateInit);
        int initYear = now.get(Calendar.YEAR);
        int initMonth = now.get(Calendar.MONTH);
        int initDayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        datePicker.init(initYear, initMonth, initDayOfMonth, null);

        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(getContext());
        builder.setTitle("出生日期");
        builder.setContentView(viewDatePicker);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                // The picked day is set at 00:00:00, then compared with today. Only the accepted
                // branch calls cancel, and it then sets the birthday and refreshes the products.
                calendar.set(datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth(), 0, 0, 0);
                Date date = calendar.getTime();
                int compareNow = DateUtil.compareWithToday(date);
                if (compareNow > 0) {
                    ToastUtil.show(mContext, "出生日期不能晚于当天");
                } else {
                    dialog.cancel();
                    setBirthDay(date);
                    refreshProductOptions();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        EbtAlertDialog dialog = builder.create();
        // Not cancelable, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        }
    };

    /**
     * Builds a fresh snapshot from the widget tags and the radio group. refreshProductOptions,
     * addAttatchProduct and productListener.getPerson all read it.
     */
    public InsuredPerson getInsuredPerson() {
        InsuredPerson person = new InsuredPerson();
        person.birthday = getBirthDay();
        person.age = getAge();
        person.sex = getSex() + "";
        person.profession = getCareerTypeValue();

        return person;
    }

    /**
     * Only a newly created bean takes its UUID from tv_insurantUuid; a bean that is passed in
     * keeps its own. All other fields are overwritten from the screen.
     */
    public ProposalInsurant fillInsurant(ProposalInsurant inspersonBean) {
        if (inspersonBean == null) {
            inspersonBean = new ProposalInsurant();
            inspersonBean.setInsurantUuid(getInsurantUuid());
        }
        inspersonBean.setProUuid(presenter.getProposalUuid());
        inspersonBean.setName(getInsurantName());
        inspersonBean.setBirthday(getBirthDay());
        inspersonBean.setAge(getAge());
        inspersonBean.setSex(getSex());
        inspersonBean.setCareerCategory(getCareerTypeValue());
        return inspersonBean;
    }

    /**
     * Falls back to ONE's code when no career has been tagged yet.
     */
    public int getCareerTypeValue() {
        Object professionObj = tv_jobType.getTag();
        return professionObj == null ? EnumProfession.ONE.getCode() : (int) professionObj;
    }

    /**
     * Returns FEMALE only when rb_female is checked; no selection counts as MAN.
     */
    public int getSex() {
        int result = EnumSex.MAN.ordinal();
        switch (rg_insurantSex.getCheckedRadioButtonId()) {
            case R.id.rb_female:
                result = EnumSex.FEMALE.ordinal();
                break;
        }
        return result;
    }

    /**
     * Applies the same name rules as checkInput, but shows a toast and tests the trimmed text
     * before any "xx" removal.
     */
    public boolean checkInsurantName() {
        String name = getTrimmedText(et_insurantName);
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10) {
                ToastUtil.show(mContext, "被保人名称长度不应超过10字");
                return false;
            }
            if (!StringUtil.isChineseOrEnglish(name)) {
                ToastUtil.show(mContext, "被保人名称只能包含中文和英文字符");
                return false;
            }
        }
        return true;
    }

    public String getInsurantUuid() {
        return tv_insurantUuid.getText().toString();
    }

    /**
     * Trims first, then removes every "xx". For example, "Axxb" becomes "Ab", and "xx Tom" becomes
     * " Tom".
     */
    public String getInsurantName() {
        String name = getTrimmedText(et_insurantName);
        return name.replace("xx", "");
    }

    public String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getStr(int id) {
        return getResources().getString(id);
    }

    public ProductBridgeObj getMasterProduct() {
        return null;
    }

    /**
     * Makes one ProposalDesign per entry in productList, in the same order, each marked as not the
     * main product. The premium is parsed from the options JSON, and each design gets a fresh
     * random UUID on every call.
     */
    public List<ProposalDesign> getAttatchProducts() {
        List<ProposalDesign> listAttatchProducts = new ArrayList<>();
        int nAttatchCount = productList.size();
        for (int nIndex = 0; nIndex < nAttatchCount; nIndex++) {
            ProductInfo product = productList.get(nIndex);
            ProposalDesign design = new ProposalDesign();
            design.setUuid(UUID.randomUUID().toString());
            design.setInsurantUuId(getInsurantUuid());
            design.setProductId(product.Id);
            design.setProductName(product.Name);
            design.setProUuid(presenter.getProposalUuid());
            design.setIsMainProduct(false);
            design.setJsonProductOptions(product.insProductOptionsJson);
            design.setPremium(ProposalUtils.parsePremium(product.insProductOptionsJson));
            design.setPolicyUuid(getPolicyId());
            listAttatchProducts.add(design);
        }
        return listAttatchProducts;
    }

    /**
     * Returns at once when the views are not bound. Without a sex restriction, the radio button
     * follows person.sex. With accSex 1 a female person gets rb_man disabled, and with accSex 2 a
     * male person gets rb_female disabled. person.sex must be a decimal integer string.
     */
    private void setInsCusInfo(InsuredPerson person) {
        if (rb_female == null)
            return;
        if (person == null || person.productAgeConstraint == null || person.productAgeConstraint.accSex == 0) {
            if (Integer.parseInt(person.sex) == EnumSex.FEMALE.ordinal())
                rb_female.setChecked(true);
            else
                rb_man.setChecked(true);
        } else {
            int sex = Integer.parseInt(person.sex);
            if (sex == EnumSex.FEMALE.ordinal() && 1 == person.productAgeConstraint.accSex) {
                rb_man.setEnabled(false);
                rb_female.setChecked(true);
            }
            if (sex == EnumSex.MAN.ordinal() && 2 == person.productAgeConstraint.accSex) {
                rb_female.setEnabled(false);
                rb_man.setChecked(true);
            }
        }
        tv_age.setText(person.age + "岁");
        setJobType(person.profession);
    }

    //获取已选附加险产品数组
    public int[] getSelectedAttatchProducts() {
        // Collects each product's ProductId in productList order; the array's length equals the
        // list's size.
        int nSelectedCount = productList.size();
        int selectedArray[] = new int[nSelectedCount];
        for (int nIndex = 0; nIndex < nSelectedCount; nIndex++) {
            ProductInfo selectedProductInfo = productList.get(nIndex);
            selectedArray[nIndex] = selectedProductInfo.ProductId;
        }
        return selectedArray;
    }

    public boolean isNewView() {
        return newView;
    }

    public void setNewView(boolean newView) {
        this.newView = newView;
    }

    /**
     * Returns null only when checkInput passes, at least one product is attached and every product
     * has a non-zero premium. An empty string from getProductOptionsError also becomes null.
     */
    @Override
    public String getValidationError() {
        String checkInput = checkInput();
        String error = null;
        if (TextUtils.isEmpty(checkInput)) {
            if (productList == null || productList.size() == 0) {
                error = "请为被保人添加附加险";
            } else {
                error = getProductOptionsError();
                if (TextUtils.isEmpty(error))
                    error = null;
            }
        } else {
            error = checkInput;
        }
        return error;
    }

    /**
     * Reports the first product whose premium parses to 0. For example, if only the second
     * product's options lack a premium, the message starts with that product's name.
     */
    private String getProductOptionsError() {
        int nCount = productList.size();
        for (int nIndex = 0; nIndex < nCount; nIndex++) {
            ProductInfo productInfo = productList.get(nIndex);
            double premium = ProposalUtils.parsePremium(productInfo.insProductOptionsJson);
            if (premium == 0) {
                return productInfo.Name + getStr(R.string.pro_product_options_failed);
            }
        }
        return null;
    }

    /**
     * Removal happens only through callback when the user confirms; cancel does nothing, and the
     * dialog cannot be dismissed any other way.
     */
    private void confirmDeleteInsurant() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("删除确认");
        builder.setMessage("删除被保人“" + getInsurantName() + "”将会删除其下的所有产品，确定要删除吗");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null)
                    callback.onPlanRemoveRequest(ViewInsurantAttatchProductPlan.this, false, null, false);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Appends to productList and to ll_attatchProducts together, so the list's indexes match the
     * child views. The owner is notified after each product.
     */
    @Override
    public void addAttachProduct(ProductInfo product) {
        productList.add(product);
        AttachedProductView productView = new AttachedProductView(mContext, false);
        productView.setData(product);
        productView.setOnProductListener(productListener);
        ll_attatchProducts.addView(productView);
        if (callback != null) {
            callback.onPlanListChanged();
        }

    }

    AttachedProductView.OnAttachedProductListener productListener = new AttachedProductView.OnAttachedProductListener() {

        // Drops the product by Id from productList and its view from the layout. When no product
        // view is left, the owner is asked to remove the whole plan, and the last argument is
        // true, unlike confirmDeleteInsurant.
        @Override
        public void onProductRemoved(ProductInfo product, View view) {
            for (int nIndex = 0; nIndex < productList.size(); nIndex++) {
                ProductInfo productInfo = productList.get(nIndex);
                if (productInfo.Id == product.Id) {
                    productList.remove(productInfo);
                }
            }
            ll_attatchProducts.removeView(view);
            if (ll_attatchProducts.getChildCount() == 0 && callback != null) {
                callback.onPlanRemoveRequest(ViewInsurantAttatchProductPlan.this, false, null, true);
            }
        }

        @Override
        public void onSelectionChanged(boolean isLocked) {

        }

        // Gives each product view the live person from this card, not a stored copy.
        @Override
        public InsuredPerson getPerson() {
            return getInsuredPerson();
        }
    };
    ViewInsurantMasterProductPlan.ProductsSelectedListener masterProductListener = new ViewInsurantMasterProductPlan.ProductsSelectedListener() {
        @Override
        public void onProductsSelected(List<ProductBridgeObj> productInfoList) {
            for (int nIndex = 0; nIndex < productInfoList.size(); nIndex++) {
                ProductBridgeObj obj = productInfoList.get(nIndex);
                ProductInfo product = obj.getmProduct();
                product.insProductOptionsJson = obj.getFavoriteJson();
                addAttachProduct(product);
            }
        }
    };
}
