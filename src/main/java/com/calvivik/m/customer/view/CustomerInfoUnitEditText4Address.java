/*
 * Form row for an address with a label, an edit field and an icon, inflated from the address
 * variant of the unit layout and configured from the customerInfoUnit styled attributes.
 * Construction runs in two steps: first every attribute present in XML is copied by raw index into
 * a field, then the fields are applied to the widgets, skipping any value that was never given.
 * Its setters write to both field and widget, and its getters read the widgets directly.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

public class CustomerInfoUnitEditText4Address extends LinearLayout {
    private TextView textView;
    private EditText editText;
    private ImageView iconView;

    private Context mContext;
    /**
     * Stored texts; only non-empty ones are applied at construction, otherwise the layout's own
     * text remains.
     */
    private String textViewText, editTextHint, editTextValue;
    private int editTextColor = -1, textViewColor = -1;
    private boolean editTextColorSet = false, textViewColorSet = false;
    /**
     * Pixel sizes taken from the attributes; -1 means the size was not given and the layout's size
     * stays.
     */
    private float editTextSize = -1, textViewSize = -1;
    private int hintColor = 0xffbbbbbb;
    private int editTextPaddingLeft = 0;
    /**
     * Defaults kept when the attributes are missing: a limit of one line and single-line mode off.
     */
    private int maxLines = 1;
    private boolean singleLine = false;
    private int textViewWidth = 0;//长度
    private boolean textViewVisible = true, iconVisible = false;

    public CustomerInfoUnitEditText4Address(Context context) {
        this(context, null);
    }

    public CustomerInfoUnitEditText4Address(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditText4Address(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text_address, this);

        TypedArray array = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
        final int n = array.getIndexCount();

        // Walks only the attributes set in XML; fields for absent ones keep their defaults, and
        // indexes 5, 7, 8 and 10 fall through the switch unused.
        for (int i = 0; i < n; i++) {
            int index = array.getIndex(i);

            switch (index) {
                case 0:
                    editTextColor = array.getColor(index, 0xff000000);
                    editTextColorSet = true;
                    break;
                case 1:
                    editTextPaddingLeft = array.getDimensionPixelOffset(index, 0);
                    break;
                case 2:
                    // The stored size is in pixels; the 16sp fallback is passed to
                    // getDimensionPixelSize for this attribute.
                    editTextSize = array.getDimensionPixelSize(index, DisplayUtils.sp2px(mContext, 16));
                    break;
                case 3:
                    editTextHint = array.getString(index);
                    break;
                case 4:
                    hintColor = array.getColor(index, 0xffbbbbbb);
                    break;
                case 6:
                    maxLines = array.getInt(index, 1);
                    break;
                case 9:
                    iconVisible = array.getBoolean(index, false);
                    break;
                case 12:
                    singleLine = array.getBoolean(index, false);
                    break;
                case 14:
                    textViewColor = array.getColor(index, 0xff000000);
                    textViewColorSet = true;
                    break;
                case 15:
                    textViewSize = array.getDimensionPixelSize(index, DisplayUtils.sp2px(mContext, 16));
                    break;
                case 13:
                    textViewText = array.getString(index);
                    break;
                case 16:
                    textViewWidth = array.getDimensionPixelOffset(index, 0);
                    break;
                case 11:
                    textViewVisible = array.getBoolean(index, true);
                    break;
            }
        }
        // Values are copied into fields before the TypedArray is recycled, so the widget setup
        // below reads fields only.
        array.recycle();

        textView = (TextView) view.findViewById(R.id.customer_info_unit_textview);
        editText = (EditText) view.findViewById(R.id.customer_info_unit_edittext);
        iconView = (ImageView) view.findViewById(R.id.customer_info_unit_imageview);
        //set attrs
        if (textViewWidth > 0) {
            textView.setWidth(textViewWidth);
        }
        if (!TextUtils.isEmpty(textViewText)) {
            textView.setText(textViewText);
        }
        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }
        if (!TextUtils.isEmpty(editTextValue)) {
            editText.setText(editTextValue);
        }
        if (textViewVisible) {
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        if (iconVisible) {
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }


        // Colors are ARGB ints and may be negative, so a flag records whether each one was set.
        if (editTextColorSet) {
            editText.setTextColor(editTextColor);
        }
        if (editTextSize >= 0) {
            // setTextSize(float) expects sp, so the pixel value is turned back into sp with
            // DisplayUtils.px2sp.
            editText.setTextSize(DisplayUtils.px2sp(mContext, editTextSize));
        }
        if (textViewColorSet) {
            textView.setTextColor(textViewColor);
        }
        if (textViewSize >= 0) {
            textView.setTextSize(DisplayUtils.px2sp(mContext, textViewSize));
        }

        editText.setHintTextColor(hintColor);//hintColor
        if (editTextPaddingLeft != 0) {
            // Replaces only the left padding and keeps the layout's top, right and bottom padding.
            editText.setPadding(editTextPaddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        }

        // setSingleLine changes the line limits on its own, so setMaxLines comes after it to keep
        // the configured limit.
        editText.setSingleLine(singleLine);
        editText.setMaxLines(maxLines);
        // Overflowing text ends in an ellipsis.
        editText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Each setter stores its value and updates the widget at once.
     */
    public void setTextViewText(String textViewText) {
        this.textViewText = textViewText;
        if (textView != null) {
            textView.setText(this.textViewText);
        }
    }

    public void setEditTextHint(String editTextHint) {
        this.editTextHint = editTextHint;
        if (editText != null) {
            editText.setHint(this.editTextHint);
        }
    }

    public void setEditTextText(String editTextValue) {
        this.editTextValue = editTextValue;
        if (editText != null) {
            editText.setText(this.editTextValue);
        }
    }

    public String getTextViewText() {
        return (String) textView.getText();
    }

    public String getEditTextHint() {
        return (String) editText.getHint();
    }

    public String getEditTextText() {
        // Trimmed text, so input of only whitespace comes back as an empty string.
        return editText.getText().toString().trim();
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Watchers accumulate: every call adds another one to the edit field.
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Affects only the edit field's focusability, not the row container.
        editText.setFocusable(focusable);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return textView;
    }
}
