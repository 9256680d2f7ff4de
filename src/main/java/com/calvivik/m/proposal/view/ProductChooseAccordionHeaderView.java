/*
 * Header row of an accordion with an arrow image, a title and a count badge. Construction inflates
 * the layout and sets the collapsed background. setData stores the data, shows its title and
 * resets the count to 0. setExpanded switches the image, badge and row backgrounds and the title
 * colour between the two states. A listener can be stored through setHeaderListener.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;

/**
 * Accordion组件Header部分的View.
 */
public class ProductChooseAccordionHeaderView extends RelativeLayout {

	private ImageView imageView;
	private TextView titleView;
	private TextView countView;
	private OnHeaderListener headerListener;
	private ProductChooseAccordionHeaderData data;

	public ProductChooseAccordionHeaderView(Context context) {
		this(context, null);
	}

	public ProductChooseAccordionHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductChooseAccordionHeaderView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.wiki_view_accordionheader, this);
		imageView = (ImageView)this.findViewById(R.id.wiki_accordion_image);
		titleView = (TextView)this.findViewById(R.id.wiki_accordion_title);
		countView = (TextView)this.findViewById(R.id.wiki_accordion_count);
		setBackgroundResource(R.drawable.widget_accordion_collapsed);
	}

	private void setupListener() {
	}

	public void setData(ProductChooseAccordionHeaderData data) {
		this.data = data;
		titleView.setText(data.title);
		this.setCount(0);
		this.setupListener();
	}

	/**
	 * Expanded shows white title text on the expanded drawables; collapsed shows black. The image
	 * and badge keep their layout defaults until this is first called.
	 */
	public void setExpanded(boolean expand) {
		if (expand) {
			imageView.setBackgroundResource(R.drawable.wiki_accordion_expanded);
			countView.setBackgroundResource(R.drawable.wiki_accordion_count_selected);
			titleView.setTextColor(0xFFFFFFFF);
			setBackgroundResource(R.drawable.widget_accordion_expanded);
		} else {
			imageView.setBackgroundResource(R.drawable.wiki_accordion_collapsed);
			countView.setBackgroundResource(R.drawable.wiki_accordion_count_normal);
			titleView.setTextColor(0xFF000000);
			setBackgroundResource(R.drawable.widget_accordion_collapsed);
		}
	}
	
	// Builds the span text and displays it in the count view.
	public void setCount(int cacheSum, int sum, boolean isCache) {

		String str;
		SpannableString spStr ;
		if (isCache) {
			str = "本地缓存 " + cacheSum + "/" + sum;
			spStr = new SpannableString(str);
			// The span covers the first four characters, the label, at 12 dip. With cacheSum 3 and
			// sum 10 the text is "本地缓存 3/10". Online mode shows only "在线浏览 3" and ignores sum.
			spStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			str = "在线浏览 " + cacheSum;
			spStr = new SpannableString(str);
			spStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		countView.setText(spStr);
	}
	
	/**
	 * Shows the plain number with no label or span, replacing any spanned text set earlier.
	 */
	public void setCount(int count) {
		countView.setText(String.valueOf(count));
	}

	public void setHeaderListener(OnHeaderListener listener) {
		headerListener = listener;
	}

	public void setTitle(String New) {
		titleView.setText(New);
	}

	public interface OnHeaderListener {
		public void onExpandChanged(boolean isExpand);

		public void onHeaderClick();
	}
}
