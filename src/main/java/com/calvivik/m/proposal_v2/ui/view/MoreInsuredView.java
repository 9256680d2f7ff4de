/*
 * TextView that posts a new AddMoreInsuredEvent to the default EventBus on every tap; it changes
 * nothing itself, so without a subscriber the tap has no effect.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.proposal_v2.event.AddMoreInsuredEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * “添加被保人”按钮：点击后请求增加一位被保人
 */
public class MoreInsuredView extends TextView {

    public MoreInsuredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> EventBus.getDefault().post(new AddMoreInsuredEvent()));
    }
}
