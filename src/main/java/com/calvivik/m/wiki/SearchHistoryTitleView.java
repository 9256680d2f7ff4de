/*
 * A section title row for the search history list that can show a divider and a delete button.
 * update takes the title text and a Boolean for the divider. The delete button is shown and wired
 * only when the title contains 记录, which both history titles in the presenters do and the
 * likely-brands and all-brands titles do not.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class SearchHistoryTitleView extends ItemView {

    TextView timeText;

    ImageButton deleteButton;

    View divider;

    public SearchHistoryTitleView(Context context) {
        this(context, null);
    }

    public SearchHistoryTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_history_title, this);
        timeText = findViewById(R.id.tx_time);
        deleteButton = findViewById(R.id.delete);
        divider = findViewById(R.id.divider);
    }

    @Override
    public void update(Object... objects) {
        String timeRegion = (String) objects[0];
        // The second argument must be a non-null Boolean; SearchHistoryPresenter sets one on both
        // of its titles.
        boolean isShowDivider = (Boolean) objects[1];
        timeText.setText(timeRegion);
        if (isShowDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
        if (timeRegion.contains("记录")) {
            deleteButton.setVisibility(VISIBLE);
            deleteButton.setOnClickListener(v -> onDeleteClicked(v));
        } else {
            deleteButton.setVisibility(GONE);
        }
    }

    private void onDeleteClicked(View v) {
        if (mOnclickListner != null) {
            // Passes only the view; the list tells this click apart by the button's R.id.delete
            // id.
            mOnclickListner.onItemClick(v);
        }
    }

}
