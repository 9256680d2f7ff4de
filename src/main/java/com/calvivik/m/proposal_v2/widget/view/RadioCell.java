/*
 * A selectable labelled cell that draws its checked or unchecked look itself. The base RadioView
 * supplies the layout from setContentView and drives check changes. updateCheck swaps the
 * background, the marker image and the text colour. getTag exposes the trimmed label so callers
 * can tell cells apart by text.
 */
package com.calvivik.m.proposal_v2.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.widget.base.RadioView;

public class RadioCell extends RadioView {

    @BindView(R.id.radioText)
    TextView radioText;

    @BindView(R.id.radioCell)
    RelativeLayout radio;

    @BindView(R.id.radioSub)
    ImageView radioSub;

    public RadioCell(Context context) {
        super(context);
    }

    /**
     * radioText is used right after super returns, so the base constructor must already have
     * inflated and bound the views.
     */
    public RadioCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResStyles.Styleable.RadioCell);
        // Styleable index 1 is the label and index 0 is the initial checked flag, which defaults
        // to false when it is absent.
        radioText.setText(typedArray.getString(1));

        boolean checked = typedArray.getBoolean(0, false);
        setCheck(checked);
    }


    @Override
    public void updateCheck(boolean checked) {
        // Checked gives bg_radio_check, a visible radioSub and PrimaryThemeColor text. Unchecked
        // gives bg_radio_normal, a GONE radioSub and PrimaryContentColor text.
        ViewUtils.setBackgroundDrawable(radio, checked ? ThemeHelper.getDrawable(getViewContext(),
                R.drawable.bg_radio_check) : ThemeHelper.getDrawable(getViewContext(),
                R.drawable.bg_radio_normal));
        radioSub.setVisibility(checked ? VISIBLE : GONE);
        int primaryTchemeColor = ThemeHelper.getColor(getContext(),
                R.color.PrimaryThemeColor);
        int primaryContentColor = ThemeHelper.getColor(getContext(),
                R.color.PrimaryContentColor);
        radioText.setTextColor(checked ? primaryTchemeColor : primaryContentColor);
    }

    /**
     * A null argument leaves the current label unchanged rather than clearing it.
     */
    public void setText(String txt) {
        if (txt != null) {
            radioText.setText(txt);
        }
    }


    @Override
    protected void onBindView() {

    }

    @Override
    protected int setContentView() {
        return R.layout.radio_cell;
    }

    /**
     * Returns the label text with its outer whitespace trimmed, so a label of " Yes " yields the
     * tag "Yes".
     */
    @Override
    public Object getTag() {
        return radioText.getText().toString().trim();
    }
}
