/*
 * Builds its window in onCreate from the builder's settings. These cover an optional width, a
 * title row hidden when the title is empty, and one text row per item. After those rows comes an
 * optional inflated content layout, which is handed to the ViewBinder2. The button row is hidden
 * when neither a positive nor a negative listener is set. Otherwise 取消 runs its listener and then
 * closes, while 确定 asks the PositiveClickListener, which also receives the inflated content view.
 * build applies the two cancel flags before returning the dialog.
 */
package com.calvivik.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;

/**
 * A dialog on the dialog_md_ebt frame that shows either a list of items (a tap reports the item
 * and closes it) or a content layout with 取消/确定 buttons, where 确定 closes it only when the
 * listener returns true. Instances come from ActionDialogBuilder.build().
 */
public class ActionDialog extends Dialog {
    /**
     * The builder itself is kept, so its settings, apart from the two cancel flags, are read only
     * when onCreate runs on first show.
     */
    private final ActionDialogBuilder params;

    /**
     * Private, so ActionDialogBuilder.build is the only way to create one; R.style.dialog sets the
     * window theme.
     */
    private ActionDialog(ActionDialogBuilder params) {
        super(params.context, R.style.dialog);
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_md_ebt);
        // A width of 0 or less keeps the frame's own width. A positive width is in pixels and also
        // forces wrap-content height and centered gravity.
        if (params.width > 0) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = params.width;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            getWindow().setAttributes(lp);
        }
        TextView title = (TextView) findViewById(R.id.tv_title);
        // A null or empty title hides the whole title row, not just the text.
        if (TextUtils.isEmpty(params.title)) {
            findViewById(R.id.rl_title).setVisibility(View.GONE);
        } else {
            title.setText(params.title);
        }
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_content);
        if (params.items != null) {
            for (int i = 0; i < params.items.length; i++) {
                // Copied into a final local so each row's listener reports its own index.
                final int position = i;
                TextView item = new TextView(getContext());
                item.setText(params.items[i]);
                item.setTextSize(18);
                item.setGravity(Gravity.CENTER_VERTICAL);
                // Rows are at least 48 dp tall, which is 144 px at density 3.0.
                item.setMinHeight((int) (48 * getContext().getResources().getDisplayMetrics().density));
                item.setOnClickListener(v -> {
                    // The dialog is dismissed before the listener runs, and it closes even when no
                    // listener is set.
                    dismiss();
                    if (params.itemClickListener != null) {
                        params.itemClickListener.onItemClick(position);
                    }
                });
                content.addView(item);
            }
        }
        // Layout resource 0 means no content layout. The view is inflated with content as parent
        // only for its layout params, then attached by the next addView after any item rows.
        final View contentView = params.contentLayout == 0 ? null
                : getLayoutInflater().inflate(params.contentLayout, content, false);
        if (contentView != null) {
            content.addView(contentView);
            if (params.viewBinder != null) {
                params.viewBinder.bindView(contentView);
            }
        }
        // With neither listener set there are no buttons, so an item dialog closes only by a row
        // tap or a cancel. Setting only a negative listener still shows both buttons.
        if (params.positiveClickListener == null && params.negativeClickListener == null) {
            findViewById(R.id.rl_buttons).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.btn_no).setOnClickListener(v -> {
            if (params.negativeClickListener != null) {
                params.negativeClickListener.onClick(v);
            }
            dismiss();
        });
        findViewById(R.id.btn_yes).setOnClickListener(v -> {
            // With no positive listener, 确定 simply closes the dialog. With one, the dialog stays
            // open whenever the listener returns false.
            if (params.positiveClickListener == null || params.positiveClickListener.onPositiveClick(v, contentView)) {
                dismiss();
            }
        });
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /** Fills the content layout's views once it is inflated. */
    public interface ViewBinder2 {
        void bindView(View contentView);
    }

    /** Returns whether the dialog may close. */
    public interface PositiveClickListener {
        /**
         * contentView is null when no content layout was set.
         */
        boolean onPositiveClick(View v, View contentView);
    }

    public static class ActionDialogBuilder {
        private final Context context;
        private String title;
        private String[] items;
        private int contentLayout;
        private int width;
        /**
         * Both cancel flags default to true, and build copies them onto the dialog, so changing
         * them on the builder after build has no effect.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private ItemClickListener itemClickListener;
        private ViewBinder2 viewBinder;
        private View.OnClickListener negativeClickListener;
        /** Kept for the callers; the frame has no third button, so nothing shows it. */
        private View.OnClickListener neutralClickListener;
        private PositiveClickListener positiveClickListener;

        public ActionDialogBuilder(Context context) {
            this.context = context;
        }

        public ActionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ActionDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public ActionDialogBuilder setOnItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public ActionDialogBuilder setContentLayout(int layoutRes) {
            this.contentLayout = layoutRes;
            return this;
        }

        public ActionDialogBuilder setViewBinder(ViewBinder2 binder) {
            this.viewBinder = binder;
            return this;
        }

        public ActionDialogBuilder setNegativeClickListener(View.OnClickListener listener) {
            this.negativeClickListener = listener;
            return this;
        }

        public ActionDialogBuilder setNeutralClickListener(View.OnClickListener listener) {
            this.neutralClickListener = listener;
            return this;
        }

        public ActionDialogBuilder setPositiveClickListener(PositiveClickListener listener) {
            this.positiveClickListener = listener;
            return this;
        }

        /** Width of the dialog in pixels. */
        public ActionDialogBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ActionDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ActionDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder's settings.
         */
        public ActionDialog build() {
            ActionDialog dialog = new ActionDialog(this);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
