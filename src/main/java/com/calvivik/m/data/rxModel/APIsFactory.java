/*
 * Builds the Retrofit clients for the EBTAPI service and runs two startup requests. A singleton
 * holds one EBTAPI whose OkHttp client adds cache and authorization interceptors, a disk cache and
 * timeouts, and whose Gson rejects any JSON object that has an "error" key. init() starts
 * unauthenticated requests, made through createApiWithoutAuth, that set the shared deltaTime and
 * store a server device id in preferences when none is stored. Both run on the io scheduler and
 * deliver on the main thread, so deltaTime stays 0 until the time reply arrives.
 */
package com.calvivik.m.data.rxModel;

import android.text.TextUtils;

import com.calvivik.m.AppContext;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.apibean.DeviceIdParam;
import com.calvivik.m.sync.PrefKit;
import com.calvivik.m.utils.DeviceUtil;
import com.calvivik.m.commons.log.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class APIsFactory {

    // local clock minus server clock, in milliseconds
    public static long deltaTime = 0;

    private static final int TIMEOUT_CONNECTION = 10;
    /**
     * Seconds; used for both the read and the write timeout in getOkHttpClient.
     */
    private static final int TIMEOUT_READ = 20;

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    /**
     * This one instance is added both as an application interceptor and as a network interceptor,
     * so it runs before the cache and again on each network exchange.
     */
    private CacheInterceptor cacheInterceptor = new CacheInterceptor();

    private AuthorizationInterceptor authorizationInterceptor = new AuthorizationInterceptor();
    private EBTAPI ebtapi;


    private APIsFactory() {


        // The custom factory makes a response object with an "error" key fail with ErrorException
        // instead of being mapped.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new CustomTypeApdaterFactory())
                .create();


        // Built once per factory, so every caller of getEbtAPI shares this OkHttp client and its
        // cache.
        ebtapi = new Retrofit.Builder()
                .baseUrl(ServerConfig.url("https://api.insurer.example/"))
                .client(getOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(EBTAPI.class);
    }

    /**
     * Both requests only start here and finish later, so deltaTime and the stored device id are
     * not ready when init returns.
     */
    public static void init() {
        // get server time to init delta
        getServerTime();

        //get device id
        getServerDeviceId();
    }


    private static void getServerDeviceId() {
        String deviceId = PrefKit.getString(AppContext.getContext(), "deviceId");
        // A stored id skips the request; only a null or empty value makes one.
        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdParam param = createDeviceParam();
            // This client has neither the interceptors nor the error-checking Gson.
            EBTAPI ebtapi = createApiWithoutAuth(EBTAPI.class, ServerConfig.url("https://api.insurer.example/"));
            ebtapi.getDeviceId(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response1 -> {
                        try {
                            // A null body, bad JSON, or a missing "data" or "deviceId" lands in
                            // the catch and leaves preferences unchanged.
                            String content = response1.body().string();
                            String serverDeviceId = new JSONObject(content).getJSONObject("data").getString("deviceId");
                            // An empty id is not stored, so the next init asks again.
                            if (!TextUtils.isEmpty(serverDeviceId)) {
                                PrefKit.writeString(AppContext.getContext(), "deviceId", serverDeviceId);
                            }
                        } catch (Exception e) {
                            LogUtils.d(e);
                        }
                    }, throwable -> {
                        // Network failures are only printed; nothing is stored.
                        throwable.printStackTrace();
                    });
        }
    }

    private static DeviceIdParam createDeviceParam() {
        DeviceIdParam param = new DeviceIdParam();
        param.appOs = DeviceUtil.getAppOs();
        param.appVersion = DeviceUtil.getAppVersion();

        param.macAddress = DeviceUtil.getMacAddress();
        param.androidId = DeviceUtil.getAndroidId();
        param.deviceId = DeviceUtil.getDeviceId();
        return param;
    }

    /**
     * Example: local clock 1,000,500 ms and server dateTime 1,000,000 give deltaTime 500, so
     * server time is about local time minus deltaTime.
     */
    private static void getServerTime() {
        EBTAPI ebtapi = createApiWithoutAuth(EBTAPI.class, ServerConfig.url("https://api.insurer.example/"));
        ebtapi.getServerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response1 -> {
                    try {
                        String content = response1.body().string();
                        long currentTime = new JSONObject(content).getJSONObject("data").getLong("dateTime");
                        deltaTime = System.currentTimeMillis() - currentTime;
                    } catch (Exception e) {
                        LogUtils.d(e);
                        // Zero makes callers treat the local clock as the server clock.
                        deltaTime = 0;
                    }
                }, throwable -> {
                    deltaTime = 0;
                });
    }

    /**
     * Uses Retrofit's default OkHttp client and plain Gson, so calls get no interceptors, no disk
     * cache and no "error" check; each call builds a new instance.
     */
    public static <T> T createApiWithoutAuth(Class<T> clz, String baseUrl) {
        T api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(clz);
        return api;
    }

    public static <T> T createOldApi(Class<T> clz, String baseUrl) {
        return createApiWithoutAuth(clz, baseUrl);
    }


    /**
     * JVM class initialization creates INSTANCE once, on the first getInstance call, even when
     * callers race.
     */
    private static class SingletonHolder {
        private static final APIsFactory INSTANCE = new APIsFactory();
    }

    public static APIsFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public EBTAPI getEbtAPI() {
        return ebtapi;
    }

    /**
     * Application interceptors run in the order added, cache then authorization, before the disk
     * cache; the network interceptor runs only on requests that reach the network.
     */
    private OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(cacheInterceptor)
                .addInterceptor(authorizationInterceptor)
                .cache(HttpCache.getCache())
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

}
