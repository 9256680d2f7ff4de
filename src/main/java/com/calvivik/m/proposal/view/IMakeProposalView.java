package com.calvivik.m.proposal.view;

import com.calvivik.m.proposal.bean.ProposalModel;

/**
 * Screen contract for the multi-step proposal flow, used by its presenter.
 */
public interface IMakeProposalView {
    void showToast(int StringId, String string);

    void showToast(String string);

    void showDialog(String title, String stringId, String btnName);

    void setLoading(boolean loading);

    void setSubtitle(String string);

    void showActionDialog(String planName, String conent, String confirm);

    /**
     * Page and step getters let the presenter choose actions for the current position in the flow.
     */
    String getPlanName();

    int getPageIndex();

    int getCurrentStep();

    void refreshView();

    void showProgress();

    void hideProgress();

    void clearInput();

    void showPreview();

    void goToNextStep();

    String getProposalId();

    void goBack();

    String getCompanyName();

    String getProposalTitle();

    void showPlanList();

    void submitProposal();

    ProposalModel getProposalModel();

    /** Shows the text of an item; the presenter hands it a request code with no text when the maker answers with a code. */
    void setItemText(int requestCode, String text);
}
