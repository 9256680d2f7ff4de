package com.calvivik.m.customer.sync;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.utils.file.FileUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

/**
 * Brings attachments saved in the local customer_attachment table to the server: the file goes to
 * the bucket, then customer/attachment/create; a deletion goes to customer/attachment/{id}/delete.
 * When the server has it, the attachment lists are told to reload (EventRefreshAttachment).
 */
public class CustomerAttachmentSync {

    /**
     * @param type    the kind of change the caller records (2: a file added); the upload is the same
     * @param payload "path&&&fileName" of the file
     */
    public static void syncAddition(Context context, String customerUuid, String attachmentUuid, int type, String payload) {
        // The limit of 2 keeps any later "&&&" inside the file name. A payload without "&&&" gives
        // a single part, and the whole payload becomes the path.
        String[] parts = payload.split("&&&", 2);
        CustomerAtta atta = CustomerConverter.toCustomerAtta(new CustomerData(context).getAttachmentByUuid(attachmentUuid));
        // If no attachment comes back for this uuid, a new one is sent with only the customer,
        // path and name set.
        if (atta == null) {
            atta = new CustomerAtta();
        }
        atta.setCustomerId(customerUuid);
        // The local path is used for now. It is replaced by the signed URL once the upload
        // succeeds.
        atta.setPath(parts[0]);
        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
            atta.setFileName(parts[1]);
        }
        // The current millis are prefixed to the name, so copies of the same file made at
        // different milliseconds get different names, e.g. "<millis>_a.pdf".
        String target = CustomerConstants.AttachmentCacheKeys.attachmentCacheKey
                + File.separator + System.currentTimeMillis() + "_" + new File(parts[0]).getName();
        // A failed copy removes whatever was written to the target. Nothing is uploaded in that
        // case.
        if (!FileUtils.nioTransferCopy(new File(parts[0]), new File(target))) {
            FileUtils.deleteFile(new File(target));
            return;
        }
        final CustomerAtta created = atta;
        OssTransferClient.init(context.getApplicationContext());
        OssTransferClient.uploadAttachment(target, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The server record takes the signed URL of the uploaded object in place of the
                // local path.
                created.setPath(OssTransferClient.signUrl(request.getBucketName(), request.getObjectKey()));
                ApiManager.getApi().createAtta(created)
                        .subscribeOn(Schedulers.io())
                        .subscribe(json -> {
                            // The lists reload only when the server reports no error.
                            if (json != null && json.error == null) {
                                EventBus.getDefault().post(new EventRefreshAttachment(true));
                            }
                        }, Throwable::printStackTrace);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A service-side failure is not logged. Either way, nothing here retries the
                // upload.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
            }
        });
    }

    /** Deletes the note (its uuid at the server) there. */
    public static void syncDeletedNote(Context context, String noteUuid) {
        // The response is ignored and errors are only printed.
        ApiManager.getApi().deleteNoteById(noteUuid)
                .subscribeOn(Schedulers.io())
                .subscribe(json -> { }, Throwable::printStackTrace);
    }

    /** Deletes the attachment (its id at the server) there. */
    public static void syncDeletion(Context context, String attachmentUuid) {
        // The lists reload on any response, unlike the creation path, which checks json.error.
        ApiManager.getApi().deleteAtta(attachmentUuid)
                .subscribeOn(Schedulers.io())
                .subscribe(json -> EventBus.getDefault().post(new EventRefreshAttachment(true)),
                        Throwable::printStackTrace);
    }
}
