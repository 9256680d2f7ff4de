package com.calvivik.m.customer.net.api;

import com.calvivik.m.ApiManager;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Customer requests for callers that take the result in an rx.Subscriber.
 */
public class CustomerApi {
    /**
     * Created on the first getInstance() call and never reset afterwards.
     */
    private static CustomerApi instance;

    /**
     * Synchronized so that two threads calling it for the first time at once still share one
     * instance.
     */
    public static synchronized CustomerApi getInstance() {
        if (instance == null) {
            instance = new CustomerApi();
        }
        return instance;
    }

    /**
     * Fetches the customer's detail from the server; the result arrives on the main thread.
     */
    public void getCustomerDetail(String customerUuid, final rx.Subscriber<? super CustomerDetailJson> subscriber) {
        deliver(ApiManager.getApi().getCustomerDetail(customerUuid), subscriber);
    }

    /** The customer's attachments; the result arrives on the main thread. */
    public void getCustomerAttachments(String customerUuid, final rx.Observer<? super CustomerAttaListJson> observer) {
        deliver(ApiManager.getApi().getCustomerAllAttachment(customerUuid), observer);
    }

    /** The customer's dynamics (its timeline); the result arrives on the main thread. */
    public void getCustomerDynamics(String customerUuid, final rx.Observer<? super CustomerDynamicListJson> observer) {
        deliver(ApiManager.getApi().getCustomerDynamicList(customerUuid), observer);
    }

    /**
     * Bridges an RxJava 2 request to an RxJava 1 observer, and onComplete maps to onCompleted. The
     * Disposable is not kept, so nothing here can cancel a request once it has started.
     */
    private static <T> void deliver(io.reactivex.Observable<T> request, final rx.Observer<? super T> observer) {
        request.compose(RxTransformers.<T>ioMain())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(T value) {
                        observer.onNext(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the request, and onCompleted is then never called.
                        observer.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        observer.onCompleted();
                    }
                });
    }
}
