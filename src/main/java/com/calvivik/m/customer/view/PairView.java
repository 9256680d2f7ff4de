/*
 * Label and value row inflated from view_pair and styled from XML attributes; its only constructor
 * takes attributes, so it is created from a layout. The key gets a " :  " suffix, and setValueText
 * shows null or the literal text "null" as empty.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;

public class PairView extends LinearLayout {
    private TextView keyView;
    private TextView valueView;

    private int keyColor;
    private float keySize;

    private int valueColor;
    private float valueSize;

    private String keyText;

    public PairView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_pair, null);
        this.addView(view);

        keyView = (TextView) view.findViewById(R.id.pair_key);
        valueView = (TextView) view.findViewById(R.id.pair_value);

        // Styleable indices: 2 key text, 0 key color (default #ff666666), 1 key size, 3 value
        // color (default #ff444444), 4 value size. Both sizes default to 12 and go to setTextSize,
        // which reads them as sp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResStyles.Styleable.PairView);

        keyText = typedArray.getString(2);
        setKetText(keyText);

        keyColor = typedArray.getColor(0, Color.parseColor("#ff666666"));
        keySize = typedArray.getColor(1, 12);

        keyView.setTextColor(keyColor);
        keyView.setTextSize(keySize);

        valueColor = typedArray.getColor(3, Color.parseColor("#ff444444"));
        valueSize = typedArray.getColor(4, 12);

        valueView.setTextColor(valueColor);
        valueView.setTextSize(valueSize);
    }

    public void setKetText(String keyText) {
        // An empty key leaves the label's previous text in place.
        if (!TextUtils.isEmpty(keyText)) {
            keyView.setText(keyText + " :  ");
        }
    }

    public void setValueText(String value) {
        valueView.setText(nullToEmpty(value));
    }

    private String nullToEmpty(String value) {
        if (value == null || "null".equals(value) || value.length() == 0) {
            return "";
        }

        return value;
    }
}
