/*
 * Builds a full-screen overlay that fades in a translucent backdrop and stacks round icon buttons,
 * each with a text label to its left, above an invisible placeholder sized and placed like a given
 * anchor view. bindChildren must run first to create the icons and labels as invisible views. show
 * then draws the backdrop and reveals them, either at once or staggered by animation. A tap on the
 * backdrop or any icon or label calls dismiss, which fades the overlay out and removes it from its
 * parent. Click results go to an OnFakeDialogClickListener, and child clicks arrive only after the
 * fade-out time has passed.
 */
package com.calvivik.m.customer.fakeDialog.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.customer.fakeDialog.drawable.FakeDialogBackgoundDrawable;
import com.calvivik.m.customer.fakeDialog.drawable.RoundShadowDrawable;
import com.calvivik.m.customer.fakeDialog.util.DrawableUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FakeDialogView extends RelativeLayout implements View.OnClickListener {
    /**
     * ARGB value whose 0xcc alpha byte gives a mostly opaque white backdrop, unless
     * setFakeDialogBackgroundColor replaces it before show.
     */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xccffffff;
    /**
     * Id of the invisible placeholder. Icon i gets BASE_VIEW_ID + 2i + 1 and its label
     * BASE_VIEW_ID + 2i + 2, so both the layout rules and the click index can be computed from i.
     */
    private static final int BASE_VIEW_ID = 100;
    /**
     * Converted to pixels in bindChildren and used as the bottom margin under every icon, which is
     * the gap between stacked icons.
     */
    private static final int MARGIN_DP = 24;
    private static final int ITEM_GAP_DP = 24;
    private static final int SHOW_DURATION_MS = 300;
    private static final int DISMISS_DURATION_MS = 200;

    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private long showDuration = SHOW_DURATION_MS;
    private long dismissDuration = DISMISS_DURATION_MS;
    /**
     * Backdrop progress runs from minAlpha to maxAlpha during show. alphaRange is computed once
     * here, so with these values it is 0.6.
     */
    private float minAlpha = 0.4f;
    private float maxAlpha = 1f;
    private float alphaRange = maxAlpha - minAlpha;

    /**
     * Set only by bindChildren when it is given a non-empty list; show reads its size into
     * childCount.
     */
    private ArrayList<ChildModel> children;
    /**
     * Parallel lists: index i in childViews and in childLabels holds the icon and the label built
     * for children.get(i).
     */
    private ArrayList<View> childViews = new ArrayList<View>();
    private ArrayList<TextView> childLabels = new ArrayList<TextView>();
    private Context context;
    private OnFakeDialogClickListener onClickListener;
    /**
     * Stays 0 until show finds children, so before then the loops over childViews and childLabels
     * do nothing.
     */
    int childCount = 0;


    /**
     * Read only by applyProgress. sizeRatio is the span of progress over which one child grows,
     * staggerStep is the progress offset between children, and minScale is the starting scale.
     */
    float sizeRatio = 0.5f;
    float staggerStep = 0;
    float minScale = 0.6f;

    public FakeDialogView(Context context) {
        this(context, null);
    }

    public FakeDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The overlay listens for its own clicks, so a tap anywhere outside an icon or label
        // reaches onClick with v == this.
        setOnClickListener(this);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onClick(final View v) {
        // The fade-out starts before any callback, so every click path ends with the overlay
        // removed.
        dismiss();
        if (onClickListener != null) {
            if (v == this) {
                onClickListener.onDialogClick();
            } else {
                //第一个childView 的id为 BASE_VIEW_ID + 1 这样用 ((id - BASE_VIEW_ID + 1) / 2)可以得到其index
                //delay其执行时间保证在dialog消失动画后执行
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For icon i (id 101 + 2i) this gives (2i + 2) / 2 = i + 1. For its label
                        // (id 102 + 2i) integer division gives (2i + 3) / 2 = i + 1 as well, so
                        // icon 0 and label 0 both report 1.
                        onClickListener.onChildClick((v.getId() - BASE_VIEW_ID + 1) / 2);
                    }
                }, dismissDuration);

            }
        }
    }

    /**
     * 给fake dialog增加子view及label
     */
    public void bindChildren(View baseView, ArrayList<ChildModel> children, OnFakeDialogClickListener listener) {
        // Unless the view was created with an Activity context, this does nothing and does not
        // even store the listener.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        onClickListener = listener;
        final int margin = dpToPx(context, MARGIN_DP);
        // A null or empty list leaves the overlay with no placeholder, icons or labels.
        if (children != null && children.size() > 0) {
            this.children = children;
            View baseLayout = new View(context);
            baseLayout.setId(BASE_VIEW_ID);

            // The cast requires baseView to have margin layout params, and the measured size
            // requires baseView to have been measured. Otherwise the cast throws, or the
            // placeholder gets zero width and height.
            ViewGroup.MarginLayoutParams baseLayoutParams = (ViewGroup.MarginLayoutParams) baseView.getLayoutParams();
            // Copying baseView's params carries its margins over, so the placeholder, aligned to
            // the overlay's bottom-right corner, keeps the same offsets as baseView.
            RelativeLayout.LayoutParams sonLayoutParams = new RelativeLayout.LayoutParams(baseLayoutParams);
            sonLayoutParams.height = baseView.getMeasuredHeight();
            sonLayoutParams.width = baseView.getMeasuredWidth();
            sonLayoutParams.addRule(ALIGN_PARENT_RIGHT);
            sonLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
            baseLayout.setLayoutParams(sonLayoutParams);
            addView(baseLayout);


            int width = sonLayoutParams.width;
            int height = sonLayoutParams.height;
            View child;
            TextView label;
            int[] childViewSize = new int[2];
            int[] labelViewSize = new int[2];
            int size = children.size();
            for (int i = 0; i < size; i++) {
                // id is the even base for this pair: the icon takes id + 1 and the label takes id
                // + 2.
                int id = i * 2 + BASE_VIEW_ID;
                child = new View(context);
                child.setId(id + 1);

                setBackgroundForChild(child, new RoundShadowDrawable(context.getResources().getDrawable(children.get(i).iconResId)), null);
                childViewSize[0] = dpToPx(context, 48);
                childViewSize[1] = dpToPx(context, 48);
                LayoutParams lp = new LayoutParams(childViewSize[0], childViewSize[1]);
                // The first icon sits above the placeholder. Icon i sits above id 2i + 99, which
                // is the id of icon i - 1 (for i = 2 that is 103, the second icon), so the icons
                // stack upward in list order.
                lp.addRule(RelativeLayout.ABOVE, i > 0 ? i * 2 + BASE_VIEW_ID - 1 : BASE_VIEW_ID);
                lp.addRule(RelativeLayout.ALIGN_LEFT, BASE_VIEW_ID);
                lp.bottomMargin = margin;
                // Centers the 48 dp icon over the placeholder: at density 3, a 168 px wide anchor
                // and a 144 px icon give a left margin of 12 px.
                lp.leftMargin = (width - childViewSize[0]) / 2;
                child.setLayoutParams(lp);
                child.setOnClickListener(this);
                // Icons and labels start hidden; show makes them visible.
                child.setVisibility(INVISIBLE);
                childViews.add(child);
                addView(child);

                label = new TextView(context);
                label.setId(id + 2);
                label.setText(children.get(i).label);
                setBackgroundForChild(label, DrawableUtil.createLabelBackground(dpToPx(getContext(), 10), 4), null);

                // Measured with no size limit so that its height is known before layout, for the
                // vertical centering below.
                measureView(label, labelViewSize);

                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.LEFT_OF, id + 1);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, id + 1);
                lp.addRule(RelativeLayout.ALIGN_RIGHT, BASE_VIEW_ID);
                // Centers the label vertically on its icon: a 144 px icon and a 60 px label give a
                // bottom margin of 42 px.
                lp.bottomMargin = (childViewSize[1] - labelViewSize[1]) / 2;
                // Combined with ALIGN_RIGHT to the placeholder, this margin puts the label's right
                // edge the placeholder's width plus 24 further left, clear of the column the icons
                // occupy.
                lp.rightMargin = width + ITEM_GAP_DP;
                label.setTextColor(0xff666666);
                label.setLayoutParams(lp);
                label.setOnClickListener(this);
                label.setVisibility(INVISIBLE);
                childLabels.add(label);
                addView(label);
            }
        }
    }

    /**
     * Applies backgroundDrawable, or defaultBackgroundDrawable when the first is null, using the
     * pre-API-16 setter on older versions. When both are null the view's background is left as it
     * was.
     */
    private void setBackgroundForChild(View child, Drawable backgroundDrawable, Drawable defaultBackgroundDrawable) {
        if (Build.VERSION.SDK_INT < 16) {
            if (backgroundDrawable != null) {
                child.setBackgroundDrawable(backgroundDrawable);
            } else if (defaultBackgroundDrawable != null) {
                child.setBackgroundDrawable(defaultBackgroundDrawable);
            }
        } else {
            if (backgroundDrawable != null) {
                child.setBackground(backgroundDrawable);
            } else if (defaultBackgroundDrawable != null) {
                child.setBackground(defaultBackgroundDrawable);
            }
        }
    }

    /**
     * 关闭dialog并移除自身
     */
    public void dismiss() {
        // Fades the whole overlay from opaque to transparent over dismissDuration, then removes it
        // from its parent, which must be a ViewGroup for the cast in onAnimationEnd.
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(dismissDuration);
        // Forced visible so the fade is seen even if the overlay was hidden.
        setVisibility(View.VISIBLE);
        startAnimation(alpha);

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) getParent()).removeView(FakeDialogView.this);
            }
        });
    }


    /**
     * Takes effect at the next show, which builds the backdrop from this value.
     */
    public void setFakeDialogBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    /**
     * 开启背景动画，开启子view动画
     */
    public void show(boolean animate) {
        Log.d("tag", "fakedialog show");
        ColorDrawable backgroundDrawable = new ColorDrawable(backgroundColor);
        final FakeDialogBackgoundDrawable background = new FakeDialogBackgoundDrawable(backgroundDrawable);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The bounds come from the measured size minus padding, so show needs the overlay to have
        // been measured already; otherwise the backdrop bounds are empty.
        background.setBounds(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        setBackground(background);

        if (children != null && !children.isEmpty()) {
            // childCount is only updated when there are children, so with none bound the reveal
            // loops below are skipped.
            childCount = children.size();
        }

        if (animate) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Maps the animator value 0..1 onto progress 0.4..1.0: halfway, 0.5 gives 0.4
                    // + 0.5 * 0.6 = 0.7.
                    background.setProgress(minAlpha + (Float) (animation.getAnimatedValue()) * alphaRange);
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The icons and labels are scheduled when the backdrop animation starts. Each
                    // pair is delayed by showDuration / childCount * i, so with 3 children and 300
                    // ms they appear at 0, 100 and 200 ms. Icons scale up from 70% about their
                    // centre, and labels fade from 0.6 to 1 in half that time.
                    if (childCount > 0) {
                        for (int i = 0; i < childCount; i++) {
                            final View v = childViews.get(i);
                            final ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1f, 0.7f, 1f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setInterpolator(new DecelerateInterpolator(3f));
                            scaleAnimation.setDuration(showDuration);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setVisibility(VISIBLE);
                                    v.startAnimation(scaleAnimation);

                                }
                            }, showDuration / childCount * i);


                            final View label = childLabels.get(i);
                            final AlphaAnimation labelAlphaAnimation = new AlphaAnimation(0.6f, 1.0f);
                            labelAlphaAnimation.setDuration(showDuration / 2);
                            label.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    label.setVisibility(VISIBLE);
                                    label.startAnimation(labelAlphaAnimation);
                                }
                            }, showDuration / childCount * i);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            valueAnimator.setDuration(showDuration);
            setVisibility(View.VISIBLE);
            valueAnimator.start();
        } else {
            setVisibility(View.VISIBLE);
            // Without animation the backdrop goes straight to full progress and every bound icon
            // and label is shown at once.
            background.setProgress(1);
            for (int i = 0; i < childCount; i++) {
                View v = childViews.get(i);
                v.setVisibility(View.VISIBLE);

                View label = childLabels.get(i);
                label.setVisibility(VISIBLE);

            }
        }
    }

    /**
     * 设置子view 的显示动画，此方法待定
     */
    public void setChildShowAnimation() {

    }

    /**
     * 设置子view的 消失动画，此方法待定
     */
    public void setChildDismissAnimation() {

    }


    /**
     * 设置FakeDialog的显示动画，此方法待定
     */
    public void setDialogShowAnimation() {


    }

    /**
     * 设置FakeDialog的消失动画，此方法待定
     */
    public void setDialogDismissAnimation() {

    }

    /**
     * Sets each child's scale and its label's alpha for one progress value. Before staggerStep *
     * (i + 1) the child is hidden; over the next sizeRatio of progress it grows linearly from
     * minScale to 1; after that it stays at 1. With staggerStep 0, sizeRatio 0.5 and minScale 0.6,
     * progress 0.25 gives (0.25 - 0) / 0.5 = 0.5 and a scale of 0.6 + 0.5 * 0.4 = 0.8.
     */
    private void applyProgress(int size, float progress, long duration) {
        float ratio;
        for (int i = 0; i < childCount; i++) {
            ratio = staggerStep * (i + 1);
            if (progress < ratio) {
                childViews.get(i).setScaleX(0);
                childViews.get(i).setScaleY(0);
                childLabels.get(i).setAlpha(0);
            } else if (ratio <= progress && progress < (ratio + sizeRatio)) {
                float scaleRatio = (progress - ratio) / sizeRatio;
                float scaleValue = minScale + scaleRatio * (1f - minScale);
                childViews.get(i).setScaleX(scaleValue);
                childViews.get(i).setScaleY(scaleValue);
                childLabels.get(i).setAlpha(scaleValue);
            } else {
                childViews.get(i).setScaleX(1);
                childViews.get(i).setScaleY(1);
                childLabels.get(i).setAlpha(1);
            }
        }
    }

    /**
     * child 显示动画，此动画采用ScaleAnimation 实现。
     */
    private void animateChildrenIn(long duration, int size) {
        // size must be positive, or the long division throws ArithmeticException. With duration
        // 300 and 3 children, durationPer is 100: each icon scales up from half size over 300 ms
        // starting at i * 25 ms, and each label fades in from 0.5 over 300 ms starting at i * 50
        // ms.
        long durationPer = duration / size;
        for (int i = 0; i < size; i++) {
            final ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(durationPer * 3);
            scaleAnimation.setInterpolator(new DecelerateInterpolator(3f));

            final View v = childViews.get(i);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setVisibility(VISIBLE);
                    v.startAnimation(scaleAnimation);
                }
            }, durationPer * i / 4);

            final AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaAnimation.setDuration(durationPer * 3);
            final TextView label = childLabels.get(i);
            label.postDelayed(new Runnable() {
                @Override
                public void run() {
                    label.setVisibility(VISIBLE);
                    label.startAnimation(alphaAnimation);
                }
            }, durationPer * i / 2);
        }
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.625 is
     * 26.25, which gives 26.
     */
    public int dpToPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 像素值到dp值的转换
     */
    public int pxToDp(Context context, float pxVal) {
        // Inverse of dpToPx with the same rounding: 36 px at density 1.5 gives 24.
        return (int) (pxVal / context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Writes the width into sizes[0] and the height into sizes[1], so sizes needs room for at
     * least two entries.
     */
    private void measureView(View v, int[] sizes) {
        v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        sizes[0] = width;
        sizes[1] = height;
    }

    /**
     * Replaces any listener that was passed to bindChildren.
     */
    public void setOnFakeDialogClickListener(OnFakeDialogClickListener listener) {
        onClickListener = listener;
    }

    /**
     * One icon-and-label entry. bindChildren loads iconResId through Resources.getDrawable, so it
     * must name a drawable resource.
     */
    public static class ChildModel {
        public String label;
        public int iconResId = -1;

        public ChildModel(String label, int drawableResId) {
            this.label = label;
            this.iconResId = drawableResId;
        }

    }

    /**
     * onDialogClick is called for taps on the backdrop. onChildClick receives the index computed
     * in onClick, after the dismiss fade has had time to finish.
     */
    public interface OnFakeDialogClickListener {
        void onDialogClick();

        void onChildClick(int index);
    }

}
