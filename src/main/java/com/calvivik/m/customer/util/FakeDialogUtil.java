/*
 * Shows a menu-like overlay over an anchor view without a real dialog. A full-size RelativeLayout
 * carrying a tag is inserted into the anchor's RelativeLayout parent just before the anchor. The
 * overlay holds a placeholder the size of the anchor, pinned to its bottom-right corner, and a
 * column of icon and label pairs stacked upward from it, with the icons popping in one after
 * another. Tapping the background removes the overlay and reports a dismiss; tapping an item
 * reports its index and removes it. Presence is judged only by the tag of the child just before
 * the anchor, which is how showFakeDialog toggles.
 */
package com.calvivik.m.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

@Deprecated
public class FakeDialogUtil {
    private static final String TAG = "FakeDialog";


    /**
     * ARGB colour; the top byte is the alpha, so the overlay is partly transparent.
     */
    private static final int DIALOG_BACKGROUND_COLOR = 0xCCEEEEEE;



    /**
     * Id of the placeholder view. Item x uses this base + 2x + 1 for its icon and + 2x + 2 for its
     * label.
     */
    private static final int BUTTON_ID_BASE = 100;


    private static final int ITEM_PADDING_DP = 20;
    private static final int ITEM_MARGIN_DP = 20;


    /**
     * Title for the label and drawable resource id for the icon of one overlay entry.
     */
    public static class ChildModel {
        public int imageResId = -1;
        public String title;

        public ChildModel(String title, int imageResId) {
            this.title = title;
            this.imageResId = imageResId;
        }
    }

    /**
     * onItemClick receives a 1-based index, computed from the clicked view's id in
     * populateDialogItems.
     */
    public interface OnFakeDialogClickListener {
        void onDialogDismiss();

        void onItemClick(int index);
    }

    /**
     * Toggles, so a second call with the same anchor and tag removes the overlay instead of adding
     * another.
     */
    public static void showFakeDialog(final Activity activity, final View anchor, final ArrayList<ChildModel> dialogModels, String dialogTag,
                                      final OnFakeDialogClickListener listener) {
        if (isFakeDialogShown(anchor, dialogTag)) {
            removeFakeDialog(anchor, dialogTag);
        } else {
            createFakeDialog(activity, anchor, dialogModels, dialogTag, listener);
        }

    }

