/*
 * Downloads one resource on its own thread from a SOAP web service and stores it in a temp file
 * beside savePath. The whole response arrives as one Base64 string. It is decoded in memory, then
 * written in 50 KB chunks, with the pause and cancel flags checked between chunks. The request
 * type depends on fileType: "policyJOSN" sends resourceId, and every other type sends the file
 * URL. Another thread drives the download through cancel, pause and resume, and reads its outcome
 * through isFinished, isCompleted, isFailed and getProgress. checkMd5 verifies the temp file
 * against the tag held by fileType.
 */
package com.calvivik.util.android;

import android.util.Base64;
import android.util.Log;

import com.calvivik.util.android.EBTException.EBTSoapHeaderException;
import com.calvivik.util.android.entity.FileTypeBean;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件下载线程
 */
public class SingleDownloaderThread extends DonwloadThread {
    private final String tag = "SingleDownloaderThread";

    /**
     * Written by cancel() on another thread and polled by the write loop and the pause wait.
     */
    private volatile boolean cancelled = false;
    /**
     * Set true once download() ends, whether it succeeded or not.
     */
    private boolean finished = false;
    /**
     * completed turns true only when the bytes written equal totalSize + resumeOffset. failed is
     * set only by an EBTSoapHeaderException.
     */
    private volatile boolean completed, paused, failed;
    // 当前下载的文件长度
    private int downloadedBytes;     //已下载的文件大小
    /**
     * Starts at 0 in the constructor and is added to totalSize in the completion test and in
     * getTotalSize.
     */
    private int resumeOffset;          //支持断点续传
    private long totalSize;            //需要下载的文件大小

    private String savePath;//保存地址

    private RandomAccessFile randomAccessFile;
    private File tempFile;
    private ProductDownloader.OnDownloadCallBack callback;

    private FileTypeBean fileType;//文件类型实体
    private String currentUrl;
    private String resourceId;
    private String remoteName;

    public SingleDownloaderThread(FileTypeBean fileType, String savePath, String remoteName, String resourceId) {
        this.fileType = fileType;
        this.resourceId = resourceId;
        this.remoteName = remoteName;
        this.completed = false;
        this.paused = false;
        this.savePath = savePath;
        this.downloadedBytes = 0;
        this.resumeOffset = 0;
        this.failed = false;
    }

    @Override
    public void run() {
        // If cancel() ran before the thread started, nothing is downloaded and finished stays
        // false.
        if (false == this.cancelled) {
            this.finished = false;
            download();
        }
    }

    /**
     * 文件下载
     */
    public void download() {

        this.completed = false;

        String url = "";
        String action = "";
        String methodName = "";
        //根据文件类型，分辨是PDF还是保单
        Map<String, String> requestProps = new HashMap<String, String>();

        // The type string is compared exactly as written. Only this branch sends an id, and the
        // other branch sends a URL.
        if ("policyJOSN".equals(this.fileType.getType())) {
            requestProps.put("id", ("" + this.resourceId));
            url = "http://jsonservice.example:9089/UpLoadWebService.asmx?wsdl";
            action = "http://soap.example/DownloadJsonByIdWithLogInfo";
            methodName = "DownloadJsonByIdWithLogInfo";
        } else {
            url = "http://fileservice.example:9089/UpLoadWebService.asmx?wsdl";
            action = "http://soap.example/DownloadFileByURLWithLogInfo";
            methodName = "DownloadFileByURLWithLogInfo";
            // A URL equal to "interpretation" is sent as it is. Any other URL is first encrypted
            // with aesEncryptBase64.
            if (!"interpretation".equals(this.fileType.getUrl()))
                this.currentUrl = Security.aesEncryptBase64(this.fileType.getUrl(), "AES_KEY_PLACEHOLDER");
            else
                this.currentUrl = this.fileType.getUrl();
            requestProps.put("url", (this.currentUrl));
        }
        Log.i(tag, "资源文件初始url is :" + this.currentUrl);
        try {
            String result = WebServiceRequestHelper.sendRequestByNoAccount(requestProps, url, action, methodName, "http://soap.example/");
            // The service response is Base64 text whose decoded bytes are the file content, so the
            // full size is known before anything is written.
            byte[] resultBytes = Base64.decode(result.getBytes(), Base64.DEFAULT);
            this.totalSize = resultBytes.length;
            InputStream inputStream = new ByteArrayInputStream(resultBytes);
            byte[] buffer = new byte[1024 * 50];
            // 下载文件的长度
            int readSize = 0;

            // 运用RandomAccessFile类写入临时文件
            this.prepareTempFile();
            // setLength(0) discards old contents. The seek goes to downloadedBytes, which is 0 for
            // a fresh instance.
            this.randomAccessFile = new RandomAccessFile(this.tempFile, "rw");
            this.randomAccessFile.setLength(0);
            this.randomAccessFile.seek(this.downloadedBytes);

            // 分段写入
            while ((this.completed == false) && this.cancelled == false) {

                // Blocks in 100 ms sleeps while paused, and cancel() ends the wait so a paused
                // download can still stop.
                while (true == this.paused && !this.cancelled)
                    Thread.sleep(100);

                readSize = inputStream.read(buffer);
                if (readSize == -1)
                    break;
                this.randomAccessFile.write(buffer, 0, readSize);
                this.downloadedBytes += readSize;
                // Example: a 120,000-byte payload with resumeOffset 0 is written as 51,200 +
                // 51,200 + 17,600 bytes, and the sum then matches, so completed is set. An empty
                // payload hits -1 on the first read, and completed stays false.
                if (this.downloadedBytes == (this.totalSize + this.resumeOffset)) {
                    this.completed = true;
                    break;
                }
            }

            // The file and stream are closed only on the normal path.
            this.randomAccessFile.close();
            inputStream.close();

            Log.d(tag, "资源文件下载完毕！" + fileType.getUrl() + " needDownSize:" + totalSize);
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            Log.d(tag, "EBTSoapHeaderException :" + e.toString());
            // Only this error marks the thread failed. Other exceptions just leave completed
            // false.
            failed = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d(tag, "mStrURL 连接失败！" + fileType.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "mStrURL 连接失败！" + fileType.getUrl());
        } finally {
            finished = true;
        }

        //如果没有下载完成而取消下载，则删除临时文件。
        if (this.completed == false
                && true == this.cancelled) {

            //删除临时文件
            if (null != tempFile && tempFile.exists())
                FileUtil.deleteRecursively(tempFile);
        }
        if (this.completed == false) {
            Log.e(tag, "--------------mStrURL 文件下载未完成！" + fileType.getUrl());
        }
    }

