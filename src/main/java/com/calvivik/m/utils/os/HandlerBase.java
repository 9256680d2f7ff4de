/*
 * Shows a toast for three message codes, using the context given at construction: what 10087 shows
 * alert message 6, while 10088 and 10089 both show alert message 0, each looked up and displayed
 * through UIHelper.
 */
package com.calvivik.m.utils.os;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.calvivik.m.utils.UIHelper;

public class HandlerBase extends Handler{

    private Context context;

    public HandlerBase(Context ctx) {
        context = ctx;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 10087:
                UIHelper.showToastIfContext(context, (CharSequence) UIHelper.getAlertMessage(6, context));
                break;
            case 10088:
                UIHelper.showToastIfContext(context, (CharSequence) UIHelper.getAlertMessage(0, context));
                break;
            case 10089:
                UIHelper.showToastIfContext(context, (CharSequence) UIHelper.getAlertMessage(0, context));
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }
}
