/*
 * Shows one brand header row in a list: the brand's round logo, its name and, when the brand has
 * more than two products, a count label. `update` binds a `BrandProductTitle` and sets a click
 * listener. The listener opens `ActBrandProductsAll` and passes that same bean along as a
 * serializable extra. The three constructors chain down to the last one, which inflates the layout
 * and looks up the child views once.
 */
package com.calvivik.m.policy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.policy.ActBrandProductsAll;
import com.calvivik.m.policy.bean.BrandProductTitle;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

public class BrandProductTitleView extends ItemView {
    TextView name;
    ImageView img;
    TextView countView;

    public BrandProductTitleView(Context context) {
        this(context, null);
    }

    public BrandProductTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandProductTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because `this` is passed as the root, `inflate` attaches the layout to this view and
        // returns this view, so the `findViewById` calls below search the inflated children.
        View layout = inflate(context, R.layout.view_brand_product_title, this);
        this.img = (ImageView) layout.findViewById(R.id.img);
        this.name = (TextView) layout.findViewById(R.id.name);
        this.countView = (TextView) layout.findViewById(R.id.count);
    }

    @Override
    public void update(Object... obj) {
        // The caller must pass a `BrandProductTitle` as the first argument; any other type fails
        // the cast.
        final BrandProductTitle title = (BrandProductTitle) obj[0];
        ImageLoader2.getInstance().load(getContext(),
                new ImageRequest.ImageRequestBuilder().setUrl(title.getMinLogo())
                        .setPlaceholder(R.drawable.ic_company_default)
                        .circleCrop()
                        .setSizeMultiplier(0.3f)
                        .setImageView(this.img).build());
        this.name.setText(title.getName());
        // The label is hidden first so that a recycled row does not keep the count from an earlier
        // brand. It reappears only when the count is above two: a brand with 5 products shows
        // "更多(5)", and one with 2 shows nothing.
        this.countView.setVisibility(View.GONE);
        if (title.getProductCount() > 2) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("更多(" + title.getProductCount() + ")");
        }
        // The listener is replaced on every `update`, so it always captures the brand that is
        // currently bound rather than the one from an earlier binding.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The next screen reads the brand from the "data" key, so the key and the
                // `Serializable` type have to stay in step with it.
                bundle.putSerializable("data", title);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getContext(),ActBrandProductsAll.class);
                getContext().startActivity(intent);
            }
        });

    }

}
