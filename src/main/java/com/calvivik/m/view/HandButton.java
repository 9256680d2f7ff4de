/*
 * Compound view with a text button and a hand image that bobs up and down in a loop. The
 * constructor inflates the layout into itself, binds both views, reads the text attribute, and
 * posts a task that fills in the text and starts the animation. setHandText sets the text directly
 * and restarts the same animation. Taps on the inner button reach the OnClickHandListener if one
 * is set.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.app.commons.AppResources;
import com.calvivik.m.R;

/**
 * 手形button
 */

public class HandButton extends RelativeLayout {

    @BindView(R.id.button)
    TextView button;
    @BindView(R.id.hand)
    ImageView hand;

    String text;
    private TranslateAnimation handAnimation;
    private OnClickHandListener clickListener;

    public HandButton(Context context) {
        this(context, null);
    }

    public HandButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_hand_button, this);
        // Binding must follow inflate, because the bound views live in the inflated layout.
        ButterKnife.bind(this);

        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.ActionItemStyleable.HandButton);
        text = array.getString(0);
        array.recycle();

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onHandClick();
                }
            }
        });

        // Posted so it runs after construction. The attribute text is used only if the button is
        // still empty, so text set earlier through setHandText is kept.
        post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(button.getText())) {
                    button.setText(text);
                }
                startHandAnimation();
            }
        });
    }

    public void setHandText(String handText) {
        button.setText(handText);
        startHandAnimation();
    }

    private void startHandAnimation() {
        if (handAnimation == null) {
            // Created once and reused. It moves the hand 15 px up over 1000 ms and jumps back to
            // the start on every repeat, with no end.
            handAnimation = new TranslateAnimation(0, 0, 0, -15);
            handAnimation.setInterpolator(new LinearInterpolator());
            handAnimation.setRepeatCount(Animation.INFINITE);
            handAnimation.setFillAfter(true);
            handAnimation.setDuration(1000);
        }

        hand.startAnimation(handAnimation);
    }

    public void setOnClickHandListener(OnClickHandListener listener) {
        this.clickListener = listener;
    }

    public interface OnClickHandListener {
        void onHandClick();
    }
}