    /**
     * Builds the temp path from savePath's last segment plus ".temp". For type "interpretation"
     * with an index other than "0", the index is appended, so "/a/b/doc.pdf" with index "2" gives
     * "/a/b/doc.pdf.temp2". A savePath with no '/' makes substring throw, and download() catches
     * that exception.
     */
    private void prepareTempFile() throws IOException {
        String tempFileName, parentDirectory;

        //如果是批注
        if ("interpretation".equals(this.fileType.getType())) {
            tempFileName = this.savePath.substring(this.savePath.lastIndexOf('/') + 1);
            parentDirectory = this.savePath.substring(0, this.savePath.lastIndexOf("/"));

            if ("0".equals(this.fileType.getIndex()))
                tempFileName = tempFileName + ".temp";
            else
                tempFileName = tempFileName + ".temp" + this.fileType.getIndex();
        } else {
            tempFileName = this.savePath.substring(this.savePath.lastIndexOf('/') + 1) + ".temp";
            parentDirectory = this.savePath.substring(0, this.savePath.lastIndexOf("/"));
        }

        File parentFile = new File(parentDirectory);
        if (!parentFile.exists())
            parentFile.mkdirs();
        this.tempFile = new File(parentDirectory, tempFileName);

        // Renames any leftover temp file to a name ending in "1" and deletes it, so createNewFile
        // below starts from an empty file. If there is no old file, renameTo returns false and
        // delete does nothing.
        File temFile1 = new File(parentDirectory, tempFileName + "1");
        tempFile.renameTo(temFile1);
        temFile1.delete();

        this.tempFile = new File(parentDirectory, tempFileName);
        this.tempFile.createNewFile();
    }

    @Override
    public long getTotalSize() {
        // Includes resumeOffset so the total matches the completion test in download().
        return resumeOffset + totalSize;
    }

    @Override
    public void deleteTempFile() {
        if (null != tempFile && tempFile.exists())
            tempFile.delete();
    }

    /**
     * 获得下载百分比
     */
    @Override
    public double getProgress() {

        // Returns a fraction from 0 to 1, for example 51,200 / 120,000 ≈ 0.427. Before the
        // response is decoded, totalSize is 0 and 0 is returned.
        double result = 0;
        if (this.totalSize > 0) {
            result = (this.downloadedBytes * 1.00) / this.totalSize;
        }

        return result;
    }

    /**
     * 下载是否完成
     */
    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public void cancel() {
        // While the download runs, the loop sees the flag and download() deletes the temp file
        // itself. Once finished, that cleanup has already run, so the file is deleted here
        // instead.
        this.cancelled = true;

        //如果下载完成后手动取消下载，则删除临时文件。
        if (this.finished == true) {
            if (null != this.tempFile && tempFile.exists()) {
                FileUtil.deleteRecursively(tempFile);
            }
        }
    }

    @Override
    public void pause() {
        // Takes effect at the next chunk boundary, because the loop checks the flag only between
        // writes.
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }


    @Override
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getTempFilePath() {
        // Matches the real temp file only when no index suffix was added by prepareTempFile.
        return this.savePath + ".temp";
    }

    public ProductDownloader.OnDownloadCallBack getCallback() {
        return callback;
    }

    public void setCallback(ProductDownloader.OnDownloadCallBack callback) {
        this.callback = callback;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    @Override
    public boolean checkMd5() throws Exception {
        String fileMd5 = "";
        boolean isCheckOk = false;
        // Requires tempFile, which is set only after prepareTempFile has run.
        fileMd5 = MD5Util.md5File(tempFile);
        isCheckOk = MD5Util.verifyMd5(fileMd5, fileType.getTag());
        return isCheckOk;
    }



    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public FileTypeBean getFileType() {
        return fileType;
    }

    public void setFileType(FileTypeBean fileType) {
        this.fileType = fileType;
    }
}
