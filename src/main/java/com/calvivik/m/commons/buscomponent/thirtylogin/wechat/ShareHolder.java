/*
 * Sends WeChat share requests, building a text, image, web page or music message from the
 * content's share way. The constructor reads the WeChat app id from LoginConfig and builds the API
 * object only when that id is non-empty. share stores the caller's listener in a static field
 * shared by all instances, so getShareListener returns the listener from the most recent call.
 * Text is sent at once on the calling thread, while the other three kinds are finished and sent on
 * a background thread that loads the image first.
 */
package com.calvivik.m.commons.buscomponent.thirtylogin.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvivik.app.commons.AppResources;
import com.calvivik.m.commons.buscomponent.thirtylogin.LoginConfig;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.IShareManager;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareContent;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.commons.buscomponent.thirtylogin.util.BitmapUtils;
import com.calvivik.m.commons.buscomponent.thirtylogin.util.ShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareHolder implements IShareManager {

    private String appId;

    /**
     * Stays null when no app id is configured; it is created but left unregistered when WeChat is
     * not installed.
     */
    private IWXAPI api;
    private Context mContext;
    private static ShareListener mShareListener;

    public ShareHolder(Context context) {
        mContext = context;
        appId = LoginConfig.getInstance().getWechatAppId();

        if (!TextUtils.isEmpty(appId)) {
            createApi(mContext);
        }
    }

    private void createApi(Context mContext) {
        api = WXAPIFactory.createWXAPI(mContext, appId, true);
        // When WeChat is missing, the user sees a toast and registerApp is skipped, but api is
        // still kept.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(mContext, mContext.getString(AppResources.Strings.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
        } else {
            api.registerApp(appId);
        }
    }

    /**
     * Text messages need no image, so they are sent directly; with no API nothing happens.
     */
    private void shareText(final int scene, final ShareContent shareContent) {
        String text = shareContent.getContent();

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Each request gets a transaction tag built from a per-kind prefix by
        // ShareUtils.appendTimestamp.
        req.transaction = ShareUtils.appendTimestamp("textshare");
        req.message = msg;
        req.scene = scene;
        if (api != null) {
            api.sendReq(req);
        }
    }

    private void shareImage(final int scene, final ShareContent shareContent) {
        // Created empty here; sendWithThumbnail replaces it with one that holds the decoded
        // bitmap.
        WXImageObject imgObj = new WXImageObject();

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.appendTimestamp("imgshareappdata");
        req.message = msg;
        req.scene = scene;

        sendWithThumbnail(shareContent.getImageUrl(), req);
    }

    private void shareWebpage(final int scene, final ShareContent shareContent) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareContent.getURL();

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.appendTimestamp("webpage");
        req.message = msg;
        req.scene = scene;

        sendWithThumbnail(shareContent.getImageUrl(), req);
    }

    private void shareMusic(final int scene, final ShareContent shareContent) {
        WXMusicObject music = new WXMusicObject();
        // The page URL and music URL are joined into one string: page P and music M give
        // "P#wechat_music_url=M", and a null part appears as the text null.
        music.musicUrl = shareContent.getURL() + "#wechat_music_url=" + shareContent.getMusicUrl();

        WXMediaMessage msg = new WXMediaMessage(music);
        msg.title = shareContent.getTitle();
        msg.description = shareContent.getContent();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ShareUtils.appendTimestamp("music");
        req.message = msg;
        req.scene = scene;

        sendWithThumbnail(shareContent.getImageUrl(), req);
    }

    @Override
    public void share(ShareContent shareContent, int scene, ShareListener shareListener) {
        // The listener is stored before dispatch, so even an unknown share way replaces the
        // previous listener while sending nothing.
        ShareHolder.mShareListener = shareListener;
        // 1 = text, 2 = image, 3 = web page, 4 = music
        switch (shareContent.getShareWay()) {
            case 1:
                shareText(scene, shareContent);
                break;
            case 2:
                shareImage(scene, shareContent);
                break;
            case 3:
                shareWebpage(scene, shareContent);
                break;
            case 4:
                shareMusic(scene, shareContent);
                break;
            default:
                break;
        }
    }

    public static ShareListener getShareListener() {
        return mShareListener;
    }

    // Loads the image on a background thread, attaches a 116x116 thumbnail and sends the request.
    private void sendWithThumbnail(final String imageUrl, final SendMessageToWX.Req req) {
        // The image is loaded off the calling thread, so share returns before the request is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Anything thrown while loading, cropping or sending is caught inside the thread
                // and never reaches the caller of share.
                try {
                    Bitmap image = BitmapUtils.decodeBitmap(imageUrl);
                    // If the image cannot be decoded, the request is still sent without a
                    // thumbnail, and an image share then carries an empty image object.
                    if (image != null) {
                        // Only image messages take the full bitmap as their content; web page and
                        // music messages keep their object and get just the thumbnail.
                        if (req.message.mediaObject instanceof WXImageObject) {
                            req.message.mediaObject = new WXImageObject(image);
                        }
                        Bitmap thumbnail = BitmapUtils.centerCrop(image, 116, 116);
                        req.message.thumbData = ShareUtils.toPngBytes(thumbnail);
                    }
                    api.sendReq(req);
                } catch (Throwable e) {
                }
            }
        }).start();
    }
}
