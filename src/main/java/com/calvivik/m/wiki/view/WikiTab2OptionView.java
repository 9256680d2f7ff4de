/*
 * A titled horizontal row of option views in which at most one is selected at a time. setData
 * rebuilds the row from parallel arrays, marking each option as selected, normal or disabled. A
 * click on a normal option moves the selection to it and notifies OnCheckedListener, which can
 * read the new position through getSelectedIndex.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;

public class WikiTab2OptionView extends LinearLayout implements View.OnClickListener {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_DISABLED = 2;
	private TextView titleView;
	private LinearLayout container;
	private String fieldName;
	private OnCheckedListener checkedListener;

	public WikiTab2OptionView(Context context) {
		this(context, null);
	}

	public WikiTab2OptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WikiTab2OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, getLayoutResource(), this);
		titleView = (TextView) findViewById(R.id.wiki_option_title);
		container = (LinearLayout) findViewById(R.id.wiki_option_container);
	}

	/**
	 * Expects the option container's parent to be a HorizontalScrollView; otherwise the cast
	 * throws.
	 */
	public void resetScroll() {
		((HorizontalScrollView) container.getParent()).smoothScrollTo(0, 0);
	}

	protected int getLayoutResource() {
		return R.layout.wiki_view_tab2_option;
	}

	/**
	 * optionDesc needs at least as many entries as optionState. The option at index themeType is
	 * selected whatever its state; an out-of-range themeType leaves nothing selected. width is
	 * handed to createOptionView, which ignores it here.
	 */
	public void setData(String title, String[] optionDesc, int[] optionState, int themeType, int width) {
		container.removeAllViews();
		titleView.setText(title);
		for (int i = 0; i < optionState.length; i++) {
			ProdcutOptionView view = createOptionView(width);
			if (i == themeType) {
				view.setState(STATE_SELECTED);
			} else {
				// an option state of 1 marks a selectable option
				if (optionState[i] == 1) {
					view.setState(STATE_NORMAL);
				} else {
					view.setState(STATE_DISABLED);
				}
			}
			view.setText(optionDesc[i]);
			view.setOnClickListener(this);
			container.addView(view);
		}
	}

	public int getSelectedIndex() {
		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			ProdcutOptionView view = (ProdcutOptionView) container.getChildAt(i);
			if (view.getState() == STATE_SELECTED) {
				return i;
			}
		}
		// Returns 0 when nothing is selected, the same as when the first option is selected.
		return 0;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public boolean containsState(int state, int[] optionState) {
		boolean contains = false;
		for (int i = 0; i < optionState.length; i++) {
			if (state == optionState[i]) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	@Override
	public void onClick(View v) {
		ProdcutOptionView view = (ProdcutOptionView) v;
		// Clicks on the selected or a disabled option are ignored, so the listener fires only on a
		// real change.
		if (view.getState() != STATE_SELECTED && view.getState() != STATE_DISABLED) {
			int count = container.getChildCount();
			for (int i = 0; i < count; i++) {
				ProdcutOptionView optionView = (ProdcutOptionView) container.getChildAt(i);
				if (STATE_SELECTED == optionView.getState()) {
					optionView.setState(STATE_NORMAL);
				}
			}
			((ProdcutOptionView) v).setState(STATE_SELECTED);
			if (checkedListener != null) {
				checkedListener.OnChecked(WikiTab2OptionView.this);
			}
		}
	}

	/**
	 * Protected so subclasses can supply a different option view.
	 */
	protected ProdcutOptionView createOptionView(int width) {
		return new ProdcutOptionView(getContext());
	}

	public void setOnCheckedListener(OnCheckedListener listener) {
		checkedListener = listener;
	}

	public interface OnCheckedListener {
		public void OnChecked(WikiTab2OptionView view);

	}
}
