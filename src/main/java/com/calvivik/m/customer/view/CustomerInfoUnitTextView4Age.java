/*
 * Shows a title, a content line and an optional image as one row inflated from
 * view_customer_info_unit_text_view_4_age, and adds a clickable container found by the id age_rl.
 * The constructor reads the attributes set in XML into fields, finds the child views, then applies
 * width, visibility, text, colors, sizes and hint. Text colors are applied only when their
 * attribute was set, so otherwise the layout's colors stay. At runtime the setters change title or
 * content, the getters read the views, and setAgeOnClickListener puts a tag and a click handler on
 * the container.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.ResStyles;
import com.calvivik.m.customer.helper.DisplayUtils;

public class CustomerInfoUnitTextView4Age extends LinearLayout {

    private TextView titleTextView;
    private TextView contentTextView;
    private ImageView imageView;
    /**
     * The container that receives clicks, which is not the content TextView.
     */
    private RelativeLayout ageLayout;
    private String contentText;

    /**
     * Title width in pixels, applied only when above 0.
     */
    private int titleWidth = 0;
    private String contentHint;

    private int hintColor = 0xFFBBBBBB;

    private String titleText;

    /**
     * Has an effect only together with hasTitleTextColor.
     */
    private int titleTextColor = 0xFFFFFFFF;
    private float titleTextSize = -1;

    private int contentTextColor = 0xFFFFFFFF;
    private boolean hasContentTextColor = false;
    private boolean hasTitleTextColor = false;
    /**
     * -1 marks "no size attribute"; values >= 0 are converted and applied.
     */
    private float contentTextSize = -1;

    private Context mContext;
    private boolean imageVisible = false;

    public CustomerInfoUnitTextView4Age(Context context) {
        this(context, null);
    }

    public CustomerInfoUnitTextView4Age(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerInfoUnitTextView4Age(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        View view = inflate(context, R.layout.view_customer_info_unit_text_view_4_age, this);
        TypedArray a = context.obtainStyledAttributes(attrs, ResStyles.Styleable.customerInfoUnit);
        // Only attributes present on this view are visited, so a tag setting two of them gives n
        // of 2.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Case labels are positions in the customerInfoUnit array, so they must follow that
            // array's order.
            switch (attr) {
                case 2:
                    contentTextSize = a.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
                    break;
                case 15:
                    titleTextSize = a.getDimensionPixelSize(attr, DisplayUtils.sp2px(mContext, 16.0F));
                    break;
                case 3:
                    contentHint = a.getString(attr);
                    break;
                case 13:
                    titleText = a.getString(attr);
                    break;
                case 0:
                    contentTextColor = a.getColor(attr, 0xFF000000);
                    hasContentTextColor = true;
                    break;
                case 14:
                    titleTextColor = a.getColor(attr, 0xFF000000);
                    hasTitleTextColor = true;
                    break;
                case 4:
                    hintColor = a.getColor(attr, 0xFFBBBBBB);
                    break;
                case 9:
                    imageVisible = a.getBoolean(attr, false);
                    break;
                case 16:
                    // Pixel offset truncated to int; the value 0 means the attribute is absent.
                    titleWidth = a.getDimensionPixelOffset(attr, 0);
                    break;
            }
        }
        // Recycled once all values are copied, after which the array must not be read.
        a.recycle();
        titleTextView = (TextView) view.findViewById(R.id.customer_info_unit_textview_title);
        contentTextView = (TextView) view.findViewById(R.id.customer_info_unit_textview_content);
        imageView = (ImageView) view.findViewById(R.id.customer_info_unit_imageview);
        // The container is looked up here so setAgeOnClickListener can use it later.
        ageLayout = (RelativeLayout) view.findViewById(R.id.age_rl);
        if (titleWidth > 0) {
            titleTextView.setWidth(titleWidth);
        }
        // GONE frees the image's space when the flag is false.
        if (imageVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleTextView.setText(titleText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentTextView.setText(contentText);
        }

        // The flag keeps the layout's own color when no color attribute was given.
        if (hasContentTextColor) {
            contentTextView.setTextColor(contentTextColor);
        }

        // The pixel value becomes sp again because setTextSize(float) works in sp.
        if (contentTextSize >= 0) {
            contentTextView.setTextSize(DisplayUtils.px2sp(mContext, contentTextSize));
        }

        if (hasTitleTextColor) {
            titleTextView.setTextColor(titleTextColor);
        }

        if (titleTextSize >= 0) {
            titleTextView.setTextSize(DisplayUtils.px2sp(mContext, titleTextSize));
        }

        if (!TextUtils.isEmpty(contentHint)) {
            contentTextView.setHint(contentHint);
        }

        // Applied without a flag, so the hint color is always set, to 0xFFBBBBBB by default.
        contentTextView.setHintTextColor(hintColor);

    }

    public void setTextViewTextTitle(String text) {
        this.titleText = text;
        if (titleTextView != null)
            titleTextView.setText(titleText);
    }

    /**
     * Stores the text and shows it in the content view.
     */
    public void setTextViewTextContent(String text) {
        this.contentText = text;
        if (contentTextView != null)
            contentTextView.setText(contentText);
    }

    public String getTextViewTextTitle() {
        return (String) titleTextView.getText();
    }

    /**
     * Reads the content view's current text back.
     */
    public String getTextViewTextContent() {
        return (String) contentTextView.getText();
    }

    /**
     * Clicks anywhere on the container reach the listener, and the tag lets it read back the given
     * object through getTag() on the clicked view.
     */
    public void setAgeOnClickListener(View.OnClickListener listener, Object object) {
        ageLayout.setTag(object);
        ageLayout.setOnClickListener(listener);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Returns the content view for direct access.
     */
    public TextView getContentTextView() {
        return contentTextView;
    }
}
