/*
 * Drives an accordion of product features, each a title header plus a content row that is filled
 * on expand. Expanding and collapsing both look up the content row through the Accordion and go
 * through applyExpandState. That method highlights the pair while open, restores white when
 * closed, and hides arrow and content when the feature text is blank. The header arrow follows the
 * title's text but the expand styling follows the content's text, so the two checks can differ.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.adapter.AnimatedExpandableAdapter;
import com.calvivik.m.data.entity.ProductFeature;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.widget.Accordion;

import java.util.List;

/**
 * ProductFeature accordion adapter
 */
public class ProductFeatureAdapter extends AnimatedExpandableAdapter<ProductFeature> {

    private Context mContext;
    private Accordion accordion;
    private List<ProductFeature> list;
    /**
     * Background for header and content while a group is expanded; collapse sets white instead.
     */
    private int highlightColor = Color.parseColor("#fff7ffee");

    public ProductFeatureAdapter(Context context, Accordion accordion, List<ProductFeature> productFeatures) {
        super(context, productFeatures);
        this.mContext = context;
        this.accordion = accordion;
        this.list = productFeatures;
    }

    @Override
    public View createView(int groupPosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View headerView = inflater.inflate(R.layout.wiki_accordation_header, parent, false);
        TextView textView = (TextView) headerView.findViewById(R.id.title);
        ProductFeature productFeature = list.get(groupPosition);
        textView.setText(productFeature.getTitle());
        // With a null title the arrow keeps the visibility set by the layout; a blank title hides
        // it.
        if (productFeature.getTitle() != null) {
            headerView.findViewById(R.id.arrow).setVisibility(StringUtils.isEmpty(productFeature.getTitle().trim()) ? View.GONE : View.VISIBLE);
        }
        return headerView;
    }

    @Override
    public View createChildView(int groupPosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(R.layout.wiki_accordation_content, parent, false);
    }


    /**
     * expand item & change arrow & show text
     */
    @Override
    public void expand(int groupPosition, View headerView) {

        // The superclass expansion runs before the content row is filled.
        super.expand(groupPosition, headerView);

        View contentView = accordion.getItemContent(groupPosition);

        //text & image
        TextView textView = (TextView) contentView.findViewById(R.id.content);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.arrow);
        // Content text is set only here, on each expand.
        textView.setText(list.get(groupPosition).getContent());

        //set text & button
        applyExpandState(list.get(groupPosition), headerView, contentView, imageView, true);
    }


    @Override
    public void collapse(int groupPosition, View headerView) {
        super.collapse(groupPosition, headerView);

        ImageView imageView = (ImageView) headerView.findViewById(R.id.arrow);
        View contentView = accordion.getItemContent(groupPosition);

        applyExpandState(list.get(groupPosition), headerView, contentView, imageView, false);
    }

    /**
     * set text & button
     */
    private void applyExpandState(ProductFeature item, View headerView, View contentView, ImageView imageView, boolean expand) {
        boolean visibility = true;
        // getContent() must be non-null because trim is called on it. Whitespace-only content
        // counts as empty, so content "  " hides arrow and content even when expanding.
        if (StringUtils.isEmpty(item.getContent().trim())) {
            visibility = false;
        }
        if (!visibility) {
            imageView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            if (expand) {

                if (imageView != null) {
                    imageView.setImageResource(R.drawable.icon_arrow_up_green);
                }
                if (headerView != null) {
                    headerView.setBackgroundColor(highlightColor);
                }
                if (contentView != null) {
                    contentView.setBackgroundColor(highlightColor);
                }
            } else {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.icon_arrow_down_green);
                }
                if (headerView != null) {
                    headerView.setBackgroundColor(Color.WHITE);
                }
                if (contentView != null) {
                    contentView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition) {
        // Every non-negative group counts as selectable.
        if (groupPosition < 0) {
            return false;
        }
        return true;
    }

}
