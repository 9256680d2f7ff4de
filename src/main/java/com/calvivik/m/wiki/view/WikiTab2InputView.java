/*
 * A stepper input for one numeric amount: a title with its unit, a value field, and minus/plus
 * frames that move the value by step between minValue and maxValue. setData sets the bounds and
 * picks which of two value fields is shown. clampValue applies the bounds, and optionally rounding
 * to step, and shows a toast for each adjustment; setValue renders the result. Stepper clicks and
 * the input dialog each update value, render it and report it through OnValueChangedListener, then
 * re-enable the controls through setEnabled().
 */
package com.calvivik.m.wiki.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.view.InputDialog;

public class WikiTab2InputView extends RelativeLayout implements View.OnClickListener {
	private Context context;

	private RelativeLayout plusFrame;
	private RelativeLayout minusFrame;

	private ImageView minusIcon;
	private ImageView plusIcon;

	private TextView titleView;
	private EditText valueEdit;

	/**
	 * Current amount. Until setData or setCurrentValue assigns it, it is 0, which setValue renders
	 * as the placeholder text.
	 */
	private double value;
	/**
	 * A negative maxValue turns off the upper bound and rounding in clampValue, leaving only the
	 * minValue check.
	 */
	private double maxValue;
	private double minValue;

	/**
	 * Both flags come from text found in the title passed to setData, not from a separate
	 * argument.
	 */
	private boolean isSumInsured;
	private boolean isPremium;

	private double step;
	private boolean roundToStep;

	private OnValueChangedListener listener;

	public WikiTab2InputView(Context context) {
		this(context, null);
	}

