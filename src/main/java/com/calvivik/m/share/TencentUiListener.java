/*
 * Abstract base for Tencent SDK IUiListener callbacks that carries a platform name, a dialog and a
 * flag. The setters return this, so they can be chained while the listener is built.
 */
package com.calvivik.m.share;

import android.app.Dialog;

import com.tencent.tauth.IUiListener;

/**
 * 腾讯SDK需要的回调函数 父类
 */
public abstract class TencentUiListener implements IUiListener {
    private String platform;
    private Dialog dialog;
    private String flag;

    public String getPlatform() {
        return platform;
    }

    public TencentUiListener setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public TencentUiListener setDialog(Dialog dialog) {
        this.dialog = dialog;
        return this;
    }

    public String getFlag() {
        return flag;
    }

    public TencentUiListener setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public String toString() {
        // The dialog is left out, so only the platform and the flag appear in the text.
        return "[ TencentUiListener platform : " + platform + " flag : " + flag + " ]";
    }
}
