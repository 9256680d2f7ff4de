/*
 * Builds a full-width bottom popup from an inflated layout with delete, compose and compare
 * buttons. All three buttons share one caller-supplied click listener, so the caller tells them
 * apart by view id. When position is 1, the delete button is removed. The popup slides in with a
 * bottom animation style.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calvivik.m.R;

public class WikiMainPopWindow extends PopupWindow {
    private View rootView, deleteButton, composeButton, compareButton;

    public WikiMainPopWindow(Context context, View.OnClickListener listener,
            int position) {
        this.setOutsideTouchable(false);

        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // set bind layout view
        rootView = inflater.inflate(R.layout.wiki_bar_bottom_list, null);

        deleteButton = rootView
                .findViewById(R.id.delete);
        composeButton = rootView
                .findViewById(R.id.compose);
        compareButton = rootView
                .findViewById(R.id.compare);

        // Only position 1 hides delete. GONE also frees its space, so the other two buttons close
        // the gap. Its listener is still attached, but a gone view cannot be tapped.
        if (position == 1) {
            deleteButton.setVisibility(View.GONE);
        }

        deleteButton.setOnClickListener(listener);
        composeButton.setOnClickListener(listener);
        compareButton.setOnClickListener(listener);

        this.setContentView(rootView);

        setAnimationStyle(R.style.AnimBottom);
    }


}
