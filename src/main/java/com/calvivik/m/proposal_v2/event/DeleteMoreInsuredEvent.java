/*
 * Event carrying the Android View that was clicked to delete an extra insured.
 */
package com.calvivik.m.proposal_v2.event;

import android.view.View;

public class DeleteMoreInsuredEvent {

    public View clickedView;

    public DeleteMoreInsuredEvent(View clickedView){
        this.clickedView = clickedView;
    }
}
