// Stand-in for the QQ SDK's IUiListener (QQ sign-in and share service, not served by any registry
// here): how the SDK reports back to the app.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
