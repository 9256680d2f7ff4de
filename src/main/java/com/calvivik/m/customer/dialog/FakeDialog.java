/*
 * Builds a full-screen overlay whose image buttons fan out from a corner along a quarter circle,
 * and removes itself when a button or the backdrop is tapped. setup must run first. It places a
 * hidden positioning view the size of the anchor at the bottom-right corner, centres one 48dp
 * button per item on it, and stores one target offset per button. show then paints the backdrop
 * and moves the buttons out to those offsets. dismiss moves them back or fades the layout, then
 * detaches it from its parent. The shared animator, the size count set by show, and the parallel
 * button and offset lists tie these steps together.
 */
package com.calvivik.m.customer.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.fakeDialog.drawable.FakeDialogBackgoundDrawable;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class FakeDialog extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives button and backdrop taps; when it is null, a tap only dismisses the overlay.
     */
    private OnFakeDialogClickListener listener;

    private Context mContext;

    /**
     * onClick starts dismiss before either callback. onBackgroundClick then fires at once, and
     * onItemClick fires after clickDelay.
     */
    public interface OnFakeDialogClickListener {
        /**
         * Receives (view id - first id + 1) / 2. With button ids of first id + 2i + 1, this is i +
         * 1, so the first button reports 1.
         */
        void onItemClick(int position);

        void onBackgroundClick();
    }

    private enum State {
        Showing, Shown, Hiding, Hidden
    }

    private View anchorView;

    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Length in ms of the staggered show pass and of each button's scale-in. It is also split
     * evenly to stagger the buttons' start times.
     */
    private long showDuration = 300;

    /**
     * Wait in ms between a button tap and onItemClick, so the dismiss animation is already running
     * when the listener is called.
     */
    private long clickDelay = 200;

    private float scaleFrom = 0.4f;
    private float scaleTo = 1f;
    private float scaleRange = scaleTo - scaleFrom;

    private ArrayList<FakeDialogItem> items;
    /**
     * Button views in item order; index i lines up with index i of itemOffsets and of items.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private ArrayList<TextView> textViews = new ArrayList<>();
    /**
     * Final translation of each button from its centred start, in pixels. Negative x moves left
     * and negative y moves up.
     */
    private ArrayList<Point> itemOffsets = new ArrayList<>();

    /**
     * Number of buttons that the animation loops walk. It stays 0 until show sees a non-empty item
     * list, so those loops do nothing before then.
     */
    private int size = 0;

    /**
     * Shared by the plain show pass and by dismiss. dismiss checks whether it is running to choose
     * between reversing the fan-out and fading out.
     */
    private ValueAnimator mValueAnimator = ValueAnimator.ofFloat(0f, 1f);


    private State state = State.Hidden;

    float pivotX = 0.5f;
    float pivotY = 0f;
    float pivotOffset = 0.6f;

    public FakeDialog(Context context) {
        this(context, null);
    }

    public FakeDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Taps on the backdrop land here. setup gives every button this same listener, and onClick
        // tells them apart by view identity.
        setOnClickListener(this);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onClick(final View view) {
        // Dismiss starts before any callback, so the overlay is already animating away when the
        // listener runs.
        dismiss();
        if (listener != null) {
            if (view == this) { //点击背景
                listener.onBackgroundClick();
            } else {    // 点击 menu
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: the third button, index 2, has id first + 5, which gives
                        // (5 + 1) / 2 = 3.
                        listener.onItemClick((view.getId() - R.id.customer_dailog_id_first + 1)/2);
                    }
                },clickDelay);
            }
        }
    }

    /**
     * Returns without building anything unless the context is an Activity. The anchor must already
     * be measured and must hold margin layout params, because its measured size and margins are
     * copied into the positioning view. Null or empty items set only the anchor and listener.
     */
    public void setup(View anchorView, ArrayList<FakeDialogItem> items, OnFakeDialogClickListener listener) {

        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }

        this.anchorView = anchorView;
        this.listener = listener;

        int padding = dip2px(mContext, 24);

        if (items != null && items.size() > 0) {
            this.items = items;
            //与锚点View同尺寸、位于右下角的定位View
            View tempView = new View(mContext);
            // Each button aligns its left and top edges to this id.
            tempView.setId(R.id.customer_view_trans);

            ViewGroup.MarginLayoutParams lap2 = (ViewGroup.MarginLayoutParams) anchorView.getLayoutParams();
            // Copies the anchor's margins, so right and bottom margins on the anchor move the
            // positioning view inward from the corner by the same amounts.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(lap2);
            layoutParams2.height = anchorView.getMeasuredHeight();
            layoutParams2.width = anchorView.getMeasuredWidth();
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tempView.setLayoutParams(layoutParams2);
            addView(tempView);

            int w = layoutParams2.width;
            int h = layoutParams2.height;

            int[] params = new int[2];

            int len = items.size();
            for (int i = 0; i < len; i++) {
                ImageView item = new ImageView(mContext);
                // Gives odd ids first + 1, first + 3 and so on, one per item; onClick turns the id
                // back into a position.
                item.setId(R.id.customer_dailog_id_first + i * 2 + 1);
                item.setImageResource(items.get(i).imageResId);
                item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                params[0] = dip2px(mContext, 48F);
                params[1] = dip2px(mContext, 48F);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params[0], params[1]);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.customer_view_trans);
                // Centres the 48dp button on the positioning view. For example, a 112px anchor and
                // a 96px button give a margin of (112 - 96) / 2 = 8px. A zero-size anchor centres
                // the button on the corner point itself.
                layoutParams.leftMargin = (w - params[0]) / 2;
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.customer_view_trans);
                layoutParams.topMargin = (h - params[1]) / 2;

                item.setLayoutParams(layoutParams);
                item.setOnClickListener(this);
                // Stays hidden until show reveals it, either in the animator's start callback or
                // in its staggered runnable.
                item.setVisibility(INVISIBLE);

                // Radius is 2.2 item widths; the items fan over a quarter circle from left
                // (180 deg) to straight up (90 deg), one offset per item.
                int tempW = (int) (params[0] * 2.2);
                // Four buttons get fixed offsets at 0, 30, 60 and 90 degrees above the leftward
                // direction.
                if (len == 4) {
                    // With 0.84/0.5 as approximate cos/sin of 30 degrees.
                    switch (i) {
                        case 0:
                            itemOffsets.add(new Point(-tempW, 0));
                            break;
                        case 1:
                            itemOffsets.add(new Point((int) (-tempW * 0.84F), (int) (-tempW * 0.5F)));
                            break;
                        case 2:
                            itemOffsets.add(new Point((int) (-tempW * 0.5F), (int) (-tempW * 0.84F)));
                            break;
                        case 3:
                            itemOffsets.add(new Point(0, -tempW));
                            break;
                        default:
                            break;
                    }
                } else {
                    // Other counts are spread evenly; a single item goes left.
                    double angle = len > 1 ? Math.PI / 2 * i / (len - 1) : 0;
                    // Example with three buttons and a radius of 2.2 x 96px = 211px: i = 1 gives
                    // 45 degrees and an offset of (-149, -149), i = 0 gives (-211, 0), and i = 2
                    // gives (0, -211).
                    itemOffsets.add(new Point((int) (-tempW * Math.cos(angle)), (int) (-tempW * Math.sin(angle))));
                }

                itemViews.add(item);
                addView(item);
            }
        }

    }

    /**
     * Takes one of two paths. If the shared animator is still running the fan-out, it reverses
     * from the current fraction back to 0. Otherwise the whole layout fades out while the anchor
     * turns back. Both paths end by making the anchor clickable again and detaching this layout.
     * The separate animator used by the staggered show is not checked, so a dismiss during that
     * show takes the fade path.
     */
    public void dismiss() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            float animatedFraction = mValueAnimator.getAnimatedFraction();
            mValueAnimator.cancel();
            mValueAnimator.setFloatValues(animatedFraction, 0f);
            // Return time scales with progress: stopped at fraction 0.5, the reverse run takes 160
            // ms.
            mValueAnimator.setDuration((long) (320 * animatedFraction));
            // Clearing the show listeners keeps their start and end callbacks from firing again
            // for the reversed run.
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();

                    for (int i = 0; i < size; i++) {
                        itemViews.get(i).setTranslationX(itemOffsets.get(i).x * animatedValue);
                        itemViews.get(i).setTranslationY(itemOffsets.get(i).y * animatedValue);
                        if (anchorView != null) {
                            // The anchor rotation falls from its current angle back toward 0 along
                            // with the buttons.
                            anchorView.setRotation(135 * animatedValue);
                            anchorView.setClickable(false);
                        }
                    }

                }
            });
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (anchorView != null) {
                        anchorView.setClickable(true);
                    }
                    // Detaching ends the overlay. FakeDialogUtils finds an overlay only by its
                    // place before the anchor, so the next toggle after this adds a new one.
                    if (FakeDialog.this != null && FakeDialog.this.getParent() != null) {
                        ((ViewGroup) FakeDialog.this.getParent()).removeView(FakeDialog.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mValueAnimator.start();
        } else {
            if (mValueAnimator == null) {
                mValueAnimator = ValueAnimator.ofFloat(1f, 0f);
            } else {
                mValueAnimator.setFloatValues(1f, 0f);
            }
            // Runs a full 320 ms fade from 1 to 0. The overshoot interpolator carries the value
            // briefly below 0, so the anchor rotation dips past 0 before settling.
            mValueAnimator.setDuration(320);
            mValueAnimator.removeAllUpdateListeners();
            mValueAnimator.removeAllListeners();
            mValueAnimator.setInterpolator(new OvershootInterpolator());
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    // The buttons are not moved back on this path; they fade out together with the
                    // layout.
                    setAlpha(animatedValue);
                    if (anchorView != null) {
                        anchorView.setRotation(135 * animatedValue);
                        anchorView.setClickable(false);
                    }
                }
            });
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (anchorView != null) {
                        anchorView.setClickable(true);
                    }
                    if (FakeDialog.this != null && FakeDialog.this.getParent() != null) {
                        ((ViewGroup) FakeDialog.this.getParent()).removeView(FakeDialog.this);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            mValueAnimator.start();
        }
    }

    public void setFakeDialogBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Must run after this layout is measured, because the backdrop bounds come from the measured
     * size minus padding. When animated is true, the buttons scale in one after another. Otherwise
     * the shared animator slides every button out with overshoot and turns the anchor to 135
     * degrees.
     */
    public void show(boolean animated) {
        ColorDrawable colorDrawable = new ColorDrawable(backgroundColor);
        FakeDialogBackgoundDrawable drawable = new FakeDialogBackgoundDrawable(colorDrawable);
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();
        drawable.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());

        setBackground(drawable);

        // Only a non-empty item list sets size; otherwise it keeps its previous value, which is 0
        // on first use.
        if (items != null && !items.isEmpty()) {
            size = items.size();
        }

        if (!animated) {
            this.setVisibility(VISIBLE);
            drawable.setScale(1.0f);

            // Uses the same 320 ms as the dismiss fade. Listeners are added here without clearing,
            // and dismiss clears them before it reuses the animator.
            mValueAnimator.setDuration(320);
            mValueAnimator.setInterpolator(new OvershootInterpolator());
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();

                    for (int i = 0; i < size; i++) {
                        itemViews.get(i).setTranslationX(itemOffsets.get(i).x * animatedValue);
                        itemViews.get(i).setTranslationY(itemOffsets.get(i).y * animatedValue);
                        if (anchorView != null) {
                            anchorView.setRotation(135 * animatedValue);
                            // Keeps the anchor from taking taps until onAnimationEnd makes it
                            // clickable again.
                            anchorView.setClickable(false);
                        }
                    }
                }
            });
            mValueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Buttons become visible only when the motion begins.
                    for (int i = 0; i < size; i++) {
                        itemViews.get(i).setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (anchorView != null) {
                        anchorView.setClickable(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            mValueAnimator.start();
        } else {

            // A local animator that only moves the buttons; on this path the anchor is neither
            // rotated nor made unclickable.
            ValueAnimator objectAnimator = ValueAnimator.ofFloat(0, 1);
            objectAnimator.setInterpolator(new AccelerateInterpolator());

            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();

                    for (int i = 0; i < size; i++) {
                        View view = itemViews.get(i);
                        Point point = itemOffsets.get(i);
                        view.setTranslationX(point.x * animatedValue);
                        view.setTranslationY(point.y * animatedValue);
                    }

                }
            });

            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            final View itemView = itemViews.get(i);
                            // Each button grows from 70% to full size about its own centre while
                            // its translation runs.
                            final ScaleAnimation scaleAnimation = new ScaleAnimation(0.7F, 1, 0.7F, 1,
                                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            scaleAnimation.setInterpolator(new DecelerateInterpolator(3f));
                            scaleAnimation.setDuration(showDuration);

                            // The stagger uses integer division: with four buttons, 300 / 4 = 75,
                            // so they appear at 0, 75, 150 and 225 ms; with seven, the step is 300
                            // / 7 = 42.
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    itemView.setVisibility(VISIBLE);
                                    itemView.startAnimation(scaleAnimation);
                                }
                            }, (showDuration / size) * i);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.setDuration(showDuration);
            // FakeDialogUtils inserts this layout invisible; it is revealed here just before the
            // animator starts.
            this.setVisibility(VISIBLE);
            objectAnimator.start();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位转成为 px(像素)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 33dp at density 1.5 is 49.5,
        // which becomes 50.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Describes one button; setup reads imageResId for the button's image.
     */
    public static class FakeDialogItem {
        public String text;
        public int imageResId = -1;

        public FakeDialogItem(String text, int imageResId) {
            this.text = text;
            this.imageResId = imageResId;
        }
    }

    /**
     * Replaces the listener given to setup. onClick reads the field when each callback runs,
     * including the delayed item callback.
     */
    public void setOnFakeDialogClickListener(OnFakeDialogClickListener listener) {
        this.listener = listener;
    }

}
