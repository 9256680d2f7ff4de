/*
 * Checkable base layout: subclasses draw the checked state, and setCheck acts only on a real
 * change, redrawing, notifying a listener with this view's id and then recording the new state.
 */
package com.calvivik.m.proposal_v2.widget.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class RadioView extends CompatLinearLayout {

    public RadioView(Context context) {
        super(context);
    }

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface onRadioCheckChangedListener {

        void onRadioCheckChanged(int id, boolean status);
    }

    private onRadioCheckChangedListener listener;

    public void setOnRadioCheckChangedListener(onRadioCheckChangedListener listener) {
        this.listener = listener;
    }

    private boolean isChecking;

    public final boolean isChecked() {
        return isChecking;
    }

    public final void updateCheckStatus(boolean status) {
        // Records the state only, with no redraw and no listener call.
        isChecking = status;
    }

    public abstract void updateCheck(boolean status);

    public final void setCheck(boolean status) {

        if (status != isChecking) {
            updateCheck(status);
            if (listener != null) {
                listener.onRadioCheckChanged(getId(), status);
            }
            // Stored after the listener runs, so isChecked() inside the callback still returns the
            // previous state.
            isChecking = status;
        }
    }
}
