/*
 * Form row for policy editing, inflated from view_policy_detail_item, with a title, a
 * required-field mark, an editable field or a read-only text, a unit label and an arrow. Only the
 * constructor with attributes applies XML values. setContentEnabled, setArrowEnabled and setUnit
 * all change the read-only text's visibility, so the last call wins. getContent reads whichever of
 * the two fields is visible.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

public class MenuForPolicyEdit extends LinearLayout {

    private Context mContext;
    private TextView titleView;
    private TextView contentText;
    private EditText contentEdit;
    private TextView unitView;
    private ImageButton arrowButton;
    private RelativeLayout rootLayout;

    private String title;
    private String content;
    private String contentHint;
    private TextView mustView;
    private boolean mustFlag;
    private boolean arrowFlag;
    private int decimalDigits;

    public MenuForPolicyEdit(Context context) {
        super(context);
        this.mContext = context;
        init(this.mContext);
    }

    public MenuForPolicyEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must exist before attributes are applied, so init runs first.
        init(context);
        applyAttributes(context, attrs);
    }


    /**
     * 初始化view
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_policy_detail_item, null);
        this.addView(view);
        titleView = (TextView) view.findViewById(R.id.menu_policy_edit_title);
        mustView = (TextView) view.findViewById(R.id.menu_policy_edit_must);
        rootLayout = (RelativeLayout) view.findViewById(R.id.menu_policy_root);
        contentEdit = (EditText) view.findViewById(R.id.menu_policy_edit_content);
        arrowButton = (ImageButton) view.findViewById(R.id.menu_policy_edit_arrow);
        unitView = (TextView) view.findViewById(R.id.menu_policy_edit_unit);
        contentText = (TextView) view.findViewById(R.id.menu_policy_edit_text);
    }

    /**
     * 应用自定义属性
     */
    private void applyAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ResStyles.Styleable.MenuForPolicyEdit);
        // Styleable indices used: 4 title, 1 content, 2 hint, 3 required flag, 0 arrow flag.
        title = typedArray.getString(4);
        setTitle(title);
        content = typedArray.getString(1);
        setContent(content);
        contentHint = typedArray.getString(2);
        setContentHint(contentHint);
        mustFlag = typedArray.getBoolean(3, false);
        // This must follow setTitle, which shows the required mark whenever a title is set. This
        // call hides the mark again unless the flag is true.
        setMustEnabled(mustFlag);
        arrowFlag = typedArray.getBoolean(0, false);

        //显示或隐藏箭头
        setArrowEnabled(arrowFlag);

        //增加提示信息默认文字灰色
        contentText.setHint(contentHint);
        contentText.setHintTextColor(Color.parseColor("#ffaaaaaa"));

    }

    @Override
    public void setBackgroundColor(int color) {
        // The color goes to the inflated root layout, which covers this view, rather than to this
        // LinearLayout.
        rootLayout.setBackgroundColor(color);
    }


    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // An empty title hides the required mark as well. A non-empty one shows the mark, so call
        // setMustEnabled afterwards to hide it.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
            mustView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            mustView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    /**
     * 设置必填标识
     */
    public void setMustEnabled(boolean must) {
        mustView.setVisibility(must ? VISIBLE : GONE);
    }

    private void setContentHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            contentEdit.setHint(hint);
        }
    }

    /**
     * 设置内容
     */
    public void setContent(String content) {
        // Empty or null content is ignored and leaves the old text; use clearContent to blank both
        // fields. Set content turns dark grey, unlike the grey hint.
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
            contentText.setText(content);
            contentText.setTextColor(Color.parseColor("#ff444444"));
        }
    }

    /**
     * 清空
     */
    public void clearContent() {
        contentEdit.setText("");
        contentText.setText("");
    }

    /**
     * 设置箭头
     */
    public void setArrowEnabled(boolean flag) {
        // This also shows or hides the read-only text, overriding an earlier setContentEnabled.
        arrowButton.setVisibility(flag ? VISIBLE : GONE);
        contentText.setVisibility(flag ? VISIBLE : GONE);
    }

    /**
     * 设置编辑框输入
     */
    public void setContentEnabled(boolean flag) {
        contentEdit.setVisibility(flag ? VISIBLE : GONE);
        contentText.setVisibility(flag ? GONE : VISIBLE);
    }

    /**
     * 设置单位信息
     */
    public void setUnit(String unit) {
        // A non-empty unit hides the arrow and the read-only text; an empty one changes nothing.
        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
            setArrowEnabled(false);
        }
    }

    /**
     * 设置输入为数字及小数
     */
    public void setDecimalInputType() {
        contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * 获取当前显示的内容
     */
    public String getContent() {

        // The editable field wins when both are visible. If neither is visible, the result is an
        // empty string.
        if (contentEdit.getVisibility() == View.VISIBLE) {
            return contentEdit.getText().toString().trim();
        } else if (contentText.getVisibility() == View.VISIBLE) {
            return contentText.getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * 设置允许输入小数点后几位
     */
    public void setDecimalAllowInput(final int digits) {
        decimalDigits = digits;
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = contentEdit.getText().toString().trim();
                int posDot = temp.indexOf(".");
                if (posDot > -1) {
                    // Example with digits 2: "12.345" has the dot at 2 and three fraction digits,
                    // so it becomes "12.34". The setText fires this watcher again, but then the
                    // fraction fits and it stops. With digits 0, "5.3" becomes "5." and the dot is
                    // kept.
                    if (temp.substring(posDot + 1).length() > digits) {
                        String newStr = temp.substring(0, posDot + digits + 1);
                        contentEdit.setText(newStr);
                        contentEdit.setSelection(newStr.length());
                    }
                }
            }
        });
    }
}