    /**
     * Returns the overlay, or null when the anchor's parent is not a RelativeLayout or the anchor
     * is not among its children; nothing is added in that case.
     */
    public static View createFakeDialog(final Activity activity, final View anchor, final ArrayList<ChildModel> dialogModels, final String dialogTag,
                                        final OnFakeDialogClickListener listener) {

        final ViewGroup viewGroup = (ViewGroup) anchor.getParent();


        final int index = indexInParent(anchor);


        RelativeLayout relativeLayout = null;
        if (index > -1) {

            relativeLayout = new RelativeLayout(activity);

            populateDialogItems(activity, anchor, relativeLayout, dialogModels, dialogTag, listener);

            relativeLayout.setBackgroundColor(DIALOG_BACKGROUND_COLOR);

            relativeLayout.setTag(dialogTag);

            relativeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeFakeDialog(anchor, dialogTag);
                    if (listener != null) {
                        listener.onDialogDismiss();
                    }
                }

            });


            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


            // Inserting at the anchor's own index moves the anchor one place later in child order,
            // which keeps it drawn over the overlay and lets isFakeDialogShown find the overlay at
            // index - 1.
            viewGroup.addView(relativeLayout, index);
        }
        return relativeLayout;
    }

    /**
     * Builds the overlay content; a null or empty model list adds nothing and leaves only the
     * background.
     */
    public static void populateDialogItems(final Activity activity, final View anchor, final RelativeLayout relativeLayout, final ArrayList<ChildModel> dialogModels,
                                           final String dialogTag, final OnFakeDialogClickListener listener) {

        int margin = dpToPx(activity, ITEM_MARGIN_DP);


        if (dialogModels != null && dialogModels.size() > 0) {

            View anchorView = new View(activity);
            anchorView.setId(BUTTON_ID_BASE);
            // The placeholder copies the anchor's layout params but takes the anchor's measured
            // size. The anchor must therefore already be measured; before layout both sizes are 0
            // and the icons get zero size.
            RelativeLayout.LayoutParams alyp = new RelativeLayout.LayoutParams(anchor.getLayoutParams());

            alyp.height = anchor.getMeasuredHeight();
            alyp.width = anchor.getMeasuredWidth();



            // Pinned to the bottom-right, the placeholder is the reference that the first icon
            // sits above and that every icon aligns left with.
            alyp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            alyp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


            anchorView.setLayoutParams(alyp);
            relativeLayout.addView(anchorView);


            final int anchorIconWidth = alyp.width;
            final int anchorIconHeight = alyp.height;
            View.OnClickListener viewOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The index is 1-based: icon 101 gives (101 - 100 + 1) / 2 = 1 and label 102
                    // gives 3 / 2 = 1, both for the first model. The overlay is removed here only
                    // when a listener is set.
                    if (listener != null) {
                        // Image and text ids come in pairs after the base id, so both map to the same index.
                        listener.onItemClick((v.getId() - BUTTON_ID_BASE + 1) / 2);
                        removeFakeDialog(anchor, dialogTag);
                    }

                }
            };

            // Scratch values reused across the loop; each pass overwrites them.
            int textViewHeight = 0;
            int[] textViewSize = new int[2];
            int[] imageViewSizes = new int[2];

            int size = dialogModels.size();

            for (int x = 0; x < size; x++) {

                // For item x, spacing is 100 + 2x; the icon takes spacing + 1 and the label
                // spacing + 2, so item 2 uses ids 105 and 106.
                int spacing = x * 2 + BUTTON_ID_BASE;

                ImageView imageView = new ImageView(activity);

                imageView.setId(spacing + 1);
                imageView.setImageResource(dialogModels.get(x).imageResId);


                // Icons are half the anchor size, so a 120 by 120 anchor gives 60 by 60 icons.
                imageViewSizes[0] = (int) (anchorIconWidth * 0.5);
                imageViewSizes[1] = (int) (anchorIconHeight * 0.5);

                RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(
                        (int) (anchorIconWidth * 0.5),
                        (int) (anchorIconHeight * 0.5));


                int previousButton = BUTTON_ID_BASE;
                // Item 0 sits above the placeholder (id 100), and item x sits above the icon of
                // item x - 1, whose id is 100 + 2x - 1. The icons thus form a column growing
                // upward.
                if (x > 0) previousButton = x * 2 + BUTTON_ID_BASE - 1;

                ivlp.addRule(RelativeLayout.ABOVE, previousButton);
                ivlp.addRule(RelativeLayout.ALIGN_LEFT, BUTTON_ID_BASE);
                ivlp.bottomMargin = margin;

                // Centres the icon horizontally over the placeholder: a 120 px anchor and a 60 px
                // icon give a left margin of 30.
                ivlp.leftMargin = (anchorIconWidth - imageViewSizes[0]) / 2;

                imageView.setLayoutParams(ivlp);


                imageView.setOnClickListener(viewOnClickListener);

                // Hidden until the delayed runnable below makes it visible and starts the scale.
                imageView.setVisibility(View.INVISIBLE);

                relativeLayout.addView(imageView);

                final ScaleAnimation scaleAnimation = new ScaleAnimation(0.2f, 1.0f, 0.2f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);

                final ImageView finalImageView = imageView;
                // Staggered start: item x appears after x * 20 ms, so item 3 starts at 60 ms, and
                // it grows from 20% to full size around its centre in 200 ms.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalImageView.setVisibility(View.VISIBLE);
                        finalImageView.startAnimation(scaleAnimation);
                    }
                }, x * 20);



                RelativeLayout.LayoutParams relativeLayoutParams = null;
                TextView tvitem = new TextView(activity);

                tvitem.setId(spacing + 2);

                tvitem.setText(dialogModels.get(x).title);
                tvitem.setPadding(10, 5, 10, 5);
                tvitem.setBackgroundColor(0x66333333);

                // Measuring with UNSPECIFIED specs gives the label's natural size before layout,
                // which the vertical centring below needs.
                measureSize(tvitem, textViewSize);
                textViewHeight = textViewSize[1];

                relativeLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The label sits left of its icon with the bottoms aligned.
                relativeLayoutParams.addRule(RelativeLayout.LEFT_OF, spacing + 1);
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, spacing + 1);

                relativeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, BUTTON_ID_BASE);

                relativeLayoutParams.rightMargin = anchorIconWidth + ITEM_PADDING_DP;
                // Raises the label by half the height difference so it is centred on the icon: a
                // 60 px icon and a 40 px label give 10. A label taller than the icon gets a
                // negative margin.
                relativeLayoutParams.bottomMargin = (imageViewSizes[1] - textViewHeight) / 2;

                tvitem.setLayoutParams(relativeLayoutParams);

                tvitem.setOnClickListener(viewOnClickListener);


                relativeLayout.addView(tvitem);

            }

        }
    }

    /**
     * ColorStateList uses the first state set that matches the view's state, so order matters.
     * Pressed-and-enabled wins over plain enabled, and the empty set at the end matches any state.
     */
    private static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        int[] colors = new int[]{
                pressed,
                focused,
                normal,
                focused,
                unable,
                normal
        };
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        states[5] = new int[]{};

        return new ColorStateList(states, colors);
    }

    /**
     * Measures with no size limits and returns the natural width.
     */
    private static int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private static void measureSize(View view, int[] size) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        size[0] = view.getMeasuredWidth();
        size[1] = view.getMeasuredHeight();
    }


    /**
     * True only when the child just before the anchor carries the same tag. An index of 0 means
     * nothing precedes the anchor, so the result is false.
     */
    public static boolean isFakeDialogShown(final View anchor, String dialogTag) {
        final ViewGroup viewGroup = (ViewGroup) anchor.getParent();
        int itemIndex = indexInParent(anchor);
        if (itemIndex > 0) {
            final View view = viewGroup.getChildAt(itemIndex - 1);
            if (view.getTag() != null && dialogTag != null && dialogTag.equals(view.getTag().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removal is posted to the parent's message queue, so it runs after the current event, and
     * isFakeDialogShown still reports the overlay until then.
     */
    public static void removeFakeDialog(View anchor, String dialogTag) {
        final ViewGroup viewGroup = (ViewGroup) anchor.getParent();

        final int index = indexInParent(anchor);

        if (index > 0) {
            final View view = viewGroup.getChildAt(index - 1);

            if (view.getTag() != null && dialogTag != null && dialogTag.equals(view.getTag().toString())) {
                viewGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeView(view);
                    }
                });
            }
        }
    }

    /**
     * Returns the anchor's child index, or -1 when it has no parent, the parent is not a
     * RelativeLayout, or the anchor is not among its children. Every -1 case logs the message
     * below.
     */
    public static int indexInParent(View anchor) {
        final ViewGroup viewGroup = (ViewGroup) anchor.getParent();
        if (viewGroup != null && viewGroup instanceof RelativeLayout) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                if (viewGroup.getChildAt(i) == anchor) {
                    return i;
                }
            }

        }
        Log.d(TAG, "addFakeDialogForView viewGroup not instanceof RelativeLayout");

        return -1;
    }

    /**
     * Adding 0.5 before truncating rounds positive input to the nearest pixel: 20 dp at density
     * 1.33 gives 26.6 + 0.5 = 27.1, so 27.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same rounding in the other direction: 27 px at density 1.33 gives about 20.3 + 0.5, so 20.
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

}
