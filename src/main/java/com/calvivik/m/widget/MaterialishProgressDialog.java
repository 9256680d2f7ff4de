/*
 * Builds a centered dialog whose title, message, two buttons and middle content are all driven by
 * one Params object. Builder fills Params, and create() hands it to the dialog through setParams.
 * onCreate then sizes the window from it, and initView binds the inflated layout, hiding the parts
 * Params switches off. The middle area holds either a caller's view or layout resource, or
 * generated text rows with rounded pressed backgrounds and dividers. Clicks go through onClick,
 * which routes by view tag and then dismisses. While attached, the dialog listens on the default
 * EventBus and closes on a matching event.
 */
package com.calvivik.m.widget;

import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialishProgressDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "MaterialishProgressDialog";

    /**
     * Holds the middle content: the caller's view, an inflated layout, or the generated item rows
     * and dividers.
     */
    private LinearLayout ll_content;
    private RelativeLayout titleLayout;
    private RelativeLayout buttonsLayout;
    private LinearLayout containerLayout;
    private TextView tv_title, messageView;
    private String message;
    private ImageView iconView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Set by Builder.create() before the dialog is shown; onCreate reads it for sizing and
     * binding.
     */
    private Params params;

    private void setParams(Params mParmas) {
        this.params = mParmas;
    }

    /**
     * Instances come from Builder.create(), which also attaches Params before onCreate can run.
     */
    protected MaterialishProgressDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_materialish_progress);
        // Window sizing reads params, so setParams must have been called before the dialog is
        // first shown.
        adjustWindowSize();
        // Binds views only after setContentView, since findViewById needs the inflated layout.
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so only a dialog currently on screen receives
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here balances the register in onAttachedToWindow, so a dismissed dialog no
        // longer receives events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MaterialishProgressDialogEvent event) {
        // A dialog closes only when the event's flag is false; an event built with true is
        // ignored.
        if (event != null && !event.dismissed) {
            dismiss();
        }
    }

    public void adjustWindowSize() {
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is a fraction of the screen width in pixels; for example, 0.9 of a 1080 px screen
        // gives 972 px.
        lp.width = (int) (params.widthRatio * getScreenWidth(getContext())); // 设置宽度
        // A maxWidth of 0 means no cap; otherwise it is in dp, so 320 dp at density 2.0 caps the
        // width at 640 px.
        if (params.maxWidth != 0) {
            if (lp.width > dpToPx(getContext(),params.maxWidth)){
                lp.width = dpToPx(getContext(),params.maxWidth);
            }
        }
        // Only the width is fixed; the height follows the content.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private int getScreenWidth(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    private void initView() {
        containerLayout = (LinearLayout) findViewById(R.id.ll_container);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        iconView = (ImageView) findViewById(R.id.iv_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_content);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        buttonsLayout = (RelativeLayout) findViewById(R.id.rl_buttons);
        positiveButton = (TextView) findViewById(R.id.btn_yes);
        negativeButton = (TextView) findViewById(R.id.btn_no);


        // Falls back to all defaults when no Params was supplied.
        if (params == null) {
            params = new Params();
        }
        if (!params.showTitle) {
            titleLayout.setVisibility(View.GONE);
        }
        if (!params.showButtons) {
            buttonsLayout.setVisibility(View.GONE);
        }
        if (!params.showNegative) {
            negativeButton.setVisibility(View.GONE);
        }
        if (!params.showPositive) {
            positiveButton.setVisibility(View.GONE);
            // With the positive button hidden, the negative button is pinned to the right edge to
            // take its place.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) negativeButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        // A null or empty message hides the message view entirely rather than leaving a blank
        // line.
        if (!TextUtils.isEmpty(params.messageText)) {
            message = params.messageText.toString();
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // The icon view is only made visible here; with no icon, the layout's own visibility
        // applies.
        if (params.icon != null) {
            iconView.setImageDrawable(params.icon);
            iconView.setVisibility(View.VISIBLE);
        }
        tv_title.setText(params.title);
        tv_title.setTextColor(params.titleColor);
        // Button tags use the AlertDialog constants, which are negative, so onClick can tell them
        // apart from item rows tagged with indices 0 and up.
        positiveButton.setTag(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this);
        // The positive button reuses the title color.
        positiveButton.setTextColor(params.titleColor);
        if (!TextUtils.isEmpty(params.positiveText)) {
            positiveButton.setText(params.positiveText);
        }
        negativeButton.setTag(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(params.negativeText)) {
            negativeButton.setText(params.negativeText);
        }
        addItemViews();
    }

    private void addItemViews() {
        // Custom content is used only when there are no items; a non-empty items array takes
        // precedence over contentView and contentViewRes.
        if (params.items == null || params.items.length == 0) {
            // contentView wins over contentViewRes when both are set.
            if (params.contentView != null) {
                ll_content.addView(params.contentView);
            } else if (params.contentViewRes != 0) {
                LayoutInflater.from(getContext()).inflate(params.contentViewRes, ll_content);
            }
            // The listener gets the first child of the content area, and only if something was
            // actually added.
            if (params.contentInflatedListener != null && ll_content.getChildCount() != 0) {
                params.contentInflatedListener.onContentInflated(ll_content.getChildAt(0));
            }
        } else {
            // Sizes in Params are in dp and are converted once here before the loop.
            int paddingHorizontal = dpToPx(getContext(), params.itemPaddingHorizontal);
            int minHeighPx = dpToPx(getContext(), params.itemMinHeight);
            for (int i = 0; i < params.items.length; i++) {
                TextView itemView = new TextView(getContext());
                itemView.setText(params.items[i]);
                // setTextSize with a bare float treats the value as sp.
                itemView.setTextSize(params.itemTextSize);
                itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setOnClickListener(this);
                itemView.setClickable(params.itemsClickable);
                itemView.setTextColor(params.itemTextColor);
                // The row index is stored as the tag, and onClick passes it to the item listener.
                itemView.setTag(i);
                itemView.setMinHeight(minHeighPx);
                // Backgrounds are chosen so that only corners touching the dialog edge are
                // rounded. A row with a title above or buttons below gets radius 0 on that side,
                // and every press color is shown over a transparent normal state.
                if (params.items.length == 1) {
                    // A single row between a title and buttons touches no dialog corner, so it is
                    // square.
                    if (params.showTitle && params.showButtons) {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xdddddddd, 0));
                    } else if (params.showTitle && !params.showButtons) {
                        itemView.setBackgroundDrawable(createBottomCornersStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                    } else if (!params.showTitle && params.showButtons) {
                        itemView.setBackgroundDrawable(createTopCornersStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                    } else {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                    }
                } else {
                    // In a list, the first row rounds its top only when no title sits above it,
                    // and the last row rounds its bottom only when no buttons sit below; middle
                    // rows are always square.
                    if (i == 0) {
                        if (params.showTitle) {
                            itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xdddddddd, 0));
                        } else {
                            itemView.setBackgroundDrawable(createTopCornersStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                        }
                    } else if (i == (params.items.length - 1)) {
                        if (params.showButtons) {
                            itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xdddddddd, 0));
                        } else {
                            itemView.setBackgroundDrawable(createBottomCornersStateDrawable(getContext(), params.cornerRadius, 0xdddddddd, 0));
                        }
                    } else {
                        itemView.setBackgroundDrawable(createAllCornersStateDrawable(getContext(), 0, 0xdddddddd, 0));
                    }
                }
                itemView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                ll_content.addView(itemView);
                // Dividers go only between rows, so n items produce n-1 dividers.
                if (i != (params.items.length - 1)) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(params.dividerColor);
                    // Each divider is exactly 1 px tall, inset by dividerMargin dp on both sides.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.setMargins(dpToPx(getContext(), params.dividerMargin), 0, dpToPx(getContext(), params.dividerMargin), 0);
                    divider.setLayoutParams(layoutParams);
                    ll_content.addView(divider);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses by default; only an interceptor can keep the dialog open.
        boolean dismiss = true;
        Object o = v.getTag();
        // Views without an Integer tag skip all listeners but still dismiss.
        if (o != null && o instanceof Integer) {
            Integer which = (Integer) o;
            if (which == AlertDialog.BUTTON_POSITIVE) {
                // The plain listener always runs before the interceptor, so it cannot veto the
                // dismissal.
                if (params.positiveListener != null) {
                    params.positiveListener.onClick(v);
                }
                // The interceptor is consulted only when custom content was configured and
                // actually added, and it receives that content's first child.
                if (params.positiveInterceptor != null && (params.contentView != null || params.contentViewRes != 0) && ll_content.getChildCount() > 0) {
                    dismiss = params.positiveInterceptor.onButtonClick(v, ll_content.getChildAt(0));
                }
            } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                if (params.negativeListener != null) {
                    params.negativeListener.onClick(v);
                }
                if (params.negativeInterceptor != null && (params.contentView != null || params.contentViewRes != 0) && ll_content.getChildCount() > 0) {
                    dismiss = params.negativeInterceptor.onButtonClick(v, ll_content.getChildAt(0));
                }
            } else if (which >= 0) {
                if (params.itemClickListener != null) {
                    params.itemClickListener.onItemClick(which);
                }
            }
        }
        // Item clicks also reach here with dismiss still true, so choosing an item closes the
        // dialog.
        if (dismiss) {
            dismiss();
        }
    }


    /**
     * Updates the on-screen text only once initView has bound messageView; it does not change that
     * view's visibility.
     */
    public void setMessage(String content) {
        message = content;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Only a subset of Params is settable here; the other fields keep their defaults from Params.
     */
    public static class Builder {
        private final Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            params.showTitle = showTitle;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            params.messageText = message;
            return this;
        }

        public Builder setShowButtons(boolean showButtons) {
            params.showButtons = showButtons;
            return this;

        }

        /**
         * Each call creates a new dialog that shares this builder's single Params instance.
         */
        public MaterialishProgressDialog create() {
            MaterialishProgressDialog dialog = new MaterialishProgressDialog(params.context);
            dialog.setCancelable(params.cancelable);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setOnCancelListener(params.cancelListener);
            dialog.setOnDismissListener(params.dismissListener);
            // Params is attached after construction but before show, which is the order onCreate
            // relies on.
            dialog.setParams(params);
            return dialog;
        }

    }

    /**
     * Plain value holder that the builder and the dialog share; the dialog reads it but never
     * writes to it.
     */
    private static class Params {
        public CharSequence title;
        public CharSequence messageText;
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = false;
        public boolean showTitle = true;
        public boolean showButtons = true;
        public boolean showNegative = true;
        public boolean showPositive = true;
        public boolean itemsClickable = true;
        public Drawable icon;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        public ButtonClickInterceptor positiveInterceptor;
        public ButtonClickInterceptor negativeInterceptor;
        public CharSequence[] items;
        public OnItemClickListener itemClickListener;
        public Context context;
        public View contentView;
        public int contentViewRes;
        /**
         * A fraction of the screen width.
         */
        public float widthRatio = 0.9f;
        /**
         * In dp; 0 disables the cap in adjustWindowSize.
         */
        public int maxWidth = 0;
        /**
         * Radius in dp, applied only to item rows that touch a dialog edge.
         */
        public int cornerRadius = 3;
        public int dividerMargin = 12;
        public int titleColor = 0xff37ac68;
        public int itemTextColor = 0xaa444444;
        public int dividerColor = 0x44999999;
        public int itemPaddingHorizontal = 16;
        public int itemMinHeight = 56;
        /**
         * In sp, passed to TextView.setTextSize.
         */
        public int itemTextSize = 18;
        public ContentInflatedListener contentInflatedListener;
    }

    /**
     * Receives the zero-based index of the clicked item row.
     */
    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    public interface ButtonClickInterceptor {
        /**
         * @param button  positive or negative button
         * @param content custom app view
         * @return whether the dialog should be dismissed
         */
        boolean onButtonClick(View button, View content);
    }

    public interface ContentInflatedListener {
        void onContentInflated(View contentView);
    }


    /**
     * 事件广播：值为false时关闭已显示的对话框
     */
    public static class MaterialishProgressDialogEvent {

        /**
         * When false, each attached dialog dismisses itself on receipt, per onEventMainThread.
         */
        public boolean dismissed = false;

        public MaterialishProgressDialogEvent(boolean dismissed) {
            this.dismissed = dismissed;
        }
    }

    // 创建圆角矩形的Drawable
    private Drawable createRoundRectDrawable(float[] outerRadiusArray, int color) {
        // Passing null for the inset and inner radii yields a solid rounded rectangle with no
        // hole.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadiusArray, null, null); // 创建 RoundRectShape 实例
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape); // 创建 ShapeDrawable 实例
        shapeDrawable.getPaint().setColor(color); // 设置填充颜色
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL); // 设置绘制样式为填充
        return shapeDrawable; // 返回圆角矩形的 Drawable
    }

    // 创建全圆角的Drawable
    private Drawable createAllCornersDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp); // 将圆角半径从dp转换为像素
        // RoundRectShape expects eight values, an x and y radius for each corner, clockwise from
        // top-left.
        float[] outerRadiusArray = new float[]{
                cornerRadiusPx, cornerRadiusPx, // 左上角半径
                cornerRadiusPx, cornerRadiusPx, // 右上角半径
                cornerRadiusPx, cornerRadiusPx, // 右下角半径
                cornerRadiusPx, cornerRadiusPx // 左下角半径
        };
        return createRoundRectDrawable(outerRadiusArray, color); // 创建圆角矩形的 Drawable
    }

    // 创建顶部圆角的Drawable
    private Drawable createTopCornersDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp); // 将圆角半径从dp转换为像素
        float[] outerRadiusArray = new float[]{
                cornerRadiusPx, cornerRadiusPx, // 左上角半径
                cornerRadiusPx, cornerRadiusPx, // 右上角半径
                0, 0, // 右下角半径
                0, 0 // 左下角半径
        };
        return createRoundRectDrawable(outerRadiusArray, color); // 创建圆角矩形的 Drawable
    }

    // 创建底部圆角的Drawable
    private Drawable createBottomCornersDrawable(Context context, int cornerRadiusDp, int color) {
        int cornerRadiusPx = dpToPx(context, cornerRadiusDp); // 将圆角半径从dp转换为像素
        float[] outerRadiusArray = new float[]{
                0, 0, // 左上角半径
                0, 0, // 右上角半径
                cornerRadiusPx, cornerRadiusPx, // 右下角半径
                cornerRadiusPx, cornerRadiusPx // 左下角半径
        };
        return createRoundRectDrawable(outerRadiusArray, color); // 创建圆角矩形的 Drawable
    }

    // dp转px
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * The pressed state is added first because StateListDrawable uses the first matching state,
     * and the empty state set matches everything.
     */
    private Drawable createAllCornersStateDrawable(Context context, int cornerRadiusDp, int pressedColor, int normalColor) {
        StateListDrawable stateListDrawable = new StateListDrawable(); // 创建状态列表Drawable
        // 设置按下状态的Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createAllCornersDrawable(context, cornerRadiusDp, pressedColor));
        // 设置默认状态的Drawable
        stateListDrawable.addState(new int[]{}, createAllCornersDrawable(context, cornerRadiusDp, normalColor));
        return stateListDrawable;
    }

    /**
     * Same state ordering as createAllCornersStateDrawable, but only the top corners are rounded,
     * for rows at the top edge of the dialog.
     */
    private Drawable createTopCornersStateDrawable(Context context, int cornerRadiusDp, int pressedColor, int normalColor) {
        StateListDrawable stateListDrawable = new StateListDrawable(); // 创建状态列表Drawable
        // 设置按下状态的Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createTopCornersDrawable(context, cornerRadiusDp, pressedColor));
        // 设置默认状态的Drawable
        stateListDrawable.addState(new int[]{}, createTopCornersDrawable(context, cornerRadiusDp, normalColor));
        return stateListDrawable;
    }

    /**
     * Same state ordering, but only the bottom corners are rounded, for rows at the bottom edge of
     * the dialog.
     */
    private Drawable createBottomCornersStateDrawable(Context context, int cornerRadiusDp, int pressedColor, int normalColor) {
        StateListDrawable stateListDrawable = new StateListDrawable(); // 创建状态列表Drawable
        // 设置按下状态的Drawable
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createBottomCornersDrawable(context, cornerRadiusDp, pressedColor));
        // 设置默认状态的Drawable
        stateListDrawable.addState(new int[]{}, createBottomCornersDrawable(context, cornerRadiusDp, normalColor));
        return stateListDrawable;
    }
}
