/*
 * Shows one insured person in a proposal and lets the user edit that person's name, sex, age,
 * birthday and job class, along with the products attached to them. bindInsurant must run before
 * any user input, because every listener writes straight into the shared insurant. Changes to sex,
 * age or birthday call refreshProductOptions, which rebuilds each product's stored options JSON
 * from the person. The product list is one ArrayList shared with AdapterProductOptions, so it is
 * changed in place and then notifyDataSetChanged is called. Add and delete requests go to
 * ViewInspsersonPlanListener, and the two validators return the first error message or null.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.app.widget.dialog.EbtAlertDialog;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.proposal.adapter.AdapterProductOptions;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.InputCheckUtil;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseAlertDialog;
import com.calvivik.m.wiki.view.AgePickerDialog;
import com.calvivik.m.wiki.view.AutoViewsFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 客户信息：性别，年龄，职业
 *
 */

public class ViewInspersonPlan extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_ins_person)
    TextView tv_ins_person;
    @BindView(R.id.et_insName)
    EditText et_insName;
    @BindView(R.id.rb_man)
    RadioButton rb_man;
    @BindView(R.id.rb_female)
    RadioButton rb_female;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_jobType)
    TextView tv_jobType;
    @BindView(R.id.lv_productOption)
    ListView lv_productOption;
    @BindView(R.id.iv_icon_delete_insurant)
    ImageView iv_icon_delete_insurant;
    @BindView(R.id.btn_add_pdt)
    Button btn_add_pdt;
    
    /**
     * This is the same list object the adapter holds. It is created once in initProductList and is
     * never reassigned, only cleared and refilled.
     */
    private ArrayList<ProductInfo> productList;
    private AdapterProductOptions productAdapter;//产品列表

    private ViewInspsersonPlanListener listener;
    private ProposalInsurant insurant;
    private Context context;

    public ViewInspersonPlan(Context context) {
        this(context, null);
    }

    public ViewInspersonPlan(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ViewInspersonPlan(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // When inflate is given this view as root, it attaches the layout and returns this view,
        // so ButterKnife binds this view's own fields.
        View inflate = inflate(context, R.layout.pro_insp_plan, this);
        ButterKnife.bind(inflate);
        initListeners();
        initProductList();
    }

    private void initListeners() {
        // If the man button is checked, the sex is recorded and the female button is unchecked.
        // refreshProductOptions runs when the button is checked and also when it is unchecked, so
        // choosing female also refreshes through this listener once the man button turns off.
        rb_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    insurant.setSex(EnumSex.MAN.ordinal());
                    if (rb_female.isChecked()) {
                        rb_female.setChecked(false);
                    }
                }
                refreshProductOptions();
            }
        });
        rb_female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    insurant.setSex(EnumSex.FEMALE.ordinal());
                    if (rb_man.isChecked()) {
                        rb_man.setChecked(false);
                    }
                }
            }
        });
        tv_age.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_jobType.setOnClickListener(this);
        et_insName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including the one made by setText in setInsCusInfo, writes
                // the name into insurant. That is why insurant must be set before the field is
                // filled.
                insurant.setName(s.toString());
            }
        });
    }
    private void showAgePicker() {
        BaseAlertDialog.OnDialogListener listener = new BaseAlertDialog.OnDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onOption(int age) {
                // Example: if 35 is picked, the label shows "35岁" and the age becomes 35. A
                // birthday is replaced by one derived from the age only when a birthday already
                // exists, so a null birthday stays null.
                String textAge = String.valueOf(age) + "岁";
                tv_age.setText(textAge);
                insurant.setAge(age);
                if (insurant.getBirthday()!=null){
                    insurant.setBirthday(DateUtils.getBirthdayByAge(age));
                    tv_birthday.setText(DateUtils.formatDate(insurant.getBirthday(),"yyyy-MM-dd"));
                }
                refreshProductOptions();
            }
        };
        // The picker starts at the stored age when there is no birthday. Otherwise it starts at
        // the age computed from the birthday, unless a nonzero stored age differs from it.
        // Example: a birthday giving 34 with a stored age of 35 starts at 35.
        int age;
        if (insurant.getBirthday()==null){
            age = insurant.getAge();
        }else {
            age = DateUtils.getAge(insurant.getBirthday());
            if (insurant.getAge()!=0 && insurant.getAge()!=age){
                age = insurant.getAge();
            }
        }
        AgePickerDialog ageDialog = new AgePickerDialog(context, age);
        ageDialog.setDialogListener(listener);
        ageDialog.show();
    }

    private void showBirthdayPicker(Date date, int defDuration) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.birthday_date_picker, null);
        final DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.customer_2_add_birthday_datepicker);

        // Dates after today cannot be chosen. With no date, the start is a birthday derived from
        // defDuration, or from 30 when defDuration is 0 or negative.
        datePicker.setMaxDate(new Date().getTime());
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(date != null ? date : DateUtils.getBirthdayByAge(defDuration > 0 ? defDuration : 30));
        datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), dateChangedListener);

        EbtAlertDialog.Builder build = new EbtAlertDialog.Builder(context);
        build.setTitle("出生日期");
        build.setContentView(contentView);
        build.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Only year, month and day are set, so the time of day comes from the moment of
                // confirmation. The age is then recomputed from the new birthday, and both labels
                // are updated.
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
               Date birthday = calendar.getTime();
                insurant.setBirthday(birthday);
                insurant.setAge(DateUtils.getAge(insurant.getBirthday()));
                tv_birthday.setText(DateUtils.formatDate(insurant.getBirthday(),"yyyy-MM-dd"));
                tv_age.setText(DateUtils.getAge(insurant.getBirthday()) + "岁");
                refreshProductOptions();
            }
        });
        build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        EbtAlertDialog dialog = build.create();
        // Because the dialog is not cancelable, only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
    }
    private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
        }
    };
    /**
     * The adapter is built on productList itself, so later in-place changes show after
     * notifyDataSetChanged.
     */
    private void initProductList() {
        productList = new ArrayList<>();
        productAdapter = new AdapterProductOptions(context, productList);
        lv_productOption.setAdapter(productAdapter);
        productAdapter.setProductListener(new ItemViewDemoProProduct.OnProductListener() {
            @Override
            public void onOptionsClicked(ProductInfo product, View view) {
                setProductOptions(product);
            }

            @Override
            public void onDeleteClicked(ProductInfo product, View view) {
                // Products are matched by Id against the one whose delete was tapped.
                for (int i = 0; i < productList.size(); i++) {
                    ProductInfo currentProduct = productList.get(i);
                    if (currentProduct.Id == product.Id) {
                        productList.remove(currentProduct);
                    }
                }
                productAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setProductOptions(final ProductInfo product) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pro_calc_premium, null);
        LinearLayout monitor = (LinearLayout) contentView.findViewById(R.id.ll_calc);
        final AutoViewsFactory controller = new AutoViewsFactory(context, monitor);
        final ProductBridgeObj productBridgeObj = new ProductBridgeObj(product);
        // With no saved options, the calculator starts from the person's age, sex and career
        // category. Otherwise it restores the saved options JSON.
        if (TextUtils.isEmpty(product.insProductOptionsJson)) {
            InsuredPerson person = new InsuredPerson();
            person.age = insurant.getAge();
            // The sex ordinal is passed as the person's sex, mirroring refreshProductOptions.
            person.sex = insurant.getSex() + "";
            person.profession = insurant.getCareerCategory();
            productBridgeObj.setPerson(person);
        } else {
            productBridgeObj.setFavorite(product.insProductOptionsJson);
        }
        controller.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {
            @Override
            public void onSettingChanged() {

            }
        });

            // Adds one spinner row for each controller node to ll_calc, above the views the
            // factory generates.
            generateOptionViews(controller, productBridgeObj, monitor);



        EbtAlertDialog.Builder build = new EbtAlertDialog.Builder(context);
        build.setTitle("保费计算");
        build.setContentView(contentView);
        build.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The edited options are written back to the product only on confirm, so cancel
                // leaves the stored JSON as it was.
                product.insProductOptionsJson = productBridgeObj.getFavoriteJson();
                productAdapter.notifyDataSetChanged();
            }
        });
        build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // The dialog opens full width and anchored to the bottom, with the decor padding cleared
        // so its content reaches the edges.
        EbtAlertDialog dialog = build.create(R.style.MyDialogStyleBottom);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void generateOptionViews(final AutoViewsFactory autoViewsFactory, final ProductBridgeObj productBridge, LinearLayout monitor) {
        // generateViewsNew runs first. Each node's value is then cast to EController, so any
        // controller node whose value has another type throws ClassCastException here.
        final InsuranceObj insuranceObj = productBridge.getInsuranceObj();
        autoViewsFactory.generateViewsNew(insuranceObj);
        List<PolicyNodeMeta> controlNodes = insuranceObj.getControllerNode();
        for (int i = 0; i < controlNodes.size(); i++) {
            PolicyNodeMeta node = controlNodes.get(i);
            EController controller = (EController) (node.getEBTValue());
            controller.getEnabled();
            final String fieldName = node.getFieldName();
            controller.getSelectedIndex();
            View spinnerView = LayoutInflater.from(context).inflate(R.layout.wiki_item_calc, null);
            TextView tv_tip = (TextView) spinnerView.findViewById(R.id.title);
            Spinner spinner = (Spinner) spinnerView.findViewById(R.id.spiner);
            tv_tip.setText(controller.getDisplayName());
            spinner.setAdapter(new ArrayAdapter<>(context, R.layout.common_item_spinner, controller.getItemDisPlay()));
            // Passing false sets the initial index without animating.
            spinner.setSelection(controller.getSelectedIndex(), false);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int selectedIndex = position;
                    // The choice is stored by field name on the shared InsuranceObj, and the
                    // factory then redraws its views from it.
                    insuranceObj.setControllerSelectedIndexByFieldName(fieldName, selectedIndex);
                    autoViewsFactory.refreshView();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Inserting at index i keeps the spinner rows at the top, in node order.
            monitor.addView(spinnerView,i);
        }
    }

    public void addProductInfo(ProductInfo product) {
        productList.add(product);
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public ArrayList<ProductInfo> getListProducts() {
        return productList;
    }

    /**
     * Refills the existing list so the adapter keeps its reference. A null or empty argument only
     * clears it. Callers must call notifyDataSetChanged themselves, as bindInsurant does.
     */
    public void setListProducts(List<ProductInfo> productList) {
        this.productList.clear();
        if (productList != null && productList.size() > 0) {
            this.productList.addAll(productList);
        }
    }


    /**
     * insurant is assigned first because the header, name and radio updates in setInsCusInfo fire
     * listeners that read it. The rb_man listener can call refreshProductOptions before the new
     * product list is copied in.
     */
    public void bindInsurant(ProposalInsurant insurant, ArrayList<ProductInfo> listProducts) {
        this.insurant = insurant;
        setInsCusInfo(insurant);
        setListProducts(listProducts);
        productAdapter.notifyDataSetChanged();
    }


    private void setInsCusInfo(ProposalInsurant insurant) {
        StringBuffer sb = new StringBuffer();
        sb.append("被保人");
        sb.append("(");
        // The header reads "被保人(本人)" when the relationship is "本人", and otherwise shows the
        // person's name inside the brackets.
        if ("本人".equals(insurant.getARelationship())) {
            sb.append("本人");
        } else {
            sb.append(insurant.getName());
        }
        sb.append(")");

        tv_ins_person.setText(sb.toString());
        et_insName.setText(insurant.getName());
        // Only the female ordinal checks the female button. Any other value checks the man button.
        if (insurant.getSex() == EnumSex.FEMALE.ordinal()) {
            rb_female.setChecked(true);
        } else {
            rb_man.setChecked(true);
        }
        tv_age.setText(insurant.getAge() + "岁");
        if (insurant.getBirthday() == null) {
            tv_birthday.setText("");
        } else {
            tv_birthday.setText(DateUtils.formatDate(insurant.getBirthday(), "yyyy-MM-dd"));
        }
        // The career category is 1-based while professionNames is 0-based. Example: category 3
        // shows professionNames[2]. A null category, or one of 0 or less, shows index 0 and stores
        // category 1.
        Integer cateType = insurant.getCareerCategory();
        Integer localType = 0;
        if (cateType != null && cateType -1 >= 0) {
            localType = cateType -1;
        } else {
            localType = 0;
            this.insurant.setCareerCategory(1);
        }
        tv_jobType.setText(professionNames[localType]);
    }

    /**
     * This field initializer runs after the LinearLayout constructor and before the body of the
     * three-argument constructor, so the resources are available.
     */
    String[] professionNames = getResources().getStringArray(R.array.common_professional_name);

    @OnClick(R.id.btn_add_pdt)
    public void addProduct(View view) {
        // Does nothing until both a listener and an insurant are set. A null or empty error lets
        // the add request through, and any other error is shown as a toast.
        if (listener != null && this.insurant != null) {
            String error = getInsurantInputError();
            if (TextUtils.isEmpty(error)) {
                this.listener.onAddProduct(this.insurant);
            } else {
                UIHelper.showToastIfContext(context, error);
            }
        }
    }

    /**
     * 判断被保人基本信息填写是否正确
     */
    public String getInsurantInputError() {
        // The checks run in order, and only the first failure is reported. The age check passes if
        // either the age label or the birthday label has text. The job category is rejected when
        // it is null, 0 or above 6.
        String errorMsg = null;
        String name = et_insName.getText().toString();
        if (InputCheckUtil.isBlank(name)) {
            errorMsg = "请输入被保人姓名";
        } else if (!(rb_man.isChecked() || rb_female.isChecked())) {
            errorMsg = "请选择被保人性别";
        } else {
            String age = tv_age.getText().toString();
            String birthday = tv_birthday.getText().toString();
            if (InputCheckUtil.isBlank(age) && InputCheckUtil.isBlank(birthday)) {
                errorMsg = "请输入被保人年龄";
            } else {
                Integer job = this.insurant.getCareerCategory();
                if (job == null || job == 0 || job > 6) {
                    errorMsg = "请选择职业类别";
                }
            }
        }
        return errorMsg;
    }

    /**
     * 判断被保人所有信息填写是否正确
     */
    public String getInputError() {
        String errorMsg = null;
        String name = et_insName.getText().toString();
        if (InputCheckUtil.isBlank(name)) {
            errorMsg = "请输入被保人姓名";
        } else if (!(rb_man.isChecked() || rb_female.isChecked())) {
            errorMsg = "请选择被保人性别";
        } else {
            String age = tv_age.getText().toString();
            String birthday = tv_birthday.getText().toString();
            if (InputCheckUtil.isBlank(age) && InputCheckUtil.isBlank(birthday)) {
                errorMsg = "请输入被保人年龄";
            } else {
                Integer job = this.insurant.getCareerCategory();
                if (job == null || job == 0 || job > 6) {
                    errorMsg = "请选择职业类别";
                } else if (productList == null || productList.size() == 0) {
                    errorMsg = "请给" + name + "选择产品";
                }
            }
        }

        return errorMsg;
    }



    public ViewInspsersonPlanListener getListener() {
        return listener;
    }

    public void setListener(ViewInspsersonPlanListener listener) {
        this.listener = listener;
    }

    public ProposalInsurant getProInsurant() {
        return insurant;
    }

    public void setProInsurant(ProposalInsurant proInsurant) {
        this.insurant = proInsurant;
    }

    public interface ViewInspsersonPlanListener {
        void onAddProduct(ProposalInsurant insurant);

        void onDeleteInsurant(ProposalInsurant insurant, View view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_jobType:
                showJobTypeDialog("请选择职业类别");
                break;
            case R.id.tv_age:
                showAgePicker();
                break;
            case R.id.tv_birthday:
                // The current age is passed so that a person without a birthday starts the picker
                // near that age.
                showBirthdayPicker(insurant.getBirthday(),insurant.getAge());
                break;
        }
    }

    // Job type selection is not implemented; tapping the field does nothing.
    private void showJobTypeDialog(String title) {

    }
    public void refreshProductOptions() {
        // One InsuredPerson is shared by all products, and a null career category is sent as 0.
        // Each product's options JSON is overwritten with the result computed from this person,
        // and any earlier choices are replaced.
        InsuredPerson person = new InsuredPerson();
        person.age = insurant.getAge();
        person.sex = insurant.getSex() + "";
        if (insurant.getCareerCategory()==null){
            person.profession = 0;
        }else {
            person.profession = insurant.getCareerCategory();
        }
        int productCount = productList.size();
        for (int i=0;i<productCount;i++){
            ProductInfo product = productList.get(i);
            ProductBridgeObj productBridge = new ProductBridgeObj(product);
            productBridge.setPerson(person);
            product.insProductOptionsJson = productBridge.getFavoriteJson();
        }
        productAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_icon_delete_insurant)
    public void deleteInsurant(View view){
        if (listener!=null && this.insurant!=null) {
            // This whole view is passed as the view argument, so the listener can remove it from
            // its parent.
            this.listener.onDeleteInsurant(this.insurant, this);
        }
    }
}
