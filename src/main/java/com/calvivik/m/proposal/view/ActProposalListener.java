/*
 * ProposalPresenter calls showLoading before making a proposal and hideLoading on either reply. It
 * then calls showResult or one of the two preview openers.
 */
package com.calvivik.m.proposal.view;

import com.calvivik.m.proposal.bean.ProposalBundle;

/**
 * The maker screen as its presenter sees it.
 */
public interface ActProposalListener {
    void showLoading();

    void hideLoading();

    ProposalBundle getProposalBundle();

    void showResult(int state, String message);

    void openProductPreview(String proUuid, String pageId, String proLink);

    void openProposalPreview(String proUuid, String productServerId, String proLink);
}
