/*
 * Adapts share results from two Tencent SDK callback interfaces, WeChat's IWXAPIEventHandler and
 * tauth's IUiListener, onto three abstract hooks that subclasses implement. Every path passes the
 * stored platform name, so setPlatform should be called before the share starts, or the hooks
 * receive null. Success paths also close the attached dialog when it is showing, while cancel and
 * error paths leave it open.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.model;

import android.app.Dialog;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class ShareListener implements IWXAPIEventHandler, IUiListener {
    protected String mPlatform;
    /**
     * Optional dialog that is closed only when a share succeeds.
     */
    public Dialog dialog;

    public void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public void onShareCompleteWrapper() {
        onShareComplete(this.mPlatform);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void onShareErrorWrapper(String error) {
        onShareError(this.mPlatform, error);
    }

    public void onShareCancelWrapper() {
        onShareCancel(this.mPlatform);
    }

    public abstract void onShareComplete(String platform);

    public abstract void onShareCancel(String platform);

    public abstract void onShareError(String platform, String e);

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Object o) {
        onShareComplete(this.mPlatform);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onError(UiError uiError) {
        String errMsg = null;
        // A missing UiError is reported as the literal text "null" rather than as a null message.
        if (uiError == null) {
            errMsg = "null";
        } else {
            errMsg = uiError.errorMessage;
        }
        onShareError(this.mPlatform, errMsg);
    }

    @Override
    public void onCancel() {
        onShareCancel(this.mPlatform);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests from WeChat are accepted and ignored.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(final BaseResp baseResp) {
        // Maps WeChat's result code: ERR_OK completes, ERR_USER_CANCEL cancels, and
        // ERR_AUTH_DENIED or any other code becomes an error carrying the response's errStr.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onShareComplete(this.mPlatform);

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onShareCancel(this.mPlatform);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                String authErrMsg = null;
                if (baseResp == null) {
                    authErrMsg = "null";
                } else {
                    authErrMsg = baseResp.errStr;
                }
                onShareError(this.mPlatform, authErrMsg);
                break;
            default:
                String errMsg;
                if (baseResp == null) {
                    errMsg = "null";
                } else {
                    errMsg = baseResp.errStr;
                }
                onShareError(this.mPlatform, errMsg);
                break;
        }
    }
}
