/*
 * A bottom-style dialog shows an optional title, a content area and a positive/negative button
 * bar, all configured through the nested builder, which fills a single Params object. create()
 * hands that Params to the dialog before it is shown. onCreate then sizes the window from Params,
 * looks up the layout's views, and applies visibility, text, colors and backgrounds. When items
 * are given it generates one row per item, with dividers between rows. Every button and row click
 * goes to one onClick, which reads the view's Integer tag to choose a listener and then dismisses
 * unless an interceptor returns false.
 */
package com.calvivik.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;

/**
 * The dialog is its own click listener, so buttons and generated rows share one handler and are
 * told apart only by their tags.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {
    private static final String TAG = "f";
    /**
     * Must be assigned through setParams before onCreate runs, because applyWindowParams reads it
     * before the null fallback in setAttributes.
     */
    private Params params;
    private LinearLayout containerLayout;
    private RelativeLayout titleLayout;
    private ImageView titleIcon;
    private TextView tv_title;
    private LinearLayout ll_content;
    private RelativeLayout buttonsLayout;
    private TextView negativeButton, positiveButton;

    private void setParams(Params params) {
        this.params = params;
    }

    /**
     * Instances come from ActionSheetBuilder.create(), which also supplies the Params.
     */
    protected ActionSheet(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there looks inside it.
        setContentView(R.layout.dialog_md_ebt);

        applyWindowParams();
        initView();
    }

    public void applyWindowParams() {
        Window window = getWindow();
        // The decor padding is cleared so that the width computed below is the visible width of
        // the sheet.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, widthRatio 0.9 on a 1080 px screen gives 972 px. With maxWidth 320 dp at
        // density 2, the cap is 640 px, so the width is clamped to 640. A maxWidth of 0 means no
        // cap.
        lp.width = (int) (params.widthRatio * getScreenWidth(getContext()));
        if (params.maxWidth != 0) {
            if (lp.width > dpToPx(getContext(), params.maxWidth)) {
                lp.width = dpToPx(getContext(), params.maxWidth);
            }
        }
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(params.canceledOnTouchOutside);
    }

    private int getScreenWidth(Context ctx) {
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The display width in pixels is the base that widthRatio is multiplied against.
        return manager.getDefaultDisplay().getWidth();
    }

    private void initView() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        titleIcon = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        buttonsLayout = (RelativeLayout) findViewById(R.id.rl_buttons);
        positiveButton = (TextView) findViewById(R.id.btn_yes);
        negativeButton = (TextView) findViewById(R.id.btn_no);

        // Runs only after every view field is cached, because setAttributes dereferences them.
        setAttributes();
    }

    private void setAttributes() {
        if (params == null) {
            params = new Params();
        }
        if (!params.titleVisible) {
            titleLayout.setVisibility(View.GONE);
        }
        if (!params.buttonsVisible) {
            buttonsLayout.setVisibility(View.GONE);
        }
        if (!params.negativeVisible) {
            negativeButton.setVisibility(View.GONE);
        }
        // When the positive button is hidden, the negative button gets an ALIGN_PARENT_RIGHT rule
        // and moves to the parent's right edge.
        if (!params.positiveVisible) {
            positiveButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) negativeButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        if (params.icon != null) {
            titleIcon.setImageDrawable(params.icon);
            titleIcon.setVisibility(View.VISIBLE);
        }
        tv_title.setText(params.title);
        tv_title.setTextColor(params.titleColor);
        // -1 tags the positive button, -2 the negative one
        positiveButton.setTag(-1);
        positiveButton.setOnClickListener(this);
        // The positive button shares the title color, while the negative button keeps the color
        // from the layout.
        positiveButton.setTextColor(params.titleColor);
        // Null or empty text leaves the button label defined in the layout.
        if (!TextUtils.isEmpty(params.positiveText)) {
            positiveButton.setText(params.positiveText);
        }
        negativeButton.setTag(-2);
        negativeButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(params.negativeText)) {
            negativeButton.setText(params.negativeText);
        }

        // The container's white background is rounded on all four corners, which is why row
        // backgrounds below must round only the corners that touch the container edge.
        containerLayout.setBackgroundDrawable(createRoundedDrawable(getContext(), params.cornerRadius, Color.WHITE));

        addItems();
    }

    private void addItems() {
        // With no items, the content is a custom view. contentView wins over contentLayoutRes, and
        // if neither is set the area stays empty.
        if (params.items == null || params.items.length == 0) {
            if (params.contentView != null) {
                ll_content.addView(params.contentView);
            } else if (params.contentLayoutRes != 0) {
                // Passing ll_content as the root attaches the inflated views to it directly.
                LayoutInflater.from(getContext()).inflate(params.contentLayoutRes, ll_content);
            }

            // The callback fires only if something was added, and it sees only the first child.
            if (params.contentViewCallback != null && ll_content.getChildCount() != 0) {
                params.contentViewCallback.onContentViewReady(ll_content.getChildAt(0));
            }

            return;
        }
        // These are converted from dp once, outside the loop, because they are the same for every
        // row.
        final int itemHorPadding = dpToPx(getContext(), params.itemPaddingHorizontal);
        final int minHeight = dpToPx(getContext(), params.itemMinHeight);
        for (int i = 0; i < params.items.length; i++) {
            TextView item = new TextView(getContext());
            item.setText(params.items[i]);
            // The single-argument setTextSize interprets the value in sp, so the default 18 is 18
            // sp.
            item.setTextSize(params.itemTextSize);
            item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(this);
            // This must follow setOnClickListener, which makes the view clickable; calling it
            // earlier would let that call override a false value.
            item.setClickable(params.itemsClickable);
            item.setTextColor(params.itemTextColor);
            // Row tags are the zero-based index, so they never collide with the -1 and -2 button
            // tags in onClick.
            item.setTag(i);
            item.setMinHeight(minHeight);
            // Items are grey when pressed and transparent otherwise
            if (params.items.length == 1) {
                // A lone row touches the top edge only when the title is hidden and the bottom
                // edge only when the buttons are hidden. Title and buttons visible gives square
                // corners, title only gives a rounded bottom, buttons only gives a rounded top,
                // and neither gives all four corners rounded.
                if (params.titleVisible && params.buttonsVisible) {
                    item.setBackgroundDrawable(createStateDrawable(getContext(), 0, 0xdddddddd, 0));
                } else if (params.titleVisible && !params.buttonsVisible) {
                    item.setBackgroundDrawable(createBottomStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                } else if (!params.titleVisible && params.buttonsVisible) {
                    item.setBackgroundDrawable(createTopStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                } else {
                    item.setBackgroundDrawable(createStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                }
            } else if (i == 0) {
                if (params.titleVisible) {
                    item.setBackgroundDrawable(createStateDrawable(getContext(), 0, 0xdddddddd, 0));
                } else {
                    item.setBackgroundDrawable(createTopStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                }
            } else if (i == params.items.length - 1) {
                if (params.buttonsVisible) {
                    item.setBackgroundDrawable(createStateDrawable(getContext(), 0, 0xdddddddd, 0));
                } else {
                    item.setBackgroundDrawable(createBottomStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                }
            } else {
                // Middle rows never touch the container edge, so their corners stay square.
                item.setBackgroundDrawable(createStateDrawable(getContext(), 0, 0xdddddddd, 0));
            }
            item.setPadding(itemHorPadding, 0, itemHorPadding, 0);
            ll_content.addView(item);

            // Dividers go only between rows, so n rows produce n-1 dividers. For example, 3 rows
            // make 5 children, with row i at child index 2i.
            if (i != params.items.length - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(params.dividerColor);
                // The divider is exactly 1 pixel tall at any density, while its side margins are
                // converted from dp.
                LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dividerLayoutParams.setMargins(dpToPx(getContext(), params.dividerMargin), 0, dpToPx(getContext(), params.dividerMargin), 0);
                divider.setLayoutParams(dividerLayoutParams);
                ll_content.addView(divider);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog dismisses by default, and only an interceptor can keep it open.
        boolean shouldDismiss = true;
        Object tag = v.getTag();
        // A click whose view has no Integer tag skips every listener and just dismisses.
        if (tag != null && tag instanceof Integer) {
            int tagValue = ((Integer) tag).intValue();
            if (tagValue == -1) {
                // The listener runs before the interceptor, so it fires even when the interceptor
                // then keeps the dialog open.
                if (params.positiveListener != null) params.positiveListener.onClick(v);
                // The interceptor is consulted only when custom content was configured and
                // actually added. It receives the first child of the content area. In item-list
                // mode it is skipped and the dialog dismisses.
                if (params.positiveInterceptor != null && (params.contentView != null || params.contentLayoutRes != 0) && ll_content.getChildCount() > 0) {
                    shouldDismiss = params.positiveInterceptor.intercept(v, ll_content.getChildAt(0));
                }
            } else if (tagValue == -2) {
                if (params.negativeListener != null) params.negativeListener.onClick(v);
                if (params.negativeInterceptor != null && (params.contentView != null || params.contentLayoutRes != 0) && ll_content.getChildCount() > 0) {
                    shouldDismiss = params.negativeInterceptor.intercept(v, ll_content.getChildAt(0));
                }
            } else if (tagValue >= 0) {
                if (params.itemClickListener != null) {
                    params.itemClickListener.onItemClick(tagValue);
                }
            }
        }
        if (shouldDismiss) dismiss();
    }

    /**
     * RoundRectShape takes eight radii as x/y pairs for top-left, top-right, bottom-right and
     * bottom-left. The null inset makes the shape a solid fill.
     */
    private Drawable createShapeDrawable(float[] radii, int color) {
        RoundRectShape roundRectShape = new RoundRectShape(radii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    private Drawable createRoundedDrawable(Context context, int cornerRadius, int color) {
        // For example, the default 3 dp at density 2 becomes 6 px on every corner.
        int r = dpToPx(context, cornerRadius);
        return createShapeDrawable(new float[]{r, r, r, r, r, r, r, r}, color);
    }

    private Drawable createTopRoundedDrawable(Context context, int cornerRadius, int color) {
        int r = dpToPx(context, cornerRadius);
        // Only the first four values are set, rounding the top-left and top-right corners.
        return createShapeDrawable(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    private Drawable createBottomRoundedDrawable(Context context, int cornerRadius, int color) {
        int r = dpToPx(context, cornerRadius);
        // Only the last four values are set, rounding the bottom-right and bottom-left corners.
        return createShapeDrawable(new float[]{0, 0, 0, 0, r, r, r, r}, color);
    }

    private int dpToPx(Context ctx, float dp) {
        float scale = ctx.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5, then 5.0, then 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * A StateListDrawable uses the first state set that matches, and the empty set matches
     * everything. The pressed entry must therefore be added first, or it would never show. A
     * normalColor of 0 makes the resting state fully transparent.
     */
    private Drawable createStateDrawable(Context context, int cornerRadius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = createRoundedDrawable(context, cornerRadius, pressedColor);
        Drawable normal = createRoundedDrawable(context, cornerRadius, normalColor);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private Drawable createTopStateDrawable(Context context, int cornerRadius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = createTopRoundedDrawable(context, cornerRadius, pressedColor);
        Drawable normal = createTopRoundedDrawable(context, cornerRadius, normalColor);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    private Drawable createBottomStateDrawable(Context context, int cornerRadius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = createBottomRoundedDrawable(context, cornerRadius, pressedColor);
        Drawable normal = createBottomRoundedDrawable(context, cornerRadius, normalColor);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * The builder collects settings into one fresh Params, and every setter returns the builder so
     * calls can be chained.
     */
    public static class ActionSheetBuilder {
        private final Params params;

        public ActionSheetBuilder(Context context) {
            this.params = new Params();
            this.params.context = context;
        }

        /**
         * Set the title to display in the dialog.
         *
         * @param title the title
         */
        public ActionSheetBuilder setTitle(CharSequence title) {
            // The title is stored through toString(), so passing null throws a
            // NullPointerException.
            this.params.title = title.toString();
            return this;
        }

        /**
         * Set the items to display in the dialog.
         *
         * @param items An array of {@link CharSequence}s to display in the dialog.
         */
        public ActionSheetBuilder setItems(CharSequence[] items) {
            // A non-empty array puts the content area in list mode. Null or empty leaves it to the
            // custom content view or layout.
            this.params.items = items;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param listener The {@link View.OnClickListener} to use.
         */
        public ActionSheetBuilder setPositiveListener(View.OnClickListener listener) {
            this.params.positiveListener = listener;
            return this;
        }

        /**
         * Set the positive button text and its listener
         *
         * @param textId   the text of the positive button.
         * @param listener The {@link View.OnClickListener} to use.
         */
        public ActionSheetBuilder setPositiveButton(CharSequence textId, View.OnClickListener listener) {
            // This replaces any listener set earlier through setPositiveListener, and the reverse
            // is also true.
            this.params.positiveText = textId;
            this.params.positiveListener = listener;
            return this;
        }


        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param listener The {@link View.OnClickListener} to use.
         */
        public ActionSheetBuilder setNegativeListener(View.OnClickListener listener) {
            this.params.negativeListener = listener;
            return this;
        }

        public ActionSheetBuilder setNegativeVisible(boolean visible) {
            this.params.negativeVisible = visible;
            return this;
        }

        public ActionSheetBuilder setPositiveVisible(boolean visible) {
            this.params.positiveVisible = visible;
            return this;
        }

        /**
         * Title visibility also decides whether the top generated row rounds its top corners.
         */
        public ActionSheetBuilder setTitleVisible(boolean visible) {
            this.params.titleVisible = visible;
            return this;
        }

        /**
         * Button bar visibility also decides whether the bottom generated row rounds its bottom
         * corners.
         */
        public ActionSheetBuilder setButtonsVisible(boolean visible) {
            this.params.buttonsVisible = visible;
            return this;
        }

        /**
         * Sets the callback that will be called if the dialog is canceled.
         *
         * @param listener The callback that will execute when the dialog is canceled.
         */
        public ActionSheetBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.params.cancelListener = listener;
            return this;
        }

        public ActionSheetBuilder setItemClickListener(ActionSheetListener listener) {
            this.params.itemClickListener = listener;
            return this;
        }

        /**
         * This is applied in create(), whereas canceledOnTouchOutside is applied later, when the
         * window parameters are set in onCreate.
         */
        public ActionSheetBuilder setCancelable(boolean cancelable) {
            this.params.cancelable = cancelable;
            return this;
        }

        public ActionSheetBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.params.canceledOnTouchOutside = cancel;
            return this;
        }

        public ActionSheetBuilder setItemsClickable(boolean isClickable) {
            this.params.itemsClickable = isClickable;
            return this;
        }

        /**
         * The sheet is not shown here. It holds the same Params object the builder keeps filling,
         * so builder calls made after create() still take effect until onCreate reads them.
         */
        public ActionSheet create() {
            ActionSheet sheet = new ActionSheet(params.context);
            sheet.setCancelable(params.cancelable);
            sheet.setOnCancelListener(params.cancelListener);
            sheet.setOnDismissListener(params.dismissListener);
            sheet.setParams(params);
            return sheet;
        }
    }

    /**
     * Params holds the defaults that apply whenever the builder leaves a setting untouched. Sizes
     * are in dp unless noted.
     */
    private static class Params {
        public Context context;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;

        /**
         * This is a fraction of the screen width, capped by maxWidth when maxWidth is nonzero.
         */
        public float widthRatio = 0.9f;
        public int maxWidth = 0; // DP
        public int cornerRadius = 3; // DP
        /**
         * This is in dp, converted through dpToPx for the left and right divider margins.
         */
        public int dividerMargin = 12;
        public int itemTextSize = 18; // SP
        /**
         * The same color is applied to both the title text and the positive button text.
         */
        public int titleColor = 0xff37ac68;
        public int itemTextColor = 0xaa444444;
        public int dividerColor = 0x44999999;
        public int itemPaddingHorizontal = 16; //DP
        public int itemMinHeight = 56; // DP

        public Drawable icon;
        public CharSequence title;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence[] items;
        public boolean titleVisible = true;
        public boolean buttonsVisible = true;
        public boolean negativeVisible = true;
        public boolean positiveVisible = true;
        public boolean itemsClickable = true;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        /**
         * These are consulted only when a custom content view or layout was added, never for item
         * rows.
         */
        public OnItemInterceptor positiveInterceptor, negativeInterceptor;

        public View contentView;
        public int contentLayoutRes;
        public OnContentViewCreatedListener contentViewCallback;
        public ActionSheetListener itemClickListener;
    }

    /**
     * The callback receives the zero-based index of the tapped row in the items array.
     */
    public interface ActionSheetListener {
        public void onItemClick(int item);
    }

    /**
     * The callback receives the first child of the content area once custom content has been
     * added.
     */
    public interface OnContentViewCreatedListener {
        public void onContentViewReady(View contentView);
    }

    public interface OnItemInterceptor {
        /**
         * The return value of this interface will decide
         * whether the dialog will be dismissed.
         * @param which the clicked button
         * @param contentView The first child of the layout view
         * @return whether the dialog should be dismissed
         */
        public boolean intercept(View which, View contentView);
    }
}
