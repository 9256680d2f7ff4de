/*
 * Base for dialogs that pop in with a short scale-and-fade animation each time they are shown. A
 * subclass supplies a layout id and an init step. onCreate sets that layout, keeps the window's
 * content view, then calls init, so init can already look up views with findView. show first lets
 * the platform display the dialog, which runs onCreate on the first show, and only then builds the
 * animation, because the animation needs the content view that onCreate stores.
 */
package com.calvivik.m.customer.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calvivik.m.R;

public abstract class AnimatedDialog extends Dialog {

    private Context mContext;
    private View mDialogView;


    public AnimatedDialog(Context context) {
        super(context, R.style.sweet_dialog);
        mContext = context;
        // The back key cancels the dialog, but a touch outside it does not dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public abstract int getLayoutId();

    public abstract void init();

    /**
     * Builds a 90 ms pop: alpha goes from 0.2 to 1 while scale goes from 0.7 to 1.05 over 45 ms,
     * then scale drops to 0.95 over 35 ms, then settles at 1 over 10 ms, all with linear timing.
     * Returns null while the content view is unset, that is, before onCreate.
     */
    private AnimatorSet createAnimatorSet() {
        AnimatorSet animatorSet = null;
        if (mDialogView != null) {
            animatorSet = new AnimatorSet();
            ObjectAnimator appearAlphaAnim = ObjectAnimator.ofFloat(mDialogView, "alpha", 0.2f, 1f);
            appearAlphaAnim.setDuration(45);
            ObjectAnimator appearScaleXAnim = ObjectAnimator.ofFloat(mDialogView, "scaleX", 0.7f, 1.05f);
            ObjectAnimator appearScaleYAnim = ObjectAnimator.ofFloat(mDialogView, "scaleY", 0.7f, 1.05f);
            appearScaleXAnim.setDuration(45);
            appearScaleYAnim.setDuration(45);
            ObjectAnimator rebounceScaleXAnim = ObjectAnimator.ofFloat(mDialogView, "scaleX", 1.05f, 0.95f);
            ObjectAnimator rebounceScaleYAnim = ObjectAnimator.ofFloat(mDialogView, "scaleY", 1.05f, 0.95f);
            rebounceScaleXAnim.setDuration(35);
            rebounceScaleYAnim.setDuration(35);
            ObjectAnimator normalScaleXAnim = ObjectAnimator.ofFloat(mDialogView, "scaleX", 0.95f, 1f);
            ObjectAnimator normalScaleYAnim = ObjectAnimator.ofFloat(mDialogView, "scaleY", 0.95f, 1f);
            normalScaleXAnim.setDuration(10);
            normalScaleYAnim.setDuration(10);
            // Each play-with pair joins the X and Y animators of a step so both axes move
            // together, and after makes each step wait for the one before it.
            animatorSet.play(appearAlphaAnim).with(appearScaleXAnim);
            animatorSet.play(appearScaleXAnim).with(appearScaleYAnim);
            animatorSet.play(rebounceScaleXAnim).after(appearScaleYAnim);
            animatorSet.play(rebounceScaleXAnim).with(rebounceScaleYAnim);
            animatorSet.play(normalScaleXAnim).after(rebounceScaleYAnim);
            animatorSet.play(normalScaleXAnim).with(normalScaleYAnim);
            animatorSet.setInterpolator(new LinearInterpolator());
            return animatorSet;
        } else {
            return animatorSet;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        init();
    }

    protected View findView(int id) {
        return this.findViewById(id);
    }

    @Override
    public void show() {
        super.show();
        // Runs only on API levels above Lollipop; on Lollipop itself and below, the dialog appears
        // without animation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            AnimatorSet animatorSet = createAnimatorSet();
            if (animatorSet != null) {
                animatorSet.setTarget(mDialogView);
                animatorSet.start();
            }

        }
    }
}
