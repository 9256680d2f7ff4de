/*
 * Shows or hides company name and logo views, based on whether the current user from AppContext
 * has a registered company. Each method reads the user afresh, so a view shows the state at the
 * moment it is called.
 */
package com.calvivik.m.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.data.bean.UserInfo;

public class CompanyInfoViews {

    /**
     * 注册了公司时显示公司名称，否则隐藏
     */
    public static void showCompanyName(TextView tv, int theme) {
        // The returned user is used without a null check, so it must be set before this is called.
        UserInfo userInfo = AppContext.getUserInfo();
        if (userInfo.isRegisterCompany()) {
            tv.setText(userInfo.getCompanyInfo().getNameForZyj());
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 注册了公司时显示公司 Logo，否则隐藏
     */
    public static void showCompanyLogo(ImageView image, int theme) {
        UserInfo userInfo = AppContext.getUserInfo();
        if (userInfo.isRegisterCompany()) {
            // Glide shows the empty photo while the mini logo loads, and dontAnimate skips the
            // fade-in when the image arrives.
            Glide.with(AppContext.getContext()).load(userInfo.getCompanyInfo().getMiniLogoUrl())
                    .placeholder(R.drawable.empty_photo).dontAnimate().into(image);
            image.setVisibility(View.VISIBLE);
        }else {
            image.setVisibility(View.GONE);
        }

    }
}
