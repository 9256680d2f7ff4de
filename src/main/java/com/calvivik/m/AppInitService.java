/*
 * Holds shared objects in static fields: an EventBus, a Gson, a CompositeSubscription, a
 * single-thread executor and a product API client. init() on the single instance creates them, and
 * every getter returns null before init() has run. The API client is built by a task on the
 * executor, so getProductApi() can still return null just after init() returns. release() acts
 * only on the subscriptions, and only once they exist.
 */
package com.calvivik.m;

import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.ProductNormalApi;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class AppInitService {
    public static CompositeSubscription subscriptions;

    private static final AppInitService INSTANCE = new AppInitService();

    private static EventBus eventBus;
    private static ProductNormalApi productApi;
    private static Gson gson;
    private static ExecutorService executor;
    private AppInitService(){

    }

    /**
     * Call before any getter is used; calling it again replaces every shared object with a new
     * one.
     */
    public void init() {
        eventBus = new EventBus();

        gson = new Gson();

        subscriptions = new CompositeSubscription();

        executor = Executors.newSingleThreadExecutor();
        initProductApi();
    }

    private void initProductApi() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                productApi = new APIsFactory().getProductAPI();
            }
        });
    }

    public static void release(){
        if(subscriptions != null){
            subscriptions.m_();
        }
    }

    public static AppInitService getInstance() {
        return INSTANCE;
    }

    public static EventBus getEventBus(){
        return eventBus;
    }

    public static ProductNormalApi getProductApi() {
        return productApi;
    }

    public static Gson getGson(){
        return gson;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

}
