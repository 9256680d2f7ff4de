/*
 * Shows one insurance product row: name, optional brand, a description line, a thumbnail and
 * coloured tags that are limited to a time window. `update` binds a `ProductItemsBean`, keeps it
 * in `productItem` and rebuilds the tag views. A tap on the content area is debounced, then opens
 * the product's insurance link in `WebBaseActivity`. `getProductId` and the click path both read
 * the stored bean, so they depend on `update` having run first.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.entity.ProductTag;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ProductItemView extends ItemView  {
    private ImageView thumbnailView;
    private TextView descriptionView;
    private LinearLayout mLabelContainer;
    private RelativeLayout mContent;
    private ProductItemsBean productItem;
    private TextView mName;
    private TextView brandNameView;



    public ProductItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_item_product, this);

        thumbnailView = (ImageView) findViewById(R.id.wiki_product_thumbnail);
        mName = (TextView) findViewById(R.id.wiki_product_name);
        brandNameView = (TextView) findViewById(R.id.cname);
        descriptionView = (TextView) findViewById(R.id.wiki_product_description);
        mLabelContainer = (LinearLayout) findViewById(R.id.label_container);
        mContent=(RelativeLayout)findViewById(R.id.content);
        // With RxJava's `debounce`, a burst of taps yields only the last one, sent after 400 ms
        // without another tap, so a quick double tap opens the page once.
        RxView.clicks(mContent).debounce(400L, TimeUnit.MILLISECONDS)
                .subscribe((Consumer<Object>) o -> onContentClick(o));
    }
    private void onContentClick(Object o) {
        this.openInsurancePage();
    }

    /**
     * The bundle keys tell `WebBaseActivity` its title, fragment type 2, a hidden toolbar and the
     * URL to load. Any exception, for example `productItem` still being null, is logged and the
     * page is not opened.
     */
    private void openInsurancePage() {
        try {
            Intent intent = new Intent(getContext(), WebBaseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "在线投单");
            bundle.putInt("web_type_fragment", 2);
            bundle.putBoolean("web_type_hide_toolbar", true);
            bundle.putString("web_type_link", this.productItem.getInsuranceUrl());
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }


    @Override
    public void update(Object... obj) {
        ProductItemsBean product = (ProductItemsBean) obj[0];
        this.productItem = product;
        mName.setText(product.getName());
        // The brand view is hidden when the new product has no brand short name, so a recycled
        // row does not keep the previous brand text.
        if(!TextUtils.isEmpty(product.getBrandShortName())) {
            brandNameView.setVisibility(View.VISIBLE);
            brandNameView.setText(product.getBrandShortName());
        } else {
            brandNameView.setText("");
            brandNameView.setVisibility(View.GONE);
        }
        // Combines category and age range, for example category "Health", min "0" and max "60"
        // give "Health | 0-60". Null parts show as "null" because they are joined as strings.
        StringBuffer description =
                new StringBuffer().append(product.getCategoryName()+ " | " +product.getAccMinAgeName() + "-" + product.getAccMaxAgeName());
        descriptionView.setText(description.toString());

        String logo = product.getThumbnail();
        ImageLoader2.getInstance().load(getContext(),
                new ImageRequest.ImageRequestBuilder().setUrl(logo).setImageView(thumbnailView).build());
        showTags(product.getTagInfo());
    }

    public int getProductId() {
        // Throws if called before the first `update`, because `productItem` is still null then.
        return this.productItem.getProductId();
    }

    public void showTags(List<ProductTag> tags) {
        // Old tag views are removed first so that a recycled row does not pile up tags. Null or
        // empty lists stop here and leave the container empty.
        mLabelContainer.removeAllViews();
        if (tags == null || tags.size() <= 0) return;
        try {
            // The same params object is shared by all tags. Its margins of 15 are in pixels, as
            // `LayoutParams` expect.
            LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin=15;
            lp.topMargin=15;
            // Tag start and end times must use this pattern in the device's default locale, or
            // `parse` throws.
            SimpleDateFormat sformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            for (int i = 0; i < tags.size(); i++) {
                ProductTag tag = tags.get(i);
                String label = tag.getTagName();
                String start = tag.getTagStartTime();
                String end = tag.getTagEndTime();
                final String url = tag.getTagUrl();
                // The return value of this call is not used. The background colour string styles
                // both the text and the border below.
                tag.getForeColor();
                String back = tag.getBackColor();
                Date sd = sformat.parse(start);
                Date ed = sformat.parse(end);
                Date today = DateUtils3.now();
                // Both comparisons are strict, so a tag is shown only while the current time lies
                // strictly after its start and strictly before its end. A start equal to now hides
                // it.
                if (today.after(sd) && today.before(ed)) {
                    TextView textView = new TextView(getContext());
                    textView.setText(label);
                    textView.setTextSize(10f);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.parseColor(back));

                    mLabelContainer.addView(textView, lp);
                    // The cast assumes wiki_label_bg is a shape drawable. It is mutated, so setting
                    // one tag's stroke does not affect the others.
                    textView.setBackgroundResource(R.drawable.wiki_label_bg);
                    GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
                    // Stroke width 2 in pixels, using the same colour as the text. `parseColor`
                    // needs a form such as "#RRGGBB", or it throws.
                    drawable.setStroke(2, Color.parseColor(back));
                    // Only tags with a non-empty URL become clickable. They open the URL with
                    // `ACTION_VIEW`.
                    if (url != null && url.length() > 0) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                                getContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
        }
        catch(Exception e)
        {
            // A bad date or colour in any tag ends the loop here. Tags already added stay visible
            // and later ones are skipped.
            e.printStackTrace();
        }
    }
}
