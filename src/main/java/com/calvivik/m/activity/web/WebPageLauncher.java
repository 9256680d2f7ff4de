/*
 * Starts WebBaseActivity as a web page, passing the title, link, toolbar flag and back-to-main
 * flag as extras in a Bundle.
 */
package com.calvivik.m.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvivik.m.activity.WebBaseActivity;

/**
 * 打开网页的帮助类
 */
public class WebPageLauncher {

    /**
     * 打开Web页面的工具方法
     *
     * @param context
     * @param hideLabel     是否隐藏title
     * @param title         标题
     * @param url           链接
     * @param hideToolbar   是否隐藏Toolbar
     * @param topBackToMain 返回时是否回到主页
     */
    public static void launch(Context context, boolean hideLabel, String title, String url, boolean hideToolbar,boolean topBackToMain) {
        Intent I = new Intent(context, WebBaseActivity.class);
        Bundle bundle = new Bundle();
        // When hideLabel is true, an empty string is stored instead of the title, so the page gets
        // no label text.
        bundle.putString("web_type_title", hideLabel ? "" : title);
        // 111 is the same web_type_fragment value that AppsView.openWebPage passes for
        // WebBaseActivity.
        bundle.putInt("web_type_fragment", 111);
        bundle.putBoolean("web_type_hide_toolbar", hideToolbar);
        bundle.putString("web_type_link", url);
        bundle.putBoolean("topBackToMain",topBackToMain);
        I.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the call work from a Context that is not an Activity, such
        // as an application context.
        I.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(I);
    }

}
