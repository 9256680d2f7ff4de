/*
 * Downloads files over HTTP through one lazily created Retrofit service and writes them to disk.
 * The two-argument download only enqueues the call and leaves the result to the given callback.
 * The three-argument download wraps it with a callback that writes the body to destPath via
 * DiskUtils and reports success or failure to an OnDownloadListener. Retrofit callbacks arrive on
 * a one-thread executor, so results are handed back to the calling thread through a Handler.
 */
package com.calvivik.m.proposal_v2.dao;

import com.calvivik.m.config.ServerConfig;
import android.os.Handler;

import com.calvivik.m.data.rxModel.CustomTypeApdaterFactory;
import com.calvivik.m.proposal_v2.dao.file.DiskUtils;
import com.calvivik.m.proposal_v2.dao.file.DownloadAPI;
import com.calvivik.m.proposal_v2.dao.file.DownloadProgressInterceptor;
import com.calvivik.m.proposal_v2.dao.file.OnDownloadListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroFileDownloader {

    private DownloadAPI api;  //文件下载api
    private static final int TIMEOUT_READ = 20;
    private static final int TIMEOUT_CONNECTION = 10;
    private static RetroFileDownloader mRetroFileDownloader;

    public static RetroFileDownloader getDownloader(){
        if (mRetroFileDownloader == null) {
            synchronized (RetroFileDownloader.class){
                if (mRetroFileDownloader == null) {
                    mRetroFileDownloader = new RetroFileDownloader();
                }
            }
        }
        return mRetroFileDownloader;
    }

    /**
     * Builds the single DownloadAPI service; enqueued callbacks run on a one-thread executor, so
     * download results are handled one at a time off the calling thread.
     */
    private RetroFileDownloader(){

        //执行和线程池管理
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        // CustomTypeApdaterFactory is registered so the JSON converter uses those custom type
        // adapters.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new CustomTypeApdaterFactory()).create();
        final String BASE_URL = "https://api.insurer.example/";

        // The base address is passed through ServerConfig.url rather than used as written.
        Retrofit retrofit_v2 = new Retrofit.Builder()
                .baseUrl(ServerConfig.url(BASE_URL))  //设置网络AP请求的Url地址
                .client(getOkHttpClient())    //设置Okhttp对象
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())  //支持RxJava2
                .addConverterFactory(GsonConverterFactory.create(gson))    //设置Json的解析器
                .callbackExecutor(executorService) //设置线程池
                .build();  //创建Retrofit实例对象

        api = retrofit_v2.create(DownloadAPI.class);

    }

    /**
     * Reads wait at most 20 seconds and connecting at most 10 seconds; DownloadProgressInterceptor
     * sees every request made through this client.
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient()
                .newBuilder()
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .addInterceptor(new DownloadProgressInterceptor())
                .build();
    }

    public void download(String destUrl, Callback<ResponseBody> downloadCallback) {
        // Returns at once; downloadCallback runs later on the executor thread.
        api.downloadFile(destUrl).enqueue(downloadCallback);
    }

    public void download(final String urlStr, final String destPath, final OnDownloadListener listener) {
        // Binds to the calling thread's Looper, so this method must be called from a thread that
        // has one, such as the main thread; the listener callbacks then run on that thread.
        final Handler UIThreadHandler = new Handler();
        final String url = urlStr;
        download(url, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    File file = DiskUtils.createNewFile(destPath);

                    // Success needs both a 2xx status and OkioWrite reporting true for the body
                    // written into the new file.
                    if (destPath != null && DiskUtils.OkioWrite(file, response.body().source())) {
                        if (listener != null) {
                            UIThreadHandler.post(() -> listener.onResponse(url, destPath));
                            // Returning here skips the failure branch below; with a null listener
                            // a successful download falls through to it but does nothing there.
                            return;
                        }

                    }
                }
                if (listener != null) {
                    File file = new File(destPath);
                    if(file.exists()){
                        // deleteOnExit only schedules removal for when the process exits, so a
                        // partial file stays on disk until then, and this cleanup runs only when a
                        // listener is set.
                        file.deleteOnExit();
                    }
                    // Every failure is reported with code -1.
                    UIThreadHandler.post(() -> listener.onFailure(-1, "download failure"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                if (listener != null) {
                    File file = new File(destPath);
                    if(file.exists()){
                        file.deleteOnExit();
                    }
                    // The message comes from the Throwable and may be null.
                    UIThreadHandler.post(() -> listener.onFailure(-1, t.getMessage()));
                }
            }
        });
    }


}
