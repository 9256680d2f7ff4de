/*
 * A numeric stepper for an insurance figure: the minus and plus frames change the value by step,
 * and tapping the value opens a dialog for typing it. setData sets the limits and picks which of
 * two text fields is live, so it must run before any other method that touches that field. Every
 * change goes through adjustValue, which rounds to step and clamps to the range with a toast.
 * refreshText then formats the display, and the listener receives the new value.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.utils.NumberUtil;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.view.RoundCornerInputDialog;

public class InputView extends RelativeLayout implements View.OnClickListener
{
    private EditText valueEdit;
    private TextView titleView;
    private ImageView minusButton;
    private ImageView plusButton;

    private double mValue;
    /**
     * A negative maxValue turns off the upper bound, so only minValue and rounding apply.
     */
    private double maxValue;
    private double minValue;
    private double step;
    private boolean isAmount;
    private boolean isPremium;
    private boolean isAddPremium;
    private boolean roundToStep;
    private OnValueChangedListener valueListener;

    private RelativeLayout plusFrame;
    private RelativeLayout minusFrame;

    private Context mContext;

    public InputView(Context context)
    {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(context, getLayoutResource(), this);
        titleView = (TextView) findViewById(R.id.wiki_input_title);
        minusButton = (ImageView) findViewById(R.id.wiki_input_minus);
        plusButton = (ImageView) findViewById(R.id.wiki_input_plus);
        plusFrame = (RelativeLayout) findViewById(R.id.wiki_input_plus_frame);
        minusFrame = (RelativeLayout) findViewById(R.id.wiki_input_minus_frame);
    }

    protected int getLayoutResource()
    {
        return R.layout.wiki_view_tab2_input;
    }

    public void setValue(double value)
    {
        mValue = value;
        refreshText();
    }

    public void setData(String title, double value, double maxValue, double minValue, double step,
                        boolean enabled,
                        boolean roundToStep, String name)
    {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        // These flags come from keywords in the title; a title containing "追加保费" also contains
        // "保费", so it sets both isPremium and isAddPremium.
        isAmount = (title.indexOf("保额") != -1);
        isPremium = (title.indexOf("保费") != -1);
        isAddPremium = (title.indexOf("追加保费") != -1);

        this.roundToStep = roundToStep;
        titleView.setText(title + "(" + name + ")");

        minusFrame.setVisibility(enabled ? View.VISIBLE : View.GONE);
        plusFrame.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // Enabled mode shows the plus and minus frames and uses wiki_input_value; disabled mode
        // uses wiki_input_value2. The other field is hidden so only one appears.
        if (enabled)
        {
            valueEdit = (EditText) findViewById(R.id.wiki_input_value);
            findViewById(R.id.wiki_input_value2).setVisibility(View.GONE);
        } else
        {
            valueEdit = (EditText) findViewById(R.id.wiki_input_value2);
            findViewById(R.id.wiki_input_value).setVisibility(View.GONE);
        }
        valueEdit.setVisibility(View.VISIBLE);
        applyEnabled(this, enabled);
        bindFrameClicks();

        // Only in enabled mode is the incoming value passed through adjustValue and stored. The
        // field is made unfocusable so a tap reaches onClick and opens the dialog instead of the
        // keyboard.
        if (enabled)
        {
            mValue = adjustValue(value);
            valueEdit.setFocusable(false);
            valueEdit.setFocusableInTouchMode(false);
            valueEdit.setOnClickListener(this);
        }

        refreshText();
    }


    public void applyEnabled(View view, boolean enabled)
    {
        // Disabling also makes the container background transparent when the given view has one;
        // enabling leaves the background as it is.
        valueEdit.setEnabled(enabled);
        if (!enabled)
        {
            View container = view.findViewById(R.id.wiki_input_container);
            if (container != null)
            {
                container.setBackgroundColor(getResources().getColor(R.color.full_transparent));
            }
        }
    }

    public void setKeyboardAllowed(boolean allowed)
    {
        // Removing the click listener stops the input dialog from opening; passing true does not
        // put it back.
        if (!allowed)
        {
            valueEdit.setOnClickListener(null);
        }
    }

    private void refreshText()
    {
        String valueStr = NumberUtil.getPlainDoubleStr(mValue);
        // Zero and negative values show the text "不可保", except for additional-premium titles,
        // which show "0".
        if (mValue <= 0)
        {
            String txt = "不可保";
            if (isAddPremium && txt.equalsIgnoreCase("不可保"))
                txt = "0";
            valueEdit.setText(txt);
        } else
        {
            valueStr = StringUtils.addThousandsSeparators(valueStr);
            if (isAmount)
            {
                // For amounts, everything from the last dot on is cut off, so a separated string
                // such as 12,345.67 becomes 12,345 without rounding.
                final int endIndexOf = valueStr.lastIndexOf(".");
                if (endIndexOf != -1)
                    valueStr = valueStr.substring(0, endIndexOf);
            }
            valueEdit.setText(valueStr);
        }
    }

    private double adjustValue(double value)
    {
        double ret = value;

        // With no upper bound, values below minValue are raised to it and rounding is skipped;
        // otherwise rounding to step may run. Math.round rounds halves up, so with step 1000 the
        // value 2499 becomes 2000 and 2500 becomes 3000.
        if (maxValue < 0)   //特殊处理
        {
            if (value < minValue)
            {
                UiUtils.showToastSafe(mContext, titleView.getText().toString().trim() + "不能小于" + minValue);
                ret = minValue;
            } else if (roundToStep)
            {
                ret = Math.round(value / step) * step;//四舍五入
                if (ret != value)
                {
                    UiUtils.showToastSafe(mContext, (isAmount ? "保额" : "保费") + "已根据投保规则自动调整");
                }
            }
        } else
        {
            // With an upper bound, rounding runs first and the result is then clamped, with max
            // checked before min, so a rounded value can still be pulled back to a limit. Each
            // change made here raises a toast.
            if (roundToStep)
            {
                ret = Math.round(value / step) * step;//四舍五入
                if (ret != value)
                {
                    UiUtils.showToastSafe(mContext, (isAmount ? "保额" : "保费") + "已根据投保规则自动调整");
                }
            }
            if (ret > maxValue)
            {
                ret = maxValue;
                UiUtils.showToastSafe(mContext, titleView.getText().toString().trim() + "不能大于" + NumberUtil.getPlainDoubleStr(ret));
            } else if (ret < minValue)
            {
                ret = minValue;
                UiUtils.showToastSafe(mContext, titleView.getText().toString().trim() + "不能小于" + minValue);
            }
        }
        return ret;
    }

    private void bindFrameClicks()
    {
        plusFrame.setOnClickListener(this);
        minusFrame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The tapped view is disabled at once; enableControls is what turns the views on again,
        // and both dialog buttons call it.
        v.setEnabled(false);
        switch (v.getId())
        {
            case R.id.wiki_input_minus_frame:
            {
                // After clamping, values of at least one step are floored to a multiple of step.
                // For example, 2500 - 1000 = 1500, which becomes 1000. Values below one step stay
                // as they are. The floored value is clamped again, so it never ends below minValue.
                mValue = adjustValue(mValue - step);
                if (step > 0 && mValue >= step)
                {
                    mValue = adjustValue(mValue - mValue % step);
                }
                refreshText();
                if (valueListener != null)
                {
                    valueListener.onValueChanged(mValue);
                }
                break;
            }

            case R.id.wiki_input_plus_frame:
            {
                // Plus floors the adjusted value to a multiple of step without clamping again:
                // with step 1000, no rounding and a value of 1500, 2500 becomes 2000.
                mValue = adjustValue(mValue + step);
                if (step > 0 && mValue >= step)
                {
                    mValue -= (mValue % step);
                }
                refreshText();
                if (valueListener != null)
                {
                    valueListener.onValueChanged(mValue);
                }
                break;
            }

            // Only the enabled-mode field has this click listener, so only it can reach this case.
            case R.id.wiki_input_value:
            {
                showInputDialog();
                break;
            }

        }
    }

    public void enableControls()
    {
        minusButton.setEnabled(true);
        plusButton.setEnabled(true);
        valueEdit.setEnabled(true);

        plusFrame.setEnabled(true);
        minusFrame.setEnabled(true);
    }

    private void showInputDialog()
    {
        // The dialog is prefilled with the shown text minus its thousands separators.
        final String dm = "请输入" + titleView.getText().toString().trim();
        RoundCornerInputDialog dialog = new RoundCornerInputDialog(mContext);
        dialog.setTitle(dm);
        String textamount = valueEdit.getText().toString().trim().replace(",", "");
        dialog.setInputText(textamount);

        // new OnClickListener here is View.OnClickListener, inherited as a nested type through the
        // view hierarchy.
        dialog.setPositiveButton("确定", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String amount = dialog.getInputText();
                // An empty or unparsable entry raises a toast and returns, leaving the dialog open
                // and the tapped field still disabled.
                if (amount.length() == 0)
                {
                    UiUtils.showToastSafe(getContext(), titleView.getText().toString().trim() + "不能为空");
                    return;
                }
                double inputValue;
                try
                {
                    inputValue = Double.parseDouble(amount);
                } catch (NumberFormatException e)
                {
                    UiUtils.showToastSafe(getContext(), titleView.getText().toString().trim() + "格式不正确");
                    return;
                }
                // The entry is applied only when a listener is registered and the number differs
                // from the current value. Otherwise it is discarded, though the dialog still
                // closes and the controls are re-enabled.
                if (valueListener != null && mValue != inputValue)
                {
                    mValue = adjustValue(inputValue);
                    refreshText();
                    valueListener.onValueChanged(mValue);
                }
                enableControls();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                enableControls();
            }
        });
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface arg0)
            {
                // Dismissal by any path hides the soft keyboard through the title view's window.
                UiUtils.hideSoftInputFromView(titleView);
            }
        });
    }

    public void setOnValueChangedListener(OnValueChangedListener listener)
    {
        valueListener = listener;
    }

    public interface OnValueChangedListener
    {
        public void onValueChanged(double value);
    }
}
