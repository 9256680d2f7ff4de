/*
 * Displays one banner image and opens its link in WebBaseActivity when tapped. All constructors
 * end in the three-argument one, which inflates the item layout into this view and finds the
 * image. bind loads the banner's image through the shared ImageLoader. Only after that does bind
 * make the view clickable, so taps reach onClick only once a non-null banner is stored.
 */
package com.calvivik.m.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvivik.m.R;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.BannerModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

public class SwitchItemView extends LinearLayout implements View.OnClickListener{
    private ImageView imageView;
    private BannerModel banner;

    public SwitchItemView(Context context) {
        this(context,null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_switch_item,this);
        imageView = (ImageView) findViewById(R.id.switch_img);
    }

    public void bind(BannerModel banner, DisplayImageOptions option) {
        if(banner != null) {
            this.banner = banner;
            ImageLoader.getInstance().displayImage(banner.getBanner(), imageView,option);
            setClickable(true);
            setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The extras carry the banner content as the page title, a fixed type key of 10 and the
        // banner link. The tap is also logged as a switch_banner_click event with the link.
        Intent i = new Intent();
        i.setClass(getContext(), WebBaseActivity.class);
        Bundle bd = new Bundle();
        bd.putString("web_type_title", banner.getContent());
        bd.putInt("web_type_key", 10);
        bd.putString("web_type_link", banner.getLink());
        i.putExtras(bd);
        getContext().startActivity(i);
        TCAgent.onEvent(getContext(), "switch_banner_click", banner.getLink());
    }
}
