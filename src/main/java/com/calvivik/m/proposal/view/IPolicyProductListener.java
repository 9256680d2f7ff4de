/*
 * Callbacks for a product being selected with its insurant, for a product being removed and for
 * policy changes.
 */
package com.calvivik.m.proposal.view;

import com.calvivik.m.data.bean.ProposalInsurant;

public interface IPolicyProductListener {
    void onProductSelected(ViewInsurantProduct viewProduct, boolean selected, ProposalInsurant insurant);

    void onProductRemoved();

    void onPolicyChanged();
}
