/*
 * Shows a two-button alert whose title and message come from the arguments set by newInstance, and
 * reports the user's choice to the hosting activity. onAttach requires the activity to implement
 * OnAlertDialogClickListener, onCreate reads the arguments, and onClick forwards each button press
 * with the fragment's tag so the activity can tell several dialogs apart.
 */
package com.calvivik.m.proposal;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.calvivik.m.proposal.adapter.OnAlertDialogClickListener;

public class AlterDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static String KEY_TITLE = "alert-title";
    public static String KEY_MESSAGE = "alert-message";

    String title;
    String message;
    OnAlertDialogClickListener listener;

    public static AlterDialogFragment newInstance(String title, String message) {
        AlterDialogFragment frag = new AlterDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE);
            message = getArguments().getString(KEY_MESSAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("保存", this);
        dialogBuilder.setNegativeButton("不保存", this);
        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // -2 is DialogInterface.BUTTON_NEGATIVE, so the second button reports false and the first
        // reports true.
        boolean cancel = which == -2;
        if (listener != null) {
            listener.onDialogClick(getTag(), !cancel, "");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Failing at attach time exposes a host that cannot receive results as soon as the dialog
        // is added, rather than on the first click.
        if (!(activity instanceof OnAlertDialogClickListener)) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnAlertDialogClickListener");
        } else {
            listener = (OnAlertDialogClickListener) activity;
        }
    }
}
