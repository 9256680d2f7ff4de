/*
 * A section title row for the brand filter list: it takes a string as its only data and shows it
 * in the tx_time text view. SpecProductFilterView uses it for rows of view type 0.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;

public class ProductFilterTagView extends ItemView {

    TextView timeText;
    public ProductFilterTagView(Context context) {
        this(context, null);
    }

    public ProductFilterTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductFilterTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_product_filter_tag, this);
        timeText = findViewById(R.id.tx_time);

    }

    /**
     * Expects objects[0] to be a String, such as the section titles that BrandFilterPresenter
     * adds.
     */
    @Override
    public void update(Object... objects) {
        String time = (String) objects[0];
        timeText.setText(time);


    }
}
