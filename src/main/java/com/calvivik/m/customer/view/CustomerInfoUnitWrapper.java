/*
 * Wraps one text label in a LinearLayout container. The constructor inflates the wrapper layout
 * and reads text, color, size and width attributes from the customerInfoUnit styleable. It then
 * applies them to the label and forces the label visible. Callers can change the label text later
 * through setTextViewText, or take the label and container directly to adjust them or add content.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

public class CustomerInfoUnitWrapper extends LinearLayout {

	private Context mContext;
	private String text;

	private int textColor = 0xffffffff;
	private boolean hasTextColor = false;
	private float textSize = -1;
	private int titleWidth = 0;

	private TextView textView;
	private LinearLayout container;

	public CustomerInfoUnitWrapper(Context context) {
		this(context, null);
	}

	public CustomerInfoUnitWrapper(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerInfoUnitWrapper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		View rootView = inflate(context, R.layout.view_customer_info_unit_wrapper, this);

		textView = (TextView) rootView.findViewById(R.id.customer_info_unit_textview);
		container = (LinearLayout) rootView.findViewById(R.id.customer_info_unit_container);

		// Only indices 13 to 16 are handled, and any other attribute in the styleable is ignored
		// here.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
		int N = ta.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
				case 13:
					text = ta.getString(attr);
					break;
				case 14:
					textColor = ta.getColor(attr, 0xff000000);
					hasTextColor = true;
					break;
				case 15:
					// The size is stored in pixels, with a default of 16sp converted to pixels.
					// px2sp turns it back into sp when it is applied below.
					textSize = ta.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
					break;
				case 16:
					titleWidth = ta.getDimensionPixelOffset(attr, 0);
			}
		}
		ta.recycle();

		textView = (TextView) rootView.findViewById(R.id.customer_info_unit_textview);

		// A zero or negative width leaves the width that the layout declares.
		if (titleWidth > 0) {
			textView.setWidth(titleWidth);
		}

		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}

		// The label becomes visible whatever visibility the inflated layout gave it.
		if (textView.getVisibility() != View.VISIBLE) {
			textView.setVisibility(View.VISIBLE);
		}

		// The flag ensures that the 0xffffffff default is applied only when a color attribute was
		// actually supplied.
		if (hasTextColor) {
			textView.setTextColor(textColor);
		}

		if (textSize >= 0) {
			textView.setTextSize(DisplayUtils.px2sp(mContext, textSize));
		}
	}

	public void setTextViewText(String text) {
		this.text = text;
		if (null != textView) {
			textView.setText(this.text);
		}
	}

	public String getTextViewText() {
		return (String) textView.getText();
	}

	public TextView getTextView() {
		return textView;
	}

	public LinearLayout getContainer() {
		return container;
	}
}
