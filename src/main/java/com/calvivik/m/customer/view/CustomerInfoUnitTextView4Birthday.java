/*
 * Shows a titled birthday row. The constructor inflates a layout into this LinearLayout, reads
 * styled attributes into fields, and then applies them to the title and content views. Afterwards,
 * setTextViewTextContent picks one of two display states. Content text that starts with a digit
 * counts as a confirmed date and shows the content view. Any other text hides the content view and
 * shows the date image and hint view instead. bindClickListener attaches a listener and a
 * caller-supplied tag to the inner birthday container.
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

public class CustomerInfoUnitTextView4Birthday extends LinearLayout {

	private Context mContext;
	private String titleText;
	private String contentText;
	private String hintText;

	/**
	 * The hint color is applied on every construction, so this default holds unless an attribute
	 * overrides it.
	 */
	private int hintTextColor = 0xffBBBBBB;
	private int titleTextColor = 0xffffffff;
	/**
	 * A value of -1 marks the size as unset, because the constructor only applies sizes of zero or
	 * more.
	 */
	private float titleTextSize = -1;
	private int contentTextColor = 0xffffffff;
	/**
	 * The color flags are set only when the attribute is present, so the default content and title
	 * colors never reach the views on their own.
	 */
	private boolean hasContentTextColor = false;
	private boolean hasTitleTextColor = false;
	private float contentTextSize = -1;
	private boolean showIcon = false;
	private int titleWidth = 0;

	private TextView titleTextView;
	private TextView contentTextView;
	private TextView hintTextView;

	private ImageView iconImageView;
	private ImageView dateImageView;
	private LinearLayout birthdayContainer;
	public CustomerInfoUnitTextView4Birthday(Context context) {
		this(context, null);
	}

	public CustomerInfoUnitTextView4Birthday(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomerInfoUnitTextView4Birthday(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		View rootView = inflate(context, R.layout.view_customer_info_unit_text_view_4_birthday, this);
		// Attributes are read by index from the customerInfoUnit styleable. Only the indices
		// handled by the switch are used, and any other index present is ignored.
		TypedArray ta = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
		int N = ta.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
				case 0:
					contentTextColor = ta.getColor(attr, 0xff000000);
					hasContentTextColor = true;
					break;
				case 2:
					// getDimensionPixelSize yields pixels, with a default of 16sp converted to
					// pixels. The value is converted back to sp before setTextSize, which takes sp
					// units.
					contentTextSize = ta.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
					break;
				case 3:
					hintText = ta.getString(attr);
					break;
				case 4:
					hintTextColor = ta.getColor(attr, 0xffBBBBBB);
					break;
				case 9:
					showIcon = ta.getBoolean(attr, false);
					break;
				case 13:
					titleText = ta.getString(attr);
					break;
				case 14:
					titleTextColor = ta.getColor(attr, 0xff000000);
					hasTitleTextColor = true;
					break;
				case 15:
					titleTextSize = ta.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
					break;
				case 16:
					titleWidth = ta.getDimensionPixelOffset(attr, 0);
			}
		}
		// The TypedArray is released here, so every attribute must be read before this point.
		ta.recycle();

		titleTextView = (TextView) rootView.findViewById(R.id.customer_info_unit_textview_title);
		contentTextView = (TextView) rootView.findViewById(R.id.customer_info_unit_textview_content);
		hintTextView = (TextView) rootView.findViewById(R.id.customer_info_unit_textview_hint);

		iconImageView = (ImageView) rootView.findViewById(R.id.customer_info_unit_imageview);
		dateImageView = (ImageView) rootView.findViewById(R.id.iv_date_image);
		birthdayContainer = (LinearLayout)rootView.findViewById(R.id.birthday_ll);

		// A zero or negative width leaves the width that the layout declares.
		if (titleWidth > 0) {
			titleTextView.setWidth(titleWidth);
		}

		if (showIcon) {
			iconImageView.setVisibility(View.VISIBLE);
		} else {
			iconImageView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(titleText)) {
			titleTextView.setText(titleText);
		}

		if (!TextUtils.isEmpty(contentText)) {
			contentTextView.setText(contentText);
		}

		if (hasContentTextColor) {
			contentTextView.setTextColor(this.contentTextColor);
		}

		if (contentTextSize >= 0) {
			// px2sp reverses the pixel conversion made while reading attributes, since
			// TextView.setTextSize(float) interprets its argument as sp.
			contentTextView.setTextSize(DisplayUtils.px2sp(mContext, contentTextSize));
		}

		if (hasTitleTextColor) {
			titleTextView.setTextColor(titleTextColor);
		}

		if (titleTextSize >= 0) {
			titleTextView.setTextSize(DisplayUtils.px2sp(mContext, titleTextSize));
		}

		if (!TextUtils.isEmpty(hintText)) {
			contentTextView.setHint(hintText);
		}

		contentTextView.setHintTextColor(hintTextColor);
	}

	public void setTextViewTextTitle(String text) {
		titleText = text;
		if (null != titleTextView) {
			titleTextView.setText(titleText);
		}
	}

	public void setTextViewTextContent(String text) {

		contentText = text;
		if (null != contentTextView) {
			// The text counts as a date only if, after trimming, it is non-empty and its first
			// character is a digit. For example, " 1990-05-01" passes on '1', while "Not set" or
			// null fails. On failure the content view keeps its previous text and is only hidden.
			if (contentText!=null && contentText.trim().length()>0 && contentText.trim().charAt(0) >= '0' && contentText.trim().charAt(0) <= '9') {
				contentTextView.setText(contentText);
				setIsConfirmedUI(true);
			}else{
				setIsConfirmedUI(false);
			}
		}
	}

	/**
	 * 更新界面显示（是否确定显示）
	 */
	public void setIsConfirmedUI(boolean isConfirmed){
		//已确定时候用显示birthday text
		if (isConfirmed) {
			// The two states are exclusive: confirmed shows just the content view, and unconfirmed
			// shows the date image and hint view while hiding the content view.
			dateImageView.setVisibility(View.GONE);
			hintTextView.setVisibility(View.GONE);
			contentTextView.setVisibility(View.VISIBLE);
		}else {//未确定的时候显示图片和hint
			dateImageView.setVisibility(View.VISIBLE);
			hintTextView.setVisibility(View.VISIBLE);
			contentTextView.setVisibility(View.GONE);
		}
	}

	public String getTextViewTextTitle() {
		return (String) titleTextView.getText();
	}

	public String getTextViewTextContent() {
		return (String) contentTextView.getText();
	}
	/**
	 * 绑定点击事件
	 */
	public void bindClickListener(OnClickListener clickListener, Object t) {
		// The tag travels with the container, so one shared listener can tell rows apart by
		// calling getTag() on the clicked view.
		birthdayContainer.setTag(t);
		birthdayContainer.setOnClickListener(clickListener);

	}
	public TextView getTitleTextView() {
		return titleTextView;
	}

	public TextView getContentTextView() {
		return contentTextView;
	}
}
