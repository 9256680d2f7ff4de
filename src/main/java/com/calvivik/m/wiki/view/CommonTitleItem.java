/*
 * Timeline row showing a brand heading with a product count, plus a more button. The constructor
 * inflates view_title into itself and binds the title and btMore fields. bindData must run before
 * any click, since onClick reads the CompanyProduct that bindData stores. Tapping more opens
 * ProductSearchActivity with the brand's id as the brand_id extra and logs an analytics event with
 * the brand name.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.data.entity.CompanyProduct;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.view.timeline.TimelineItem;

public class CommonTitleItem extends TimelineItem{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.bt_more)
    TextView btMore;
    CompanyProduct companyProduct;
    public CommonTitleItem(Context context) {
        this(context,null);
    }

    public CommonTitleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_title,this);
        ButterKnife.bind(this);
    }

    @Override
    public void bindData(Object... args) {
        // args[0] must be a CompanyProduct, or the cast throws. A null brand short name shows an
        // empty title; otherwise a brand "ABC" with 12 products gives "ABC(12)".
        companyProduct= (CompanyProduct) args[0];
        String brandName=companyProduct.getBrandShortName();
        String count=companyProduct.getTotalProductCount()+"";
        String text=(brandName==null?"":brandName+"("+count+")");
        title.setText(text);
    }

    @OnClick({R.id.bt_more, R.id.title})
    public void onClick(View v) {
        switch (v.getId()) {
            // Only bt_more has a case, so a tap on the title reaches onClick but does nothing
            // here.
            case R.id.bt_more:
                Intent intent = new Intent(getContext(), ProductSearchActivity.class);
                intent.putExtra("brand_id", Integer.valueOf(companyProduct.getBrandId()));
                getContext().startActivity(intent);
                Analytics.trackEvent("all_list_more", companyProduct.getBrandName());
                break;
        }
    }
}
