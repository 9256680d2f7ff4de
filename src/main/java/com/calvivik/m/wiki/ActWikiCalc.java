/*
 * Bottom-anchored calculator panel for one product that lets the user change the insured person's
 * sex, age and profession. It recalculates the product's figures after each change and, on
 * confirm, posts the edited product back over EventBus. The person and product info come from
 * intent extras. The product bridge object arrives as a sticky ProductBridgeEvent, whose handler
 * snapshots it and applies the product's age, sex and profession limits to the controls. Every
 * edit funnels through onInputChanged, which either fetches a rate table from the server or
 * recomputes locally, then regenerates the figure views. Leaving without confirming restores the
 * bridge object from its snapshot in finish.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.EnumSex;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.ProductConstraint;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.dbversion.AvatarResolver;
import com.calvivik.m.homepage.OptionPopupWindow;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.AgePickerDialog;
import com.calvivik.m.widget.TitleAlertDialog;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.calvivik.m.wiki.event.ProductBridgeEvent;
import com.calvivik.m.wiki.view.AutoViewsFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActWikiCalc extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Button btnSure;
    private Button btnCancel;
    private RadioButton rbMan;
    private ToggleButton toggleButton;
    private RadioButton rbFemale;
    private TextView ageLabel;
    private ImageView imgPortrait;
    private OptionPopupWindow professionPopup;
    private LinearLayout proContainer;
    private TextView proLabel;
    private ProgressBar progressBar;

    /**
     * Rebuilds the scrollable figure views from the insurance object on every recalculation.
     */
    private AutoViewsFactory viewsFactory;

    /**
     * Edited in place by every control; the same object is handed to bridgeObj before each
     * refresh.
     */
    private InsuredPerson person;

    /**
     * Taken from the sticky event and edited in place; its snapshot is saved on receipt and
     * restored in finish unless the user confirmed.
     */
    private ProductBridgeObj bridgeObj;
    private ProductInfo productInfo;
    /**
     * Set just before finish on confirm, so finish keeps the edits instead of restoring the
     * snapshot.
     */
    private boolean submitted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        setContentView(R.layout.wiki_calc);
        // Full width with content height, pinned to the bottom of the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        person = (InsuredPerson) getIntent().getSerializableExtra("person");
        productInfo = (ProductInfo) getIntent().getSerializableExtra("mProductInfo");

        // Views must be found before registering, because EventBus delivers a pending sticky event
        // during register on the main thread and its handler fills these views at once.
        initView();
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveData(ProductBridgeEvent ev) {
        productInfo.getRateType();

        // saveOldData records the state that finish restores through resetData when the panel
        // closes without confirmation.
        bridgeObj = ev.product;
        bridgeObj.saveOldData();

        initData();
    }

    /**
     * Asks the server for the rate table for the given age and sex, both sent as strings. On
     * success the map is stored on the insurance object and the views are rebuilt on the main
     * thread. On error nothing is recalculated and the current figures stay.
     */
    private void fetchOnlineRate(int age, int sex, int productId) {
        LogUtils.e("getOnlineRate");

        ApiManager.getEbtApiService().getRate(productId, age + "", sex + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataResult<HashMap<String, Double>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseDataResult<HashMap<String, Double>> stringDoubleHashMapDataResult) {
                        handleRate(stringDoubleHashMapDataResult);
                    }

                    private void handleRate(BaseDataResult<HashMap<String, Double>> result) {
                        HashMap<String, Double> data = result.getData();
                        bridgeObj.getInsuranceObj().setRateHashMap(data);
                        bridgeObj.setPerson(person);
                        refreshViews();
                    }

                    @Override
                    public void onError(Throwable t) {
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onComplete() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }



    private void initData() {
        // Both limits are converted by ProposalUtils.getAges; together with the person's age and
        // the product's accepted sex and occupation values, they form the constraint that the age
        // picker later reads.
        int[] ages = ProposalUtils.getAges(bridgeObj.getmProduct().MinAge);
        int[] ages1 = ProposalUtils.getAges(bridgeObj.getmProduct().MaxAge);
        ProductConstraint productConstraint = new ProductConstraint(person.age,
                ages, ages1, bridgeObj.getmProduct().AccSex, bridgeObj.getmProduct().AccOccupation);
        person.productAgeConstraint = productConstraint;

        String productName = bridgeObj.getProductName();
        setTitle(productName + "");
        getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(getResources().getColor(R.color.common_bg_bar)));
        ageLabel.setText(person.age + "岁");
        // accSex 0 leaves both sex options available and just checks the person's current one.
        // Checking a button that was unchecked fires its listener, which sets person.sex,
        // refreshes the portrait and runs the first recalculation.
        if (person == null || person.productAgeConstraint == null || person.productAgeConstraint.accSex == 0) {
            int parseInt = Integer.parseInt(person.sex);
            if (parseInt == EnumSex.FEMALE.ordinal()) {
                rbFemale.setChecked(true);
            } else {
                rbMan.setChecked(true);
            }
        } else {
            int parseInt = Integer.parseInt(person.sex);

            // accSex 1 with a female person hides the male option; accSex 2 with a male person
            // hides the female option. In other combinations no button is checked here.
            boolean notAccFemale = parseInt == EnumSex.FEMALE.ordinal() && 1 == person.productAgeConstraint.accSex;
            if (notAccFemale) {
                rbMan.setEnabled(false);
                rbMan.setVisibility(View.GONE);
                rbFemale.setChecked(true);
            }
            boolean notAccMan = parseInt == EnumSex.MAN.ordinal() && 2 == person.productAgeConstraint.accSex;
            if (notAccMan) {
                rbFemale.setEnabled(false);
                rbFemale.setVisibility(View.GONE);
                rbMan.setChecked(true);
            }
        }

        int accOccupation = productConstraint.accOccupation;
        List<Integer> availableProfessinal = new ArrayList<Integer>();
        // accOccupation 0 allows every code from ONE to SIX; otherwise, codes from ONE up to
        // accOccupation are allowed.
        if (accOccupation == 0) {
            for (int i = EnumProfession.ONE.getCode(); i <= EnumProfession.SIX.getCode(); i++) {
                availableProfessinal.add(i);
            }
        } else {
            for (int i = EnumProfession.ONE.getCode(); i <= accOccupation; i++) {
                availableProfessinal.add(i);
            }
        }

        final String[] professions = mContext.getResources().getStringArray(R.array.common_professional);
        List<String> listofPro = new ArrayList<String>(Arrays.asList(professions));
        // Names are matched by 1-based position against the allowed codes; for example, if the
        // allowed codes are 1 to 3, only the first three names remain.
        int profCode = 0;
        for (Iterator<String> iterator = listofPro.iterator(); iterator.hasNext(); ) {
            iterator.next();
            profCode++;
            if (!availableProfessinal.contains(profCode)) {
                iterator.remove();
            }
        }
        setupProfessionViews(listofPro.toArray(new String[]{}));
        refreshPortrait();

    }

    /**
     * The first call builds the popup with index profession - 1 preselected and shows it below the
     * container; later calls toggle it. The toggle button mirrors whether the popup is showing,
     * and dismissing the popup by any route unchecks it.
     */
    private void showProfessionPicker(final String[] profesisons) {
        if (professionPopup == null) {
            professionPopup = new OptionPopupWindow(ActWikiCalc.this, proContainer, profesisons, person.profession - 1);
            professionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    toggleButton.setChecked(false);
                }
            });
            professionPopup.setOnOptionSelectedListener(new OptionPopupWindow.OnOptionSelectedListener() {

                @Override
                public void onOptionSelected(int index, String name) {
                    // Profession is stored 1-based, so list index 2 becomes profession 3.
                    person.profession = index + 1;
                    onInputChanged();
                    proLabel.setText(profesisons[index]);
                    professionPopup.dismiss();
                }
            });
            professionPopup.showBelowAnchor();
        } else {
            if (professionPopup.isShowing()) {
                professionPopup.dismiss();
            } else {
                professionPopup.showAtIndex(person.profession - 1);
            }
        }
        toggleButton.setChecked(professionPopup.isShowing());
    }

    private void setupProfessionViews(final String[] profesisons) {
        // Profession is a 1-based index into the filtered names, so with three names left it must
        // lie between 1 and 3. These views are found here rather than in initView, so they are
        // wired only once receiveData has run.
        String proname = profesisons[person.profession - 1];

        proContainer = (LinearLayout) findViewById(R.id.pro_container);
        proLabel = (TextView) findViewById(R.id.pro_label);
        toggleButton = (ToggleButton) findViewById(R.id.toggle_bt);
        proLabel.setText(proname);
        proContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfessionPicker(profesisons);
            }
        });
    }

    private void initView() {
        imgPortrait = (ImageView) findViewById(R.id.img_portrait);
        ageLabel = (TextView) findViewById(R.id.c_age);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        ViewGroup wikiScrollContainer = (ViewGroup) findViewById(R.id.wiki_tab2_scrollcontainer);
        viewsFactory = new AutoViewsFactory(mContext, wikiScrollContainer);

        ageLabel.setOnClickListener(this);
        // The two buttons are kept mutually exclusive by hand. Each listener acts only when its
        // button becomes checked, storing the EnumSex ordinal as a string in person.sex before
        // refreshing.
        rbMan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    person.sex = "" + EnumSex.MAN.ordinal();
                    if (rbFemale.isChecked()) {
                        rbFemale.setChecked(false);
                    }
                    refreshPortrait();
                    onInputChanged();
                }
            }
        });
        rbFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    person.sex = "" + EnumSex.FEMALE.ordinal();
                    if (rbMan.isChecked()) {
                        rbMan.setChecked(false);
                    }
                    refreshPortrait();
                    onInputChanged();
                }
            }
        });
    }

    /**
     * Does nothing until productInfo is set. A rate type of "object", in any letter case, means
     * the rates come from the server, so the refresh happens later in fetchOnlineRate's callback.
     * Any other type recalculates at once from the local data.
     */
    private void onInputChanged() {
        if(productInfo == null){
            return;
        }
        String rateType = productInfo.getRateType();
        if("object".equalsIgnoreCase(rateType)){
            fetchOnlineRate(person.age, Integer.valueOf(person.sex), productInfo.ProductId);
        } else {
            bridgeObj.setPerson(person);
            refreshViews();
        }
    }

    private void refreshViews() {
        viewsFactory.generateViews(bridgeObj.getInsuranceObj());
    }

    /**
     * Records the chosen age, sex and profession with the current time through WikiProvider. Any
     * exception, such as a non-numeric sex, is printed and ignored, so confirming still closes the
     * panel.
     */
    private void saveCustomer(InsuredPerson person) {

        try {
            WikiProvider wikiProvider = new WikiProvider(mContext);
            CommonCustomer commonCustomer = new CommonCustomer();
            commonCustomer.age = person.age;
            commonCustomer.sex = Integer.valueOf(person.sex);
            commonCustomer.pro = person.profession;
            commonCustomer.updateTime = System.currentTimeMillis();
            wikiProvider.saveCommonCustomer(commonCustomer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks the avatar for the current sex and age and fades it in; failures are printed and leave
     * the old image in place.
     */
    private void refreshPortrait() {
        try {
            int res = AvatarResolver.getAvatarResource(Integer.valueOf(person.sex), person.age);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            imgPortrait.setImageResource(res);
            imgPortrait.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chooseAge() {
        AgePickerDialog agePickerDialog;
        TitleAlertDialog.OnDialogActionListener listener = new TitleAlertDialog.OnDialogActionListener() {

            @Override
            public void onDismiss(int age) {
                String text = String.valueOf(age) + "岁";
                person.age = age;

                // 处理0岁生日
                int days = ProposalUtils.getMinAgeDay(productInfo);
                // For age 0 on a product whose minimum age is given in days, the birthday is moved
                // back that many days from the age-0 date; for a 30-day minimum it ends 30 days
                // earlier.
                if (days > 0 && age == 0) {
                    Date bdate = DateUtils2.getDateByAge(age);
                    bdate = DateUtils2.addDays(bdate, -days);
                    person.birthday = bdate;
                }

                ageLabel.setText(text);
                refreshPortrait();
                onInputChanged();
            }

            @Override
            public void onConfirm() {
            }
        };

        // Without a constraint the picker is unbounded. Otherwise, a maximum of 0 is replaced by
        // 100 on the person's constraint object before the picker is bounded.
        ProductConstraint productAgeConstraint = person.productAgeConstraint;
        if (productAgeConstraint == null) {
            agePickerDialog = new AgePickerDialog(mContext, person.age);
            agePickerDialog.setListener(listener);
            agePickerDialog.show();
        } else {
            if (productAgeConstraint.minAge == 0) {
                productAgeConstraint.minAge = 0;
            }
            if (productAgeConstraint.maxAge == 0) {
                productAgeConstraint.maxAge = 100;
            }
            agePickerDialog = new AgePickerDialog(mContext, person.age, productAgeConstraint.minAge,
                    productAgeConstraint.maxAge);
            agePickerDialog.setListener(listener);
            agePickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.c_age:
                chooseAge();
                break;
            case R.id.btn_sure:
                // A non-empty message from fitMeetWithIfAge0 means the person fails the product's
                // rules; the toast is shown and the panel stays open.
                String error = ProposalUtils.fitMeetWithIfAge0(person, productInfo);
                if (!TextUtils.isEmpty(error)) {
                    UiUtils.showToast(mContext, error, false);
                    return;
                }

                // The event carries the edited bridge object and its favorite JSON. submitted is
                // set before finish so that the edits are not rolled back.
                EOnCalculatorChange ev = new EOnCalculatorChange();
                ev.enabled = true;
                ev.product = bridgeObj;
                ev.message = bridgeObj.getFavoriteJson();
                EventBus.getDefault().post(ev);
                saveCustomer(person);
                submitted = true;
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Cancel and the default back action both pass through here; only a confirmed submit skips
        // restoring the snapshot saved in receiveData.
        if (!submitted) {
            bridgeObj.resetData();
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        professionPopup = null;
        // Unregisters the sticky subscription registered in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
