/*
 * Edits one insured person (name, sex, age or birthday, occupation class) together with that
 * person's main product and attached products, and turns the form back into an InsurantPlan.
 * Person data lives in widgets and their tags: tv_age's tag is the age, tv_birthday's tag the
 * Date, tv_jobType's tag the occupation code. The main product, age constraint and proposal id sit
 * in InsurantPlanController, while attached products live in attachedProducts, kept in step with
 * the children of ll_attatchProducts. Edits to sex, age, birthday or occupation end in
 * refreshProducts, which recomputes every product's option views. A chosen main product arrives as
 * an EventBus event.
 */
package com.calvivik.m.proposal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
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
import com.calvivik.m.enumlist.proposal.EnumProfession;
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
import com.calvivik.m.proposal.ActChooseMasterProduct;
import com.calvivik.m.view.AgePickerDialog;
import com.calvivik.m.proposal.ContentDialog;
import com.calvivik.m.proposal.DialogFragmentAttatchProduct;
import com.calvivik.m.proposal.adapter.AdapterProposalCareer;
import com.calvivik.m.proposal.bean.AgeConstraint;
import com.calvivik.m.proposal.bean.EventMasterProductBridgeObj;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.controller.InsurantPlanController;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.StringUtil;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.DateFormatter;
import com.calvivik.app.widget.dialog.EbtAlertDialog;
import com.calvivik.m.widget.picker.AgePickListener;
import com.calvivik.m.wiki.adapter.CommonCustomerAdapter;
import com.calvivik.m.wiki.view.AutoViewsFactory;
import com.jakewharton.rxbinding.view.RxView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ViewInsurantMasterProductPlan extends BaseCardView implements View.OnClickListener {

    @BindView(R.id.rl_headbar)
    RelativeLayout rl_headbar;

    @BindView(R.id.ll_insuredPerson)
    LinearLayoutCompat ll_insuredPerson;

    @BindView(R.id.v_line_divider)
    View v_line_divider;

    @BindView(R.id.ib_calendar)
    ImageButton ib_calendar;

    @BindView(R.id.ll_attatchProducts)
    LinearLayout ll_attatchProducts;

    @BindView(R.id.ll_add_attatch_product)
    LinearLayout ll_add_attatch_product;

    @BindView(R.id.iv_icon_delete_insurant)
    ImageButton iv_icon_delete_insurant;

    @BindView(R.id.ll_product_calc)
    LinearLayout ll_product_calc;

    @BindView(R.id.ll_insuredPersonDes)
    LinearLayout ll_insuredPersonDes;

    @BindView(R.id.tvProductName)
    TextView tvProductName;

    @BindView(R.id.btnCommonContacts)
    TextView btnCommonContacts;

    /**
     * Holds the insurant's UUID as text; getInsurantUuid and fillInsurant read it back.
     */
    @BindView(R.id.tv_insurantUuid)
    TextView tv_insurantUuid;

    /**
     * The text is for display only; the tag carries the Date that getBirthDay returns, or null.
     */
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * The tag holds the age as an Integer and is the value getAge returns; the text is the age
     * with a unit suffix.
     */
    @BindView(R.id.tv_age)
    TextView tv_age;

    /**
     * The tag holds the occupation code written by setCareerType; setJobType changes only the
     * text.
     */
    @BindView(R.id.tv_jobType)
    TextView tv_jobType;

    @BindView(R.id.et_insurantName)
    EditText et_insurantName;

    @BindView(R.id.rg_insurantSex)
    RadioGroup rg_insurantSex;

    @BindView(R.id.rb_man)
    RadioButton rb_man;

    @BindView(R.id.rb_female)
    RadioButton rb_female;

    @BindView(R.id.rl_career)
    RelativeLayout rl_career;

    @BindView(R.id.btnAddMasterProduct)
    TextView btnAddMasterProduct;

    @BindView(R.id.ll_age)
    LinearLayout ll_age;

    @BindView(R.id.ll_birthday)
    LinearLayout ll_birthday;

    String tempUuid = UUID.randomUUID().toString();

    private Context mContext;
    /**
     * When true, initFromInsurant assigns a fresh UUID for a null insurant and initFromPlan does
     * not restore saved designs.
     */
    private boolean newView;
    InsurantPlanController planController;
    FragmentManager fragmentManager;


    public ViewInsurantMasterProductPlan(Context context) {
        // Field initializers such as careers run after this super call, which is why they can call
        // getResources.
        super(context);
    }

    /**
     * Order matters: the controller gets the plan first; inflation and binding must precede
     * initFromPlan because it writes into bound widgets. Inflating with this card as root returns
     * the card itself, so bind fills this card's own fields.
     */
    public ViewInsurantMasterProductPlan(Context context, FragmentManager fragmentManager, boolean newView, String proposalUuid, InsurantPlan plan) {
        this(context);

        mContext = context;
        this.fragmentManager = fragmentManager;
        this.newView = newView;
        planController = new InsurantPlanController(mContext, this, proposalUuid, newView);
        planController.setInsurantPlan(plan);

        View v = inflate(context, R.layout.pro_card_view_item_insp_plan, this);
        ButterKnife.bind(v);
        // Paired with unregister in onDetachedFromWindow; every registered card receives each
        // posted EventMasterProductBridgeObj.
        EventBus.getDefault().register(this);

        initProductList();
        // attachedProducts must exist before initFromPlan runs, since adding an attached product
        // writes to it.
        initFromPlan(plan);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false)
    public void onEvent(EventMasterProductBridgeObj event) {

        ProductBridgeObj productBridgeObj = event.getProductBridgeObj();
        if (productBridgeObj == null) {
            // With no bridge object only an error toast is shown and the controller is left
            // unchanged.
            ToastUtil.show(mContext, "数据出错");
        } else {

            ProductInfo productInfo = productBridgeObj.getmProduct();
            InsuredPerson person = productBridgeObj.getPerson();

            // The controller gets a new wrapper rather than the event's own object, though
            // productInfo and person are still the same instances.
            ProductBridgeObj newProductBridgeObj = new ProductBridgeObj(productInfo, person);
            newProductBridgeObj.setFavorite(productBridgeObj.getFavoriteJson());

            // Parts are {years, months, days}. For example, a product whose minimum gives {0, 6,
            // 0}, with a person of age 0 and no birthday, gets a birthday six months before today.
            int[] minAges = ProposalUtils.parseAgeParts(productInfo.MinAge);
            if (person.age == 0 && person.birthday == null) {
                setValidBirthdayWhenAge0(minAges);
            }

            int[] maxAges = ProposalUtils.parseAgeParts(productInfo.MaxAge);
            // Stored on the person as well, so restoreInsurant and setInsurant can read accSex
            // from it.
            AgeConstraint ageConstraint = new AgeConstraint(person.age, minAges, maxAges, productInfo.AccSex, productInfo.AccOccupation);
            person.productAgeConstraint = ageConstraint;

            //新的Product ,产生新的ProductBridgeObj
            planController.setMasterProduct(newProductBridgeObj);
            planController.setAgeConstraint(ageConstraint);

            // Index 1 also restores the insurant fields from the bridge's person through
            // refreshMasterProductView; any other index only shows the product.
            if (event.getProductIndex() == 1) {
                refreshMasterProductView();
            } else {
                setMasterProduct(newProductBridgeObj);
            }
            // Clears every sticky event on the default bus, not just this event type.
            EventBus.getDefault().removeAllStickyEvents();
        }
    }

    public void initFromPlan(InsurantPlan plan) {

        ProposalInsurant insurant = plan.getInsurant();
        initFromInsurant(insurant);
        watchInsurantName();
        setupListeners();

        // Saved designs are restored only for an existing card and only when a master design
        // exists; with no master design the attached products are skipped as well.
        if (!isNewView()) {
            ProposalDesign design = plan.getMasterDesign();

            if (design != null) {
                planController.setMasterDesign(design);
                planController.setAttatchProducts(plan.getAttatchProducts());
            }
        }
    }

    private void setupListeners() {

        // Ignore repeated taps on the attach-product button within 300 ms
        RxView.clicks(ll_add_attatch_product).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(this::onAddClick);

        rg_insurantSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Switching sex also swaps the default placeholder name for the other sex's
                // default, e.g. the default female name becomes the default male name when rb_man
                // is checked. A name the user typed is left unchanged.
                switch (checkedId) {
                    case R.id.rb_man:
                        setSex(EnumSex.MAN.ordinal());
                        if (readText(et_insurantName).equals(getStr(R.string.pro_default_female))) {
                            setInsurantName(getStr(R.string.pro_default_man));
                        }
                        break;
                    case R.id.rb_female:
                        setSex(EnumSex.FEMALE.ordinal());
                        if (readText(et_insurantName).equals(getStr(R.string.pro_default_man))) {
                            setInsurantName(getStr(R.string.pro_default_female));
                        }
                        break;
                }

                // Runs for programmatic check calls too, such as setSex after setup;
                // RadioGroup.check with the already-checked id returns without calling this
                // listener.
                refreshProducts();
            }
        });
    }

    /**
     * The Void argument is RxView's click signal; it carries no data.
     */
    final void onAddClick(Void avoid) {
        showAddProductDialog();
    }

    private void watchInsurantName() {
        et_insurantName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // validateName shows its own toast, so every edit that leaves an invalid name
                // shows a message.
                boolean isOK = validateName();
                if (isOK) {
                }
            }
        });
    }

    private void showAgePicker() {
        AgePickListener agePickListener = new AgePickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onAgePicked(int selectedAge) {
                AgeConstraint ageConstraint = planController.getAgeConstraint();
                // Picking age 0 under a constraint first moves the birthday back by the product's
                // minimum months or days; setAge then runs and refreshProducts recomputes the
                // options.
                if (selectedAge == 0 && ageConstraint != null) {
                    setValidBirthdayWhenAge0(ageConstraint.minAgeParts);
                }
                setAge(selectedAge);
                refreshProducts();
            }
        };
        // The tag is the Integer written by setAge or setAgeByBirthday, used as the picker's
        // starting value.
        Integer ageTag = (Integer) tv_age.getTag();
        AgeConstraint ageConstraint = planController.getAgeConstraint();

        if (ageConstraint == null) {
            AgePickerDialog agePickerDialog = new AgePickerDialog(getContext(), ageTag.intValue());
            agePickerDialog.setListener(agePickListener);
            agePickerDialog.show();
        } else {
            if (ageConstraint.minAge == 0) ageConstraint.minAge = 0;
            // A maxAge of 0 is treated as no upper limit and capped at 100. The write lands in the
            // controller's shared AgeConstraint, so later readers such as showBirthdayPicker see
            // 100 instead of 0.
            if (ageConstraint.maxAge == 0) ageConstraint.maxAge = 100;

            AgePickerDialog agePickerDialog = new AgePickerDialog(getContext(), ageTag.intValue(), ageConstraint.minAge, ageConstraint.maxAge);
            agePickerDialog.setListener(agePickListener);
            agePickerDialog.show();
        }
    }

    private void initProductList() {
        attachedProducts = new ArrayList<>();
    }

    /*
      保险方案最终计算明细
     */
    private void setProductOptions(final ProductInfo productInfo) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pro_calc_premium, null);
        final LinearLayout ll_products_options = (LinearLayout) contentView.findViewById(R.id.ll_products_options);
        final AutoViewsFactory factory = new AutoViewsFactory(mContext, ll_products_options);
        final ProductBridgeObj productBridgeObj = new ProductBridgeObj(productInfo);


        if (TextUtils.isEmpty(productInfo.insProductOptionsJson)) {
            //new options
            InsuredPerson person = new InsuredPerson();
            person.age = getAge();
            person.sex = "" + getSex();
            person.profession = getCareerTypeValue();
            productBridgeObj.setPerson(person);
        } else {
            //old options
            productBridgeObj.setPersonAndControllers(productInfo.insProductOptionsJson);
        }
        factory.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {
            @Override
            public void onSettingChanged() {
                //目前暂不处理
            }
        });

        bindOptionViews(factory, productBridgeObj, ll_products_options);
        EbtAlertDialog.Builder builder = new EbtAlertDialog.Builder(mContext);
        builder.setTitle("保费计算");

        builder.setContentView(contentView);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only the confirm button writes the edited options back into productInfo;
                // cancelling leaves its JSON as it was.
                productInfo.insProductOptionsJson = productBridgeObj.getFavoriteJson();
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
        // Zero decor padding plus MATCH_PARENT width lets the dialog span the full screen width,
        // anchored at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        customDialog.setCancelable(true);
        customDialog.show();
    }

    /**
     * Adds one row per controller node of the product's InsuranceObj: a title and a spinner of the
     * controller's display items, preselected at its current index.
     */
    private void bindOptionViews(final AutoViewsFactory factory, final ProductBridgeObj productBridgeObj, LinearLayout ll_products_options) {

        final InsuranceObj insuranceObj = productBridgeObj.getInsuranceObj();
        View view = null;
        factory.generateViewsNew(insuranceObj);


        List<PolicyNodeMeta> controllers = insuranceObj.getControllerNode();

        for (int i = 0; i < controllers.size(); i++) {
            final PolicyNodeMeta controllerNode = controllers.get(i);
            final EController controller = (EController) controllerNode.getEBTValue();
            int[] enable = controller.getEnabled();
            final int selectionIndex = controller.getSelectedIndex();

            view = LayoutInflater.from(mContext).inflate(R.layout.wiki_item_calc, null);
            TextView tv_item_calc_title = (TextView) view.findViewById(R.id.title);
            Spinner spiner_item_calc_product_option = (Spinner) view.findViewById(R.id.spiner);
            final String fieldName = controllerNode.getFieldName();
            tv_item_calc_title.setText(controller.getDisplayName());
            spiner_item_calc_product_option.setAdapter(new ArrayAdapter<String>(mContext, R.layout.common_item_spinner, controller.getItemDisPlay()));
            spiner_item_calc_product_option.setSelection(selectionIndex, false);
            spiner_item_calc_product_option.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A selection is written into insuranceObj by field name, then
                    // factory.refreshView redraws the generated views from the updated object.
                    insuranceObj.setControllerSelectedIndexByFieldName(fieldName, position);
                    factory.refreshView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Row i goes in at index i, so the spinner rows stay in controller order ahead of
            // anything already in the container.
            ll_products_options.addView(view, i);
        }
    }

    /**
     * Returns the live list itself, so callers that change it change the card's attached products.
     */
    public ArrayList<ProductInfo> getListProducts() {
        return attachedProducts;
    }

    /**
     * Replaces the list contents; null or an empty list leaves it empty. No views in
     * ll_attatchProducts are added or removed here.
     */
    public void setListProducts(List<ProductInfo> listProducts) {
        this.attachedProducts.clear();

        if (listProducts != null && listProducts.size() > 0) {
            this.attachedProducts.addAll(listProducts);
        }
    }


    /**
     * Maps the 1-based career category to a 0-based careers index; null or anything below 1 uses
     * index 0. For example, category 3 shows careers[2].
     */
    private void setInsurant(ProposalInsurant insurant) {

        et_insurantName.setText(insurant.getName());

        if (insurant.getSex() == EnumSex.FEMALE.ordinal()) {
            rb_female.setChecked(true);
        } else {
            rb_man.setChecked(true);
        }

        setAge(insurant.getAge());

        if (insurant.getBirthday() == null) {
            tv_birthday.setText("");
        } else {
            tv_birthday.setText(DateFormatter.format(insurant.getBirthday(), "yyyy-MM-dd"));
        }

        Integer careerType = insurant.getCareerCategory();
        if (careerType == null || careerType - 1 < 0) {
            careerType = 0;
        } else {
            careerType = careerType - 1;
        }
        tv_jobType.setText(careers[careerType]);
    }

    ProductsSelectedListener productsSelectedListener = new ProductsSelectedListener() {
        // Each selected product's favorite JSON is copied into its ProductInfo before it is added,
        // so getAttatchProducts and getAttachProductError later read premiums from it.
        @Override
        public void onProductsSelected(List<ProductBridgeObj> productBridgeObjs) {

            for (int i = 0; i < productBridgeObjs.size(); i++) {
                ProductBridgeObj bridgeObj = productBridgeObjs.get(i);
                ProductInfo productInfo = bridgeObj.getmProduct();
                productInfo.insProductOptionsJson = bridgeObj.getFavoriteJson();
                addAttachProduct(productInfo);
            }
        }
    };

    public void showAddProductDialog() {
        // Validates the form first and shows the first error as a toast. Otherwise opens the
        // attach dialog with the main product, the current person and the ProductIds already
        // attached.
        String error = validateInput();
        if (TextUtils.isEmpty(error)) {
            DialogFragmentAttatchProduct product = DialogFragmentAttatchProduct.newInstance(getMasterProduct().getmProduct(), getInsuredPerson(), getSelectedAttatchProducts());
            product.setCallback(productsSelectedListener);
            product.show(fragmentManager, "ADD_ATTATCH_PRODUCT");
        } else {
            ToastUtil.show(mContext, error);
        }
    }

    /**
     * Returns null when all checks pass; otherwise returns the message of the first failing check,
     * in the order sex, age or birthday, occupation code range ONE to SIX.
     */
    public String validateInput() {
        String error = null;
        if (rb_man.isChecked() == false && rb_female.isChecked() == false) {
            error = "请选择被保人性别";
            return error;
        }

        String age = tv_age.getText().toString();
        String birthday = tv_birthday.getText().toString();

        if (StringUtil.isEmpty(age) && StringUtil.isEmpty(birthday)) {
            error = "请输入被保人年龄";
            return error;
        }

        Integer careerType = getCareerTypeValue();
        if (careerType == null || careerType < EnumProfession.ONE.getCode() || careerType > EnumProfession.SIX.getCode()) {
            error = "请选择职业类别";
            return error;
        }
        return error;
    }

    @Override
    @OnClick({R.id.rl_career, R.id.ll_age, R.id.btnAddMasterProduct, R.id.ll_birthday})
    public void onClick(View v) {

        // Dispatches the bound click views by id; the delete icon and btnCommonContacts have their
        // own handlers.
        switch (v.getId()) {
            case R.id.rl_career:
                showCareerPicker();
                break;

            case R.id.ll_age:
                showAgePicker();
                break;

            case R.id.btnAddMasterProduct:
                openMasterProductChooser();
                break;
            case R.id.ll_birthday:
                showBirthdayPicker();
                break;

        }
    }

    //如果被保人信息有修改，那么主，附险计算需要重新计算
    public void refreshProducts() {

        if (getMasterProduct() != null) {
            InsuredPerson person = getInsuredPerson();
            getMasterProduct().setPerson(person);
            ProposalUtils.showOptionViews(mContext, getMasterProduct(), ll_product_calc, null);

            int childCount = ll_attatchProducts.getChildCount();
            for (int index = 0; index < childCount; index++) {
                // Every child of ll_attatchProducts is cast to AttachedProductView;
                // addAttachProduct is the method here that adds children.
                AttachedProductView attachedProductView = (AttachedProductView) ll_attatchProducts.getChildAt(index);
                ProductInfo productInfo = attachedProductView.getProductInfo();

                ProductBridgeObj productBridgeObj = new ProductBridgeObj(productInfo);
                productBridgeObj.setPerson(person);

                productInfo.insProductOptionsJson = productBridgeObj.getFavoriteJson();
                attachedProductView.refreshOptions(productInfo.insProductOptionsJson);
            }
        }
    }

    public interface ProductsSelectedListener {
        void onProductsSelected(List<ProductBridgeObj> product);
    }


    public void openMasterProductChooser() {
        Intent productChooserIntent = new Intent(mContext, ActChooseMasterProduct.class);
        // Passes the current form state as an InsuredPerson extra under ARG_INSUREDPERSON.
        productChooserIntent.putExtra("ARG_INSUREDPERSON", getInsuredPerson());
        mContext.startActivity(productChooserIntent);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measure(0, 0);
    }

    /**
     * Occupation names indexed by code minus one, as in setInsurant and setJobType.
     */
    String[] careers = getResources().getStringArray(R.array.common_professional_name);

    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        }
    };

    private ArrayList<ProductInfo> attachedProducts;

    AttachedProductView.OnAttachedProductListener attachedProductListener = new AttachedProductView.OnAttachedProductListener() {
        @Override
        public void onSelectionChanged(boolean isChecked) {

        }

        @Override
        public void onProductRemoved(ProductInfo productInfo, View view) {

            for (int index = 0; index < attachedProducts.size(); index++) {
                ProductInfo productInfo1 = attachedProducts.get(index);
                if (productInfo1.Id == productInfo.Id) {
                    attachedProducts.remove(productInfo1);
                }
            }

            ll_attatchProducts.removeView(view);
        }

        @Override
        public InsuredPerson getPerson() {
            return getInsuredPerson();
        }

    };

    @OnClick(R.id.btnCommonContacts)
    public void onBtnCommonContactsClick() {
        planController.loadCommonCustomers();
    }

    /**
     * The default range is from the birthday for age 100 up to today. A non-zero constraint
     * narrows it: minAge sets the latest allowed birthday and maxAge the earliest. With minAge 18
     * and maxAge 60, the range runs from the birthday for 60 to the birthday for 18.
     */
    public void showBirthdayPicker() {

        long minDate = DateUtil.getBirthdayByAge(100).getTime();
        long maxDate = new Date().getTime();

        AgeConstraint ageConstraint = planController.getAgeConstraint();

        if (ageConstraint != null) {
            if (ageConstraint.minAge != 0) {
                maxDate = DateUtil.getBirthdayByAge(ageConstraint.minAge).getTime();
            }
            if (ageConstraint.maxAge != 0) {
                minDate = DateUtil.getBirthdayByAge(ageConstraint.maxAge).getTime();
            }
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.birthday_date_picker, null);

        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.customer_2_add_birthday_datepicker);
        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);

        final Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // The picker starts at the stored birthday, or at a birthday derived from the current age
        // when none is stored.
        Date birthDate = getBirthDay();
        if (birthDate == null) {
            birthDate = DateUtil.getBirthdayByAge(getAge());
        }
        calendar.setTime(birthDate);

        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);


        EbtAlertDialog.Builder alertDialogBuilder = new EbtAlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("出生日期");
        alertDialogBuilder.setContentView(contentView);
        alertDialogBuilder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Calendar calendar1 = Calendar.getInstance(Locale.getDefault());
                // The time is zeroed to midnight so compareWithToday compares dates only; a
                // positive result means a date after today and shows an error toast.
                calendar1.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
                Date date = calendar1.getTime();
                int ret = DateUtil.compareWithToday(date);
                if (ret > 0) {
                    ToastUtil.show(mContext, "出生日期不能晚于当天");
                } else {

                    dialog.cancel();
                    // setBirthDay also recomputes the age, so both fields agree before
                    // refreshProducts runs.
                    setBirthDay(date);
                    refreshProducts();
                }
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        EbtAlertDialog customDialog = alertDialogBuilder.create();

        // Not cancelable, so the back key does not cancel it; the two buttons call cancel
        // themselves.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    public InsuredPerson getInsuredPerson() {

        // Builds a new snapshot on each call. sex is the EnumSex ordinal as decimal text, which
        // restoreInsurant and setInsurant parse back with Integer.parseInt.
        InsuredPerson insuredPerson = new InsuredPerson();

        insuredPerson.birthday = getBirthDay();
        insuredPerson.age = getAge();
        insuredPerson.sex = "" + getSex();
        insuredPerson.profession = getCareerTypeValue();

        return insuredPerson;
    }

    public ProposalInsurant fillInsurant(ProposalInsurant insurant) {

        // A null insurant is replaced by a new one with this card's UUID; an existing insurant
        // keeps its own UUID. All other fields are overwritten from the form.
        if (insurant == null) {
            insurant = new ProposalInsurant();
            insurant.setInsurantUuid(getInsurantUuid());
        }

        insurant.setProUuid(planController.getProposalUuid());

        insurant.setName(getInsurantName());
        insurant.setBirthday(getBirthDay());
        insurant.setAge(getAge());
        insurant.setSex(getSex());
        insurant.setCareerCategory(getCareerTypeValue());

        return insurant;
    }

    public int getCareerTypeValue() {
        Object careerTypeObj = tv_jobType.getTag();
        // Falls back to ONE's code when no tag has been set.
        int careerType = careerTypeObj == null ? EnumProfession.ONE.getCode() : (int) careerTypeObj;

        return careerType;
    }

    public int getSex() {
        int sex = EnumSex.MAN.ordinal();

        // With nothing checked the id is -1, which matches neither case, so MAN is returned.
        int sexId = rg_insurantSex.getCheckedRadioButtonId();

        switch (sexId) {
            case R.id.rb_man:
                sex = EnumSex.MAN.ordinal();
                break;
            case R.id.rb_female:
                sex = EnumSex.FEMALE.ordinal();
                break;
        }

        return sex;
    }

    /**
     * An empty name counts as valid. Longer than 10 characters, or containing anything StringUtil
     * does not accept as Chinese or English, is invalid and shows a toast.
     */
    public boolean validateName() {
        boolean valid = true;
        String name = getInsurantName();

        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 10) {
                valid = false;
                ToastUtil.show(mContext, "被保人名称长度不应超过10字");
            } else {
                boolean isName = StringUtil.isChineseOrEnglish(name);

                if (!isName) {
                    valid = false;
                    ToastUtil.show(mContext, "被保人名称只能包含中文和英文字符");
                }
            }
        }
        return valid;
    }


    public String getInsurantUuid() {
        String result = tv_insurantUuid.getText().toString();
        // When the field is empty each call returns a different random UUID.
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
        }
        return result;
    }

    public String getInsurantName() {
        String insurantName = readText(et_insurantName);
        // Trims and then removes every "xx" substring, e.g. "xxAnna" becomes "Anna".
        return insurantName.replace("xx", "");
    }

    public String readText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public String getStr(int id) {
        return getResources().getString(id);
    }

    @Override
    public void setMasterProduct(ProductBridgeObj productBridgeObj) {
        // The product shown comes from the controller, which onEvent updates just before calling
        // this.
        ProductBridgeObj oldProductBridgeObj = getMasterProduct();
        // The common contacts button is hidden once a main product is shown.
        btnCommonContacts.setVisibility(View.GONE);

        showMasterProductInfo(oldProductBridgeObj);
        if (callback != null) callback.showAddButton();
    }

    private void refreshMasterProductView() {
        ProductBridgeObj productBridgeObj = getMasterProduct();

        btnCommonContacts.setVisibility(GONE);
        showMasterProductInfo(productBridgeObj);
        // Also writes the bridge's person back into the form, the step that setMasterProduct does
        // not take.
        InsuredPerson insuredPerson = productBridgeObj.getPerson();
        restoreInsurant(insuredPerson);
        if (callback != null) callback.showAddButton();
    }

    private void showMasterProductInfo(ProductBridgeObj productBridgeObj) {
        // Leaves summary mode, so the product name, head bar, divider, delete icon and attach row
        // become visible.
        setSummaryMode(false);
        tvProductName.setText(productBridgeObj.getProductName());
        ProposalUtils.showOptionViews(mContext, productBridgeObj, ll_product_calc, null);
        ll_insuredPerson.setBackgroundColor(Color.WHITE);

    }

    private void restoreInsurant(InsuredPerson insuredPerson) {
        // The controller's constraint is attached first so setInsurant can read accSex from it.
        insuredPerson.productAgeConstraint = planController.getAgeConstraint();

        // An empty name gets the default name for the person's sex; a sex other than MAN gets the
        // female default.
        if (TextUtils.isEmpty(readText(et_insurantName))) {
            if (insuredPerson != null && Integer.parseInt(insuredPerson.sex) == EnumSex.MAN.ordinal()) {
                setInsurantName(getStr(R.string.pro_default_man));
            } else {
                setInsurantName(getStr(R.string.pro_default_female));
            }
        }

        setInsurant(insuredPerson);
    }

    private void setInsurant(final InsuredPerson insuredPerson) {
        // rb_female is null before binding and after unbind; nothing is written then.
        if (rb_female != null) {
            setAge(insuredPerson.age);
            setJobType(insuredPerson.profession);

            // With no constraint or accSex 0 the form simply follows the person's sex.
            if (insuredPerson == null || insuredPerson.productAgeConstraint == null || insuredPerson.productAgeConstraint.accSex == 0) {
                if (Integer.parseInt(insuredPerson.sex) == EnumSex.FEMALE.ordinal()) {
                    setSex(EnumSex.FEMALE.ordinal());
                } else {

                    setSex(EnumSex.MAN.ordinal());
                }

            } else {
                int sex = Integer.parseInt(insuredPerson.sex);

                // accSex 1 with a female person disables rb_man; accSex 2 with a male person
                // disables rb_female. Other combinations leave the sex buttons unchanged.
                if (sex == EnumSex.FEMALE.ordinal() && 1 == insuredPerson.productAgeConstraint.accSex) {
                    rb_man.setEnabled(false);
                    setSex(EnumSex.FEMALE.ordinal());
                }

                if (sex == EnumSex.MAN.ordinal() && 2 == insuredPerson.productAgeConstraint.accSex) {
                    rb_female.setEnabled(false);
                    setSex(EnumSex.MAN.ordinal());
                }

            }
        }
    }

    private void setSummaryMode(boolean isSummary) {
        // true hides the product header parts and shows the add-main-product button and the person
        // description; false reverses this and also shows the delete icon.
        if (isSummary) {
            tvProductName.setVisibility(GONE);
            rl_headbar.setVisibility(GONE);
            v_line_divider.setVisibility(GONE);
            ll_add_attatch_product.setVisibility(GONE);

            btnAddMasterProduct.setVisibility(VISIBLE);

            ll_insuredPersonDes.setVisibility(VISIBLE);
        } else {
            tvProductName.setVisibility(VISIBLE);
            rl_headbar.setVisibility(VISIBLE);
            v_line_divider.setVisibility(VISIBLE);
            iv_icon_delete_insurant.setVisibility(VISIBLE);
            ll_add_attatch_product.setVisibility(VISIBLE);

            btnAddMasterProduct.setVisibility(GONE);

            ll_insuredPersonDes.setVisibility(GONE);
        }

    }

    public int[] getSelectedAttatchProducts() {
        // Returns the ProductId of each attached product in list order; an empty list gives an
        // empty array.
        int size = attachedProducts.size();
        int[] productIds = new int[size];

        for (int index = 0; index < size; index++) {
            int productId = attachedProducts.get(index).ProductId;
            productIds[index] = productId;
        }
        return productIds;
    }

    public ProductBridgeObj getMasterProduct() {
        return planController.getMasterProduct();
    }

    public List<ProposalDesign> getAttatchProducts() {
        // Builds new designs on each call, each with a fresh random UUID, linked to this insurant
        // and proposal. The premium is parsed from each product's options JSON.
        List<ProposalDesign> list = new ArrayList<>();

        int size = attachedProducts.size();

        for (int index = 0; index < size; index++) {
            ProductInfo productInfo = attachedProducts.get(index);

            ProposalDesign design = new ProposalDesign();
            design.setUuid(UUID.randomUUID().toString());
            design.setInsurantUuId(getInsurantUuid());

            design.setProductId(productInfo.Id);
            design.setProductName(productInfo.Name);
            design.setProUuid(planController.getProposalUuid());

            design.setIsMainProduct(false);

            design.setJsonProductOptions(productInfo.insProductOptionsJson);
            Double premiume = ProposalUtils.parsePremium(productInfo.insProductOptionsJson);
            design.setPremium(premiume);
            design.setPolicyUuid(getPolicyId());

            list.add(design);
        }
        return list;
    }

    public boolean isNewView() {
        return newView;
    }

    public void setNewView(boolean newView) {
        this.newView = newView;
    }


    @Override
    public void addAttachProduct(ProductInfo product) {

        // The list entry is added before the row view so the two stay in the same order.
        attachedProducts.add(product);

        AttachedProductView view = new AttachedProductView(mContext, true);
        view.setData(product);
        view.setOnProductListener(attachedProductListener);
        ll_attatchProducts.addView(view);

        if (callback != null) callback.onPlanListChanged();
    }


    @OnClick(R.id.iv_icon_delete_insurant)
    public void deleteInsurant(View v) {
        // fillInsurant(null) builds a new insurant from the current form, carrying this card's
        // UUID.
        if (callback != null) callback.onPlanRemoveRequest(this, true, fillInsurant(null), false);
    }

    public void initFromInsurant(ProposalInsurant insurant) {
        // Product-related parts stay hidden until a main product is shown.
        v_line_divider.setVisibility(GONE);
        rl_headbar.setVisibility(GONE);
        iv_icon_delete_insurant.setVisibility(GONE);
        tvProductName.setVisibility(GONE);
        ll_add_attatch_product.setVisibility(GONE);

        // With no insurant the defaults are occupation ONE, male, the default male name and age
        // 30. setAge also derives a birthday from the age, and a UUID is assigned only for a new
        // card.
        if (insurant == null) {

            setCareerType(EnumProfession.ONE.getCode());

            if (newView) {
                tv_insurantUuid.setText(UUID.randomUUID().toString());
            }
            setSex(EnumSex.MAN.ordinal());

            String insuredPersonName = getStr(R.string.pro_default_man);
            setInsurantName(insuredPersonName);

            setAge(30);
        } else {

            if (TextUtils.isEmpty(insurant.getInsurantUuid())) {
                tv_insurantUuid.setText(UUID.randomUUID().toString());
            } else {
                tv_insurantUuid.setText(insurant.getInsurantUuid());
            }

            setCareerType(insurant.getCareerCategory());
            setSex(insurant.getSex());
            setInsurantName(insurant.getName());
            // A stored birthday wins over the stored age, since setBirthDay derives the age from
            // it.
            if (insurant.getBirthday() != null) {
                setBirthDay(insurant.getBirthday());
            } else {
                setAge(insurant.getAge());
            }
        }
    }


    /**
     * 设置被保人名称
     */
    public void setInsurantName(String name) {
        et_insurantName.setText(name);
    }

    /**
     * 设置职业类型
     */
    public void setCareerType(int productType) {
        String[] productTypes = getResources().getStringArray(R.array.common_professional_name);
        // The tag keeps the raw code, which is what getCareerTypeValue reads back.
        tv_jobType.setText(ProposalUtils.pickByIndex(productType, productTypes));
        tv_jobType.setTag(productType);
    }

    /**
     * 设置性别
     */
    public void setSex(int sex) {

        // Any value other than FEMALE's ordinal checks rb_man.
        if (sex == EnumSex.FEMALE.ordinal()) {
            rg_insurantSex.check(R.id.rb_female);
        } else {
            rg_insurantSex.check(R.id.rb_man);
        }
    }


    public void setAge(int age) {
        Log.i("Flg", "->年龄 = " + age);
        // The tag carries the age that getAge returns. The derived birthday then replaces any
        // birthday set before, so setAge(30) stores 30 and a birthday computed for age 30.
        tv_age.setTag(age);
        tv_age.setText(age + "岁");
        Date date = DateUtil.getBirthdayByAge(age);

        setBirthdayByAge(date);
    }

    /**
     * Updates the age without touching the birthday, so setBirthDay can set both without one
     * overwriting the other.
     */
    private void setAgeByBirthday(int age) {
        tv_age.setTag(age);
        tv_age.setText(age + "岁");
    }

    public int getAge() {
        // Unboxes the tag, so setAge or setAgeByBirthday must have run first; an unset tag fails
        // here.
        return (int) tv_age.getTag();
    }

    public Date getBirthDay() {
        return tv_birthday.getTag() == null ? null : (Date) tv_birthday.getTag();
    }

    /**
     * Same as setBirthDay except the age is not recomputed. null shows the calendar icon and the
     * placeholder text and clears the tag.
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

    public void setBirthDay(Date date) {
        if (date == null) {
            ib_calendar.setVisibility(VISIBLE);
            tv_birthday.setText("生日");
            tv_birthday.setTag(null);
        } else {
            ib_calendar.setVisibility(GONE);
            tv_birthday.setTag(date);
            tv_birthday.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

            // The age is derived from the date through DateUtil.getAge so both fields agree.
            int age = DateUtil.getAge(date);
            setAgeByBirthday(age);

        }
    }

    @Override
    public void showCommonCustomers(final List<CommonCustomer> customers) {
        // A null or empty list only shows a toast. Otherwise a 180dp-wide popup anchored at
        // btnCommonContacts lists the customers.
        if (customers != null && customers.size() > 0) {
            final ListPopupWindow popup = new ListPopupWindow(mContext);
            CommonCustomerAdapter adapter = new CommonCustomerAdapter(mContext, customers);
            popup.setAdapter(adapter);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setWidth(ToastUtil.dip2px(mContext, 180));
            popup.setAnchorView(btnCommonContacts);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommonCustomer cmCustomer = customers.get(position);
                    setAge(cmCustomer.age);

                    // setAge stored a derived birthday; clearing it here keeps only the customer's
                    // age.
                    setBirthDay(null);
                    //设置性别
                    if (cmCustomer.sex == EnumSex.FEMALE.ordinal()) {
                        // Checking a different sex button triggers the sex listener, which calls
                        // refreshProducts.
                        rg_insurantSex.check(R.id.rb_female);
                    } else {
                        rg_insurantSex.check(R.id.rb_man);
                    }
                    //设置工作类别
                    setCareerType(cmCustomer.pro);
                    popup.dismiss();
                }
            });
            popup.show();
        } else {
            ToastUtil.show(mContext, "无常用被保人数据");
        }
    }

    /**
     * Changes only the text, not the tag, so getCareerTypeValue still returns the previous code.
     */
    private void setJobType(int professional) {


        Log.i("Flg", "->职业等级 = " + professional);


        // Converts the 1-based code to an array index; codes below 1 use index 0.
        int jobType = professional - 1 >= 0 ? professional - 1 : 0;
        String[] careers = getResources().getStringArray(R.array.common_professional_name);
        tv_jobType.setText(careers[jobType]);
    }


    public void showCareerPicker() {

        final List<Integer> careerList = new ArrayList<>();
        AgeConstraint ageConstraint = planController.getAgeConstraint();

        if (ageConstraint == null) {
            // With no constraint, or accOccupation 0, all codes ONE through SIX are offered. A
            // non-zero accOccupation caps the list, e.g. 4 offers ONE's code up to 4.
            for (int i = EnumProfession.ONE.getCode(); i <= EnumProfession.SIX.getCode(); i++) {
                careerList.add(i);
            }
        } else {
            int selectedCareerType = ageConstraint.accOccupation;
            if (selectedCareerType == 0) {
                for (int i = EnumProfession.ONE.getCode(); i <= EnumProfession.SIX.getCode(); i++) {
                    careerList.add(i);
                }
            } else {
                for (int i = EnumProfession.ONE.getCode(); i <= selectedCareerType; i++) {
                    careerList.add(i);
                }
            }
        }


        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.widget_listview_layout, null);
        ListView listView = (ListView) popupView.findViewById(R.id.widget_list);
        listView.setAdapter(new AdapterProposalCareer(getContext(), careerList));
        ContentDialog popupDialog = new ContentDialog(mContext);
        popupDialog.setContentView(popupView);
        final Dialog dialog = popupDialog.showDialog();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                Integer careerType = careerList.get(position);
                // setCareerType stores the code in the tag, then refreshProducts recomputes the
                // options for the new class.
                setCareerType(careerType);

                refreshProducts();
            }
        });

    }


    @Override
    public String getValidationError() {

        // The main product is checked first; attached products are checked only when it passes,
        // and the first error found is returned.
        String error = getMasterProductError();

        if (TextUtils.isEmpty(error)) {
            error = getAttachProductError();
            if (!TextUtils.isEmpty(error)) {
            }
        }

        return error;
    }

    private String getMasterProductError() {
        String error = null;
        ProductBridgeObj masterBridge = getMasterProduct();

        if (masterBridge == null) {
            error = masterBridge.getProductName() + getStr(R.string.pro_product_options_failed);
        } else if (masterBridge.getPremium() == 0) {
            error = masterBridge.getProductName() + getStr(R.string.pro_product_options_failed);
        }

        return error;
    }

    private String getAttachProductError() {
        String error = null;

        int size = attachedProducts.size();

        // Stops at the first attached product whose parsed premium is 0; later products are not
        // checked.
        for (int i = 0; i < size; i++) {
            ProductInfo productInfo = attachedProducts.get(i);
            double premium = ProposalUtils.parsePremium(productInfo.insProductOptionsJson);
            if (premium == 0) {
                error = productInfo.Name + getStr(R.string.pro_product_options_failed);
                break;
            }
        }
        return error;
    }


    @Override
    public InsurantPlan getInsurantPlan() {


        //受保人
        InsurantPlan result;

        ProductBridgeObj masterBridge = getMasterProduct();
        // With no main product there is no plan and null is returned.
        if (masterBridge == null) {
            result = null;
        } else {
            // The controller's plan is reused, or a new one is created and stored, so repeated
            // calls update the same InsurantPlan.
            result = planController.getInsurantPlan();

            if (result == null) {
                result = new InsurantPlan();
                planController.setInsurantPlan(result);
            }

            ProposalInsurant insurant = fillInsurant(result.getInsurant());

            result.setInsurant(insurant);

            result.setPlanOrder(getPlanOrder());


            // An existing master design keeps its UUID; every other field is overwritten from the
            // current main product.
            ProposalDesign masterDesign = result.getMasterDesign();
            if (masterDesign == null) {
                masterDesign = new ProposalDesign();
                masterDesign.setUuid(UUID.randomUUID().toString());
            }

            masterDesign.setInsurantUuId(insurant.getInsurantUuid());
            masterDesign.setProductId(masterBridge.getProductId());
            masterDesign.setProductName(masterBridge.getProductName());
            masterDesign.setProUuid(planController.getProposalUuid());

            masterDesign.setIsMainProduct(true);
            masterDesign.setJsonProductOptions(masterBridge.getFavoriteJson());
            Double premiume = ProposalUtils.parsePremium(masterBridge.getFavoriteJson());
            masterDesign.setPremium(premiume);
            masterDesign.setPolicyUuid(getPolicyId());

            result.setMasterDesign(masterDesign);
            // Attached designs are rebuilt on each call, so their UUIDs change every time.
            result.setAttatchProducts(getAttatchProducts());
        }


        return result;
    }

    // ageParts holds the minimum age as {years, months, days}; when the minimum is
    // under one year, move the birthday back by the required months or days
    private void setValidBirthdayWhenAge0(int[] ageParts) {
        // Months win over days: {0, 3, 10} moves back 3 months and {0, 0, 15} moves back 15 days.
        // A non-zero year part, all parts zero, or an already stored birthday goes to the else
        // branch and clears the birthday.
        if (getBirthDay() == null && ageParts[0] == 0 && (ageParts[1] != 0 || ageParts[2] != 0)) {
            if (ageParts[1] != 0) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.add(Calendar.MONTH, -ageParts[1]);
                // setBirthDay also recomputes the age from the new date.
                setBirthDay(calendar.getTime());
            } else if (ageParts[2] != 0) {
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.add(Calendar.DAY_OF_MONTH, -ageParts[2]);
                setBirthDay(calendar.getTime());
            }
        } else {
            setBirthDay(null);
        }
    }


}
