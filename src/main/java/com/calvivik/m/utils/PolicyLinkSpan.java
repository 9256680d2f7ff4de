/*
 * Clickable text span for policy entries in customer activity text. A click of type 1 or 2 opens a
 * web page of policy details for the stored id. Every click then records an analytics event
 * carrying the type, and any exception is logged and swallowed so a click never crashes the view.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.customer.ui.PolicyDetailWebActivity;
import com.tendcloud.tenddata.TCAgent;

public class PolicyLinkSpan extends ClickableSpan {


    private int clickType;      // 1：新建保单   2：编辑保单
    private String id;
    private Object extraObject;
    private Context context;

    /**
     * The context is held for the span's lifetime and used to start the activity and log the
     * event.
     */
    public PolicyLinkSpan(Context context, int clickType, String id, Object extraObject) {
        super();
        this.clickType = clickType;
        this.id = id;
        this.context = context;
        this.extraObject = extraObject;

    }


    @Override
    public void onClick(View v) {
        try {
            switch (clickType) {
                case 1:
                    openPolicyDetail();
                    break;
                case 2:
                    openPolicyDetail();
                    break;
                default:
                    break;
            }
            // Recorded for every type, including those that open nothing.
            TCAgent.onEvent(context, "timeline_object_click", Integer.toString(clickType));
        } catch (Exception ex) {
            LogUtils.logException("clickspan", ex);
        }

    }

    private void openPolicyDetail() {
        // TextUtils.isEmpty treats null and empty alike, so without an id nothing opens.
        if (!TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString("web_type_title", "保单详情");
            bundle.putInt("web_type_fragment", 1);
            bundle.putBoolean("web_type_hide_toolbar", false);
            bundle.putInt("web_type_fragment", 5);

            // The page link is a fixed base with the id added to the end.
            String url = "http://app.test.example/policy/" + id;
            bundle.putString("web_type_link", url);

            Intent allInsuranceIntent = new Intent(context, PolicyDetailWebActivity.class);
            allInsuranceIntent.putExtras(bundle);
            // If starting the activity throws, onClick's catch logs it.
            context.startActivity(allInsuranceIntent);

        }
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // The base class applies the link color; only the underline is then removed.
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 去除超链接的下划线
    }
}
