/*
 * Shows a configurable dialog with an optional title bar, a body and yes/no buttons. Builder fills
 * a Wrapper, and build hands it to a new dialog. The views only exist after onCreate, which
 * inflates the layout, sizes the window from the Wrapper and then binds and styles the views. The
 * body is either a list of text items with dividers, or one custom view or inflated layout. Clicks
 * on the buttons and list items all go to onClick, which tells them apart by their Integer tags
 * and dismisses the dialog unless an interceptor returns false.
 */
package com.calvivik.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;

public class MDEBTDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = MDEBTDialog.class.getSimpleName();

    /**
     * The button tags are negative so they can't clash with item tags, which are the item indices
     * starting at 0.
     */
    private static final int YES_TAG = -1;
    private static final int NO_TAG = -2;
    private RelativeLayout titleLayout;
    private RelativeLayout buttonsLayout;
    private ImageView titleIcon;
    private TextView titleText;
    private LinearLayout contentLayout;
    private Button yesButton;
    private Button noButton;
    private LinearLayout containerLayout;

    /**
     * Holds every setting from the Builder. It must be set before onCreate, since
     * applyWindowLayout reads it before initViews runs.
     */
    private Wrapper wrapper;

    private void setWrapper(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * Protected, so dialogs normally come from Builder.build, which supplies the Wrapper.
     */
    protected MDEBTDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_md_ebt);
        // The window is sized after the layout is set and before the views are bound.
        applyWindowLayout();
        initViews();
    }

    /**
     * Width is widthRatio times the screen width, capped at maxWidth dp when maxWidth is non-zero.
     * Example: a 1080 px screen with ratio 0.9 gives 972 px, and maxWidth 360 at density 2 caps
     * that at 720 px. Height wraps the content and the window is centred.
     */
    public void applyWindowLayout() {
        Window window = getWindow();
        // Removes the decor view's own padding so the content fills the whole computed width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (wrapper.widthRatio * getScreenWidth(getContext()));
        if (wrapper.maxWidth != 0 && layoutParams.width > dpToPx(getContext(), wrapper.maxWidth)) {
            layoutParams.width = dpToPx(getContext(), wrapper.maxWidth);
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns the default display's width in pixels, the base for widthRatio.
     */
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        buttonsLayout = (RelativeLayout) findViewById(R.id.rl_buttons);
        yesButton = (Button) findViewById(R.id.btn_yes);
        noButton = (Button) findViewById(R.id.btn_no);

        if (wrapper == null) wrapper = new Wrapper();

        if (!wrapper.titleVisible) titleLayout.setVisibility(View.GONE);
        if (!wrapper.buttonsVisible) buttonsLayout.setVisibility(View.GONE);

        if (!wrapper.noButtonVisible) noButton.setVisibility(View.GONE);
        // With the yes button gone, the no button is pinned to the right edge to take its place.
        if (!wrapper.yesButtonVisible) {
            yesButton.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) noButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        if (wrapper.icon != null) {
            titleIcon.setImageDrawable(wrapper.icon);
            titleIcon.setVisibility(View.VISIBLE);
        }

        titleText.setText(wrapper.title);
        titleText.setTextColor(wrapper.titleColor);

        yesButton.setTag(YES_TAG);
        yesButton.setOnClickListener(this);
        // The yes button uses the title colour.
        yesButton.setTextColor(wrapper.titleColor);
        // Null or empty text keeps the label the layout defines.
        if (!TextUtils.isEmpty(wrapper.yesText)) {
            yesButton.setText(wrapper.yesText);
        }
        noButton.setTag(NO_TAG);
        noButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(wrapper.noText)) {
            noButton.setText(wrapper.noText);
        }

        // The white container carries the dialog's rounded corners. The button and item
        // backgrounds below are square or rounded so their press highlight stays inside those
        // corners.
        containerLayout.setBackgroundDrawable(createAllCornersDrawable(getContext(), wrapper.cornerRadius, 0xFFFFFFFF));

        // Buttons get square press highlights: radius 0, a pressed colour, and a fully transparent
        // normal state.
        yesButton.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
        noButton.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));

        addContentViews();
    }

    @SuppressWarnings("deprecation")
    private void addContentViews() {
        if (wrapper.items != null && wrapper.items.length != 0) {
            // The Wrapper sizes are in dp and are converted to pixels once, before the loop.
            int paddingHorizontal = dpToPx(getContext(), wrapper.itemPaddingHorizontal);
            int minHeight = dpToPx(getContext(), wrapper.itemMinHeight);
            for (int i = 0; i < wrapper.items.length; i++) {
                TextView itemView = new TextView(getContext());
                itemView.setText(wrapper.items[i]);
                // setTextSize without a unit reads the value as sp.
                itemView.setTextSize(wrapper.itemTextSize);
                itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // setOnClickListener makes a view clickable, so setClickable has to come after it
                // for itemsClickable=false to take effect.
                itemView.setOnClickListener(this);
                itemView.setClickable(wrapper.itemsClickable);
                itemView.setTextColor(wrapper.itemTextColor);
                // onClick reads this index tag to report which item was tapped.
                itemView.setTag(i);
                itemView.setMinHeight(minHeight);
                // Each item's highlight is rounded only on corners that sit on the dialog's outer
                // edge. A single item is square when both the title and buttons show, rounded at
                // the bottom with only the title, rounded at the top with only the buttons, and
                // rounded all round with neither.
                if (wrapper.items.length == 1) {
                    if (wrapper.titleVisible && wrapper.buttonsVisible) {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                    } else if (wrapper.titleVisible && !wrapper.buttonsVisible) {
                        itemView.setBackgroundDrawable(createBottomCornersStateDrawable(getContext(), wrapper.cornerRadius, 0xDDDDDDDD, 0x00000000));
                    } else if (!wrapper.titleVisible && wrapper.buttonsVisible) {
                        itemView.setBackgroundDrawable(createTopCornersStateDrawable(getContext(), wrapper.cornerRadius, 0xDDDDDDDD, 0x00000000));
                    } else {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), wrapper.cornerRadius, 0xDDDDDDDD, 0x00000000));
                    }
                } else if (i == 0) {
                    // In a longer list the first item meets the top edge only when the title is
                    // hidden.
                    if (wrapper.titleVisible) {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                    } else {
                        itemView.setBackgroundDrawable(createTopCornersStateDrawable(getContext(), wrapper.cornerRadius, 0xDDDDDDDD, 0x00000000));
                    }
                } else if (i == wrapper.items.length - 1) {
                    // The last item meets the bottom edge only when the buttons are hidden.
                    if (wrapper.buttonsVisible) {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                    } else {
                        itemView.setBackgroundDrawable(createBottomCornersStateDrawable(getContext(), wrapper.cornerRadius, 0xDDDDDDDD, 0x00000000));
                    }
                } else {
                    // Middle items never touch an edge, so they stay square.
                    itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xDDDDDDDD, 0x00000000));
                }
                itemView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                contentLayout.addView(itemView);
                // Dividers go between items, not after the last one, so n items get n-1 one-pixel
                // dividers, each inset by itemDividerMargin dp on both sides.
                if (i != wrapper.items.length - 1) {
                    View dividerView = new View(getContext());
                    dividerView.setBackgroundColor(wrapper.dividerColor);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMargins(dpToPx(getContext(), wrapper.itemDividerMargin), 0, dpToPx(getContext(), wrapper.itemDividerMargin), 0);
                    dividerView.setLayoutParams(layoutParams);
                    contentLayout.addView(dividerView);
                }
            }
        } else {
            if (wrapper.contentView != null) {
                // The view is added as given, and addView throws if it already has a parent.
                contentLayout.addView(wrapper.contentView);
            } else if (wrapper.contentLayoutRes != 0) {
                // Inflating with contentLayout as the root attaches the layout to the body
                // directly.
                LayoutInflater.from(getContext()).inflate(wrapper.contentLayoutRes, contentLayout);
            }
            if (wrapper.contentOperator != null && contentLayout.getChildCount() != 0) {
                // The operator gets the body's first child, which is the custom view or the
                // inflated layout's root.
                wrapper.contentOperator.onContentReady(contentLayout.getChildAt(0));
            }
        }
    }

    @Override
    public void onClick(View v) {
        boolean dismiss = true;
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof Integer)) {
        } else if (((int) tag) == YES_TAG) {
            if (wrapper.yesListener != null) {
                wrapper.yesListener.onClick(v);
            }
            if (wrapper.yesInterceptor != null && (wrapper.contentView != null || wrapper.contentLayoutRes != 0) && contentLayout.getChildCount() > 0) {
                dismiss = wrapper.yesInterceptor.onInterceptClick(v, contentLayout.getChildAt(0));
            }
        } else if (((int) tag) == NO_TAG) {
            if (wrapper.noListener != null) {
                wrapper.noListener.onClick(v);
            }
            if (wrapper.noInterceptor != null && (wrapper.contentView != null || wrapper.contentLayoutRes != 0) && contentLayout.getChildCount() > 0) {
                dismiss = wrapper.noInterceptor.onInterceptClick(v, contentLayout.getChildAt(0));
            }
        } else if (((int) tag) >= 0 && wrapper.itemClickListener != null) {
            wrapper.itemClickListener.onItemClick((int) tag);
        }
        if (dismiss) {
            dismiss();
        }
    }

    /**
     * Builds a fill-only ShapeDrawable from the eight outer radii. With no inner rectangle the
     * shape is solid.
     */
    private Drawable createRoundRectDrawable(float[] outerRadii, int color) {
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    private Drawable createAllCornersDrawable(Context context, int radius, int color) {
        radius = dpToPx(context, radius);
        // RoundRectShape takes x and y radii per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so eight equal values round every corner.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        return createRoundRectDrawable(outerRadii, color);
    }

    private Drawable createTopCornersDrawable(Context context, int radius, int color) {
        radius = dpToPx(context, radius);
        // The first four values round only the top-left and top-right corners.
        float[] outerRadii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        return createRoundRectDrawable(outerRadii, color);
    }

    private Drawable createBottomCornersDrawable(Context context, int radius, int color) {
        radius = dpToPx(context, radius);
        // The last four values round only the bottom-right and bottom-left corners.
        float[] outerRadii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
        return createRoundRectDrawable(outerRadii, color);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 3 dp at density 2.75
     * gives 8.25 + 0.5 = 8.75, so 8 px.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same rounding in the other direction, dividing by the scaled density that text sizes use.
     */
    private int pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    /**
     * The pressed entry must be added before the empty state set, because a StateListDrawable uses
     * the first entry that matches and the empty set matches every state.
     */
    private Drawable createAllCornersStateDrawable(Context context, int radius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createAllCornersDrawable(context, radius, pressedColor));
        drawable.addState(new int[]{}, createAllCornersDrawable(context, radius, normalColor));
        return drawable;
    }

    /**
     * Same two-state highlight, rounded only on the top corners.
     */
    private Drawable createTopCornersStateDrawable(Context context, int radius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createTopCornersDrawable(context, radius, pressedColor));
        drawable.addState(new int[]{}, createTopCornersDrawable(context, radius, normalColor));
        return drawable;
    }

    /**
     * Same two-state highlight, rounded only on the bottom corners.
     */
    private Drawable createBottomCornersStateDrawable(Context context, int radius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createBottomCornersDrawable(context, radius, pressedColor));
        drawable.addState(new int[]{}, createBottomCornersDrawable(context, radius, normalColor));
        return drawable;
    }

    /**
     * Collects settings into a fresh Wrapper; each setter returns the builder so calls can be
     * chained. Later calls to the same setter overwrite earlier ones, and nothing is read until
     * the dialog is created.
     */
    public static class Builder {
        private final Wrapper config;

        public Builder(Context context) {
            config = new Wrapper();
            config.context = context;
        }

        public Context getContext() {
            return this.config.context;
        }

        public Builder setTitle(int title) {
            // getText keeps any styling from the string resource.
            config.title = config.context.getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            // toString drops styling spans, and title must not be null here.
            config.title = title.toString();
            return this;
        }

        /**
         * Items from a resource array; like setItems, a non-empty array overrides any custom
         * content.
         */
        public Builder setItemsResource(int itemsId) {
            config.items = config.context.getResources()
                    .getTextArray(itemsId);
            return this;
        }

        public Builder setItems(CharSequence[] items) {
            config.items = items;
            return this;
        }

        public Builder setIconResource(int resId) {
            config.icon = config.context.getResources().getDrawable(resId);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            config.icon = icon;
            return this;
        }

        public Builder setYesListener(View.OnClickListener listener) {
            config.yesListener = listener;
            return this;
        }

        public Builder setYesButton(int textId, View.OnClickListener listener) {
            config.yesText = config.context.getText(textId);
            config.yesListener = listener;
            return this;
        }

        public Builder setYesButton(CharSequence text, View.OnClickListener listener) {
            config.yesText = text;
            config.yesListener = listener;
            return this;
        }

        /**
         * Runs after the yes listener, and its return value decides whether the dialog closes. It
         * only applies when a custom content view or layout was set.
         */
        public Builder setYesInterceptor(OnMultiClickListener listener) {
            config.yesInterceptor = listener;
            return this;
        }

        public Builder setNoListener(View.OnClickListener listener) {
            config.noListener = listener;
            return this;
        }

        public Builder setNoButton(int textId, View.OnClickListener listener) {
            config.noText = config.context.getText(textId);
            config.noListener = listener;
            return this;
        }

        public Builder setNoButton(CharSequence text, View.OnClickListener listener) {
            config.noText = text;
            config.noListener = listener;
            return this;
        }

        public Builder setNoInterceptor(OnMultiClickListener listener) {
            config.noInterceptor = listener;
            return this;
        }

        public Builder setNoButtonVisible(boolean visible) {
            config.noButtonVisible = visible;
            return this;
        }

        public Builder setYesButtonVisible(boolean visible) {
            config.yesButtonVisible = visible;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        public Builder setTitleVisible(boolean visible) {
            config.titleVisible = visible;
            return this;
        }

        public Builder setButtonsVisible(boolean visible) {
            config.buttonsVisible = visible;
            return this;
        }

        public Builder setOnCancelListener(
                DialogInterface.OnCancelListener onCancelListener) {
            config.cancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(
                DialogInterface.OnDismissListener onDismissListener) {
            config.dismissListener = onDismissListener;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            config.itemClickListener = listener;
            return this;
        }

        /**
         * Setting a layout resource clears any content view, and setContentView clears the
         * resource, so the last of the two calls wins.
         */
        public Builder setContentLayoutResource(int resId) {
            config.contentView = null;
            config.contentLayoutRes = resId;
            return this;
        }

        public Builder setItemsClickable(boolean itemsClickable) {
            config.itemsClickable = itemsClickable;
            return this;
        }

        public Builder setContentView(View view) {
            config.contentView = view;
            config.contentLayoutRes = 0;
            return this;
        }

        /**
         * Fraction of the screen width, default 0.9.
         */
        public Builder setWidthRatio(float ratio) {
            config.widthRatio = ratio;
            return this;
        }

        /**
         * Cap in dp; 0 leaves the width uncapped.
         */
        public Builder setMaxWidth(int dp) {
            config.maxWidth = dp;
            return this;
        }

        public Builder setCornerRadius(int dp) {
            config.cornerRadius = dp;
            return this;
        }

        public Builder setItemDividerMargin(int dp) {
            config.itemDividerMargin = dp;
            return this;
        }

        public Builder setTitleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder setItemTextColor(int color) {
            config.itemTextColor = color;
            return this;
        }

        public Builder setDividerColor(int color) {
            config.dividerColor = color;
            return this;
        }

        public Builder setItemPaddingHorizontal(int dp) {
            config.itemPaddingHorizontal = dp;
            return this;
        }

        public Builder setItemMinHeight(int dp) {
            config.itemMinHeight = dp;
            return this;
        }

        public Builder setItemTextSize(int sp) {
            config.itemTextSize = sp;
            return this;
        }

        /**
         * Called once the custom content is attached, with its root view, so the caller can fill
         * it in.
         */
        public Builder setContentViewOperator(ContentViewOperator operator) {
            config.contentOperator = operator;
            return this;
        }

        /**
         * The dialog's views don't exist yet; onCreate creates them when the dialog is first
         * shown.
         */
        public MDEBTDialog build() {
            MDEBTDialog dialog = new MDEBTDialog(config.context);
            dialog.setCancelable(config.cancelable);
            dialog.setOnCancelListener(config.cancelListener);
            dialog.setOnDismissListener(config.dismissListener);
            dialog.setWrapper(config);

            return dialog;
        }

        /**
         * Builds and shows in one step, returning the dialog so it can be dismissed later.
         */
        public MDEBTDialog show() {
            MDEBTDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Return true to let the dialog dismiss after the click, or false to keep it open. contentView
     * is the body's first child.
     */
    public interface OnMultiClickListener {
        boolean onInterceptClick(View v, View contentView);
    }

    /**
     * Called once, after custom content is added to the body.
     */
    public interface ContentViewOperator {
        void onContentReady(View contentView);
    }

    /**
     * position is the index of the tapped item in the items array.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Settings bag shared by Builder and the dialog, read when the dialog builds its views. Sizes
     * are in dp except itemTextSize, which is in sp.
     */
    static class Wrapper {
        public CharSequence title;
        public CharSequence[] items;
        public Drawable icon;
        public CharSequence yesText;
        public CharSequence noText;
        public View.OnClickListener yesListener;
        public View.OnClickListener noListener;
        public OnMultiClickListener yesInterceptor;
        public OnMultiClickListener noInterceptor;
        public boolean cancelable = true;
        public boolean titleVisible = true;
        public boolean buttonsVisible = true;
        public boolean noButtonVisible = true;
        public boolean yesButtonVisible = true;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public OnItemClickListener itemClickListener;
        public View contentView;
        public int contentLayoutRes;
        public ContentViewOperator contentOperator;
        public boolean itemsClickable = true;
        public float widthRatio = 0.9f;
        public int maxWidth = 0;
        public int cornerRadius = 3;
        public int itemDividerMargin = 12;
        // AARRGGBB
        public int titleColor = 0xFF2CA99F;
        public int itemTextColor = 0xAA111111;
        public int dividerColor = 0x44999999;
        public int itemPaddingHorizontal = 16;
        public int itemMinHeight = 56;
        public int itemTextSize = 18;
        /**
         * The context the builder was created with, used for resources and to construct the
         * dialog.
         */
        public Context context;

        /**
         * Private, but still reachable from Builder, since both are nested in the dialog class.
         */
        private Wrapper() {
        }
    }
}
