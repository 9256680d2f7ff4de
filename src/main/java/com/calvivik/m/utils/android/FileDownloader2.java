/*
 * Fetches one file through a SOAP web service call, Base64-decodes the whole response in memory,
 * and writes it to a file under filePath on the run() thread. download builds the request from the
 * bean's file type and sends it through WebServiceRequestHelper.sendRequestByNoAccount.
 * prepareTargetFile then recreates the target file, and the bytes are copied into it in 50 KB
 * chunks. Other threads watch the complete, failed, finished and downloadedSize fields through the
 * getters, and stop the copy with cancel, after which download removes the partial file.
 */
package com.calvivik.m.utils.android;

import android.util.Base64;
import android.util.Log;

import com.calvivik.m.data.entity.FileTypeBean;
import com.calvivik.m.data.middle.Security;
import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.m.utils.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class FileDownloader2 extends DownloadTask {
    private final String TAG = "SingleDownloaderThread";
    private boolean cancelled = false;
    private boolean finished = false;

    private long totalSize;
    private String productId;
    private String companyId;
    private int resumeOffset;
    private int downloadedSize;
    private boolean paused;
    private boolean complete;
    private boolean failed;
    private File targetFile;
    private RandomAccessFile randomAccessFile;
    private FileTypeBean fileBean;
    private String filePath;
    private String encryptedUrl;
    /**
     * productId is sent only for the "policyJOSN" file type; for every other type the bean's URL
     * is sent instead.
     */
    public FileDownloader2(FileTypeBean fileBean, String filePath, String companyId, String productId) {
        this.fileBean = fileBean;
        this.productId = productId;
        this.companyId = companyId;
        this.paused = false;
        this.complete = false;
        this.filePath = filePath;
        this.downloadedSize = 0;
        this.resumeOffset = 0;
        this.failed = false;
    }

    @Override
    public void run() {
        // A task cancelled before it starts never downloads, so finished stays false and
        // isFinished never reports true.
        if (!cancelled) {
            finished = false;
            download();
        }
    }

    public void download() {
        this.complete = false;

        Map requestMap = new HashMap<>();

        String url = "";
        String soapAction = "";
        String methodName = "";
        // The "policyJOSN" type asks the JSON endpoint by product id; every other type asks the
        // file endpoint with the bean's URL.
        if ("policyJOSN".equals(fileBean.getFileType())) {
            requestMap.put("id", "" + productId);
            url = "http://datv2.service.example:9089/UpLoadWebService.asmx?wsdl";
            soapAction = "http://res.portal.example/DownloadJsonByIdWithLogInfo";
            methodName = "DownloadJsonByIdWithLogInfo";
        } else {
            url = "http://resv2.service.example:9089/UpLoadWebService.asmx?wsdl";
            soapAction = "http://res.portal.example/DownloadFileByURLWithLogInfo";
            methodName = "DownloadFileByURLWithLogInfo";

            // 地址为interpretation时不用加密
            if (!"interpretation".equals(fileBean.getStrUrl())) {
                encryptedUrl = Security.AESEncrypt(fileBean.getStrUrl(), "AES_KEY_16_BYTES");
            } else {
                encryptedUrl = fileBean.getStrUrl();
            }
            requestMap.put("url", encryptedUrl);
        }
        try {
            // The service answers with the whole file as one Base64 string, so it is all held in
            // memory before any byte is written; a null response throws on getBytes and is caught
            // below as a failure.
            String responseString = WebServiceRequestHelper.sendRequestByNoAccount(requestMap, url, soapAction, methodName, "http://res.portal.example/");

            byte[] byteData = Base64.decode(responseString.getBytes(), Base64.DEFAULT);
            // totalSize is the decoded length, so getProgress reports 0 until this point.
            totalSize = byteData.length;
            InputStream inputStream = new ByteArrayInputStream(byteData);

            prepareTargetFile();

            Log.i("download", "----> 保存路径： " + targetFile.getPath());
            randomAccessFile = new RandomAccessFile(targetFile, "rw");
            // setLength(0) empties the file before the seek; on a first run downloadedSize and
            // resumeOffset are both 0, so writing starts at byte 0.
            randomAccessFile.setLength(0);
            randomAccessFile.seek(downloadedSize);

            // Copies in chunks of 51,200 bytes; e.g. 120,000 decoded bytes take reads of 51,200,
            // 51,200 and 17,600, and after the third downloadedSize equals totalSize, which sets
            // complete.
            byte[] buffer = new byte[1024 * 50];
            int bytesRead = 0;
            while (true != complete && !cancelled) {
                // While paused is true the copy waits here in 100 ms sleeps.
                while (true == paused) {
                    Thread.sleep(100);
                }

                bytesRead = inputStream.read(buffer);
                // An empty response reaches -1 on the first read, leaving complete and failed both
                // false.
                if (bytesRead == -1) {
                    break;
                }
                randomAccessFile.write(buffer, 0, bytesRead);
                downloadedSize += bytesRead;

                // With resumeOffset 0 this is reached exactly when every decoded byte has been
                // written.
                if (downloadedSize == totalSize + resumeOffset) {
                    complete = true;
                    break;
                }
            }

            randomAccessFile.close();
            inputStream.close();

        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            failed = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // finished is set on every path, including failures, so pollers can stop waiting;
            // isComplete and hasError tell the outcomes apart.
            finished = true;
        }

        // A cancelled, incomplete copy is deleted once the streams are handled; a file that
        // finished copying before the cancel is kept here.
        if (true != complete && true == cancelled && targetFile != null && targetFile.exists()) {
            FileUtils.deleteFile(targetFile);
        }
    }

    /**
     * Splits filePath at its last '/': the tail is the file name and the head the directory.
     * Interpretation files keep their name; others get a ".temp" suffix, e.g. "/data/a/b.zip"
     * gives directory "/data/a" and file "b.zip.temp". A path without '/' makes substring(0, -1)
     * throw, which download records as a failure.
     */
    private void prepareTargetFile() throws IOException {
        String fileName, dirPath;
        if ("interpretation".equals(fileBean.getFileType())) {
            fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
            dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
        } else {
            String name = filePath.substring(filePath.lastIndexOf('/') + 1);
            dirPath = filePath.substring(0, filePath.lastIndexOf("/"));
            fileName = name + ".temp";
        }

        File dirFile = null;
        dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        targetFile = new File(dirPath, fileName);

        // Any existing file at that path is removed first, so the copy always starts from an empty
        // file.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        targetFile.createNewFile();
    }

    @Override
    public double getProgress() {
        // Example: 51,200 of 120,000 bytes gives about 0.427; before the response arrives
        // totalSize is 0 and 0 is returned rather than dividing by zero.
        if (totalSize > 0) {
            return 1.0 * downloadedSize / totalSize;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Sets the flag that the copy loop checks between chunks; if the task has already finished,
     * the target file is deleted here, including a completed one.
     */
    @Override
    public void cancel() {
        cancelled = true;

        if (finished && targetFile != null && targetFile.exists()) {
            FileUtils.deleteFile(targetFile);
        }
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public boolean hasError() {
        return failed;
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public boolean isInterpretation() {
        // Tests the file type, not the URL that download compares with the same word.
        return "interpretation".equals(fileBean.getFileType());
    }
}
