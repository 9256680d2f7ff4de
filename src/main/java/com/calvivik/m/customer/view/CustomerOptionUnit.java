/*
 * A LinearLayout compound view that shows one option as an image next to a text label. The
 * constructor inflates the child layout into itself, reads the image, image background and text
 * from the customerOptionUnit XML attributes, and then pushes those values into the child views.
 * After that, the setters update both the stored field and the matching child view. The getters
 * return either the stored values or the child views themselves.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;

public class CustomerOptionUnit extends LinearLayout {
    private String text;
    private int imageResId;
    private int imageBackgroundResId;
    Context context;
    private TextView textView;
    private ImageView imageView;

    public CustomerOptionUnit(Context context) {
        this(context, null);
    }

    public CustomerOptionUnit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerOptionUnit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Inflate the content

        View view = inflate(context, R.layout.view_customer_option_unit, this);


        // Looping up to getIndexCount visits only the attributes actually set in XML. Any
        // attribute left out keeps its field default: 0 for the two resource ids and null for the
        // text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.customerOptionUnit);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.customerOptionUnit_customer_option_unit_image:
                    imageResId = a.getResourceId(attr, 0);
                    break;
                case R.styleable.customerOptionUnit_customer_option_unit_image_background:
                    imageBackgroundResId = a.getResourceId(attr, 0);

                    break;
                case R.styleable.customerOptionUnit_customer_option_unit_text:
                    text = a.getString(attr);
                    break;
            }
        }
        // The TypedArray must be recycled once it has been read, and it must not be used
        // afterwards.
        a.recycle();


        textView = (TextView) view.findViewById(R.id.customer_option_unit_text);
        imageView = (ImageView) view.findViewById(R.id.customer_option_unit_image);
        // A missing or empty text attribute leaves whatever text the inflated layout already
        // holds.
        if (text != null && text.length() > 0) {
            textView.setText(text);
        }
        // getResourceId returned 0 when the attribute was absent or unresolved, so only positive
        // ids are applied to the image view.
        if (imageBackgroundResId > 0) {
            imageView.setBackgroundResource(imageBackgroundResId);
        }
        if (imageResId > 0) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * The text is stored first so getOptionUnitText reports it even when the layout has no
     * matching TextView. The null check covers that case.
     */
    public void setOptionUnitText(String title) {
        this.text = title;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setOptionUnitImage(int imageResId) {
        this.imageResId = imageResId;
        if (imageView != null) {
            imageView.setImageResource(this.imageResId);
        }
    }

    /**
     * Returns the last value supplied by XML or by the setter, not the TextView's current text.
     * When neither supplied one, that text comes from the layout.
     */
    public String getOptionUnitText() {
        return this.text;
    }

    public int getOptionUnitImageResId() {
        return this.imageResId;
    }

    public int getOptionUnitImageBackgroundResId() {
        return this.imageBackgroundResId;
    }

    public TextView getOptionUnitTextView() {
        return textView;
    }

    public ImageView getOptionUnitImageView() {
        return imageView;
    }

}
