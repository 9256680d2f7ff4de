/*
 * Card view for one product in a list. The constructor inflates the item layout into this
 * FrameLayout, caches its child views and applies one of two padding and background styles.
 * setProductInfo then fills in the product's text fields, thumbnail and time-limited tag labels.
 * Tapping the menu icon posts an EProductMenu event with the icon view and the product on the
 * default EventBus, so the subscriber handles the menu. The product is kept in productInfo, which
 * getProductId and addLabels read, so setProductInfo must run before either.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.wiki.event.EProductMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProductItemView extends FrameLayout implements View.OnClickListener {

	private ImageView thumbnailView;
	private TextView nameView;
	private TextView descriptionView;
	private TextView categoryView;
	private TextView companyNameView;
	private TextView companyShortNameView;
	/**
	 * Null until setProductInfo runs; onClick, getProductId and addLabels read it.
	 */
	private ProductInfo productInfo;
	private CheckBox selectCheckBox;
	private ImageView menuTrigger;
	private LinearLayout labelContainer;
	public static final int STYLE_STANDARD = 1;
	public static final int STYLE_INDENTED = 2;

	public ProductItemView(Context context) {
		// Style 0 matches neither constant, so this constructor takes the indented branch: no
		// background and 20dp side padding.
		this(context, 0);
	}

	@SuppressWarnings("deprecation")
	public ProductItemView(Context context, int style) {
		super(context);
		// Inflating with this view as the root attaches the layout's views directly under it,
		// which is why findViewById on this view finds them.
		LayoutInflater.from(context).inflate(R.layout.wiki_item_product, this);
		companyShortNameView = (TextView) findViewById(R.id.cname);
		nameView = (TextView) findViewById(R.id.wiki_product_name);
		thumbnailView = (ImageView) findViewById(R.id.wiki_product_thumbnail);
		descriptionView = (TextView) findViewById(R.id.wiki_product_description);
		categoryView = (TextView) findViewById(R.id.wiki_product_type);
		selectCheckBox = (CheckBox) findViewById(R.id.wiki_product_select);
		companyNameView = (TextView) findViewById(R.id.txt_title);
		labelContainer = (LinearLayout) findViewById(R.id.label_container);
		menuTrigger = (ImageView) findViewById(R.id.menu_trigger);
		menuTrigger.setOnClickListener(this);
		int smallBlank = UIHelper.dpToPx(context, 9f);
		int bigBlank = UIHelper.dpToPx(context, 11f);
		int indentLength = UIHelper.dpToPx(context, 20f);
		// STYLE_STANDARD gets the selector background and 9dp padding, with 11dp at the bottom.
		// Every other value, including STYLE_INDENTED and 0, clears the background and uses 20dp
		// left and right padding.
		if (style == STYLE_STANDARD) {
			setBackgroundResource(R.drawable.selector_wiki_product);
			setPadding(smallBlank, smallBlank, smallBlank, bigBlank);
		} else {
			setBackgroundResource(0);
			setPadding(indentLength, smallBlank, indentLength, bigBlank);
		}
	}

	public void setProductInfo(ProductInfo product, int style,
			boolean selectable, boolean showCompanyName) {
		this.productInfo = product;
		nameView.setText(product.Name);
		companyShortNameView.setText(product.companyShortName);
		companyNameView.setText(product.companyName);
		// The company name shows only when showCompanyName is true and the style passed here is
		// STYLE_INDENTED, whatever style the constructor used.
		companyNameView.setVisibility((showCompanyName && style == STYLE_INDENTED ? VISIBLE
				: GONE));
		descriptionView.setText(product.Description);
		categoryView.setText(product.CategoryName);
		selectCheckBox.setVisibility(selectable ? VISIBLE : GONE);
		String imageUrl = product.Thumbnail;
		// ImageLoader loads the image asynchronously into the view, and its singleton must already
		// be initialised.
		ImageLoader.getInstance().displayImage(imageUrl, thumbnailView);
		// Labels are rebuilt on every call, so a reused view does not keep the previous product's
		// tags.
		addLabels(product);
	}

	public void setChecked(boolean checked) {
		// The listener is cleared first so this programmatic change fires no old callback. The
		// listener stays removed, so any callback must be set again afterwards.
		selectCheckBox.setOnCheckedChangeListener(null);
		selectCheckBox.setChecked(checked);
	}

	public ImageView getThumbnailHolder() {
		return thumbnailView;
	}

	public int getProductId() {
		return productInfo.Id;
	}

	@Override
	public void onClick(View v) {
		// Only the menu icon registers this view as its click listener.
		switch (v.getId()) {
		case R.id.menu_trigger:
			EventBus.getDefault().post(new EProductMenu(v, productInfo));
			break;
		default:
			break;
		}

	}

	public void addLabels(ProductInfo product) {

		// Cleared before the length check, so a missing or short ExtendJSON leaves no labels from
		// an earlier call.
		labelContainer.removeAllViews();

		String str = product.ExtendJSON;
		// A string of at most two characters cannot hold a JSON array with an element, so there is
		// nothing to show.
		if (str == null || str.length() <= 2)
			return;
		LinearLayout.LayoutParams btparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// These margins are raw pixels. The one params object is shared by every label added in
		// this pass.
		btparams.rightMargin = 15;
		btparams.topMargin = 15;

		// Tag times must use this pattern. A time that fails to parse throws ParseException, which
		// the catch below handles, and the remaining tags are skipped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.getDefault());

		try {
			JSONArray jsonArray = new JSONArray(productInfo.ExtendJSON);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				// Each element needs all six keys. getString throws JSONException for a missing
				// key, which also ends the loop through the catch.
				String tagName = json.getString("TagName");
				String tagStartTime = json.getString("TagStartTime");
				String tagEndTime = json.getString("TagEndTime");
				final String tagUrl = json.getString("TagUrl");
				String foreColor = json.getString("ForeColor");
				String backColor = json.getString("BackColor");
				Date start = sdf.parse(tagStartTime);
				Date end = sdf.parse(tagEndTime);
				// The comparisons below are strict, so a label is hidden at exactly its start or
				// end time.
				Date current = DateUtils3.getCurrentDate();

				// Only labels whose time window contains the current time are shown
				if (current.after(start) && current.before(end)) {
					TextView btn = new TextView(getContext());
					btn.setText(tagName);
					btn.setTextSize(10);
					btn.setGravity(Gravity.CENTER);
					btn.setTextColor(Color.parseColor("#ff858585"));
					labelContainer.addView(btn, btparams);

					btn.setBackgroundResource(R.drawable.wiki_label_bg);
					// mutate gives this label its own copy of the drawable's state, so its stroke
					// does not change wiki_label_bg for other views. The cast requires that
					// drawable to be a GradientDrawable.
					GradientDrawable gradientDrawable = (GradientDrawable) btn
							.getBackground().mutate();
					// A 2px outline in the tag's BackColor. Color.parseColor throws
					// IllegalArgumentException on a malformed colour, which the catch below also
					// handles.
					gradientDrawable.setStroke(2, Color.parseColor(backColor));
					// Only labels with a non-empty TagUrl are clickable; a tap opens the URL with
					// an ACTION_VIEW intent.
					if (tagUrl != null && tagUrl.length() > 0) {
						btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Uri uri = Uri.parse(tagUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								getContext().startActivity(intent);

							}
						});
					}

				}

			}
		} catch (Exception e) {
			// Labels added before a failing tag stay in the container.
			e.printStackTrace();
		}

	}

}
