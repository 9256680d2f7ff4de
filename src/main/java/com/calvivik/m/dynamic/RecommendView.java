/*
 * A home card that lists recommended products under either a followed or a hot heading. The
 * constructor inflates the layout and looks up its views. The more button posts a
 * SwitchBottomTabEvent on the default EventBus and logs an analytics event. bindData expects a
 * type String and a product list. Each call rebuilds the content container, showing either an
 * empty placeholder or product rows separated by dashed dividers.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.event.SwitchBottomTabEvent;
import com.calvivik.m.utils.Analytics;
import com.calvivik.m.view.DashView;
import com.calvivik.m.view.ProductItemView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class RecommendView extends BaseCardView {
    private LinearLayout container;
    private TextView moreButton, titleView;
    private ImageView typeImage;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_4homepage_recommend, this);
        initViews();
    }


    /**
     * Must run after inflate, since these ids exist only in the inflated layout.
     */
    private void initViews() {
        container = (LinearLayout) findViewById(R.id.content);
        moreButton = (TextView) findViewById(R.id.bt_more);
        titleView = (TextView) findViewById(R.id.title);
        typeImage = (ImageView) findViewById(R.id.type_img);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchBottomTabEvent event = new SwitchBottomTabEvent();
                // Subscribers receive the value 3 exactly as set here.
                event.pos = 3;
                EventBus.getDefault().post(event);
                Analytics.onEvent("home_more");
            }
        });
    }

    @Override
    public void bindData(Object... datas) {
        // A null type throws here; any value other than "follow" gets the hot title and icon.
        String type = (String) datas[0];
        if (type.equals("follow")) {
            titleView.setText(getResources().getString(R.string.my_star));
            typeImage.setBackgroundResource(R.drawable.ic_product_follow);
        } else {
            titleView.setText(getResources().getString(R.string.product_hot));
            typeImage.setBackgroundResource(R.drawable.ic_product_hot);
        }
        // This is an unchecked cast; a list holding other element types fails only when an element
        // is read.
        ArrayList<NewProductInfo> array = (ArrayList<NewProductInfo>) datas[1];
        // Clearing first stops repeated binds from stacking old rows under the new ones.
        container.removeAllViews();
        // A null or empty list shows one centered placeholder with 24-pixel top and bottom
        // margins; these are raw pixels, not dp.
        if (array == null || array.size() == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recommend_empty, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.topMargin = 24;
            lp.bottomMargin = 24;
            container.addView(view, lp);
        } else {
            for (int i = 0; i < array.size(); i++) {
                NewProductInfo info = array.get(i);
                ProductItemView productView = new ProductItemView(getContext());
                productView.setProductInfo(info);
                container.addView(productView);
                // A divider goes only between items, so three products give product, dash,
                // product, dash, product.
                if (i < array.size() - 1) {
                    DashView dashView = (DashView) View.inflate(getContext(), R.layout.layout_dash_view, null);
                    // Each divider is 3 pixels tall and spans the width minus the common content
                    // padding on both sides.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
                    lp.leftMargin = lp.rightMargin = (int) getResources().getDimension(R.dimen.common_content_padding);
                    container.addView(dashView, lp);
                }
            }
        }

    }


}
