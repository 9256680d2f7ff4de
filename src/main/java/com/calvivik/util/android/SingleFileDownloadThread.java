/*
 * Fetches one file through the same SOAP-and-Base64 flow as SingleDownloaderThread, but without
 * pausing or resuming. It writes the decoded bytes to targetPath + ".temp" in 50 KB chunks and
 * stops between chunks when cancelled. When download() ends, it reports exactly one outcome to the
 * callback, if one is set. commitTempFile later moves the temp file onto targetPath. getProgress
 * returns a byte count rather than a fraction.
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
 * 文件下载管理器下载线程,该类不涉及断点续传
 */
public class SingleFileDownloadThread extends DonwloadThread {
    private final String tag = "SingleFileDownloadThread";

    private boolean cancelled = false;//该线程是否被取消
    private boolean finished;//文件是否下载完毕,该标志,表示网络请求是否结束
    private boolean completed;//是否文件dowonload完毕了
    private boolean failed;
    private int downloadedBytes;     //已下载的文件大小
    private long totalSize;            //需要下载的文件大小

    private String targetPath;//目标文件保存地址
    private String url;

    private RandomAccessFile raf;
    private File tempFile;
    private ProductDownloader.OnDownloadCallBack callback;

    private FileTypeBean fileType;//文件类型实体
    /**
     * Sent as the request id when the file type is "policyJOSN".
     */
    private int id;

    /**
     * 创建下载线程
     *
     * @param targetPath 目标文件保存位置
     */
    public SingleFileDownloadThread(FileTypeBean fileType, String targetPath, int id) {
        this.fileType = fileType;
        this.completed = false;
        this.targetPath = targetPath;
        this.id = id;
        failed = false;
        totalSize = 0L;
        downloadedBytes = 0;
    }

    @Override
    public void run() {
        // download() runs even if cancel() came first. The request is still sent, but the loop
        // writes nothing and the cancel callback fires.
        download();
    }

    /**
     * 文件下载
     */
    public void download() {

        completed = false;
        finished = false;

        String url = "";
        String action = "";
        String methodName = "";
        //根据文件类型，分辨是PDF还是保单
        Map<String, String> requestProps = new HashMap<String, String>();

        if ("policyJOSN".equals(fileType.getType())) {
            requestProps.put("id", ("" + id));
            url = "http://jsonservice.example:9089/UpLoadWebService.asmx?wsdl";
            action = "http://soap.example/DownloadJsonByIdWithLogInfo";
            methodName = "DownloadJsonByIdWithLogInfo";
        } else {
            url = "http://fileservice.example:9089/UpLoadWebService.asmx?wsdl";
            action = "http://soap.example/DownloadFileByURLWithLogInfo";
            methodName = "DownloadFileByURLWithLogInfo";
            // Unlike SingleDownloaderThread, every non-policy URL is encrypted, including
            // "interpretation".
            this.url = Security.aesEncryptBase64(fileType.getUrl(), "AES_KEY_PLACEHOLDER");
            requestProps.put("url", (this.url));
        }
        try {
            String result = WebServiceRequestHelper.sendRequest(requestProps, url, action, methodName, "http://soap.example/");
            Log.d(tag, "result.getBytes() lenth:" + result.getBytes().length);
            byte[] resultBytes = Base64.decode(result.getBytes(), Base64.DEFAULT);
            this.totalSize = resultBytes.length;
            InputStream inputStream = new ByteArrayInputStream(resultBytes);
            byte[] byteArray = new byte[1024 * 50];
            // 下载文件的长度
            int readSize = 0;

            //创建临时文件
            this.createTempFile();
            raf = new RandomAccessFile(this.tempFile, "rw");
            // Truncation matters here because createTempFile keeps an existing file; createNewFile
            // simply returns false when the file is already there.
            raf.setLength(0);
            raf.seek(downloadedBytes);
            // 分段写入
            while (!completed && !cancelled) {
                readSize = inputStream.read(byteArray);
                if (readSize == -1)
                    break;
                raf.write(byteArray, 0, readSize);
                downloadedBytes += readSize;
                // There is no resume offset, so completion means every decoded byte was written.
                // An empty payload leaves completed false.
                if (downloadedBytes == totalSize) {
                    completed = true;
                    break;
                }
            }

            raf.close();
            inputStream.close();
        } catch (EBTSoapHeaderException e) {
            e.printStackTrace();
            Log.d(tag, "EBTSoapHeaderException :" + e.toString());
            // failed separates SOAP header errors from other exceptions, which only leave
            // completed false.
            failed = true;
            ProductDownloader.updateKey();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.d(tag, "mStrURL 连接失败！" + fileType.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "mStrURL 连接失败！" + fileType.getUrl());
        } finally {
            finished = true;
        }

        //该线程被取消，则删除临时文件，并回调[文件下载失败]
        if (true == cancelled) {
            if (null != callback)
                callback.onFailure("文件取消下载！");
            if (null != tempFile && tempFile.exists())
                FileUtil.deleteRecursively(tempFile);
        }

        if (null != callback) {
            // A run that was not cancelled reports "下载失败" if incomplete and onSuccess("") if
            // complete.
            if (!this.completed && !this.cancelled)
                callback.onFailure("下载失败");
            else if (!this.cancelled)
                callback.onSuccess("");
        }
    }

