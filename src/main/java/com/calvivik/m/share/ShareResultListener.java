/*
 * Abstract callback for the result of a share: subclasses handle completion, error and cancel, and
 * the platform name is stored for callers to set and read.
 */
package com.calvivik.m.share;

public abstract class ShareResultListener {
    public String platformName;

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return this.platformName;
    }

    /** 完成分享 */
    public abstract void onComplete(final String s);

    /** 出现错误 */
    public abstract void onError(final String s, final String error);

    /** 取消分享 */
    public abstract void onCancel(final String s);

}
