/*
 * Bottom bar for multi-select mode: it slides in and out with a single 0-to-1 ValueAnimator and
 * offers select-all or clear-all plus delete. Mode changes arrive as EventMultiChooseOn and
 * EventMultiChooseOff. The bar then drives the SelectionManager singleton and posts selection,
 * count and delete events back over EventBus. animState records which way the slide runs: show and
 * hide set a starting state, onAnimationStart advances it, onAnimationUpdate turns the fraction
 * into a vertical translation of the root layout, and onAnimationEnd settles it and removes the
 * bar after a slide-out.
 */
package com.calvivik.m.customer.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.event.EventMultiChooseAll;
import com.calvivik.m.customer.event.EventMultiChooseDelete;
import com.calvivik.m.customer.event.EventMultiChooseIsAll;
import com.calvivik.m.customer.event.EventMultiChooseOff;
import com.calvivik.m.customer.event.EventMultiChooseOn;
import com.calvivik.m.customer.event.EventMultiChooseUpdateCount;
import com.calvivik.m.customer.event.EventMultiUnchooseAll;
import com.calvivik.m.customer.helper.SelectionManager;
import com.calvivik.m.customer.helper.ToastMessages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerChooseBottomView extends RelativeLayout implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener {

    /**
     * Direction of the slide; onAnimationUpdate only moves the layout in the transitional states
     * showing and hiding.
     */
    private enum AnimState {
        showing, shown, hiding, hidden
    }

    private TextView selectAllView;
    private TextView deleteView;

    private ValueAnimator slideAnimator;
    /**
     * Starts hidden, matching a bar that has not slid in yet.
     */
    private AnimState animState = AnimState.hidden;
    /**
     * Distance in pixels the root slides; it stays 0 until the runnable posted in the constructor
     * reads the height, so an animation before then moves nothing.
     */
    private int mHeight;
    private View rootLayout;

    public CustomerChooseBottomView(Context context) {
        this(context, null);
    }

    public CustomerChooseBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerChooseBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View mView = inflate(context, R.layout.view_customer_multiselect_bottom, this);
        selectAllView = (TextView) mView.findViewById(R.id.tv_select_all);
        deleteView = (TextView) mView.findViewById(R.id.tv_delete);
        rootLayout = mView.findViewById(R.id.root);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        slideAnimator = ValueAnimator.ofFloat(0f, 1f);
        slideAnimator.addUpdateListener(this);
        slideAnimator.addListener(this);

        // Posted so the height is read after the parent has given this view its layout params,
        // which are not yet present while the constructor runs.
        post(new Runnable() {
            @Override
            public void run() {
                mHeight = getLayoutParams().height;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteConfirm();
                break;
            case R.id.tv_select_all:
                // Toggles the selection: when everything is selected it is cleared, otherwise all
                // items are selected. In both branches EventMultiChooseUpdateCount is posted last,
                // after SelectionManager has changed, so count listeners read the new state.
                if (SelectionManager.getInstance().isAllSelected()) {
                    EventBus.getDefault().post(new EventMultiUnchooseAll());
                    SelectionManager.getInstance().clearSelection();
                    EventBus.getDefault().post(new EventMultiChooseUpdateCount());
                } else {
                    EventBus.getDefault().post(new EventMultiChooseAll());
                    SelectionManager.getInstance().selectAll();
                    EventBus.getDefault().post(new EventMultiChooseUpdateCount());
                }
                break;
        }
    }

    public void enterMultiSelect() {
        // Clearing before turning the mode on means multi-select always starts with nothing
        // chosen, and the posted count event lets listeners show that zero.
        SelectionManager.getInstance().clearSelection();
        SelectionManager.getInstance().setMultiChooseMode(true);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
        show();
    }

    public void exitMultiSelect() {
        // The selection is cleared on exit too, so a later entry never sees earlier picks.
        SelectionManager.getInstance().clearSelection();
        SelectionManager.getInstance().setMultiChooseMode(false);
        EventBus.getDefault().post(new EventMultiChooseUpdateCount());
        hide();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Puts the start state into motion: hidden becomes showing and shown becomes hiding. A
        // showing state set by a reversal in show() also lands here. It must make the view visible
        // again, because the cancel just before it ran onAnimationEnd, which set the view GONE.
        switch (animState) {
            case showing:
                this.setVisibility(VISIBLE);
                break;
            case shown:
                animState = AnimState.hiding;
                break;
            case hidden:
                animState = AnimState.showing;
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Settles the direction; after a slide-out the view is set GONE so it no longer takes
        // space or touches.
        if (animState == AnimState.showing) {
            animState = AnimState.shown;
        }
        if (animState == AnimState.hiding) {
            animState = AnimState.hidden;
            setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final Float animatedValue = (Float) animation.getAnimatedValue();
        if (animatedValue == null) {
            return;
        }
        if (animState == AnimState.showing) {
            // Example with mHeight 200: showing at fraction 0.25 gives translationY 150 (mostly
            // below) and reaches 0 at 1; hiding at 0.25 gives 50 and reaches 200, fully pushed
            // down, at 1.
            rootLayout.setTranslationY(mHeight * (1 - animatedValue));
        } else if (animState == AnimState.hiding) {
            rootLayout.setTranslationY(mHeight * animatedValue);
        }
    }

    public void show() {
        // Made visible first so the slide-in can be seen from its first frame.
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
        }
        // While the animator runs, only a slide-out in progress is reversed; a slide-in already
        // under way is left to finish.
        if (slideAnimator.isRunning()) {
            final Float animatedValue = (Float) slideAnimator.getAnimatedValue();
            if (animatedValue == null) {
                return;
            }
            if (animState == AnimState.hiding) {
                // Reversal example: hiding at fraction 0.4 sits at 0.4*mHeight. The cancel fires
                // onAnimationEnd, where hiding becomes hidden and the view GONE. The animator then
                // restarts from 0.6 in showing, where 1 - 0.6 gives the same 0.4*mHeight. It runs
                // 320*0.4 = 128 ms, the share of 320 ms matching the distance left.
                slideAnimator.cancel();
                slideAnimator.setFloatValues(1 - animatedValue, 1f);
                animState = AnimState.showing;
                slideAnimator.setDuration((long) (320 * animatedValue));
                slideAnimator.start();
            }
        } else {
            // From rest the full 0..1 runs over 320 ms; the state is set to hidden so that
            // onAnimationStart switches it to showing.
            slideAnimator.setFloatValues(0f, 1f);
            animState = AnimState.hidden;
            slideAnimator.setDuration(320);
            slideAnimator.start();
        }
    }

    public void hide() {
        // Mirror of show(): only a slide-in under way is reversed, and a running slide-out is left
        // alone.
        if (slideAnimator.isRunning()) {
            final Float animatedValue = (Float) slideAnimator.getAnimatedValue();
            if (animatedValue == null) {
                return;
            }
            if (animState == AnimState.showing) {
                // Example: showing at fraction 0.7 sits at 0.3*mHeight. The cancel makes
                // onAnimationEnd turn showing into shown. The animator then restarts from 0.3 in
                // hiding, giving the same 0.3*mHeight, and runs 320*0.7 = 224 ms for the remaining
                // 0.7 of the distance.
                slideAnimator.cancel();
                slideAnimator.setFloatValues(1 - animatedValue, 1f);
                animState = AnimState.hiding;
                slideAnimator.setDuration((long) (320 * animatedValue));
                slideAnimator.start();
            }
        } else {
            slideAnimator.setFloatValues(0f, 1f);
            // Setting shown lets onAnimationStart switch it to hiding when the animator starts.
            animState = AnimState.shown;
            slideAnimator.setDuration(320);
            slideAnimator.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOn event) {
        enterMultiSelect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseOff event) {
        exitMultiSelect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMultiChooseIsAll event) {
        if (event != null) {
            // getAll() chooses the label: when it is true the button offers to clear the selection,
            // otherwise to select all.
            if (event.getAll()) {
                selectAllView.setText("取消全选");
            } else {
                selectAllView.setText("全选");
            }
        }
    }

    /**
     * Kept in a field so the dialog's own button listener can dismiss it; each delete attempt
     * replaces it with a new dialog.
     */
    private ConfirmDialog deleteDialog;

    private void deleteConfirm() {
        // With nothing selected only a toast appears and no dialog opens.
        if (SelectionManager.getInstance().getSelectedItems().size() == 0) {
            ToastMessages.showToast("没有选中客户");
            return;
        }
        deleteDialog = new ConfirmDialog(getContext());
        deleteDialog.setMessage("确定要删除吗？");
        deleteDialog.setSubmitButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar deletes nothing itself: it posts EventMultiChooseDelete for subscribers
                // and then closes the dialog.
                EventBus.getDefault().post(new EventMultiChooseDelete());
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }
}