    /**
     * 创建该线程的临时文件
     */
    private void createTempFile() throws IOException {
        // A targetPath with no '/' makes substring throw, and download() catches that exception.
        String tempFileName = targetPath.substring(targetPath.lastIndexOf('/') + 1) + ".temp";
        String parentDirectory = targetPath.substring(0, targetPath.lastIndexOf("/"));
        File parentFile = new File(parentDirectory);
        if (!parentFile.exists())
            parentFile.mkdirs();
        tempFile = new File(parentDirectory, tempFileName);
        tempFile.createNewFile();
    }


    @Override
    public void deleteTempFile() {
        if (null != tempFile && tempFile.exists())
            tempFile.delete();
    }

    @Override
    public void cancel() {
        this.cancelled = true;

        //如果下载完成后手动取消下载，则删除临时文件。
        if (this.finished == true) {
            if (null != this.tempFile && tempFile.exists()) {
                FileUtil.deleteRecursively(tempFile);
            }
        }
    }


    @Override
    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Matches the path built by createTempFile.
     */
    public String getTempFilePath() {
        return targetPath + ".temp";
    }

    public ProductDownloader.OnDownloadCallBack getCallback() {
        return callback;
    }

    public void setCallback(ProductDownloader.OnDownloadCallBack callback) {
        this.callback = callback;
    }

    /**
     * 获得已下载的字节数
     */
    @Override
    public double getProgress() {
        // Returns bytes written so far, for example 51200.0 after the first chunk. Callers divide
        // by getTotalSize() to get a fraction.
        return this.downloadedBytes;
    }


    /**
     * 获取被下载的文件总大小
     *
     * @return 被下载的文件总大小
     */
    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void pause() {
        // Pausing is not supported, so this call and resume() have no effect.
        return;
    }

    @Override
    public void resume() {
        return;
    }

    /**
     * 下载是否完成
     */
    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public boolean isFailed() {
        return failed;
    }

    /**
     * 该方法在该文件下载完，最后文件重命名时候调用
     */
    public void commitTempFile() {

        // The guard checks only that the file exists, not completed, so the caller decides when
        // the download succeeded. The source path string equals tempFile's path.
        if (null != this.tempFile && tempFile.exists()) {
            FileUtil.moveFile(this.targetPath + ".temp", this.targetPath);
        }
    }

    @Override
    public boolean checkMd5() throws Exception {
        String fileMd5 = "";
        boolean isCheckOk = false;
        // Requires tempFile, which is set only after createTempFile has run.
        fileMd5 = MD5Util.md5File(tempFile);
        isCheckOk = MD5Util.verifyMd5(fileMd5, fileType.getTag());
        return isCheckOk;
    }
}
