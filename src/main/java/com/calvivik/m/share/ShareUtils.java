/*
 * Shares remote images through Android share intents and offers a few helpers used around sharing.
 * shareImages copies any given text to the clipboard, downloads each URL into a timestamped file
 * in the external cache, turns each file into a content Uri, collects them into one list and
 * starts a single-image or multi-image share. A progress dialog kept in an instance field is shown
 * when the chain is subscribed and dismissed when it ends, on success or error. The other helpers
 * map platform keys to display names and call a JavaScript function in a WebView.
 */
package com.calvivik.m.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.calvivik.m.R;
import com.calvivik.m.commons.helper.ClipboardUtil;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.utils.FileDownloader;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.file.FileUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
    private List<File> cacheFiles = new ArrayList<>();

    /**
     * Returns the localized label for the four known platform keys, an empty string for null or
     * empty input, and any other key unchanged; for example "Wechat" yields the share_Wechat
     * string while "Weibo" comes back as "Weibo".
     */
    public static String getPlatformName(String platformName, Context context) {
        if (TextUtils.isEmpty(platformName)) {
            return "";
        }
        if ("QZone".equals(platformName))// /QQ空间
        {
            return context.getString(R.string.share_QZone);
        } else if ("Wechat".equals(platformName))// 微信好友
        {
            return context.getString(R.string.share_Wechat);
        } else if ("WechatMoments".equals(platformName))// 微信朋友圈
        {
            return context.getString(R.string.share_WechatMoments);
        } else if ("QQ".equals(platformName))// QQ好友
        {
            return context.getString(R.string.share_QQ);
        }
        return platformName;
    }

    /**
     * Shared by every shareImages call on this instance: a call made while the dialog is showing
     * reuses it, and whichever chain finishes first dismisses and clears it.
     */
    EBTProgressDialog progressDialog = null;
    public void shareImages(final Activity activity, int code, String[] imageUrl, final String text, final String title) {
        // Posted to the UI thread because the clipboard and a toast are touched here; the toast
        // says the text was copied to the clipboard.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(text)) {
                    ClipboardUtil.copyToClipboard(activity, text);
                    ToastUtils.showToast(activity, "文本内容已经复制到剪贴板");
                }
            }
        });
        // No scheduler is set, so the downloads in map run one after another on the thread that
        // calls shareImages, and the dialog and share start on that thread too.
        Observable.fromArray(imageUrl)
                .map(new Function<String, Uri>() {
                    @Override
                    public Uri apply(String url) throws Exception {
                        File file = downloadToCache(activity, url);
                        String type = "image/*";
                        return ShareUriHelper.getUri(activity, type, file);
                    }
                })
                .toList()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable b) throws Exception {
                        if (progressDialog == null) {
                            progressDialog = new EBTProgressDialog(activity);
                            progressDialog.show();
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                })
                .subscribe(new Consumer<List<Uri>>() {
                    @Override
                    public void accept(List<Uri> uris) throws Exception {
                        if (uris == null) {
                            return;
                        }
                        // One Uri goes through ShareIntentBuilder; zero or several fall to the
                        // multi-image branch, so an empty imageUrl array starts
                        // ACTION_SEND_MULTIPLE with an empty stream list.
                        if (uris.size() == 1) {
                            new ShareIntentBuilder.Builder(activity)
                                    .setType("image/*")
                                    .addImage(uris.get(0))
                                    .setTitle("分享")
                                    .build()
                                    .share();
                        } else {
                            ArrayList<Uri> image = new ArrayList<>();
                            for (int i = 0; i < uris.size(); i++) {
                                image.add(uris.get(i));
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setType("image/*");
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, image);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from the chain, such as one thrown by ShareUriHelper.getUri,
                        // ends here with only a printed stack trace and no share.
                        throwable.printStackTrace();
                    }
                });
    }


    public void callJavaScript(final WebView webView, final String methodName, final String callBackId) {
        try {
            // Posted so loadUrl runs on the WebView's thread; callBackId is inserted unquoted, so
            // methodName "cb" with callBackId "7" loads javascript:cb(7).
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + methodName + "(" + callBackId + ")");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An IOException from the download is only printed, and the same File is still returned to the
     * caller.
     */
    public static File downloadToCache(Context context, String imgUrl) {
        File cacheFile = null;
        try {
            cacheFile = getCacheFile(context);
            FileDownloader.download(imgUrl, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile;
    }

    //内置存储卡 的 cache 内
    public static File getCacheFile(Context context) {
        File file = new File(PathConfig.CACHE_PATH + File.separator + "shareImgsCache");
        FileUtils.deleteFile(file);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names the file by the current time in milliseconds, so two calls in the same millisecond
        // get the same file.
        String fileName = System.currentTimeMillis() + ".png";
        File cacheFile = new File(context.getExternalCacheDir(), fileName);
        return cacheFile;
    }
}
