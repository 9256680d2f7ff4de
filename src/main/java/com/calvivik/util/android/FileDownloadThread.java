/*
 * Downloads one byte range of a remote file on its own thread into a .temp file, using an HTTP
 * Range request. run does the whole transfer once. pause, resume and cancel set volatile flags
 * that the copy loop checks between reads, and isFinished, isComplete and getProgress let a
 * controller watch progress. The request address comes from the FileTypeBean's type name, while
 * the temp file's location comes from the url field. Once the file is written, verifyMd5 checks it
 * against the bean's tag.
 */
package com.calvivik.util.android;

import android.util.Log;

import com.calvivik.util.android.entity.FileTypeBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class FileDownloadThread extends DonwloadThread {

	private boolean downloadComplete = false;
	/**
	 * Volatile because pause, resume and cancel run on other threads while run polls these flags.
	 */
	private volatile boolean paused = false;
	private volatile boolean cancelled = false;
	private boolean runFinished = false;
	private String url;
	/**
	 * Raw count of bytes written by this thread, which getProgress returns as a double rather than
	 * a fraction.
	 */
	private int downloadedBytes;
	private long startPos;
	private long endPos;
	private File tempFile;
	private FileTypeBean fileType;
	private final String tag = "FileDownloadThread";
	private int threadIndex;
	private ProductDownloader.OnDownloadCallBack callback;

	public FileDownloadThread(FileTypeBean type,String url,long startPos,long endPos,int num )
	{
		fileType = type;
		paused = false;
		downloadComplete = false;
		this.url = url;
		downloadedBytes = 0;
		this.startPos = startPos;
		this.endPos = endPos;
		this.threadIndex = num;
	}

	@Override
	public void run() {
		// A thread that is cancelled or paused before it starts does nothing and never sets
		// runFinished.
		if (cancelled || paused) {
             return;
		}
        downloadComplete = false;
        Log.e(tag, "getDownload start url:"+fileType.getTypeName());
		runFinished = false;
		try {
			String fileName = encodeUrl(fileType.getTypeName(), "UTF-8");
			URL reqURL = new URL(fileName);
			HttpURLConnection httpConnection = (HttpURLConnection) reqURL.openConnection();
			httpConnection.setAllowUserInteraction(true);
			httpConnection.setRequestMethod("GET");
			// Range bounds are inclusive in HTTP, so bytes=0-99 asks for 100 bytes.
			httpConnection.setRequestProperty("Range", "bytes=" + startPos
					+ "-" + endPos);
			httpConnection.setRequestProperty("Connection", "Keep-Alive");

			// 获取响应返回码
			int code = httpConnection.getResponseCode();
			long length = httpConnection.getContentLength();
			Log.d(tag,"responseCode:"+code);
			Log.d(tag,"getContentLength:"+length);
			
			// 判断是否返回
			if (code == 200 || code == 206) {
				InputStream inputStream = httpConnection.getInputStream();
				// The temp file goes in the directory part of url, named after its last segment
				// plus .temp. For example, "/sdcard/a/b.zip" gives "/sdcard/a/b.zip.temp"; the
				// leading slash kept in otherFileName is treated as a separator by File(parent,
				// child).
				String otherFileName = url.substring(url
						.lastIndexOf('/' ));
				String catePath = url.substring(0,
						url.lastIndexOf("/"));
				String tempFileName = otherFileName+".temp";

				//创建目录
				File dir = new File(catePath);
				if(!dir.exists())
				{
					dir.mkdirs();
				}

				tempFile = new File(catePath,tempFileName);
				RandomAccessFile threadfile = new RandomAccessFile(tempFile, "rw");
				// Each thread writes at its own startPos in the same file, so segments can fill in
				// any order.
				threadfile.seek(startPos);
				long nowSeek = startPos;
				byte[] buffer = new byte[1024];
				int byteOffset = 0;
				// A body shorter than 1024 bytes gets a buffer of exactly its length.
				if (length > 0 && length < buffer.length) {
					buffer = new byte[(int) length];
				}

				// The loop stops on reaching endPos, at end of stream, or on cancel. A read that
				// carries nowSeek past endPos still counts as complete.
				while (nowSeek < endPos) 
				{
					//取消时跳出循环
					if (cancelled)
					{
						break;
					}
					
					//暂停开关
					while(true == paused && !cancelled)
					{
						Thread.sleep(100);
					}
					
					if ((byteOffset = inputStream.read(buffer)) == -1)
					{
						break;
					}
					
					threadfile.write(buffer, 0, byteOffset);
					nowSeek += byteOffset;
					downloadedBytes += byteOffset;
				}
				
			
				if (nowSeek >= endPos) {
					downloadComplete = true;
				}
				inputStream.close();
				threadfile.close();
				httpConnection.disconnect();
			}
			else {
				httpConnection.disconnect();
			}
			//下载未完成且线程已被取消时，删除本地下载的临时文件
			if (downloadComplete == false && true == cancelled && tempFile!=null && tempFile.exists()) {
				FileUtil.deleteRecursively(tempFile);
			} 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
         catch (Exception e) {
			e.printStackTrace();
		}
		// Set after every caught exception too, so isFinished tells a controller that run has
		// returned.
		runFinished = true;
		

	}

	@Override
	public long getRemainingBytes() {
		// The full span fixed at construction: start 0 and end 1000 give 1000, whatever has been
		// downloaded.
		return endPos - startPos;
	}

	@Override
	public double getProgress() {
		return (double) downloadedBytes;
	}

	@Override
	public boolean isComplete() {
		return downloadComplete;
	}

	@Override
	public void cancel() {
		cancelled = true;
		// run 未结束时由 run 自己删除文件
		if (runFinished  && tempFile!=null && tempFile.exists()) {
			FileUtil.deleteRecursively(tempFile);
		}
	}

	@Override
	public void deleteTempFile() {
		if (tempFile!=null && tempFile.exists()) {
			tempFile.delete();
		}
	}
	
	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
		paused = false;
	}

	
	@Override
	public boolean isFinished() {
		return runFinished;
	}

	@Override
	public boolean isSegmented() {
		return false;
	}

	@Override
	public boolean verifyMd5() throws Exception {
		// Hashes the whole temp file, so it is meaningful only after run has created tempFile.
		return MD5Util.verifyMd5(MD5Util.md5File(tempFile), fileType.getTag());
	}
	
	private String encodeUrl(String url, String enc) throws Exception {
		String paramUrl = "";
		// With no slash, index is -1, so the whole string is encoded and the base is empty.
		int index = url.lastIndexOf("/");
		String param = url.substring(index + 1);
		String baseUrl = url.substring(0, index + 1);
		paramUrl = baseUrl + URLEncoder.encode(param, enc);
		return paramUrl;
	}

	public ProductDownloader.OnDownloadCallBack getCallback() {
		return callback;
	}

	public void setCallback(ProductDownloader.OnDownloadCallBack callback) {
		this.callback = callback;
	}
 
}
