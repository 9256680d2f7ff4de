/*
 * Shows one insurance product as a card: a name with a main or additional label, edit and delete
 * icons, and a one-row table of coverage, premium, coverage period and payment period. setData
 * stores the entity, copies its age, sex and occupation limits into a LimitData and redraws. The
 * redraw runs checkIfMatchCondition against the person given to setInsuredEntity and, on a broken
 * limit, marks the entity invalid and shows dashes. Additional exemption products covering the
 * applicant check the applicant from the owning InsuranceView instead. Call setInsuredEntity
 * before setData, since with no person set every check passes.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.utils.DateUtils3;

import java.util.ArrayList;
import java.util.Date;

public class InsuranceCellView extends CompatLinearLayout {
    @BindView(R.id.insurance_cell_name)
    CompoundTextView insuranceName;
    @BindView(R.id.insurance_cell_edit)
    ImageView actionEdit;
    @BindView(R.id.insurance_cell_delete)
    ImageView actionDelete;

    @BindView(R.id.insurance_cell_table)
    TableLayout table;
    @BindView(R.id.insurance_cell_table_header)
    TableRow tableHeader;
    @BindView(R.id.insurance_cell_table_body)
    TableRow tableBody;

    @BindView(R.id.insurance_cell_table_header_amount)
    TextView headerAmount;
    @BindView(R.id.insurance_cell_table_header_premium)
    TextView headerPremium;
    @BindView(R.id.insurance_cell_table_header_guarantee)
    TextView headerGuarantee;
    @BindView(R.id.insurance_cell_table_header_payment)
    TextView headerPayment;

    @BindView(R.id.insurance_cell_table_body_amount)
    TextView bodyCoverage;
    @BindView(R.id.insurance_cell_table_body_premium)
    TextView bodyPremium;
    @BindView(R.id.insurance_cell_table_body_guarantee)
    TextView bodyCoveragePeriod;
    @BindView(R.id.insurance_cell_table_body_payment)
    TextView bodyPaymentPeriod;

    /**
     * Null until setData runs; isMain, isExemption and getExemptionType all dereference it.
     */
    public InsuranceEntity data;

    public InsuranceView getInsuranceView() {
        return insuranceView;
    }

    /**
     * Set only by the two-argument constructor, so a cell built from XML attributes leaves it
     * null. Both checkIfMatchCondition overloads call into it for exemption products that cover
     * the applicant.
     */
    InsuranceView insuranceView;

    public InsuranceCellView(Context context, InsuranceView view) {
        super(context);
        insuranceView = view;
    }

    public InsuranceCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 主险 or 附险
    public boolean isMain() {
        // Fails early with an explanatory message instead of a bare null dereference inside
        // data.isMain.
        if (data == null) throw new NullPointerException("data is null, please set valid data");
        return data.isMain();
    }

    private void updateLogo() {
        if (isMain()) {
            insuranceName.setLeftDrawable(getDrawable(R.drawable.ic_label_main));
        } else {
            insuranceName.setLeftDrawable(getDrawable(R.drawable.ic_label_additional));
        }
    }

    private void setName(String name) {
        insuranceName.setText(checkNull(name));
    }

    private void showDeleteBtn(boolean show) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
        actionDelete.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置各个选项的 text
     */
    private void setOptions() {
        if (data == null) return;

        // Validity is stored on the entity so it can be read without rerunning the check. On a
        // mismatch, the four body cells show a dash and nothing else is filled in.
        if ((boolean) checkIfMatchCondition().get(0)) {
            data.setValidAccordingToInsuredEntityAndInsuranceEntity(true);
        } else {
            data.setValidAccordingToInsuredEntityAndInsuranceEntity(false);
            bodyCoverage.setText("-");
            bodyPremium.setText("-");
            bodyCoveragePeriod.setText("-");
            bodyPaymentPeriod.setText("-");
            return;
        }
        if (data.coverage != null) {
            // Coverage prefers its display name and falls back to the raw value passed through
            // DataUtils.parseIntValue.
            bodyCoverage.setText(TextUtils.isEmpty(data.coverage.displayName) ? DataUtils.parseIntValue(data.coverage.value) : data.coverage.displayName);
        }
        // Unlike the two period cells below, a null premium leaves whatever text the cell already
        // had instead of clearing it.
        if (data.premium != null)
            bodyPremium.setText(DataUtils.parseIntValue(data.premium.displayName));
        if (data.coveragePeriod != null)
            bodyCoveragePeriod.setText(checkNull(data.coveragePeriod.displayName));
        else {
            bodyCoveragePeriod.setText("");
        }
        if (data.paymentPeriod != null)
            bodyPaymentPeriod.setText(checkNull(data.paymentPeriod.displayName));
        else {
            bodyPaymentPeriod.setText("");
        }
    }

    /**
     * Checks the person stored by setInsuredEntity against limitData in a fixed order: sex,
     * minimum age, maximum age, then occupation. It stops at the first failure. Index 0 holds a
     * Boolean and, on failure, index 1 holds a message prefixed with the product's display name.
     * With no person or no limits it reports a match.
     */
    public ArrayList<Object> checkIfMatchCondition() {
        String prefix = data.getDisplayName() + "规则:";

        // 返回值 0 位为是否匹配，1 位为提示信息
        final String who = "被保人";
        String errorWho = who;

        ArrayList<Object> result = new ArrayList<>();

        // For an additional product whose exemption type is the applicant, a new InsuredEntity
        // gets the applicant's sex, age and birthday. Occupation is not copied, and messages name
        // the applicant instead of the insured.
        InsuredEntity insuredEntity = this.insuredEntity;
        boolean isSubstitutedByApplicant = false;
        if (!isMain()) {
            if (isExemption() && getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT) {
                ApplicantEntity applicantPerson = getInsuranceView().getApplicantPerson();
                insuredEntity = new InsuredEntity();
                insuredEntity.sex = applicantPerson.sex;
                insuredEntity.age = applicantPerson.age;
                insuredEntity.birthday = applicantPerson.birthday;
                isSubstitutedByApplicant = true;
            }
        }
        if (isSubstitutedByApplicant) {
            errorWho = "投保人";
        }

        if (insuredEntity == null || limitData == null) {
            result.add(new Boolean(true));
            return result;
        }
        if (!checkSexMatchCondition(limitData.accSex, insuredEntity.sex)) {
            result.add(new Boolean(false));
            // When accSex is neither 1 nor 2, the failure message stays an empty string.
            String message = "";
            if ("1".equals(limitData.accSex)) {
                message = prefix + errorWho + "性别仅限女";
            } else if ("2".equals(limitData.accSex)) {
                message = prefix + errorWho + "性别仅限男";
            }
            result.add(message);
            return result;
        }
        if (!checkMinAgeMatchCondition(limitData.accMinAge, insuredEntity.age, insuredEntity.birthday)) {
            result.add(new Boolean(false));
            // The limit string is parsed as a float and truncated for display, so a limit of 18.5
            // reads as 18.
            result.add(prefix + errorWho + "年龄不能小于" + (int) Float.valueOf(limitData.accMinAge).floatValue() + "岁");
            return result;
        }
        if (!checkMaxAgeMatchCondition(limitData.accMaxAge, insuredEntity.age, insuredEntity.birthday)) {
            result.add(new Boolean(false));
            result.add(prefix + errorWho + "年龄不能大于" + ((int) Float.valueOf(limitData.accMaxAge).floatValue()) + "岁");
            return result;
        }
        if (!checkProfessionMatchCondition(limitData.accOccupation, insuredEntity.profession)) {
            result.add(new Boolean(false));
            result.add(prefix + errorWho + "职业类别范围为 1 — " + limitData.accOccupation);
            return result;
        }
        result.clear();
        result.add(new Boolean(true));
        return result;
    }

    /**
     * Same check order and applicant substitution as the no-argument version, but for a person
     * passed in. Messages carry no product prefix, and index 2 holds CHECK_TYPE_SEX,
     * CHECK_TYPE_AGE or CHECK_TYPE_CAREER. Age failures also add CHECK_TYPE_AGE_MIN or
     * CHECK_TYPE_AGE_MAX at index 3. The null shortcut tests the argument, after the substitution
     * has already run.
     */
    public ArrayList<Object> checkIfMatchCondition(InsuredEntity insuredEntity) {
        // 返回值 0 位为是否匹配，1 位为提示信息，2 位为检查类型
        final String who = "被保人";
        String errorWho = who;

        InsuredEntity checkedEntity = insuredEntity;
        boolean isSubstitutedByApplicant = false;
        if (!isMain()) {
            if (isExemption() && getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT) {
                ApplicantEntity applicantPerson = getInsuranceView().getApplicantPerson();
                checkedEntity = new InsuredEntity();
                checkedEntity.sex = applicantPerson.sex;
                checkedEntity.age = applicantPerson.age;
                checkedEntity.birthday = applicantPerson.birthday;
                isSubstitutedByApplicant = true;
            }
        }
        if (isSubstitutedByApplicant) {
            errorWho = "投保人";
        }

        ArrayList<Object> result = new ArrayList<>();

        if (insuredEntity == null || limitData == null) {
            result.add(new Boolean(true));
            return result;
        }
        if (!checkSexMatchCondition(limitData.accSex, checkedEntity.sex)) {
            result.add(new Boolean(false));
            String message = "";
            if ("1".equals(limitData.accSex)) {
                message = errorWho + "性别仅限女";
            } else if ("2".equals(limitData.accSex)) {
                message = errorWho + "性别仅限男";
            }
            result.add(message);
            result.add(new Integer(CHECK_TYPE_SEX));
            return result;
        }
        if (!checkMinAgeMatchCondition(limitData.accMinAge, checkedEntity.age, checkedEntity.birthday)) {
            result.add(new Boolean(false));
            float v = Float.valueOf(limitData.accMinAge).floatValue();
            result.add(errorWho + "年龄小于最小投保年龄，修改后会导致选择的险种无法计算");
            result.add(new Integer(CHECK_TYPE_AGE));
            // 最大/最小 年龄提示
            result.add(new Integer(CHECK_TYPE_AGE_MIN));
            return result;
        }
        if (!checkMaxAgeMatchCondition(limitData.accMaxAge, checkedEntity.age, checkedEntity.birthday)) {
            result.add(new Boolean(false));
            float v = Float.valueOf(limitData.accMaxAge).floatValue();
            result.add(errorWho + "年龄大于最大投保年龄，修改后会导致选择的险种无法计算");
            result.add(new Integer(CHECK_TYPE_AGE));
            result.add(new Integer(CHECK_TYPE_AGE_MAX));
            return result;
        }
        if (!checkProfessionMatchCondition(limitData.accOccupation, checkedEntity.profession)) {
            result.add(new Boolean(false));
            result.add(errorWho + "职业类别范围为 1 — " + limitData.accOccupation);
            result.add(new Integer(CHECK_TYPE_CAREER));
            return result;
        }
        result.clear();
        result.add(new Boolean(true));
        return result;
    }

    /**
     * These are the type codes placed at index 2 of the argument overload's result. 11 and 12
     * appear only at index 3, after CHECK_TYPE_AGE, to tell a minimum-age failure from a
     * maximum-age one.
     */
    public static final int CHECK_TYPE_AGE = 1;
    public static final int CHECK_TYPE_AGE_MIN = 11;
    public static final int CHECK_TYPE_AGE_MAX = 12;
    public static final int CHECK_TYPE_SEX = 2;
    public static final int CHECK_TYPE_CAREER = 3;

    /**
     * sex1 is the limit and sex2 the person's code. A limit of 0 allows anyone; otherwise the
     * person must equal the limit minus one, so limit 2 needs sex 1 and limit 1 needs sex 0. An
     * empty or non-numeric limit counts as a match, because the parse exception is swallowed.
     */
    private boolean checkSexMatchCondition(String sex1, int sex2) {
        if (TextUtils.isEmpty(sex1)) return true;
        try {
            Integer accSex = Integer.valueOf(sex1);
            if (accSex == null) return true;
            if (accSex != null && accSex.intValue() == 0) {
                return true;
            }
            if (accSex != null && accSex.intValue() - 1 == sex2) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Limits of one year or more compare whole years against the truncated limit, so 18.5 rejects
     * age 17 and accepts 18. Below one year, anyone aged at least one passes. A younger person
     * passes only when their birthday is before DataUtils.getBirthdayByAge of the limit.
     */
    private boolean checkMinAgeMatchCondition(String tempMinAge, int tempInsuredProposer, String birthday) {
        if (TextUtils.isEmpty(tempMinAge)) return true;
        try {
            Float accMinAge = Float.valueOf(tempMinAge);
            if (accMinAge == null) return true;
            if (accMinAge != null && accMinAge >= 1) {
                return tempInsuredProposer < (int) accMinAge.floatValue() ? false : true;
            } else {
                if (tempInsuredProposer >= 1) {
                    return true;
                } else {
                    Date minBirthday = DataUtils.getBirthdayByAge(accMinAge);
                    if (TextUtils.isEmpty(birthday)) {
                        // Without a birthday, a person under one passes only when the limit is not
                        // above 1e-5, so a limit of 0 passes and 0.5 fails.
                        return !(accMinAge > 0 + 1e-5f);
                    }
                    Date date = DateUtils3.parseDate(birthday);
                    // An unparseable birthday or a null reference date counts as a match.
                    if (date != null && minBirthday != null) {
                        if (date.before(minBirthday)) return true;
                    } else {
                        return true;
                    }
                    return false;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * For limits of one or more, the age fails only when above the truncated limit, so 60 accepts
     * 60 and rejects 61. Below one, an age over 1 fails outright, and otherwise a birthday later
     * than DataUtils.getBirthdayByAge of the limit fails. A missing or unparseable birthday
     * passes, and parse errors count as a match.
     */
    private boolean checkMaxAgeMatchCondition(String tempMaxAge, int tempInsuredProposer, String birthday) {
        if (TextUtils.isEmpty(tempMaxAge)) return true;
        try {
            Float accMaxAge = Float.valueOf(tempMaxAge);
            if (accMaxAge == null) return true;
            if (accMaxAge != null && accMaxAge >= 1) {
                if (tempInsuredProposer > accMaxAge.intValue()) return false;
            } else {
                if (tempInsuredProposer > 1) return false;
                Date minBirthday = DataUtils.getBirthdayByAge(accMaxAge);
                if (TextUtils.isEmpty(birthday)) return true;
                Date date = DateUtils3.parseDate(birthday);
                if (date != null && minBirthday != null) {
                    if (date.getTime() > minBirthday.getTime()) return false;
                } else {
                    return true;
                }
            }
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * accOccupation is the highest allowed category: with limit 4, categories 1 to 4 pass and 5
     * fails. Empty or non-numeric limits pass.
     */
    private boolean checkProfessionMatchCondition(String accOccupation, int insuredCareerCategory) {
        if (TextUtils.isEmpty(accOccupation)) return true;
        try {
            Integer accOccupation2 = Integer.valueOf(accOccupation);
            if (accOccupation2 == null) return true;
            if (accOccupation2 != null && accOccupation2.intValue() < insuredCareerCategory) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Redraws the label, name, delete button and table from data, and does nothing while data is
     * null.
     */
    private void updateViewSetDataChanged() {
        if (data == null) return;
        updateLogo();

        setName(data.productName);
        // The delete icon is hidden for entities flagged isBindingMain.
        showDeleteBtn(!data.isBindingMain);
        setOptions();
    }

    /**
     * data must be non-null, since its limit fields are read before the redraw. The limits are
     * copied once, so later changes to the entity's acc fields need another setData call.
     */
    public void setData(InsuranceEntity data) {
        this.data = data;
        // Argument order follows the LimitData constructor: maximum age first, then minimum age,
        // occupation and sex.
        this.limitData = new LimitData(data.accMaxAge, data.accMinAge, data.accOccupation, data.accSex);
        updateViewSetDataChanged();
    }

    public InsuranceEntity getData() {
        return data;
    }


    /**
     * A null listener leaves both icons without handlers. Each edit tap reruns the check and,
     * while the person breaks a limit, shows a tip dialog instead of calling onEdit. Delete calls
     * onDelete without any check.
     */
    public void setActionListener(OnActionListener listener) {
        if (listener == null) return;
        RxUtils.click(actionEdit, new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                if ((boolean) checkIfMatchCondition().get(0)) {
                    listener.onEdit(InsuranceCellView.this);
                } else {
                    PickerHelper.tip("被保人信息与险种规则不匹配，暂不可编辑").show(getFragmentManager(), "InsuranceCellView data invalid");
                }
            }
        });
        RxUtils.click(actionDelete, v -> listener.onDelete(InsuranceCellView.this));
    }

    /**
     * Holds the four acceptance limits as strings. Any of them may be empty or non-numeric, which
     * the check methods treat as no limit.
     */
    public static class LimitData {
        public String accMaxAge;
        public String accMinAge;
        public String accOccupation;
        public String accSex;

        public LimitData(String accMaxAge, String accMinAge, String accOccupation, String accSex) {
            this.accMaxAge = accMaxAge;
            this.accMinAge = accMinAge;
            this.accOccupation = accOccupation;
            this.accSex = accSex;
        }
    }

    public interface OnActionListener {
        void onEdit(InsuranceCellView view);

        void onDelete(InsuranceCellView view);
    }

    private InsuredEntity insuredEntity;
    private LimitData limitData;

    /**
     * Only stores the person; the table is not redrawn until the next setData.
     */
    public void setInsuredEntity(InsuredEntity insuredEntity) {
        this.insuredEntity = insuredEntity;
    }

    @Override
    protected void onBindView() {

    }

    /**
     * Layout resource for the cell; the ids used by the bound fields above are expected in it.
     */
    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_insurance_cell;
    }

    /**
     * Both delegate to data and so need setData first. The check methods combine them to decide
     * whether the applicant replaces the insured.
     */
    public boolean isExemption() {
        return data.isExemption();
    }

    public int getExemptionType() {
        return data.getExemptionType();
    }
}
