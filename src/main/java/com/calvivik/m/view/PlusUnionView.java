/*
 * Shows a plus button with a container of action buttons that animate in and out. onResume rotates
 * the plus to 135 degrees and slides the action container in. Tapping the plus button, or any part
 * of this view outside the buttons, slides the container out and rotates the plus back. Only when
 * that rotation ends is the listener told, with the plus button as its argument. The proposal and
 * customer buttons log an analytics event and call the listener at once.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.utils.AnalyticsUtils;

public class PlusUnionView extends RelativeLayout {

    /**
     * Both rotations turn about the view's centre and keep their end angle through fill after, so
     * the plus stays turned between calls.
     */
    private RotateAnimation collapseRotation;
    private RotateAnimation expandRotation;

    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;

    private OnPlusClickListener plusClickListener;

    // Views
    @BindView(R.id.inner_plus_union)
    ImageButton mPlusButton;
    @BindView(R.id.action_proposal)
    ImageButton mPlusProposal;
    @BindView(R.id.action_customer)
    ImageButton mPlusCustomer;
    @BindView(R.id.action_container)
    LinearLayout mActionContainer;

    public PlusUnionView(Context context) {
        this(context, null);
    }

    public PlusUnionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusUnionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view has to come before ButterKnife.bind, which finds the ids among
        // the inflated children.
        inflate(context, R.layout.layout_plus_union, this);
        ButterKnife.bind(this);

        collapseRotation = new RotateAnimation(135, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        collapseRotation.setDuration(400);
        collapseRotation.setRepeatCount(0);
        collapseRotation.setFillAfter(true);
        expandRotation = new RotateAnimation(0, 135, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        expandRotation.setDuration(400);
        expandRotation.setRepeatCount(0);
        expandRotation.setFillAfter(true);

        // Once the plus button has rotated back, notify the listener
        collapseRotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is called only after the 400 ms collapse has finished, not at the
                // tap itself.
                if (null != plusClickListener) {
                    plusClickListener.onClick(mPlusButton);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Slide distance: the container enters from this far below its resting place and leaves to
        // the same spot, where fill after keeps it.
        float mHeight = getResources().getDimension(R.dimen.plus_traslate_dimen);

        slideInAnim = new TranslateAnimation(0, 0, mHeight, 0);
        slideInAnim.setDuration(300);
        slideInAnim.setRepeatCount(0);
        slideInAnim.setFillAfter(true);

        slideOutAnim = new TranslateAnimation(0, 0, 0, mHeight);
        slideOutAnim.setDuration(300);
        slideOutAnim.setRepeatCount(0);
        slideOutAnim.setFillAfter(true);

        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture so the detector also sees the following up
                // event; without it onSingleTapUp would never run.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap on this view outside its buttons collapses the same way as a tap on the
                // plus button.
                mActionContainer.startAnimation(slideOutAnim);
                mPlusButton.startAnimation(collapseRotation);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    /**
     * Assigned in the constructor; every touch that reaches this view is handed to it.
     */
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns the detector's result, which is true from onDown, so this view keeps receiving
        // the rest of each gesture.
        return gestureDetector.onTouchEvent(ev);
    }

    @OnClick({R.id.inner_plus_union, R.id.action_proposal, R.id.action_customer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.inner_plus_union:
                // The listener is not called here; it fires when the collapse rotation ends.
                mActionContainer.startAnimation(slideOutAnim);
                mPlusButton.startAnimation(collapseRotation);
                break;
            case R.id.action_proposal:
                // Proposal and customer clicks skip the animations and reach the listener straight
                // away, after the analytics event.
                AnalyticsUtils.onEvent("bottom_plus", "bottom_plus_proposal");
                if (null != plusClickListener) {
                    plusClickListener.onClick(view);
                }
                break;
            case R.id.action_customer:
                AnalyticsUtils.onEvent("bottom_plus", "bottom_plus_customer");
                if (null != plusClickListener) {
                    plusClickListener.onClick(view);
                }
                break;
        }
    }


    public void setOnPlusClickListener(OnPlusClickListener plusClickListener) {
        this.plusClickListener = plusClickListener;
    }

    /**
     * clearAnimation drops the collapsed angle kept by fill after, so the expand rotation starts
     * cleanly from 0.
     */
    public void onResume() {
        mPlusButton.clearAnimation();
        mPlusButton.startAnimation(expandRotation);
        mActionContainer.startAnimation(slideInAnim);
    }

    /**
     * Receives the plus button after a collapse, or the proposal or customer button directly.
     */
    public interface OnPlusClickListener {
        void onClick(View view);
    }
}
