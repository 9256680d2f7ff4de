/*
 * Builds a profile row by inflating view_customer_info_unit_edit_text_for_profile into this
 * LinearLayout, with an optional left icon, a label, a content TextView, an optional right icon
 * and a divider. The constructor copies the XML attributes that are set into the fields, then
 * finds the child views and pushes those values onto them, so each attribute is applied once, at
 * creation. After that the setters change the label, hint and content at runtime, while the
 * getters read back from the child views rather than from the fields. Focus changes on the row are
 * passed to the content view only.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

public class CustomerInfoUnitEditTextForProfile extends LinearLayout {

    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView textView;
    private TextView editText;
    private String textViewText; // 类别、标题的初始默认显示
    private String editTextHint; // 内容栏的初始默认显示
    private String editTextText; // 内容栏的初始默认显示内容
    /**
     * Text sizes in pixels, where -1 means no size attribute was given; the constructor applies a
     * size only when it is >= 0, so otherwise the layout's own size stays.
     */
    private float editTextSize = -1;
    private float textViewSize = -1;
    /**
     * ARGB colors with full alpha, used when the matching attribute is absent; unlike the sizes,
     * the colors are always applied to the views.
     */
    private int editTextColor = 0xFF333333;
    private int textViewColor = 0xFF999999;
    private int editTextHintColor = 0xFF999999;
    private Context mContext;
    private boolean textViewVisible = true;
    private boolean rightImageVisible = false;
    private boolean dividerVisible = true;
    private View divider;
    /**
     * A resource id of 0 means no image attribute was given, and the constructor then hides the
     * matching ImageView.
     */
    private int leftImageResId = 0;
    private int rightImageResId = 0;

    public CustomerInfoUnitEditTextForProfile(Context context) {
        this(context, null);
    }

    public CustomerInfoUnitEditTextForProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitEditTextForProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = inflate(context, R.layout.view_customer_info_unit_edit_text_for_profile, this);
        //id可能会随着values的增加或者减少而变化
        TypedArray a = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
        // getIndexCount counts only the attributes actually set on this view. If the XML sets just
        // a hint and a divider flag, n is 2 and every other field keeps its default.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Positions not listed in the switch are read by the loop and ignored.
            switch (attr) {
                case 2:
                    // getDimensionPixelSize gives whole pixels; the sp fallback is used only if
                    // the value cannot be read.
                    editTextSize = a.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
                    break;
                case 15:
                    textViewSize = a.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
                    break;
                case 3:
                    editTextHint = a.getString(attr);
                    break;
                case 13:
                    textViewText = a.getString(attr);
                    break;
                case 0:
                    editTextColor = a.getColor(attr, 0xFF333333);
                    break;
                case 14:
                    textViewColor = a.getColor(attr, 0xFF999999);
                    break;
                case 4:
                    editTextHintColor = a.getColor(attr, 0xFF999999);
                    break;
                case 5:
                    leftImageResId = a.getResourceId(attr, 0);
                    break;
                case 7:
                    rightImageResId = a.getResourceId(attr, 0);
                    break;
                case 8:
                    dividerVisible = a.getBoolean(attr, true);
                    break;
                // 设置textview的可见性
                case 11:
                    textViewVisible = a.getBoolean(attr, true);
                    break;
                // 设置右侧imageview的可见性
                case 10:
                    rightImageVisible = a.getBoolean(attr, false);
                    break;
            }
        }
        // The TypedArray goes back to the shared pool once its values are in fields, so it must
        // not be read after this call.
        a.recycle();
        leftImageView = (ImageView) view.findViewById(R.id.customer_info_unit_imageview_left);
        rightImageView = (ImageView) view.findViewById(R.id.customer_info_unit_imageview_right);
        textView = (TextView) view.findViewById(R.id.customer_info_unit_textview);
        editText = (TextView) view.findViewById(R.id.customer_info_unit_edittext);
        divider = view.findViewById(R.id.divider);
        // INVISIBLE, unlike GONE, keeps the divider's space, so hiding it does not change the
        // row's height.
        divider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        if (leftImageResId == 0) {
            leftImageView.setVisibility(View.GONE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            leftImageView.setImageDrawable(getContext().getResources().getDrawable
                    (leftImageResId));
        }
        // A null or empty string leaves whatever text or hint the layout file defines.
        if (!TextUtils.isEmpty(textViewText)) {
            textView.setText(textViewText);
        }
        if (!TextUtils.isEmpty(editTextHint)) {
            editText.setHint(editTextHint);
        }
        if (!TextUtils.isEmpty(editTextText)) {
            editText.setText(editTextText);
        }
        // The getVisibility check skips setVisibility when the child is already in the wanted
        // state.
        if (textViewVisible) {
            if (textView.getVisibility() != VISIBLE)
                textView.setVisibility(VISIBLE);
        } else {
            if (textView.getVisibility() != GONE)
                textView.setVisibility(GONE);
        }
        if (rightImageVisible) {
            if (rightImageView.getVisibility() != VISIBLE)
                rightImageView.setVisibility(VISIBLE);
        } else {
            if (rightImageView.getVisibility() != GONE)
                rightImageView.setVisibility(GONE);
        }
        // This runs after the visibility flag above, so the right image's final state depends on
        // the resource id: a nonzero id shows it and 0 hides it.
        if (rightImageResId == 0) {
            rightImageView.setVisibility(View.GONE);
        } else {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageDrawable(getContext().getResources().getDrawable
                    (rightImageResId));
        }
        editText.setTextColor(editTextColor);
        textView.setTextColor(textViewColor);
        editText.setHintTextColor(editTextHintColor);
        // The size was read in pixels, and setTextSize(float) takes sp, so it is converted back
        // first.
        if (editTextSize >= 0) {
            editText.setTextSize(DisplayUtils.px2sp(mContext, editTextSize));
        }
        if (textViewSize >= 0) {
            textView.setTextSize(DisplayUtils.px2sp(mContext, textViewSize));
        }
    }

    /**
     * Stores the text in the field and shows it at once.
     */
    public void setTextViewText(String text) {
        this.textViewText = text;
        if (textView != null)
            textView.setText(textViewText);
    }

    public void setEditTextHint(String hint) {
        this.editTextHint = hint;
        if (editText != null)
            editText.setHint(this.editTextHint);
    }

    public void setEditTextText(String text) {
        this.editTextText = text;
        if (editText != null)
            editText.setText(editTextText);
    }

    /**
     * Reads the view, so it reflects text from the layout, the constructor or setTextViewText
     * alike.
     */
    public String getTextViewText() {
        return (String) textView.getText();
    }

    public String getEditTextHint() {
        return (String) editText.getHint();
    }

    /**
     * Trims leading and trailing whitespace, so "  Main St " returns "Main St" and an entry of
     * only spaces returns an empty string.
     */
    public String getEditTextText() {
        return editText.getText().toString().trim();
    }

    /**
     * Passes the flag to the content view only; the row's own focusable state is not changed by
     * this call.
     */
    @Override
    public void setFocusable(boolean focusable) {
        editText.setFocusable(focusable);
    }

    /**
     * Gives callers the content view itself, so they can attach listeners or change it directly.
     */
    public TextView getEditText() {
        return editText;
    }

    public TextView getTextView() {
        return textView;
    }

}
