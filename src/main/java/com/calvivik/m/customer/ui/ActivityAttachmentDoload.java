/*
 * Shows one customer attachment, downloads it from OSS on request and opens the saved copy. init
 * reads the attachment from the intent and fills the name, size and icon. The download button
 * starts an OSS task whose callback writes the object stream to a local cache file, asking first
 * when a file of 1,000,000 bytes or more arrives off Wi-Fi. Worker threads report back by sending
 * what-codes 100 to 400 to one Handler, which switches between the download button, the progress
 * area and the open button. fileLength is shared by the callback, the copy loop's percentage and
 * the success message.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.customer.CustomerHelper;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.icon.loader.FileKinds;
import com.calvivik.m.icon.loader.FilePreviewLoader;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.widget.ActionSheet;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * CRM，客户，附件页，Attachment未下载的点击后的页面
 */

public class ActivityAttachmentDoload extends BaseActivity {
    /**
     * Holds the activity itself, for the toasts, icon loader, network check and file opening that
     * need a Context.
     */
    private Context mContext;

    @BindView(R.id.thumb)
    ImageView thumb;
    @BindView(R.id.file_name)
    TextView fileName;
    @BindView(R.id.file_size)
    TextView fileSize;
    @BindView(R.id.preview_or_not)
    TextView previewOrNot;
    @BindView(R.id.progress_txt)
    TextView progressTxt;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.download_area)
    View downloadingArea;
    @BindView(R.id.img_cancel)
    ImageView imgCancel;
    @BindView(R.id.to_download)
    TextView toDownload;
    @BindView(R.id.to_open)
    TextView toOpen;

    /**
     * Set from the OSS result's content length in onSuccess, then read for progress percentages
     * and for the size shown on success.
     */
    private long fileLength;
    private EntityCustomerAttachment attachment;
    /**
     * Built from attachment in init; its type decides whether a saved file is added to the media
     * store.
     */
    private EbtFile ebtFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.customer_activity_attachment_doload);
        ButterKnife.bind(this);
    }

    @Override
    public void init() {
        // Expects an extras bundle; when it has no data entry the screen closes before any view is
        // filled.
        attachment = (EntityCustomerAttachment) getIntent().getExtras().getSerializable("data");
        if(attachment == null) {
            finish();
            return;
        }
        fileName.setText(attachment.fileName);
        ebtFile = CustomerHelper.fromAttachment(attachment);
        FilePreviewLoader fileIconLoader = new FilePreviewLoader(mContext);
        fileIconLoader.bindIcon(thumb, ebtFile);
        // The size label shows the attachment's content text until a successful download replaces
        // it with the formatted byte count.
        fileSize.setText(attachment.content);
    }

    @OnClick(R.id.thumb)
    public void onThumbClicked() {
        openAttachment();
    }

    @OnClick(R.id.img_cancel)
    public void onImgCancelClicked() {
        // Only a task that exists and has not finished is cancelled, but the reset message is sent
        // every time, so the layout returns to the download button even when nothing was running.
        if (downloadTask != null && !downloadTask.isCompleted()) {
            downloadTask.cancel();
        }
        Message msg = handler.obtainMessage();
        msg.what = 100;
        handler.sendMessage(msg);
    }

    @OnClick(R.id.to_download)
    public void onToDownloadClicked() {
        startDownload();
    }

    @OnClick(R.id.to_open)
    public void onToOpenClicked() {
        openAttachment();
    }


    private void openAttachment() {
        // Resolves the local copy under the attachment cache folder; when no file is there nothing
        // happens.
        File outputFile = new File(AttachmentPathUtils.resolveLocalPath(attachment.path , CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
        if (outputFile.exists()) {
            openFile(outputFile);
        }
    }

    private void openFile(File outputFile) {
        if (!outputFile.exists()) {
            Toast.makeText(mContext, "文件不存在，请先下载", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Any exception while opening ends in a toast instead of reaching the caller.
                FileUtils.openFile(mContext, outputFile);
            } catch (Exception e) {
                UiUtils.showToastSafe(mContext, "无法打开此文件格式");
                e.printStackTrace();
            }
        }
    }

    private void startDownload() {
        Log.d("wang", "atta.path : " + attachment.path);
        // Only http paths are downloaded; anything else shows a toast and leaves the layout
        // unchanged.
        if (AttachmentPathUtils.isHttpUrl(attachment.path)) {
            // The layout switches to the progress area before the request is made, so a later
            // message 100 from a failure can switch it back.
            Message msg = handler.obtainMessage();
            msg.what = 200;
            handler.sendMessage(msg);

            String fileName = "";
            // The object key is the last path segment, e.g. a path ending in /files/report.pdf
            // gives report.pdf, which decodeFileName processes before the request.
            String[] paths = attachment.path.split("/");
            if (paths != null && paths.length > 0) {
                fileName = paths[paths.length - 1];
                fileName = AttachmentPathUtils.decodeFileName(fileName);
                // The task is kept so the cancel button can stop it.
                downloadTask = OssTransferClient.downloadAttachment(fileName, new AttachmentDownloadCallback(attachment.path));
            }
        } else {
            Toast.makeText(mContext, "附件不存在", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Null until the first download starts; each later download replaces it.
     */
    private com.alibaba.sdk.android.oss.internal.OSSAsyncTask downloadTask;

    private class AttachmentDownloadCallback implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
        /**
         * The attachment path, turned into the local file path by buildLocalPath when the stream
         * is written.
         */
        private String url;

        public AttachmentDownloadCallback(String url) {
            this.url = url;
        }

        @Override
        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // This callback runs on the SDK's worker thread; the toast is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(mContext, "附件下载失败");
                }
            });
            // Message 100 puts the download button back and zeroes the bar; the Handler runs it on
            // its own thread.
            Message msg = handler.obtainMessage();
            msg.what = 100;
            handler.sendMessage(msg);

            if (clientException != null) {
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }

        @Override
        public void onSuccess(GetObjectRequest ossRequest, GetObjectResult result) {
            fileLength = result.getContentLength();
            // Below 1,000,000 bytes the stream is written at once on this callback thread; e.g.
            // 2,500,000 bytes on Wi-Fi is also written at once, while the same size without Wi-Fi
            // waits for the confirm sheet.
            if (fileLength < 1000000) {
                writeStreamToFile(result.getObjectContent(), url);
            }
            else {//文件大于1MB时，视网络情况先确认再写入本地
                if (NetworkUtils.isWifiAvailable(mContext)) {
                    writeStreamToFile(result.getObjectContent(), url);
                }
                else {
                    // This callback runs on the SDK's worker thread; the sheet is shown on the UI thread.
                    final InputStream stream = result.getObjectContent();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            confirmMobileDownload(stream, url);
                        }
                    });
                }
            }
        }

    }

    /**
     * Shows a confirm sheet before a large download off Wi-Fi; the negative button only returns,
     * leaving the layout as startDownload set it.
     */
    private void confirmMobileDownload(final InputStream stream, final String url) {
        String[] item_list = new String[]{"当前非移动网络，确定下载附件？"};

        ActionSheet.ActionSheetBuilder builder = new ActionSheet
                .ActionSheetBuilder(mContext)
                .setItems(item_list)
                .setTitle("下载提醒")
                .setButtonsVisible(true)
                .setItemsClickable(false)
                .setPositiveListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Zeroes the bar and keeps the progress area shown, then copies
                                // the stream on a new thread.
                                Message msg = handler.obtainMessage();
                                msg.what = 200;
                                handler.sendMessage(msg);
                                // The stream is read off the UI thread, as on the other download paths.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        writeStreamToFile(stream, url);
                                    }
                                }).start();
                            }
                        }
                )
                .setNegativeListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                return;
                            }
                        }
                );
        builder.create().show();
    }

    private void writeStreamToFile(InputStream is, String url) {
        // An existing file at the target path is removed first, so each copy starts from an empty
        // file.
        String targetPath = AttachmentPathUtils.buildLocalPath(url, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator);
        File file = new File(targetPath);
        if (file.exists()) {
            file.delete();
        }

        boolean writeSuccess = true;

        try {
            file.createNewFile();
            InputStream isInputStream = is;
            OutputStream os = new FileOutputStream(file);
            // Copies in 8,192-byte chunks until read returns -1.
            byte buffer[] = new byte[8192];
            long count = 0;
            int len = -1;
            while ((len = isInputStream.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, len);
                count += len;
                // Percentage of bytes copied so far, e.g. 16,384 of 40,000 bytes gives
                // 16384*100/40000 = 40.
                int progressValue = (int) (count * 100 / fileLength);
                progress.setProgress(progressValue);
            }
            os.close();
            isInputStream.close();
        } catch (Exception e) {
            writeSuccess = false;
            e.printStackTrace();
            file.delete();
        }

        if (ebtFile.type == FileKinds.FileType.FILE_TYPE_IMAGE) {
            FileUtils.addToMediaStore(mContext, file);// 将下载好的图片保存到手机的相册
        }

        if (writeSuccess) {
            Message msg = handler.obtainMessage();
            msg.what = 300;
            handler.sendMessage(msg);
            // Besides message 300, an EventRefreshAttachment(true) goes to the default EventBus
            // for any subscriber.
            EventBus.getDefault().post(new EventRefreshAttachment(true));
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 400;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed, so messages from the OSS and copy threads are
     * handled on that thread's Looper. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {//取消或下载失败
                    progress.setProgress(0);
                    downloadingArea.setVisibility(View.GONE);
                    toDownload.setVisibility(View.VISIBLE);
                    break;
                }
                case 200: {//开始下载
                    toDownload.setVisibility(View.GONE);
                    downloadingArea.setVisibility(View.VISIBLE);
                    progress.setProgress(0);
                    break;
                }
                case 300: {//下载成功
                    // Hides both the progress area and the download button, reveals the open
                    // button and replaces the size label with fileLength formatted by FileUtils.
                    downloadingArea.setVisibility(View.GONE);
                    toDownload.setVisibility(View.GONE);
                    toOpen.setVisibility(View.VISIBLE);
                    String file_size = FileUtils.formatFileSize(fileLength);
                    fileSize.setText(file_size);
                    ToastUtils.showToast(mContext, "附件下载成功");
                    break;
                }
                case 400: {//下载保存失败
                    // Only a toast; the layout keeps whatever the last message set.
                    ToastUtils.showToast(mContext, "附件下载失败");
                }
            }
            return false;
        }
    });
}
