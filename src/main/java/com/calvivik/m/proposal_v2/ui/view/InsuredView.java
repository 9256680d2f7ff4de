/*
 * Form section for the insured person of a proposal: a header, a person panel and two pickers, for
 * career level and for relation to the applicant. Picker choices arrive in careerListener and
 * relationListener. These check the candidate insured against each InsuranceCellView of the linked
 * InsuranceView, ask through one shared ConfirmDialog when a condition fails, push the resulting
 * InsuredEntity into the cells and report through callChanged. currentCareerCode and
 * currentRelationCode hold the last accepted choices, and getCustomer writes them into the
 * Customer it returns. supportFragmentManager must be called before any picker or import dialog is
 * opened.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.customer.constant.CustomerDictionary;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomListDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.calvivik.m.proposal_v2.widget.view.ProposalPropertyItem;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import com.calvivik.m.utils.android.DateConvertUtils;

public class InsuredView extends CompatLinearLayout {

    @BindView(R.id.insured_header) ProposalHeader proposalHeader;
    @BindView(R.id.insured_person) ProposalPerson proposalPerson;
    @BindView(R.id.insured_relationWithInsured) ProposalPropertyItem propertyRelationWith;
    @BindView(R.id.insured_careerLevel) ProposalPropertyItem propertyCareer;
    // 显示对应的投保单
    private InsuranceView correspondingInsuranceView;
    // 对应投保人
    private ApplicantView correspondingApplicantView;
    // 是否为更多被保人界面
    private boolean forMoreInsuredView;
    /**
     * 记录职业/关系 目前选择了哪种（updateRelation）
     * */
    private int currentCareerCode = 1, currentRelationCode = -1;

    /**
     * Handed on to the person panel and both pickers in setBusinessConfig.
     */
    private BusinessConfig businessConfig;
    /**
     * Created on first use and reused for every confirmation prompt in this view.
     */
    private ConfirmDialog confirmDialog;
    private FragmentManager fragmentManager;
    /**
     * Built once and reused, so later imports reuse the pick listener created the first time.
     */
    private DialogCustomerChoose importCustomerDialog;
    private onInsuredChangedListener onInsuredChangedListener;
    /**
     * Consulted only when relation code 0 or 1 is chosen, and can veto that choice.
     */
    private CheckOtherRelationCallBack otherRelationCallBack;

    /**
     * Shown only while forMoreInsuredView is true.
     */
    private String forMoreInsuredViewTitle = "被保人信息";

    public InsuredView(Context context) {
        super(context);
    }

    public InsuredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_insured;
    }

    /**
     * Marks the panel as insured and registers listeners. With the initial relation code -1,
     * updateRelation then hides the person panel and disables import.
     */
    @Override
    protected void onBindView() {
        proposalPerson.setInsured(true);
        initHeader();
        initPropertyListeners();
        updateRelation();
        updateProposalHeaderView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The panel gets its back-reference each time the view is attached to a window.
        proposalPerson.setCorrespondInsuredView(this);
    }

    private void initHeader() {
        proposalHeader.showRight();

        proposalHeader.addImportCustomerListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                importCustomer();
            }
        });

        proposalPerson.setInfoChangedListener(new ProposalPerson.onInfoChangedListener() {
            @Override
            public void onInfoChanged() {
                // Any edit inside the person panel is reported with change id 0.
                callChanged(0);
            }
        });
    }

    /**
     * Each setter refreshes the header at once, which is harmless before binding because
     * updateProposalHeaderView returns early while proposalHeader is null.
     */
    public void setForMoreInsuredView(boolean forMoreInsuredView) {
        this.forMoreInsuredView = forMoreInsuredView;

        updateProposalHeaderView();
    }

    public void setForMoreInsuredViewTitle(String forMoreInsuredViewTitle) {
        this.forMoreInsuredViewTitle = forMoreInsuredViewTitle;

        updateProposalHeaderView();
    }

    private void updateProposalHeaderView(){
        if (proposalHeader == null) {
            return;
        }

        // An extra-insured section shows the custom title and a delete button, while the main
        // insured section shows the string resource and no delete.
        if (forMoreInsuredView) {
            proposalHeader.setTitle(forMoreInsuredViewTitle);
        } else {
            proposalHeader.setTitle(R.string.proposalKeyInsured);
        }

        if (forMoreInsuredView) {
            proposalHeader.showDelete(true);
        } else {
            proposalHeader.showDelete(false);
        }
    }

    private void initPropertyListeners() {
        propertyCareer.addPropertyChooseListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                // Passes the current label as the preselection and excludes the indices returned
                // by getExceptedDataIndex. fragmentManager stays null until supportFragmentManager
                // is called.
                PickerHelper.pickCareer(
                        fragmentManager,
                        propertyCareer.getValue(),
                        careerListener,
                        propertyCareer.getExceptedDataIndex()
                        );
            }
        });

        propertyRelationWith.addPropertyChooseListener(new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                PickerHelper.pickRelation(
                        fragmentManager,
                        propertyRelationWith.getValue(),
                        relationListener,
                        propertyRelationWith.getExceptedDataIndex()
                        );
            }
        });
    }

    /**
     * 会判断所选职业类别，是否符合各险种的条件
     * */
    private EBTBottomListDialog.OnSingleCheckListener careerListener = new EBTBottomListDialog.OnSingleCheckListener() {
        // Maps the picked label to a code and does nothing if it equals currentCareerCode.
        // Otherwise the change is validated against every cell before it is accepted.
        @Override
        public void onSingleCheck(int position, final String data) {
            final int careerCode = CustomerDictionary.DictionaryLookup.getOccupationLevelValue(data);
            if (currentCareerCode != careerCode) {
                // Candidate entity built from the current form with only the profession replaced.
                // currentCareerCode is not touched until the change is applied.
                final InsuredEntity insuredEntityTemp = getInsured();
                insuredEntityTemp.profession = careerCode;

                final InsuranceView insuranceView = getCorrespondingInsuranceView();

                final StringBuilder infoContent = new StringBuilder();

                boolean directSubmit = true;

                if (insuranceView != null) {
                    for (InsuranceCellView insuranceCellView : insuranceView.getInsuranceCellViews()) {
                        // Index 0 of the result is the pass flag, 1 the message and 2 the check
                        // type. Only failures of type CHECK_TYPE_CAREER block a direct change. For
                        // example, two cells failing on career append "name message" twice to the
                        // prompt.
                        ArrayList<Object> result = insuranceCellView.checkIfMatchCondition(insuredEntityTemp);

                        if (!(boolean)result.get(0)) {
                            if (InsuranceCellView.CHECK_TYPE_CAREER == (int)(result.get(2))) {

                                infoContent.append(insuranceCellView.getData().getDisplayName());
                                infoContent.append(" ");
                                infoContent.append(result.get(1));

                                directSubmit = false;
                            }
                        }
                    }
                }

                if (!directSubmit) {
                    // Nothing changes unless the user presses the submit button, so dismissing the
                    // dialog keeps the old label and code.
                    showConfirmChangeDialog("确定要更改职业类别吗？" + infoContent.toString(),"更改",  new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is fetched again at click time. It is non-null here because
                            // directSubmit can only turn false inside the loop over the same view.
                            for (InsuranceCellView insuranceCellView : getCorrespondingInsuranceView().getInsuranceCellViews()) {
                                insuranceCellView.setInsuredEntity(insuredEntityTemp);
                            }

                            currentCareerCode = careerCode;

                            propertyCareer.setValue(data);
                            callChanged(0);
                        }
                    });

                } else {
                    // Direct path, with the same steps as the confirm path but applied at once.
                    if (insuranceView != null) {
                        for (InsuranceCellView insuranceCellView : insuranceView.getInsuranceCellViews()) {
                            insuranceCellView.setInsuredEntity(insuredEntityTemp);
                        }
                    }

                    currentCareerCode = careerCode;

                    propertyCareer.setValue(data);
                    callChanged(0);
                }

            }
        }
    };

    /**
     * Maps the picked label to a relation code, ignoring a repeat of currentRelationCode.
     */
    private EBTBottomListDialog.OnSingleCheckListener relationListener = new EBTBottomListDialog.OnSingleCheckListener() {
        @Override
        public void onSingleCheck(int position, String data) {
            int relationWith = CustomerDictionary.DictionaryLookup.getRelationCode(data);
            if (currentRelationCode != relationWith) {
                // For codes 0 and 1 the callback may refuse, and returning early keeps the
                // previous label and code.
                if (otherRelationCallBack != null && (relationWith == 0 || relationWith == 1)) {
                    if (!otherRelationCallBack.checkOtherRelation(relationWith)) {
                        return;
                    }
                }

                // The code and label are stored before branching, so the code-0 branch below runs
                // with the new relation already recorded.
                currentRelationCode = relationWith;
                propertyRelationWith.setValue(data);
                // Code 0, "本人", copies the applicant's customer into this form, pushes the
                // resulting entity to every cell and reports id 9 instead of 0.
                if (relationWith == 0) {// 本人
                    if (getCorrespondingApplicantView() != null) {
                        bindData(getCorrespondingApplicantView().getCustomer());
                        InsuredEntity insured = getInsured();
                        InsuranceView insuranceView = getCorrespondingInsuranceView();
                        if (insuranceView != null) {
                            for (InsuranceCellView insuranceCellView : insuranceView.getInsuranceCellViews()) {
                                insuranceCellView.setInsuredEntity(insured);
                            }
                        }
                    }

                    callChanged(9);
                } else {
                    callChanged(0);
                }

                // Refreshes visibility, which hides the person panel for code 0.
                updateRelation();
            }
        }
    };

    private void importCustomer() {
        if (importCustomerDialog == null) {
            importCustomerDialog = DialogCustomerChoose.newInstance(getString(R.string.pro_choose_customer), new DialogCustomerChoose.CustomerPickListener() {
                @Override
                public void onPick(Customer customer) {
                    checkNewCustomer(customer);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // The fragment manager comes from supportFragmentManager.
        importCustomerDialog.show(fragmentManager, "DialogCustomerChoose");
    }

    /**
     * 根据客户信息，导入被保人信息，并设置到每一个险种界面
     * */
    private void checkNewCustomer(final Customer customer) {
        // Only name, sex, age and, when getIsConfirm is nonzero, birthday are copied. Profession
        // is reset to 1 whatever the customer had.
        final InsuredEntity insuredEntityTemp = new InsuredEntity();

        insuredEntityTemp.name = customer.getName();
        insuredEntityTemp.sex = customer.getSex();
        insuredEntityTemp.age = customer.getAge();

        if (customer.getIsConfirm() != 0) {
            insuredEntityTemp.birthday = DateConvertUtils.formatBirthday(customer.getBirthday());
        }

        insuredEntityTemp.profession = 1;

        // Age-type check of the candidate against the insurance limits. Index 0 of the result is
        // the pass flag.
        ArrayList<Object> result = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(
                true,
                this,
                insuredEntityTemp,
                InsuranceCellView.CHECK_TYPE_AGE
        );


        // A failing check asks for confirmation first, while a passing one applies the same steps
        // at once.
        if (!(boolean)result.get(0)) {
            showConfirmChangeDialog("导入的客户不符合被保条件，是否继续更改？","更改", new OnClickListener() {
                @Override
                public void onClick(View view) {
                    InsuranceView insuranceView = getCorrespondingInsuranceView();

                    for (InsuranceCellView insuranceCellView : insuranceView.getInsuranceCellViews()) {
                        // Each cell receives the entity that getApplicantAsInsuredEntity derives
                        // for that cell, so cells may end up holding different entities.
                        insuranceCellView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, insuredEntityTemp, insuranceView, insuranceCellView));
                    }

                    if (customer != null) {
                        Date birthday = customer.getBirthday();
                        // For an unconfirmed customer, age is recomputed from the birthday and the
                        // birthday is cleared on the passed-in object before the panel receives
                        // it.
                        if (customer.getIsConfirm().intValue() == 0) {
                            customer.setAge(DateConvertUtils.calculateAge(birthday));
                            customer.setBirthday(null);
                        }
                    }

                    proposalPerson.setCustomer(customer);

                    // The change is posted as an InsuredChangedEvent on EventBus with id 0 rather
                    // than through callChanged, so onInsuredChangedListener is not called on
                    // import.
                    EventBus.getDefault().post(new InsuredChangedEvent(InsuredView.this, correspondingInsuranceView, 0));
                }
            });

        } else {
            InsuranceView insuranceView = getCorrespondingInsuranceView();

            for (InsuranceCellView insuranceCellView : insuranceView.getInsuranceCellViews()) {
                insuranceCellView.setInsuredEntity(InsuredCheckUtils.getApplicantAsInsuredEntity(true, insuredEntityTemp, insuranceView, insuranceCellView));
            }

            if (customer != null) {
                Date birthday = customer.getBirthday();
                if (customer.getIsConfirm().intValue() == 0) {
                    customer.setAge(DateConvertUtils.calculateAge(birthday));
                    customer.setBirthday(null);
                }
            }

            proposalPerson.setCustomer(customer);

            EventBus.getDefault().post(new InsuredChangedEvent(this, correspondingInsuranceView, 0));
        }

    }

    /**
     * Reuses one dialog: an open prompt is dismissed, then its message and submit button are
     * replaced. The caller's action runs before the dialog is dismissed.
     */
    private void showConfirmChangeDialog(String tip, String btnName, final OnClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }

        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        confirmDialog.setMessage(tip);
        confirmDialog.setSubmitButton(btnName, new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    /**
     * An empty label marks an unknown code, which leaves both currentCareerCode and the field
     * unchanged.
     */
    private void setCareerByCode(int code) {
        String value = CustomerDictionary.DictionaryLookup.getOccupationLevelLabel(code);
        if (!TextUtils.isEmpty(value)) {
            currentCareerCode = code;
            propertyCareer.setValue(value);
        }
    }

    /**
     * Unknown codes are ignored. A known code also refreshes panel visibility and import
     * availability.
     */
    public void setRelationByCode(int code) {
        String relationName = CustomerDictionary.DictionaryLookup.getRelationName(code);
        if (!TextUtils.isEmpty(relationName)) {
            currentRelationCode = code;
            propertyRelationWith.setValue(relationName);
            updateRelation();
        }
    }

    /**
     * 关系未选择或为本人时，隐藏被保人信息并禁用导入客户
     * */
    private void updateRelation() {
        // -1 means no relation chosen yet and 0 means self, and both hide the panel.
        if (currentRelationCode == -1 || currentRelationCode == 0) {
            proposalPerson.hide();
            proposalHeader.setImportEnabled(false);
        } else {
            proposalPerson.show();
            proposalHeader.setImportEnabled(true);
        }
    }

    /**
     * Ids used in this view are 0 for ordinary edits and 9 for a switch to relation 0. Nothing
     * happens without a listener.
     */
    public void callChanged(int id) {
        if (onInsuredChangedListener != null) {
            onInsuredChangedListener.onInsuredChanged(id);
        }
    }

    public interface onInsuredChangedListener {
        void onInsuredChanged(int id);
    }

    /**
     * Returns this for chaining, and forwards the manager to the panel only once it is bound.
     */
    public InsuredView supportFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
        if (proposalPerson != null) {
            proposalPerson.setFragmentManager(manager);
        }
        return this;
    }

    public String getRelationName() {
        return propertyRelationWith.getValue();
    }

    /**
     * Returns null when the panel holds no customer. Otherwise it writes both stored codes into
     * that customer, changing career code 0 to 1 in this view as well.
     */
    public Customer getCustomer() {
        Customer customer = proposalPerson.getCustomer();
        if (customer != null) {
            if (currentCareerCode == 0) {
                currentCareerCode = 1;
            }
            customer.setCareerCategory(currentCareerCode);
            customer.setRelationWith(currentRelationCode);
        }
        return customer;
    }

    public InsuredEntity getInsured() {
        // careerListener and the relation-0 branch rely on this to read the current form as an
        // entity.
        return DataUtils.toInsured(getCustomer());
    }

    /**
     * Profession and relation go through the by-code setters, so codes without a dictionary label
     * keep the previous selection.
     */
    public void bindData(InsuredEntity entity) {
        if (entity != null) {
            proposalPerson.setCustomer(DataUtils.toCustomer(entity));
            setCareerByCode(entity.profession);
            setRelationByCode(entity.relation);
        }
    }

    /**
     * Null career or relation codes leave the current selections as they are.
     */
    public void bindData(Customer customer) {
        if (customer != null) {
            proposalPerson.setCustomer(customer);
            if (customer.getCareerCategory()!=null){
                setCareerByCode(customer.getCareerCategory());
            }
            if (customer.getRelationWith()!=null){
                setRelationByCode(customer.getRelationWith());
            }
        }
    }

    public void setInsuredChangedListener(onInsuredChangedListener onInsuredChangedListener){
        this.onInsuredChangedListener = onInsuredChangedListener;
    }

    /**
     * Requires bound fields, because it dereferences proposalPerson and both property items. It
     * also fixes which dictionary each picker uses.
     */
    public void setBusinessConfig(BusinessConfig businessConfig){
        this.businessConfig = businessConfig;
        this.proposalPerson.setBusinessConfig(this.businessConfig);

        propertyRelationWith.setType(ProposalPropertyItem.TYPE_RELATION);
        propertyRelationWith.setBusinessConfig(this.businessConfig);

        propertyCareer.setType(ProposalPropertyItem.TYPE_PROFESSION);
        propertyCareer.setBusinessConfig(this.businessConfig);
    }

    /**
     * Reads the relation from the widget rather than currentRelationCode, and returns -1 before
     * binding.
     */
    public int getRelation(){
        if (propertyRelationWith == null){
            return -1;
        }
        return propertyRelationWith.getRelation();
    }

    public void setCorrespondingInsuranceView(InsuranceView view) {
        this.correspondingInsuranceView = view;
    }

    public void setCorrespondingApplicantView(ApplicantView view) {
        this.correspondingApplicantView = view;
    }

    public InsuranceView getCorrespondingInsuranceView() {
        return this.correspondingInsuranceView;
    }

    public ApplicantView getCorrespondingApplicantView() {
        return this.correspondingApplicantView;
    }

    public void setCheckOtherRelationCallBack(CheckOtherRelationCallBack otherRelationCallBack) {
        this.otherRelationCallBack = otherRelationCallBack;
    }

    /**
     * Called from relationListener only for relation codes 0 and 1, before the new code is stored.
     */
    public interface CheckOtherRelationCallBack{
        /**
         * @param relationValue 关系的值
         *
         * @return true:更改关系；false：不更改
         * */
        boolean checkOtherRelation(int relationValue);
    }
}
