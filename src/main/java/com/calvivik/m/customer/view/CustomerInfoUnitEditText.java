/*
 * Compound form row made of a label, an edit field and an icon, inflated from one layout and
 * configured from XML attributes. The three-argument constructor walks the customerInfoUnit styled
 * attributes by raw index and copies each one into a field. It then pushes the stored values onto
 * the widgets, applying only those that were actually given. After construction the setters update
 * both the field and the widget, while the getters read straight from the widgets.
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

public class CustomerInfoUnitEditText extends LinearLayout {
    private TextView textView;
    private EditText editText;
    private ImageView iconView;

    private Context mContext;
    /**
     * Stored texts; an empty or null one is not applied at construction, so the layout's own text
     * stays.
     */
    private String textViewText, editTextHint, editTextValue;
    private int editTextColor = -1, textViewColor = -1;
    private boolean editTextColorSet = false, textViewColorSet = false;
    /**
     * Text sizes in pixels as read from the attributes; -1 means no size was given.
     */
    private float editTextSize = -1, textViewSize = -1;
    private int hintColor = 0xffbbbbbb;
    private int editTextPaddingLeft = 0;
    /**
     * Defaults used when the attributes are absent: at most one line, single-line mode off.
     */
    private int maxLines = 1;
    private boolean singleLine = false;
    private int textViewWidth = 0;//长度
    private boolean textViewVisible = true, iconVisible = false;

    public CustomerInfoUnitEditText(Context context) {
        this(context, null);
    }

    public CustomerInfoUnitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text, this);

        TypedArray array = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
        final int n = array.getIndexCount();

        // Only attributes actually present in the XML are visited, so every other field keeps its
        // declared default; indexes 5, 7, 8 and 10 have no branch and are ignored.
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
                    // The 16sp fallback is passed to getDimensionPixelSize for this present
                    // attribute; the stored result is in pixels.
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
        // The TypedArray is recycled once its values sit in fields, which is why the widgets are
        // configured from the fields afterwards.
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


        // Colors are ARGB ints and may be negative, so they are applied whenever the attribute
        // was set, whatever their value.
        if (editTextColorSet) {
            editText.setTextColor(editTextColor);
        }
        if (editTextSize >= 0) {
            // setTextSize(float) takes sp, so the pixel size read from the attributes is converted
            // back through DisplayUtils.px2sp.
            editText.setTextSize(DisplayUtils.px2sp(mContext, editTextSize));
        }
        if (textViewColorSet) {
            textView.setTextColor(textViewColor);
        }
        if (textViewSize >= 0) {
            textView.setTextSize(DisplayUtils.px2sp(mContext, textViewSize));
        }

        editText.setHintTextColor(hintColor);//hintColor
        // Only the left padding is replaced; the other three sides keep the layout's values.
        if (editTextPaddingLeft != 0) {
            editText.setPadding(editTextPaddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
        }

        // setSingleLine adjusts the line limits itself, so maxLines is applied after it to have
        // the final say.
        editText.setSingleLine(singleLine);
        editText.setMaxLines(maxLines);
        // Text beyond the line limit is cut with an ellipsis at the end.
        editText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Setters keep the value in the field and push it to the widget, so the getters see it right
     * away.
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

    /**
     * Returns the typed text with leading and trailing whitespace removed, so a field holding only
     * spaces reads as empty.
     */
    public String getEditTextText() {
        return editText.getText().toString().trim();
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Adds rather than replaces: each call registers one more watcher on the edit field.
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only the edit field's focusability changes; the row container itself is unaffected.
        editText.setFocusable(focusable);
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return textView;
    }
}
