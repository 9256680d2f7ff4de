/*
 * A list row that shows a brand's short name as a tappable keyword; tapping the text passes the
 * view and the bound brand to the row's item click listener.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.data.bean.Brand;

/**
 * 品牌项
 */
public class KeywordItemView extends ItemView {


    TextView keywordText;
    Brand brand;

    public KeywordItemView(Context context) {
        this(context, null);
    }

    public KeywordItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeywordItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_selection_item_4_keyword, this);
        keywordText = findViewById(R.id.text);
    }


    /**
     * Expects objects[0] to be a Brand; the click handler reads the brand field, so a reused row
     * reports the brand from its latest update.
     */
    @Override
    public void update(Object... objects) {
        brand = (Brand) objects[0];
        keywordText.setText(brand.getBrandShortName());
        keywordText.setOnClickListener(v -> onTextClicked(v));
    }

    private void onTextClicked(View v) {
        // If no listener is set, the tap is ignored.
        if(mOnclickListner != null) {
            mOnclickListner.onItemClick(v, brand);
        }
    }
}
