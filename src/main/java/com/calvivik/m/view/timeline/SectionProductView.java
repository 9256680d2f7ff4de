/*
 * Displays one checkable product row with a thumbnail, a name, an optional company name, a mark
 * for ContractProperty 1, and time-limited tag labels. Each constructor inflates the layout into
 * this view and binds its six child views first. bindItem then fills the views from a
 * SectionProductData, sets the check from the selection collection that choiceMode picks, and
 * rebuilds the tags through addTagLabels. A tap toggles the check and reports the new state
 * through the inherited selectionListener, a long press goes to the same listener, and
 * toggleSelection flips the check from outside.
 */
package com.calvivik.m.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.utils.DateUtils;
import com.calvivik.m.utils.imageloader.ImageLoaderUtil;
import com.calvivik.m.utils.imageloader.request.ImageRequestBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SectionProductView extends TimelineItem {

    @BindView(R.id.wiki_product_select)
    ToggleButton wikiProductSelect;
    @BindView(R.id.wiki_product_thumbnail)
    ImageView wikiProductThumbnail;
    @BindView(R.id.cname)
    TextView cname;
    @BindView(R.id.wiki_product_name)
    TextView wikiProductName;

    @BindView(R.id.label_container)
    LinearLayout mLabelContainer;

    @BindView(R.id.master_mark)
    ImageView masterMark;

    public SectionProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before binding, because binding looks the child views up inside
        // this view.
        inflate(context, R.layout.layout_4analysis_product_view, this);
        ButterKnife.bind(this);
    }

    public SectionProductView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProductView(Context context) {
        this(context, null);
    }

    @Override
    public void bindItem(Object... objects) {
        // objects[0] must be a SectionProductData whose data field holds a ProductInfo; anything
        // else fails with a ClassCastException, and an empty argument list fails on the index.
        SectionProductData data = (SectionProductData) objects[0];
        LinkedHashSet<Integer> selectedIds = data.selectedIds;
        ArrayList<Integer> selectedIdList = data.selectedIdList;
        final ProductInfo product = (ProductInfo) data.data;
        int choiceMode = data.choiceMode;

        wikiProductName.setText(product.ShortName);
        ImageLoaderUtil.getInstance().loadImage(AppContext.getInstance(), new ImageRequestBuilder().url(product.Thumbnail).imageView(wikiProductThumbnail).build());
        // Clearing the check first means a choiceMode other than 0 or 1 always shows the row
        // unchecked, instead of keeping the state from an earlier bindItem call.
        wikiProductSelect.setChecked(false);
        if (data.type == 1) {
            cname.setVisibility(View.VISIBLE);
            cname.setText(product.companyShortName);
        } else {
            cname.setVisibility(View.GONE);
        }
        // Mode 0 tests membership in selectedIds and mode 1 in selectedIdList; for example, with
        // choiceMode 0 and a set holding 12, a product with Id 12 shows checked.
        if (choiceMode == 0) {
            wikiProductSelect.setChecked(selectedIds.contains(product.Id));
        } else if (choiceMode == 1) {
            wikiProductSelect.setChecked(selectedIdList.contains(product.Id));
        }
        masterMark.setVisibility(product.ContractProperty == 1 ? View.VISIBLE : View.GONE);

        addTagLabels(product);

        // A new listener is set on every bind so that a tap acts on the product just bound. The
        // toggle runs before the callback, so isChecked passes the state after the tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wikiProductSelect.toggle();
                selectionListener.onItemCheckChanged(v, product, wikiProductSelect.isChecked());
            }
        });

        // Returning true consumes the long press, so the click listener does not also fire for it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                selectionListener.onItemLongClick(view);
                return true;
            }
        });
    }

    /**
     * Flips only the check box. Unlike a tap on the row, it does not call selectionListener, so
     * the selection collections are left as they are.
     */
    public void toggleSelection() {
        wikiProductSelect.toggle();
    }

    private void addTagLabels(ProductInfo product) {
        // Removing the old labels first keeps repeated binds from stacking up tags from earlier
        // products.
        mLabelContainer.removeAllViews();
        // Skip missing or empty ("[]") tag arrays
        if (product.ExtendJSON != null && product.ExtendJSON.length() > 2) {
            // One LayoutParams with a 15-pixel right margin is shared by every label added in this
            // call.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 15;
            // Start and end times are parsed as year/month/day hour:minute:second with the device
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
            try {
                JSONArray jsonArray = new JSONArray(product.ExtendJSON);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when a key is missing. The catch below then ends the whole
                    // loop, so one malformed tag also drops every tag after it, while labels
                    // already added stay.
                    String tagName = jsonObject.getString("TagName");
                    String tagStartTime = jsonObject.getString("TagStartTime");
                    String tagEndTime = jsonObject.getString("TagEndTime");
                    final String url = jsonObject.getString("TagUrl");
                    jsonObject.getString("ForeColor");
                    String backColor = jsonObject.getString("BackColor");

                    Date startTimeDate = sdf.parse(tagStartTime);
                    Date endTimeDate = sdf.parse(tagEndTime);
                    // Both bounds of the check below are exclusive, so a tag is hidden at exactly
                    // its start or end instant.
                    Date current = DateUtils.getCurrentDate();
                    // Only tags whose time window contains the current time are shown
                    if (current.after(startTimeDate) && current.before(endTimeDate)) {
                        TextView tv = new TextView(getContext());
                        tv.setText(tagName);
                        tv.setTextSize(10);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.parseColor("#555555"));
                        // The label is attached before its background is styled, so a BackColor
                        // that Color.parseColor rejects leaves this label in place without its
                        // stroke and stops the loop.
                        mLabelContainer.addView(tv, params);
                        tv.setBackgroundResource(R.drawable.wiki_label_bg);
                        // mutate gives this label its own copy of the drawable, so setting the
                        // stroke does not change other views that use the same resource. The cast
                        // requires that resource to be a shape drawable.
                        GradientDrawable shape = (GradientDrawable) tv.getBackground().mutate();
                        final int strokeWidth = 2;
                        final int strokeColor = Color.parseColor(backColor);
                        shape.setStroke(strokeWidth, strokeColor);
                        // Only labels with a non-empty TagUrl are clickable; a tap opens that URL
                        // through an ACTION_VIEW intent.
                        if (url != null && url.length() > 0) {
                            tv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    getContext().startActivity(intent);
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
