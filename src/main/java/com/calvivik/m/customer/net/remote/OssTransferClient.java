/*
 * Static helpers that upload files to and download files from object storage through the Alibaba
 * OSS Android SDK. init must run first: it sets ossManager, whose agentName serves as the bucket
 * for the attachment, portrait and tape methods. The requests themselves go through the static
 * OssManager.ossClient. Object keys sit under customer/ plus the current user's id from
 * AppContext, then an attachment, portrait or tape folder. Every transfer is asynchronous and
 * reports to the OSSCompletedCallback passed in; downloads also return the OSSAsyncTask.
 */
package com.calvivik.m.customer.net.remote;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.AppContext;
import com.calvivik.m.customer.entity.Attachment;
import com.calvivik.m.utils.OssManager;
import com.calvivik.m.utils.file.FileUtils;

import java.io.File;
import java.util.List;

public class OssTransferClient {
    /**
     * Null until init runs, and every typed upload and download reads agentName from it.
     */
    private static OssManager ossManager;


    public static void init(Context context) {
        ossManager = OssManager.getInstance(context);
        ossManager.init(context);
    }

    public static void uploadObject(String bucketName, String objectKey, String filePath, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        PutObjectRequest put = new
                PutObjectRequest(bucketName, objectKey, filePath);

        // Returns at once; the result or error arrives later in listener. No task handle is
        // returned, unlike downloadObject.
        OssManager.ossClient.asyncPutObject(put, listener);
    }

    public static OSSAsyncTask downloadObject(String bucketName, String objectKey, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> listener) {
        GetObjectRequest get = new
                GetObjectRequest(bucketName, objectKey);
        return OssManager.ossClient.asyncGetObject(get, listener);
    }

    /**
     * File.separator joins the later segments. On Android, where it is '/', the name report.pdf
     * for user 42 gives customer/42/attachment/report.pdf.
     */
    public static String attachmentKey(String name) {
        return "customer/" + AppContext.getCurrentUser().getUserId() + File.separator + "attachment"
                + File.separator + name;
    }

    /**
     * The last segment is System.currentTimeMillis() at call time, so two uploads of the same file
     * get different keys.
     */
    public static String portraitKey(String name) {
        return "customer/" + AppContext.getCurrentUser().getUserId() + File.separator + "portrait"
                + File.separator + System.currentTimeMillis();
    }

    public static String tapeKey(String name) {
        return "customer/" + AppContext.getCurrentUser().getUserId() + File.separator + "tape"
                + File.separator + name;
    }

    public static void uploadAttachment(String path, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        String objectKey = attachmentKey(FileUtils.getAbsoluteFileName(path));
        uploadObject(ossManager.agentName, objectKey, path, listener);
    }

    public static void uploadPortrait(String path, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        String objectKey = portraitKey(FileUtils.getAbsoluteFileName(path));
        uploadObject(ossManager.agentName, objectKey, path, listener);
    }

    public static void uploadTape(String path, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        String objectKey = tapeKey(FileUtils.getAbsoluteFileName(path));
        uploadObject(ossManager.agentName, objectKey, path, listener);
    }

    /**
     * key is the bare name, and attachmentKey adds the user and folder prefix. A file uploaded as
     * report.pdf is therefore fetched with key report.pdf.
     */
    public static OSSAsyncTask downloadAttachment(String key, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> listener) {
        String objectKey = attachmentKey(key);
        return downloadObject(ossManager.agentName, objectKey, listener);
    }

    /**
     * Same prefixing as downloadAttachment, under the tape folder.
     */
    public static OSSAsyncTask downloadTape(String key, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> listener) {
        String objectKey = tapeKey(key);
        return downloadObject(ossManager.agentName, objectKey, listener);
    }

    public static void uploadAttachments(List<Attachment> attachments, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> listener) {
        // A null or empty list returns without sending any request or calling listener.
        if (null == attachments || 0 == attachments.size()) {
            return;
        }

        // Each attachment starts its own upload with the shared listener, so listener is called
        // once for each upload; null entries are skipped.
        for (Attachment attachment : attachments) {
            if (null == attachment) {
                continue;
            }
            uploadAttachment(attachment.getPath(), listener);
        }
    }

    public static String signUrl(String cloudPath, String targetPath) {
        // Passes cloudPath as the bucket name and targetPath as the object key to
        // presignPublicObjectURL, which builds the URL locally without sending a request.
        return OssManager.ossClient.presignPublicObjectURL(cloudPath, targetPath);
    }
}
