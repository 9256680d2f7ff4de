/*
 * A list row that shows a product name next to its brand's short name, both taken from one Brand
 * object. Tapping the content area passes the view, whose id is R.id.content, and the bound Brand
 * to the item click listener. SearchHistoryView uses that id to open the product by its product
 * id.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.data.bean.Brand;

public class MaybeBrandView extends ItemView {

    TextView productNameText;
    TextView brandName;
    View contentView;
    Brand brand;

    public MaybeBrandView(Context context) {
        this(context, null);
    }

    public MaybeBrandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaybeBrandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_search_maybe_brand, this);
        productNameText = findViewById(R.id.product_name);
        brandName = findViewById(R.id.brand_name);
        contentView = findViewById(R.id.content);

    }

    /**
     * Expects objects[0] to be a Brand; because the handler reads the field at tap time, a
     * recycled row reports whatever brand it was last given.
     */
    @Override
    public void update(Object... objects) {
        brand = (Brand) objects[0];
        brandName.setText(brand.getBrandShortName());
        contentView.setOnClickListener(v -> onContentClicked(v));
        productNameText.setText(brand.getName());
    }

    private void onContentClicked(View v) {
        if (mOnclickListner != null) {
            mOnclickListner.onItemClick(v, brand);
        }
    }
}
