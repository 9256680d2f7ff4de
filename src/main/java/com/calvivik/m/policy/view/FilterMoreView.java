/*
 * Shows a single "more" row whose text comes from `update`. A tap on the row hands that same text
 * to the listener inherited from `ItemView`, so the owner can tell which group's "more" was
 * tapped. Nothing is sent when no listener is set.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;

public class FilterMoreView extends ItemView {
    private View moreView;
    TextView textView;
    public FilterMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because `this` is passed as the root, `inflate` returns this view, so the click listener
        // set in `update` covers the whole row.
        this.moreView=inflate(context, R.layout.layout_view_content_more,this);
        this.textView=(TextView)moreView.findViewById(R.id.txt);
    }

    public FilterMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMoreView(Context context) {
        this(context,null);
    }

    @Override
    public void update(Object... obj) {
        // The first argument must be a `String`. It is captured as a final local so the listener
        // passes on the text from this binding.
        final String moreText=(String) obj[0];
        textView.setText(moreText);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnclickListner != null) {
                    mOnclickListner.onItemClick(v,moreText);
                }

            }
        });
    }
}
