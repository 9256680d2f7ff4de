/*
 * Header row of the search history list holding a time label, a delete button and a divider;
 * delete taps are forwarded to the listener inherited from ItemView.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;

public class SearchHistoryTitleView extends ItemView{

    TextView timeText;

    ImageButton deleteButton;

    View divider;

    public SearchHistoryTitleView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        inflate(context, R.layout.view_online_policy_search_history_title,this);

        timeText = (TextView) findViewById(R.id.tx_time);
        deleteButton = (ImageButton)findViewById(R.id.delete);
        divider = findViewById(R.id.divider);

    }

    public SearchHistoryTitleView(Context context,AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SearchHistoryTitleView(Context context) {
        this(context,null);
    }

    @Override
    public void update(Object... values) {
        // values are ignored. The listener is set again on each update, and each call replaces the
        // previous one, so repeated updates do not stack listeners.
        deleteButton.setOnClickListener((view)->{
            onDeleteClick(view);
        });
    }

    private void onDeleteClick(View view) {
        // Without a registered listener the tap does nothing.
        if(mOnclickListner != null){
            mOnclickListner.onItemClick(view);
        }
    }
}
