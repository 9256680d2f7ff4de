/*
 * Shows a list of Brand items as clickable KeywordItemView chips that wrap across lines. update
 * copies the list and rebuilds the chips. When the height is not fixed, onMeasure counts the
 * wrapped lines to size it. onLayout places each chip from left to right and starts a new row when
 * a chip would pass the right edge. Chip clicks are forwarded through the listener inherited from
 * ItemView.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.wiki.KeywordItemView;

import java.util.ArrayList;
import java.util.List;

public class BrandSuggestionView extends ItemView implements ItemView.OnItemClickListener {

    private int contentPadding = (int) getResources().getDimension(R.dimen.common_content_padding);
    private int horizontalSpacing = UiUtils.dip2px(getContext(), 10);
    private int verticalSpacing = UiUtils.dip2px(getContext(), 10);

    private List<Brand> brands;

    public BrandSuggestionView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... params) {
        // params[0] must be a List or null; anything else throws ClassCastException here.
        List<Brand> list = (List<Brand>) params[0];
        // brands is created on first use and then reused, holding its own copy of the latest list.
        if (null == brands) {
            brands = new ArrayList<>();
        }
        brands.clear();
        if (null != list) {
            brands.addAll(list);
        }
        // The chips of an earlier update go first. A null or empty list adds no chips.
        removeAllViews();
        if (null != list && 0 < list.size()) {
            for (Brand brand : list) {
                KeywordItemView keyword = new KeywordItemView(getContext());
                keyword.setOnClickViewListener(this);
                keyword.update(brand);
                addView(keyword);
            }
        }
    }

    public BrandSuggestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandSuggestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            int childrenCount = getChildCount();
            // With no children the view measures 0 high.
            if (childrenCount <= 0) {
                heightSize = 0;
            } else {
                // Count the lines needed to wrap all children
                int maxLine = 1;
                // Room left on the current line; for example, a width of 300 with a padding of 15
                // on each side gives 270.
                int lineWidth = widthSize - 2 * contentPadding;
                for (int i = 0; i < childrenCount; i++) {
                    View childView = getChildAt(i);
                    int childWidth = childView.getMeasuredWidth();
                    if (lineWidth >= childWidth) {
                        lineWidth = lineWidth - childWidth;
                    } else {
                        // A child that does not fit opens a new line and takes its width out of
                        // that line at once.
                        lineWidth = widthSize - 2 * contentPadding - childWidth;
                        maxLine++;
                    }
                    lineWidth = lineWidth - horizontalSpacing;
                }

                // Every line is taken to be as tall as the first child.
                int singleeHeight = getChildAt(0).getMeasuredHeight();
                // For example, two lines of 40 with spacing 10 give 2 * 40 + 10 = 90.
                heightSize = maxLine * singleeHeight + (maxLine - 1) * verticalSpacing;
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rows start at the left padding, and the first row sits at y 0 with no top padding.
        int childLeft = contentPadding;
        int row = 0;
        int childTop;
        int childBottom;
        int childRight;

        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // The row offset uses the current child's height, so rows line up evenly only when the
            // chips share one height.
            childTop = (verticalSpacing + childHeight) * row;
            childBottom = childTop + childHeight;
            childRight = childLeft + childWidth;

            LogUtils.e("r:" + right);

            // The wrap test uses right, in the parent's coordinates, less the spacing, while
            // onMeasure uses the width less both paddings.
            if (childRight > right - horizontalSpacing) {
                childLeft = contentPadding;
                childRight = childLeft + childWidth;

                row++;
                childTop = (verticalSpacing + childHeight) * row;
                childBottom = childTop + childHeight;

            }
            childView.layout(childLeft, childTop, childRight, childBottom);
            childLeft += childWidth + horizontalSpacing;
        }
    }

    @Override
    public void onItemClick(View view, Object... objects) {
        // Passes the clicked chip and its arguments on unchanged; nothing happens when no listener
        // is set.
        if (null != mOnclickListner) {
            mOnclickListner.onItemClick(view, objects);
        }
    }
}
