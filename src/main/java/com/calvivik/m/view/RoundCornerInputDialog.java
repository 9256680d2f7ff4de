/*
 * Wraps an AlertDialog that is shown at once with a custom layout holding a title, a text field
 * and two buttons. The constructor sizes the window and keeps the soft keyboard up. Because
 * construction already shows the dialog, the setters change a visible dialog's title, input text,
 * button labels and handlers. getInputText reads the trimmed entry, and dismiss closes the dialog.
 */
package com.calvivik.m.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.utils.UiUtils;

public class RoundCornerInputDialog {
    private Context mContext;
    private AlertDialog dialog;
    private View contentView;

    private TextView titleView;
    private EditText mEditText;
    private String titleText;
    private Button   positiveButton;
    private Button   negativeButton;
    private String   positiveLabel = "取消";
    private String   negativeLabel = "确定";

    public RoundCornerInputDialog(Context context) {
        mContext = context;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        dialog = new AlertDialog.Builder(mContext).create();
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(createContentView());
        dialog.setCanceledOnTouchOutside(false);
        // The width is four fifths of the screen width, for example 864 px on a 1080 px screen,
        // and the height is fixed at 200 dp.
        dialog.getWindow().setLayout(dm.widthPixels * 4 / 5, UiUtils.dip2px(mContext, 200));
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Asks for the soft keyboard to stay visible while the dialog has focus.
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment replaces every flag the window had, leaving only dimming behind the
        // dialog.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(layoutParams);

    }

    private View createContentView() {
        LayoutInflater factory = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = factory.inflate(R.layout.dialog_roundcorner, null);
        titleView = (TextView) contentView.findViewById(R.id.Dialog_RoundCorner_Title);
        mEditText = (EditText) contentView.findViewById(R.id.Dialog_RoundCorner_EditText);
        positiveButton = (Button) contentView.findViewById(R.id.Dialog_RoundCorner_PositiveButton);
        negativeButton = (Button) contentView.findViewById(R.id.Dialog_RoundCorner_NagetiveButton);
        return  contentView;
    }

    public void setTitle(String title) {
        titleText = title;
        // The title is stored even when null, but only a non-null title reaches the view.
        if (titleText != null && titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setInputText(String text) {
        if (mEditText != null) {
            if(text!=null){
                mEditText.setText(text);
                mEditText.setSelection(mEditText.getText().length());//将光标移至文字末尾
            }
            // Focus is requested even when text is null, so the field gets focus without its
            // content changing.
            mEditText.requestFocus();
        }

    }

    public String getInputText() {
        // Leading and trailing spaces are removed, and an empty field gives an empty string.
        return mEditText.getText().toString().trim();
    }

    public void setPositiveButton(String text , final View.OnClickListener l) {
        positiveLabel = text;
        if (positiveButton != null) {
            // A null or empty label falls back to a default text, and a null listener keeps
            // whatever listener was set before.
            if (positiveLabel == null || "".equals(positiveLabel)) {
                positiveLabel = "确定";
            }
            positiveButton.setText(positiveLabel);
            if (l != null) {
                positiveButton.setOnClickListener(l);
            }
        }
    }

    public void setNegativeButton(String text , final View.OnClickListener l) {
        negativeLabel = text;
        if (negativeButton != null) {
            // Same fallback as the positive button, with its own default text.
            if (negativeLabel == null || "".equals(negativeLabel)) {
                negativeLabel = "取消";
            }
            negativeButton.setText(negativeLabel);
            if (l != null) {
                negativeButton.setOnClickListener(l);
            }
        }
    }

    public AlertDialog getDialog() {
        return dialog;
    }


    public boolean isShowing(){
        return dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing when the dialog is not showing.
        if(isShowing()) {
            dialog.dismiss();
        }
    }

}
