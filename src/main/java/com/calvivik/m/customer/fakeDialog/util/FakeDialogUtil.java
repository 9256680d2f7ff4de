/*
 * Toggles an overlay FakeDialogView beneath a given view inside that view's RelativeLayout parent.
 * The overlay is inserted at the view's own child index, which pushes the view one slot later, so
 * the overlay sits directly before it in drawing order. hasFakeDialog and dismissFakeDialog find
 * the overlay only by checking that previous slot. Views whose parent is not a RelativeLayout are
 * left alone.
 */
package com.calvivik.m.customer.fakeDialog.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivik.m.customer.fakeDialog.view.FakeDialogView;

import java.util.ArrayList;

public class FakeDialogUtil {

    private final static String TAG = "FakeDialog";

    public static void show(final Activity activity, final View v, final ArrayList<FakeDialogView.ChildModel> children, final int[] margins, final boolean animate, FakeDialogView.OnFakeDialogClickListener listener) {
        if (hasFakeDialog(v)) {
            dismissFakeDialog(v);
        } else {
            attachFakeDialog(activity, v, children, margins, animate, listener);
        }
    }

    public static View attachFakeDialog(final Activity activity, final View v, final ArrayList<FakeDialogView.ChildModel> children, final int[] margins, final boolean animate, FakeDialogView.OnFakeDialogClickListener listener) {
        ViewGroup parentView = (ViewGroup) v.getParent();
        // An index above -1 also means parentView is a RelativeLayout.
        int index = indexOfView(v);
        if (index > -1) {
            final FakeDialogView fakeDialog = new FakeDialogView(activity);
            // The overlay stays invisible and is shown from a posted Runnable, so it has been laid
            // out before show runs.
            fakeDialog.setVisibility(View.INVISIBLE);

            fakeDialog.bindChildren(v, children, listener);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            if (margins!=null) {
                // margins are read as left, top, right, bottom, and a non-null array needs at
                // least four entries.
                params.leftMargin = margins[0];
                params.topMargin = margins[1];
                params.rightMargin = margins[2];
                params.bottomMargin = margins[3];
            }
            fakeDialog.setLayoutParams(params);
            parentView.addView(fakeDialog, index);
            fakeDialog.post(new Runnable() {
                @Override
                public void run() {
                    fakeDialog.show(animate);
                }
            });
            return fakeDialog;
        }

        return null;
    }

    public static boolean hasFakeDialog(View v) {
        ViewGroup parentView = (ViewGroup) v.getParent();
        int index = indexOfView(v);
        // Index 0 has no earlier sibling, so a view that comes first in its parent never counts as
        // having an overlay.
        if (index > 0) {
            return parentView.getChildAt(index - 1) instanceof FakeDialogView;
        }
        return false;
    }

    public static void dismissFakeDialog(View v) {
        ViewGroup parentView = (ViewGroup) v.getParent();
        int index = indexOfView(v);
        if (index > 0) {
            View child = parentView.getChildAt(index - 1);
            if (child instanceof FakeDialogView) {
                ((FakeDialogView) child).dismiss();
            }
        }
    }

    /**
     * Compares children by identity; returns -1 and logs when the parent is missing or is not a
     * RelativeLayout.
     */
    public static int indexOfView(View v) {
        ViewGroup parentView = (ViewGroup) v.getParent();
        if (parentView != null && parentView instanceof RelativeLayout) {
            int count = parentView.getChildCount();
            for (int i = 0; i < count; ++i) {
                if (parentView.getChildAt(i) == v) {
                    return i;
                }
            }
        }
        Log.d(TAG, "addFakeDialogForView viewGroup not instanceof RelativeLayout");

        return -1;
    }
}
