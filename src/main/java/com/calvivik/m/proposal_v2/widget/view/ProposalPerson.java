/*
 * Form view for one proposal person: it edits name, sex, age and birthday and keeps those edits in
 * step with the insurance plan. When a matching InsuredView is found, sex, age and birthday edits
 * all follow the same path. The new value is written into that view's insured entity and checked
 * by InsuredCheckUtils against the plan's limits. The edit is then applied at once, or only after
 * the user confirms in a shared dialog. Applying it pushes the entity into every
 * InsuranceCellView, updates the widgets and fires the info-changed listener. setCustomer loads a
 * copy of a Customer, and getCustomer writes the current widget state back into that copy.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.DateTime;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.ui.view.InsuredView;
import com.calvivik.m.proposal_v2.utils.ArrayUtils;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.VerificationUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProposalPerson extends CompatLinearLayout {

    // 模块
    public static final int MODULE_NAME = 0;
    public static final int MODULE_SEX = 1;
    public static final int MODULE_AGE = 2;

    @BindView(R.id.person_root)
    LinearLayout root;

    @BindView(R.id.person_module_name)
    RelativeLayout nameModule;

    @BindView(R.id.person_module_sex)
    RelativeLayout sexModule;

    @BindView(R.id.person_module_age)
    RelativeLayout ageModule;

    @BindView(R.id.person_name_input)
    EditText nameInput;

    @BindView(R.id.person_radio_male)
    RadioCell radioMale;

    @BindView(R.id.person_radio_female)
    RadioCell radioFemale;

    @BindView(R.id.person_age)
    TextView btnAge;

    @BindView(R.id.person_birthday)
    TextView btnBirthday;
    /**
     * True when this form edits an insured person and false for the applicant. It decides which
     * InsuredView is checked and whether the 18–120 birthday age rule applies, and it is passed to
     * the age picker and the check helpers.
     */
    boolean mInsured = false;
    /**
     * Same pattern as the text shown on btnBirthday, which getBirthday splits on "/". The pattern
     * constant is a compile-time constant, so reading it here, above its declaration, is allowed.
     */
    private SimpleDateFormat birthdayFormat = new SimpleDateFormat(BirthdayFormatPattern);
    private Drawable drawableRightForAge, drawableLeftForBirthday;
    /**
     * Optional. When it is null, callChanged does nothing.
     */
    private onInfoChangedListener mInfoChangedListener;
    /**
     * Read only by getExceptedAgeIndex. If no config was set, the age picker gets no excluded
     * indices.
     */
    private BusinessConfig businessConfig;
    public void setInsured(boolean insured) {
        this.mInsured = insured;
    }

    /**
     * The InsuredView this person belongs to. It is used directly when mInsured is true, and
     * checked first for relation 0 when it is false.
     */
    private InsuredView correspondInsuredView;

    /**
     * A private copy made by setCustomer. Age and birthday picks write its confirm flag, so those
     * paths expect setCustomer or getCustomer to have created it.
     */
    Customer customer;

    private static final String BirthdayFormatPattern = "yyyy/MM/dd";

    public ProposalPerson(Context context) {
        super(context);
    }

    public ProposalPerson(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A single dialog, created on first use and reused by every confirmation.
     */
    private ConfirmDialog confirmDialog;

    /**
     * Shows a confirmation whose submit button runs positiveClick and then closes the dialog.
     * Cancelling leaves the widgets and the plan unchanged.
     */
    private void showConfirmChangeDialog(String content, String positiveText, View.OnClickListener positiveClick) {
        if (confirmDialog == null) {
            confirmDialog = new com.calvivik.m.customer.view.ConfirmDialog(getContext());
        }
        // The dialog is reused, so an open one is closed before its message and button handler are
        // replaced.
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.setMessage(content);
        // The action runs before the dismiss, so widget updates and the listener callback happen
        // while the dialog is still open.
        confirmDialog.setSubmitButton(positiveText, new OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveClick.onClick(v);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }



    /**
     * Wires the age and birthday buttons to their pickers and sets up the sex radios; it uses the
     * bound view fields.
     */
    @Override
    protected void onBindView() {
        initCompoundDrawables();

        RxUtils.click(btnAge, v -> chooseAge());
        RxUtils.click(btnBirthday, v -> chooseBirthday());

        initSexListener();
    }

    private void initCompoundDrawables() {
        drawableRightForAge = getDrawable(R.drawable.ic_arrow_down);
        // setCompoundDrawables draws a drawable using its bounds, so explicit bounds are needed or
        // the arrow would have no size.
        drawableRightForAge.setBounds(0, 0, 28, 15);
        btnAge.setCompoundDrawables(null, null, drawableRightForAge, null);

        drawableLeftForBirthday = getDrawable(R.drawable.ic_birthday_choose);
        drawableLeftForBirthday.setBounds(0, 0, 42, 36);
        btnBirthday.setCompoundDrawables(drawableLeftForBirthday, null, null, null);
    }

    /**
     * Starts with male checked. Each radio handles only a switch away from the current sex;
     * clicking the one already checked does nothing.
     */
    private void initSexListener() {
        radioMale.setCheck(true);
        radioFemale.setCheck(false);
        radioFemale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when female is not already checked, so repeated clicks trigger no
                // checks or dialogs.
                if (!radioFemale.isChecked()) {
                    InsuredView insuredView = null;
                    // An insured form checks its own InsuredView. An applicant form looks for the
                    // insured whose relation is 0 (self), since only then does the applicant's sex
                    // affect a plan.
                    if (mInsured) {
                        insuredView = correspondInsuredView;
                    } else {
                        insuredView = getMyselfInsuredView();
                    }
                    // With no related insured there is nothing to check, so the radios switch and
                    // listeners are told at once.
                    if (insuredView == null) {
                        radioMale.setCheck(false);
                        radioFemale.setCheck(true);
                        callChanged();
                        return;
                    }
                    // The new sex is written into the entity returned by getInsured before the
                    // check runs, so the check sees the proposed value.
                    InsuredEntity insuredEntityTemp = insuredView.getInsured();
                    insuredEntityTemp.sex = 0;//1男,0女
                    ArrayList<Object> resultList = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured,insuredView, insuredEntityTemp, InsuranceCellView.CHECK_TYPE_SEX);
                    // Element 0 is the check's boolean. False means the new sex breaks a plan
                    // limit, and the user must confirm.
                    boolean err = (boolean) resultList.get(0);
                    if (!err) {
                        InsuredView finalTheInsuredView = insuredView;
                        // On confirm, the updated entity goes to every cell of that insured's
                        // plan, and then the radios switch.
                        showConfirmChangeDialog("性别修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //更新保险计划中的投保人属性
                                InsuranceView insuranceView = finalTheInsuredView.getCorrespondingInsuranceView();
                                for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                                    ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                                }

                                radioMale.setCheck(false);
                                radioFemale.setCheck(true);

                                callChanged();
                            }
                        });
                        // Returning here leaves the radios unchanged until the user presses the
                        // change button.
                        return;
                    }
                    //更新保险计划中的投保人属性
                    InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                    // The check passed, so the plan cells get the updated entity straight away and
                    // the radios switch without a dialog.
                    for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                        ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                    }
                    //对投保人的性别做修改
                    radioMale.setCheck(false);
                    radioFemale.setCheck(true);

                    callChanged();
                }
            }
        });
        radioMale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the female handler with sex set to 1: it checks the plan, confirms
                // when the check fails, then checks male and fires callChanged.
                if (!radioMale.isChecked()) {
                    InsuredView insuredView = null;
                    if (mInsured) {
                        insuredView = correspondInsuredView;
                    } else {
                        insuredView = getMyselfInsuredView();
                    }
                    if (insuredView == null) {
                        radioMale.setCheck(true);
                        radioFemale.setCheck(false);
                        callChanged();
                        return;
                    }
                    InsuredEntity insuredEntityTemp = insuredView.getInsured();
                    insuredEntityTemp.sex = 1;//1男,0女
                    ArrayList<Object> resultList = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured,insuredView, insuredEntityTemp, InsuranceCellView.CHECK_TYPE_SEX);
                    boolean err = (boolean) resultList.get(0);
                    if (!err) {
                        InsuredView finalTheInsuredView = insuredView;
                        showConfirmChangeDialog("性别修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //更新保险计划中的投保人属性
                                InsuranceView insuranceView = finalTheInsuredView.getCorrespondingInsuranceView();
                                for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                                    ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                                }

                                radioMale.setCheck(true);
                                radioFemale.setCheck(false);

                                callChanged();
                            }
                        });
                        return;
                    }
                    //更新保险计划中的投保人属性
                    InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                    for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                        ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                    }

                    radioMale.setCheck(true);
                    radioFemale.setCheck(false);

                    callChanged();
                }
            }
        });
    }


    /**
     * Maps MODULE_NAME, MODULE_SEX and MODULE_AGE to their rows. Any other value gives null, so
     * showModule and hideModule ignore it.
     */
    private RelativeLayout getModule(int module) {
        switch (module) {
            case MODULE_NAME:
                return nameModule;
            case MODULE_SEX:
                return sexModule;
            case MODULE_AGE:
                return ageModule;
            default:
                return null;
        }
    }

    /**
     * Opens the age picker, preselecting the current age. The indices from getExceptedAgeIndex are
     * passed to the picker.
     */
    private void chooseAge() {
        // A null FragmentManager is only logged; the picker call below still runs with it.
        if (getFragmentManager() == null) {
            LogUtils.i("FragmentManager is null");
        }

        // getAge returns 30 when no age is shown, so the picker then starts at 30.
        final int defaultAge = getAge();

        PickerHelper.pickAge(getFragmentManager(), mInsured, defaultAge, new EBTBottomListDialog.OnSingleCheckListener() {
            @Override
            public void onSingleCheck(int index, String age) {
                // Picker items carry the suffix, e.g. "45岁" gives 45. Picking the age already
                // shown changes nothing.
                int sel = Integer.parseInt(age.replace("岁",""));
                if (defaultAge != sel) {
                    InsuredView insuredView = null;
                    if (mInsured) {
                        insuredView = correspondInsuredView;
                    } else {
                        insuredView = getMyselfInsuredView();
                    }
                    // With no related insured, the age is set directly. The birthday is cleared
                    // and the customer is marked unconfirmed.
                    if (insuredView == null) {
                        customer.setIsConfirm(0);//修改了年龄
                        setAgeWithBirthdayReset(sel);
                        callChanged();
                        return;
                    }
                    InsuredEntity insuredEntityTemp = insuredView.getInsured();
                    // A directly chosen age replaces the birthday, so the entity is checked by age
                    // alone.
                    insuredEntityTemp.birthday = null;
                    insuredEntityTemp.age = sel;
                    ArrayList<Object> resultList = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured,insuredView, insuredEntityTemp, InsuranceCellView.CHECK_TYPE_AGE);
                    boolean err = (boolean) resultList.get(0);
                    // A false element 0 means the new age breaks a plan limit, so the change waits
                    // for the user's confirmation.
                    if (!err) {
                        InsuredView finalTheInsuredView = insuredView;
                        showConfirmChangeDialog("年龄修改后可能会导致选择的险种无法计算", "更改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //更新保险计划中的投保人属性
                                InsuranceView insuranceView = finalTheInsuredView.getCorrespondingInsuranceView();
                                for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                                    ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                                }

                                // Flag 0 marks an age picked directly, while a birthday pick sets
                                // 1.
                                customer.setIsConfirm(0);//修改了年龄
                                setAgeWithBirthdayReset(sel);
                                callChanged();
                            }
                        });
                        return;
                    }

                    //更新保险计划中的投保人属性
                    InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                    for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                        ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                    }

                    customer.setIsConfirm(0);//修改了年龄
                    setAgeWithBirthdayReset(sel);
                    callChanged();
                }
            }
        }, getExceptedAgeIndex());
    }

    /**
     * Finds the insured whose relation is 0. It tries correspondInsuredView first, then the extra
     * insured views of a hosting MakeProposalActivity in order, and returns null when neither has
     * one.
     */
    private InsuredView getMyselfInsuredView() {
        if (correspondInsuredView != null) {
            if (correspondInsuredView.getRelation() == 0) {
                return correspondInsuredView;
            }
        }
        // Only a MakeProposalActivity context is searched. Any other context ends the search with
        // null.
        if (getContext() instanceof MakeProposalActivity) {
            List<InsuredView> moreViews = ((MakeProposalActivity) getContext()).getMoreInsuredViews();
            for (InsuredView insured : moreViews) {
                if (insured != null) {
                    if (insured.getRelation() == 0) {
                        return insured;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据年龄范围二次灌值
     */
    public ArrayList<Integer> getExceptedAgeIndex() {
        // Builds the list of ages the age picker should leave out, based on the configured range.
        // Missing config, or a range without exactly two entries, gives an empty list.
        ArrayList<Integer> exceptedIndex = new ArrayList<>();
        if (null == businessConfig || null == businessConfig.proposal_other_insured || null == businessConfig.proposal_other_insured.age || null == businessConfig.proposal_other_insured.age.range) {
            return exceptedIndex;
        }
        List<String> range = businessConfig.proposal_other_insured.age.range;
        if (range.size() != 2) {
            return exceptedIndex;
        }
        try {
            // 0..120 is only a placeholder. It is replaced below on success and cleared if parsing
            // fails.
            for (int i = 0; i < 121; i++) {
                exceptedIndex.add(i);
            }
            ArrayList<Integer> valueList = new ArrayList();
            float lower = Float.valueOf(range.get(0));
            float high = Float.valueOf(range.get(1));
            // Bounds are cut to whole numbers, e.g. "18.9" becomes 18.
            lower = (int) lower;
            high = (int) high;
            // The two entries may come in either order. Min and max are sorted out here, so
            // ["60","18"] works like ["18","60"].
            boolean isLowerFirst = lower < high;
            float maxValue = isLowerFirst ? high : lower;
            float minValue = isLowerFirst ? lower : high;
            // Adds every age below the minimum: for 18..60 this gives 0..17.
            for (int i = 0; i < minValue; i++) {
                valueList.add(i);
            }
            // Adds the ages above the maximum up to 119: for 18..60 this gives 61..119, so the
            // list is 0..17 plus 61..119.
            for (int i = (int) maxValue + 1; i < 120; i++) {
                valueList.add(i);
            }
            exceptedIndex.clear();
            exceptedIndex.addAll(valueList);
        } catch (Exception e) {
            e.printStackTrace();
            exceptedIndex.clear();
        }
        return exceptedIndex;
    }

    /**
     * Opens a date picker seeded from the shown birthday, or from the current age when no valid
     * birthday is shown.
     */
    private void chooseBirthday() {
        int[] birthdayArray = getBirthday();
        // The fallback seed is 1 January of the current year minus the age. The month is 0-based,
        // as DatePickerDialog expects.
        int year = DateUtils.thisYear() - getAge();
        int month = 0;
        int day = 1;
        if (birthdayArray != null && birthdayArray.length == 3) {
            year = birthdayArray[0];
            // The stored birthday has a 1-based month, and the picker takes 0-based months, hence
            // the minus 1.
            month = birthdayArray[1] - 1;
            day = birthdayArray[2];
        }
        PickerHelper.chooseBirthday(getViewContext(), year, month, day, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Dates that DateUtils.isDateOutpace rejects are dropped without any message.
                if (DateUtils.isDateOutpace(year, monthOfYear, dayOfMonth)) return;
                int age = DateUtils.getCalculatedAgeByBirthday(year, monthOfYear, dayOfMonth);
                // An applicant form drops a birthday whose age is under 18 or over 120, without
                // feedback. Insured forms skip this rule.
                if (!mInsured && (age < 18 || age > 120)) { //由此处决定了投保人的年龄限制
                    return;
                }
                InsuredView insuredView = null;
                if (mInsured) {
                    insuredView = correspondInsuredView;
                } else {
                    insuredView = getMyselfInsuredView();
                }
                // With no related insured, the birthday and its derived age are shown directly.
                // Listeners are told only if the picked values differ from the old ones, or if no
                // valid birthday was shown before.
                if (insuredView == null) {
                    int[] old = getBirthday();
                    setBirthdayWithAge(year, monthOfYear, dayOfMonth);
                    if (old != null && old.length >= 3) {
                        if (old[0] != year || old[1] != monthOfYear || old[2] != dayOfMonth) {
                            callChanged();
                        }
                    } else {
                        callChanged();
                    }
                    customer.setIsConfirm(1);
                    return;
                }

                // The picked date is formatted like the button text, and the age is worked out
                // from it, so the check sees both birthday and age.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                String birthday = birthdayFormat.format(calendar.getTime());
                InsuredEntity insuredEntityTemp = insuredView.getInsured();
                insuredEntityTemp.birthday = birthday;
                insuredEntityTemp.age = DateUtils.getAgeByActualBirthdayWithMonthOriginal(calendar.getTime());

                ArrayList<Object> resultList = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(mInsured, insuredView, insuredEntityTemp, InsuranceCellView.CHECK_TYPE_AGE);

                // Here element 0 is negated, so error is true when the new birthday breaks a plan
                // limit.
                boolean error = !(boolean) resultList.get(0);
                if (error) {
                    InsuredView finalTheInsuredView = insuredView;
                    // Element 1 is appended to the message as the explanation of which limits
                    // fail.
                    showConfirmChangeDialog("确定要更改生日吗？更改后，" + resultList.get(1).toString(), "更改", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //更新保险计划中的投保人属性
                            InsuranceView insuranceView = finalTheInsuredView.getCorrespondingInsuranceView();
                            for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                                ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                            }

                            int[] old = getBirthday();
                            setBirthdayWithAge(year, monthOfYear, dayOfMonth);
                            if (old != null && old.length >= 3) {
                                if (old[0] != year || old[1] != monthOfYear || old[2] != dayOfMonth) {
                                    callChanged();
                                }
                            } else {
                                callChanged();
                            }
                            // Flag 1 marks a birthday set by the user, while a direct age pick
                            // sets 0.
                            customer.setIsConfirm(1);
                        }
                    });
                } else {
                    //更新保险计划中的投保人属性
                    InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                    // The check passed, so the plan cells, the widgets and the listener are
                    // updated without asking.
                    for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                        ic.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(mInsured,insuredEntityTemp, insuranceView, ic));
                    }
                    int[] old = getBirthday();
                    setBirthdayWithAge(year, monthOfYear, dayOfMonth);
                    if (old != null && old.length >= 3) {
                        if (old[0] != year || old[1] != monthOfYear || old[2] != dayOfMonth) {
                            callChanged();
                        }
                    } else {
                        callChanged();
                    }
                    customer.setIsConfirm(1);
                }
            }
        });
    }

    /**
     * 生日 或 年龄 变化后的校验
     * @return list[0]:boolean, true:符合，false:不符合
     *         list[1]: String, 若不符合，则的异常消息
     */
    public ArrayList<Object> checkChangeAccordWithInsuranceLimit(InsuredEntity insuredEntityTemp) {
        // Checks the entity against every cell of correspondInsuredView's plan. Each failing cell
        // adds "name reason" to the message, and any failure makes element 0 false. With no
        // insured view or plan, the result is [true, ""].
        StringBuilder sb = new StringBuilder();
        boolean ok = true;
        ArrayList<Object> arrayList = new ArrayList<>();
        //根据保险计划校验投保人是否符合条件
        if (correspondInsuredView != null) {
            InsuranceView insuranceView = correspondInsuredView.getCorrespondingInsuranceView();
            if (insuranceView != null) {
                for (InsuranceCellView ic : insuranceView.getInsuranceCellViews()) {
                    ArrayList<Object> childList = ic.checkIfMatchCondition(insuredEntityTemp);
                    boolean matched = (boolean) childList.get(0);
                    if (!matched) {
                        ok = false;
                        sb.append(ic.getData().getDisplayName());
                        sb.append(" ");
                        sb.append(childList.get(1));
                    }
                }
            }
        }
        arrayList.add(ok);
        arrayList.add(sb.toString());
        return arrayList;
    }

    /**
     * Single notification point: every edit that changes sex, age or birthday ends here.
     */
    final void callChanged() {
        if (mInfoChangedListener != null)
            mInfoChangedListener.onInfoChanged();
    }

    /**
     * Shows or hides the whole form through the root layout; the module rows keep their own
     * visibility.
     */
    public void show() {
        root.setVisibility(VISIBLE);
    }

    public void hide() {
        root.setVisibility(GONE);
    }

    public void showModule(int module) {
        RelativeLayout target = getModule(module);
        if (target != null) {
            target.setVisibility(VISIBLE);
        }
    }

    public void hideModule(int module) {
        RelativeLayout target = getModule(module);
        if (target != null) {
            target.setVisibility(GONE);
        }
    }

    private void setName(String name) {
        nameInput.setText(name);
    }

    /**
     * Returns the name trimmed, so input made only of spaces reads as an empty string.
     */
    public String getName() {
        return nameInput.getText().toString().trim();
    }

    /**
     * Negative ages display as 30, the same default getAge returns for an empty field.
     */
    public void setAgeOnly(int age) {
        if (age >= 0) {
            btnAge.setText(age + "岁");
        } else {
            btnAge.setText("30岁");
        }
    }

    /**
     * A directly set age no longer matches any birthday, so the birthday goes back to the
     * placeholder.
     */
    public void setAgeWithBirthdayReset(int age) {
        if (age >= 0) {
            btnAge.setText(age + "岁");
        } else {
            btnAge.setText("30岁");
        }
        setNullBirthday();
    }

    /**
     * Returns 30 for empty or "--" text, otherwise the number without its suffix, e.g. "45岁" gives
     * 45. Other text throws NumberFormatException.
     */
    public int getAge() {
        String age = btnAge.getText().toString().trim();
        if (age == null || "".equals(age) || "--".equals(age)) {
            return 30;
        } else {
            return Integer.parseInt(age.replace("岁",""));
        }
    }

    /**
     * month is 0-based, as in Calendar. Shows the date, removes the picker icon and uses the
     * primary text colour; the age is left alone.
     */
    public void setBirthdayOnly(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String birthday = birthdayFormat.format(calendar.getTime());

        btnBirthday.setText(birthday);
        btnBirthday.setCompoundDrawables(null, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColor));
    }

    /**
     * Same display as setBirthdayOnly, and it also replaces the age with the one worked out from
     * the date.
     */
    public void setBirthdayWithAge(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        String birthday = birthdayFormat.format(calendar.getTime());

        btnBirthday.setText(birthday);
        btnBirthday.setCompoundDrawables(null, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColor));
        setAgeOnly(DateUtils.getCalculatedAgeByBirthday(year, month, day));
    }

    /**
     * Restores the placeholder look: prompt text, birthday icon and the lighter text colour.
     */
    private void setNullBirthday() {
        btnBirthday.setText("选择生日");
        btnBirthday.setCompoundDrawables(drawableLeftForBirthday, null, null, null);
        btnBirthday.setTextColor(getColor(R.color.PrimaryContentColorLight));
    }

    /**
     * Returns year, month and day parsed from the button text when it is a valid "/" birthday,
     * otherwise null. The month here is 1-based.
     */
    public int[] getBirthday() {
        String birthdayText = btnBirthday.getText().toString().trim();
        boolean isValid = VerificationUtils.isBirthday(birthdayText, "/");
        if (!isValid) return null;
        return ArrayUtils.toBirthdayArray(birthdayText, "/");
    }

    /**
     * 1 is male and 0 is female. If neither radio is checked, it reports 1.
     */
    public int getSex() {
        if (radioMale.isChecked()) {
            return 1;
        } else if (radioFemale.isChecked()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * An unknown value checks male but leaves the female radio as it was.
     */
    public void setSex(int sex) {
        if (sex == 1) {
            radioMale.setCheck(true);
            radioFemale.setCheck(false);
        } else if (sex == 0) {
            radioFemale.setCheck(true);
            radioMale.setCheck(false);
        } else {
            radioMale.setCheck(true);
        }
    }

    /**
     * A null customer is ignored. Otherwise the widgets are filled, and a birthday that DateUtils
     * cannot convert shows the placeholder.
     */
    public void setCustomer(Customer customer) {
        if (customer == null) return;
        setName(customer.getName());
        setSex(customer.getSex());
        setAgeOnly(customer.getAge());

        DateTime dateTime = DateUtils.toDateTime(customer.getBirthday());
        if (dateTime != null) {
            setBirthdayOnly(dateTime.year, dateTime.month, dateTime.day);
        } else {
            setNullBirthday();
        }

        // The selected fields are copied into a new Customer, so later getCustomer calls never
        // change the caller's object.
        Customer temp = new Customer();
        temp.setCustomerId(customer.getCustomerId());
        temp.setName(customer.getName());
        temp.setAge(customer.getAge());
        temp.setBirthday(customer.getBirthday());
        temp.setCareerCategory(customer.getCareerCategory());
        temp.setRelationWith(customer.getRelationWith());
        temp.setSex(customer.getSex());
        temp.setIsConfirm(customer.getIsConfirm());
        this.customer = temp;
    }

    /**
     * Creates a Customer if none was loaded, then overwrites name, sex, age and birthday from the
     * widgets. Other copied fields such as the id are kept.
     */
    public Customer getCustomer() {
        if (customer == null) {
            customer = new Customer();
        }
        customer.setName(getName());
        customer.setSex(getSex());
        customer.setAge(getAge());

        int[] list = getBirthday();
        if (list != null && list.length == 3) {
            // The shown month is 1-based and is turned back to 0-based before building the date.
            customer.setBirthday(DateUtils.toDate(list[0], list[1] - 1, list[2]));
        } else {
            customer.setBirthday(null);
        }
        return customer;
    }

    public void setInfoChangedListener(onInfoChangedListener listener) {
        this.mInfoChangedListener = listener;
    }

    /**
     * Called by callChanged after any sex, age or birthday change that was applied.
     */
    public interface onInfoChangedListener {
        void onInfoChanged();
    }

    /**
     * Layout inflated for this view; it must contain every id the ViewBinder looks up.
     */
    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_person_view;
    }

    public void setBusinessConfig(BusinessConfig businessConfig) {
        this.businessConfig = businessConfig;
    }

    public BusinessConfig getBusinessConfig() {
        return this.businessConfig;
    }

    /**
     * Links the form to its InsuredView. Until it is set, the local
     * checkChangeAccordWithInsuranceLimit has no plan to check, and the edit handlers look only in
     * the activity's extra insured views.
     */
    public void setCorrespondInsuredView(InsuredView correspondInsuredView) {
        this.correspondInsuredView = correspondInsuredView;
    }
}