	public WikiTab2InputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WikiTab2InputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		inflate(context, getLayoutResource(), this);
		titleView = (TextView) findViewById(R.id.wiki_input_title);
		minusIcon = (ImageView) findViewById(R.id.wiki_input_minus);
		plusIcon = (ImageView) findViewById(R.id.wiki_input_plus);
		plusFrame = (RelativeLayout) findViewById(R.id.wiki_input_plus_frame);
		minusFrame = (RelativeLayout) findViewById(R.id.wiki_input_minus_frame);
	}

	protected int getLayoutResource() {
		return R.layout.wiki_view_tab2_input;
	}

	/**
	 * setValue writes into valueEdit, which setData assigns, so setData must have run first. The
	 * value is shown as given; it is not clamped.
	 */
	public void setCurrentValue(double currentValue) {
		this.value = currentValue;
		setValue();
	}

	/**
	 * Must run before setCurrentValue, setKeyboardAllowed or setInputEnabled, since it assigns
	 * valueEdit. When numberEditable is false, currentValue is ignored and the field shows
	 * whatever value already holds.
	 */
	public void setData(String title, double currentValue, double maxValue, double minValue, double step,
	                    boolean numberEditable, boolean roundStep, String unit) {
		this.maxValue = maxValue;
		this.minValue = minValue;
		this.step = step;
		this.isSumInsured = title.indexOf("保额") != -1;
		this.isPremium = title.indexOf("保费") != -1;
		this.roundToStep = roundStep;
		titleView.setText(title + "(" + unit + ")");
		minusFrame.setVisibility(numberEditable ? VISIBLE : GONE);
		plusFrame.setVisibility(numberEditable ? VISIBLE : GONE);
		// The layout holds two value fields: one for the editable stepper and one read-only. The
		// unused one is hidden.
		if (numberEditable) {
			valueEdit = (EditText) findViewById(R.id.wiki_input_value);
			findViewById(R.id.wiki_input_value2).setVisibility(GONE);
		} else {
			valueEdit = (EditText) findViewById(R.id.wiki_input_value2);
			findViewById(R.id.wiki_input_value).setVisibility(GONE);
		}
		valueEdit.setVisibility(VISIBLE);
		setInputEnabled(this, numberEditable);
		setupListener();
		// The field is made non-focusable, so a tap reaches onClick and opens the input dialog
		// instead of the soft keyboard.
		if (numberEditable) {
			value = clampValue(currentValue);
			valueEdit.setFocusable(false);
			valueEdit.setFocusableInTouchMode(false);
			valueEdit.setOnClickListener(this);
		}
		setValue();
	}

	/**
	 * valueEdit is only ever disabled here. When disabled, the wrapper's background is made
	 * transparent; nothing here restores it on re-enable.
	 */
	public void setInputEnabled(View rootView, boolean enabled) {
		valueEdit.setEnabled(enabled);
		if (!enabled) {
			View textWrapper = rootView.findViewById(R.id.wiki_input_container);
			if (textWrapper != null) {
				textWrapper.setBackgroundColor(getResources().getColor(R.color.full_transparent));
			}
		}
	}

	public static void setCompoundDrawableLeft(TextView textView, int resId) {
		Drawable drawable = ContextCompat.getDrawable(textView.getContext(), resId);
		// The icon is always drawn at a fixed 60x45 pixel box, whatever the drawable's own size.
		drawable.setBounds(0, 0, 60, 45);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Only detaches the tap handler that opens the input dialog. Passing true changes nothing.
	 */
	public void setKeyboardAllowed(boolean allowed) {
		if (!allowed) {
			valueEdit.setOnClickListener(null);
		}
	}

	private void setValue() {
		String valueStr = StringUtils.doubleToString(value);
		// Zero or negative values show a fixed placeholder text instead of a number.
		if (value <= 0) {
			valueEdit.setText("不可保");
		} else {
			valueStr = StringUtils.formatAmount(valueStr);
			// For the sum-insured field, everything from the last '.' of the formatted text is
			// dropped, e.g. "12,000.00" becomes "12,000".
			if (isSumInsured) {
				int index = valueStr.lastIndexOf(".");
				if (index != -1) {
					valueStr = valueStr.substring(0, index);
				}
			}
			valueEdit.setText(valueStr);
		}
	}

	/**
	 * Example: step 1000, roundToStep on, max 10000, input 12345. Math.round(12.345) gives 12, so
	 * the value becomes 12000 with a rounding toast. It then exceeds the max, becomes 10000 and
	 * shows a second toast.
	 */
	private double clampValue(double value) {
		if (maxValue < 0) {
			// Written as a negated >= so a NaN input also falls back to minValue.
			if (!(value >= minValue)) {
				String hint = titleView.getText().toString();
				UIHelper.showToast(context, (CharSequence) (hint + "不能小于" + minValue));
				value = minValue;
			}
		} else {
			if (roundToStep) {
				// Rounds to the nearest multiple of step; a step of 0 would make this NaN.
				double temp = Math.round(value / step) * step;
				String hint = "";
				if (isSumInsured) {
					hint = "保额";
				} else if (isPremium) {
					hint = "保费";
				}
				if (temp != value) {
					value = temp;
					UIHelper.showToast(context, (CharSequence) (hint + "已根据投保规则自动调整"));
				} else {
					value = temp;
				}
			}
			if (value > maxValue) {
				value = maxValue;
				String hint = titleView.getText().toString();
				UIHelper.showToast(context, (CharSequence) (hint + "不能大于" + StringUtils.doubleToString(value)));
			} else if (value < minValue) {
				value = minValue;
				String hint = titleView.getText().toString();
				UIHelper.showToast(context, (CharSequence) (hint + "不能小于" + minValue));
			}
		}
		return value;
	}

	private void setupListener() {
		plusFrame.setOnClickListener(this);
		minusFrame.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The pressed control stays disabled until setEnabled() runs. The stepper paths call it
		// once the value has been updated.
		v.setEnabled(false);
		switch (v.getId()) {
			case R.id.wiki_input_minus_frame:
				// Example: value 10500, step 1000, min 0. The step down gives 9500; 9500 % 1000 is
				// 500, so the value becomes 9000.
				value = clampValue(value - step);
				if (step > 0) {
					// Snaps down to a multiple of step after clamping, then clamps again so the
					// value never ends below minValue.
					value = clampValue(value - value % step);
				}
				setValue();
				if (listener != null) {
					listener.onValueChanged(value);
				}
				setEnabled();
				break;
			case R.id.wiki_input_plus_frame:
				// Example: value 10500, step 1000, max 20000, no rounding. The clamp leaves 11500,
				// and the snap gives 11000.
				value = clampValue(value + step);
				if (step > 0) {
					value = value - value % step;
				}
				setValue();
				if (listener != null) {
					listener.onValueChanged(value);
				}
				setEnabled();
				break;
			// This path leaves the field disabled; the dialog's buttons call setEnabled() when
			// they finish.
			case R.id.wiki_input_value:
				showInputDialog();
				break;
		}
	}

	/**
	 * Re-enables every control, including valueEdit even if setInputEnabled disabled it.
	 */
	public void setEnabled() {
		minusIcon.setEnabled(true);
		plusIcon.setEnabled(true);
		valueEdit.setEnabled(true);
		plusFrame.setEnabled(true);
		minusFrame.setEnabled(true);
	}

	private void showAlertInputDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.wiki_dialog_input, null);
		final EditText input = (EditText) view.findViewById(R.id.input);
		// Commas from the formatted display are stripped so the text parses as a double.
		input.setText(valueEdit.getText().toString().replace(",", ""));
		input.setSelection(input.getText().length());
		String title = "请输入" + titleView.getText().toString();
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).setTitle(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String text = input.getText().toString();
						if (text.length() == 0) {
							UIHelper.keepDialogOpen(dialog);
							UIHelper.showToast(getContext(), (CharSequence) (titleView.getText().toString() + "不能为空"));
						} else {
							double temp = Double.parseDouble(text);
							// The value is only updated and reported when a listener is set and
							// the entry differs from the current value. The dialog closes either
							// way.
							if (listener != null && value != temp) {
								value = clampValue(temp);
								setValue();
								listener.onValueChanged(value);
							}
							setEnabled();
							UIHelper.closeDialog(dialog);
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						setEnabled();
						UIHelper.closeDialog(dialog);
					}
				})
				.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				UIHelper.hideKeyboard(titleView);
			}
		});
		dialog.show();
	}

	/**
	 * Used by the value-field tap. Empty or unparsable input shows a toast and keeps the dialog
	 * open, because dismiss is only reached after a successful parse.
	 */
	private void showInputDialog() {
		String title = "请输入" + titleView.getText().toString();
		final InputDialog inputDialog = new InputDialog(context);
		inputDialog.setTitle(title);
		inputDialog.setText(valueEdit.getText().toString().replace(",", ""));
		inputDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = inputDialog.getText();
				if (text.length() == 0) {
					UIHelper.showToast(getContext(), (CharSequence) (titleView.getText().toString() + "不能为空"));
				} else {
					double temp;
					try {
						temp = Double.parseDouble(text);
					} catch (NumberFormatException e) {
						UIHelper.showToast(getContext(), (CharSequence) (titleView.getText().toString() + "格式不正确"));
						return;
					}
					if (listener != null && value != temp) {
						value = clampValue(temp);
						setValue();
						listener.onValueChanged(value);
					}
					setEnabled();
					inputDialog.dismiss();
				}
			}
		});
		inputDialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
				setEnabled();
			}
		});
		inputDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				UIHelper.hideKeyboard(titleView);
			}
		});
		inputDialog.getDialog().show();
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.listener = listener;

	}

	/**
	 * Only onValueChanged is called within this class.
	 */
	public interface OnValueChangedListener {
		void onValueChanged(double value);

		void onInputInvalid();
	}
}
