/*
 * A home-page card with a brand label and a search box. update() stores the chosen Brand and shows
 * its short name on the label. Tapping the label opens the product-library filter screen with that
 * brand attached; tapping the search box opens the product search screen. Butter Knife binds the
 * fields and clicks right after the layout is inflated.
 */
package com.calvivik.m.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.wiki.ActSpecProductLibFilter;
import com.calvivik.m.wiki.ActSpecProductLibSearch;

public class HomeProposalContainer extends BaseFrameLayout {
    @BindView(R.id.search_label)
    TextView searchLabel;
    @BindView(R.id.search_view)
    TextView searchView;

    private Brand brand;


    public HomeProposalContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeProposalContainer(Context context) {
        this(context, null);
    }

    public HomeProposalContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_opportunity_mission, this);
        // Must follow inflate, because binding looks the ids up in the inflated children.
        ButterKnife.bind(this);
    }

    /**
     * params[0] must be a Brand. A null brand is still stored, but it then fails at
     * getBrandShortName before any label text changes.
     */
    public void update(Object... params) {
        brand = (Brand) params[0];
        searchLabel.setText(brand.getBrandShortName());
    }

    @OnClick({R.id.search_label, R.id.search_view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_label:
                Intent intent = new Intent(getContext(), ActSpecProductLibFilter.class);
                // Until update has run, the filter screen opens without the "currentBrand" extra.
                if (brand != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("currentBrand", brand);
                    intent.putExtras(bundle);
                }
                getContext().startActivity(intent);
                break;
            case R.id.search_view:
                Intent searchIntent = new Intent(getContext(), ActSpecProductLibSearch.class);
                // 99 is the same flag value that DynamicFragment gives its product search list.
                searchIntent.putExtra("Flag", 99);
                getContext().startActivity(searchIntent);
                break;
        }
    }
}
