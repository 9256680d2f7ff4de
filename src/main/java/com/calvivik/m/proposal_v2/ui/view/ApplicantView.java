/*
 * Form section for the policy applicant, built from a header, a person editor and a
 * save-to-customer checkbox row. onBindView hooks up three inputs: the header's import button, the
 * checkbox row and edits in the person editor. An import opens a customer picker. When the host is
 * MakeProposalActivity with a "myself" insured view, the picked customer is checked against that
 * insured's insurance limits, and the user may have to confirm. The customer is then pushed into
 * each insurance cell, copied into the person editor, and the listener is told. The
 * allowSaveToCustomerList flag is shared by the toggle, setCustomerSave, showCustomerSave and
 * finishAddCustomer.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.utils.InsuredCheckUtils;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalPerson;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.android.DateConvertUtils;

import java.util.Date;
import java.util.List;

public class ApplicantView extends CompatLinearLayout {
    @BindView(R.id.applicant_header)
    ProposalHeader proposalHeader;
    @BindView(R.id.applicant_person)
    ProposalPerson proposalPerson;
    @BindView(R.id.applicant_customer)
    LinearLayout proposalCustomer;
    @BindView(R.id.applicant_saveCustomerImg)
    ImageView proposalCustomerImg;
    @BindView(R.id.applicant_saveCustomerDes)
    TextView proposalCustomerDes;

    /**
     * Must be set through supportFragmentManager before the import dialog is shown, since
     * importCustomer shows the dialog with it.
     */
    private FragmentManager fragmentManager;
    private DialogCustomerChoose importCustomerDialog;
    /**
     * Mirrors the checkbox image whenever it is changed through toggleCustomerSave or
     * setCustomerSave.
     */
    private boolean allowSaveToCustomerList;
    private OnApplicantChangedListener mListener;
    private InsuredView insuredView;
    private ConfirmDialog confirmDialog;


    public ApplicantView(Context context) {
        super(context);
    }

    public ApplicantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView() {
        proposalPerson.setInsured(false);
        proposalHeader.setTitle(R.string.proposalTitleApplicant);
        proposalHeader.showRight();
        proposalHeader.addImportCustomerListener(v -> importCustomer());
        proposalHeader.setHelperView(true);
        RxUtils.click(proposalCustomer, v -> toggleCustomerSave());
        // Any edit in the person editor also notifies mListener, so the host can react to
        // applicant changes.
        proposalPerson.setInfoChangedListener(new ProposalPerson.onInfoChangedListener() {
            @Override
            public void onInfoChanged() {
                // Editing any field clears the save flag and redraws the checkbox image.
                setCustomerSave(false);
                if (mListener != null) {
                    mListener.onApplicantChanged();
                }
            }
        });
    }


    private void toggleCustomerSave() {
        allowSaveToCustomerList = !allowSaveToCustomerList;
        proposalCustomerImg.setImageResource(allowSaveToCustomerList ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);
    }

    public void setCustomerSave(boolean check) {
        allowSaveToCustomerList = check;
        proposalCustomerImg.setImageResource(allowSaveToCustomerList ? R.drawable.ic_checked_circle : R.drawable.ic_uncheck_circle);
    }

    /**
     * Sets the flag to the same value as the row's visibility; a hidden row therefore means no
     * saving.
     */
    public void showCustomerSave(boolean show) {
        allowSaveToCustomerList = show;
        proposalCustomer.setVisibility(show ? VISIBLE : GONE);
    }

    private void importCustomer() {
        // The picker is created once and reused; cancelling it changes nothing.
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
        importCustomerDialog.show(fragmentManager, "DialogCustomerChoose");
    }

    /**
     * Builds a temporary insured entity from the customer to test against the insurance age
     * limits. A birthday is copied only when getIsConfirm() is non-zero.
     */
    private void checkNewCustomer(final Customer customer) {
        if (getContext() instanceof MakeProposalActivity) {
            final InsuredView insuredView = ((MakeProposalActivity) getContext()).getMyselfInsuredView();
            if (insuredView != null) {
                final InsuredEntity insuredEntityTemp = new InsuredEntity();
                insuredEntityTemp.name = customer.getName();
                insuredEntityTemp.sex = customer.getSex();
                insuredEntityTemp.age = customer.getAge();
                if (customer.getIsConfirm() != 0) {
                    insuredEntityTemp.birthday = DateConvertUtils.formatDate(customer.getBirthday());
                }
                insuredEntityTemp.profession = 1;
                List<Object> conditionParams = InsuredCheckUtils.checkChangeAccordWithInsuranceLimit(true, insuredView, insuredEntityTemp, InsuranceCellView.CHECK_TYPE_AGE);
                // The first element of the returned list tells whether the customer meets the
                // limits.
                Boolean isMatchWithInsurance = (Boolean) conditionParams.get(0);
                if (!isMatchWithInsurance) {
                    // On a mismatch nothing is applied unless the user presses the confirm button.
                    // The button then updates every insurance cell and finishes the import, the
                    // same steps as the matching branch.
                    showConfirmChangeDialog("导入的客户不符合被保条件，是否继续更改？", "更改", new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                            for (InsuranceCellView view1 : insuranceView.getInsuranceCellViews()) {
                                InsuredEntity tempInsured = InsuredCheckUtils.getApplicantAsInsuredEntity(true, insuredEntityTemp, insuranceView, view1);
                                view1.setInsuredEntity(tempInsured);
                            }
                            finishAddCustomer(customer);
                        }
                    });
                } else {
                    InsuranceView insuranceView = insuredView.getCorrespondingInsuranceView();
                    for (InsuranceCellView cellView : insuranceView.getInsuranceCellViews()) {
                        InsuredEntity tempInsured = InsuredCheckUtils.getApplicantAsInsuredEntity(true, insuredEntityTemp, insuranceView, cellView);
                        cellView.setInsuredEntity(tempInsured);
                    }
                    finishAddCustomer(customer);
                }
                // Returning here keeps the import from finishing a second time through the
                // fallback below.
                return;
            }
        }
        // Fallback when the host is not MakeProposalActivity or it has no myself insured view: the
        // customer is imported without any limit check.
        finishAddCustomer(customer);
    }

    private void finishAddCustomer(Customer customer)
    {
        if (customer != null) {
            Date birthday = customer.getBirthday();
            // With getIsConfirm() == 0 only the age is kept: it is computed from the birthday, and
            // the birthday is then cleared.
            if (customer.getIsConfirm() == 0) {
                int age = DateConvertUtils.getAge(birthday);
                customer.setAge(age);
                customer.setBirthday(null);
            }
            customer.cloneToOriginName();
            proposalPerson.setCustomer(customer);
            // Setting true and then toggling leaves the flag false with the unchecked image, so an
            // imported customer starts unmarked for saving.
            allowSaveToCustomerList = true;
            toggleCustomerSave();
            if (mListener != null) {
                mListener.onApplicantChanged();
            }
        }
    }

    public ApplicantView supportFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        // proposalPerson may still be null if this is called before binding; only then is the
        // person editor skipped.
        if(proposalPerson != null)
        {
            proposalPerson.setFragmentManager(fragmentManager);
        }
        return this;
    }

    public boolean allowSaveToCustomerList() {
        return allowSaveToCustomerList;
    }

    public void hideTipView() {
        proposalHeader.hideHelperView();
    }

    public Customer getCustomer() {
        return proposalPerson.getCustomer();
    }

    public ApplicantEntity getApplicant() {
        // Converts whatever the person editor currently holds, so the result reflects unsaved
        // edits.
        return DataUtils.toApplicant(proposalPerson.getCustomer());
    }

    public void bindData(ApplicantEntity applicant) {
        if (applicant != null) {
            proposalPerson.setCustomer(DataUtils.toCustomer(applicant));
        }
    }

    public void bindData(Customer applicant) {
        if (applicant != null) {
            proposalPerson.setCustomer(applicant);
        }
    }

    public boolean check() {
        // Only the name is mandatory here; an empty name shows a toast and fails the check.
        if (TextUtils.isEmpty(proposalPerson.getName())) {
            UiUtils.showToastSafe(getViewContext(), "请填写投保人姓名");
            return false;
        }
        return true;
    }

    public void setOnApplicantChangedListener(OnApplicantChangedListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_applicant;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-links the insured view in case setCorrespondingInsuredView ran while proposalPerson
        // was still null.
        if (proposalPerson != null) {
            if (insuredView != null) {
                proposalPerson.setCorrespondInsuredView(insuredView);
            }
        }

    }

    public void setCorrespondingInsuredView(InsuredView view) {
        insuredView = view;
        if (proposalPerson != null) {
            proposalPerson.setCorrespondInsuredView(insuredView);
        }
    }

    private void showConfirmChangeDialog(String content, String okBtnName, final OnClickListener OKListener) {

        // One dialog instance is reused; one that is already showing is dismissed before its
        // message and button are replaced.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.setMessage(content);
        confirmDialog.setSubmitButton(okBtnName, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's action runs first and the dialog is closed afterwards.
                OKListener.onClick(v);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();

    }

    public interface OnApplicantChangedListener {
        void onApplicantChanged();
    }

}
