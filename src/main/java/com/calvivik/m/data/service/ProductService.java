/*
 * Wraps product network calls and local browse history as RxJava Observables for callers to
 * subscribe to. Tag lookups go through either the current API client or an older client built for
 * a fixed base URL. The old-client calls and the current product-id lookup also pass a REST header
 * built from a path template and the same argument sent with the request. Every tag call maps the
 * raw tag list into a ResponseProductTags wrapper, so subscribers receive one object. Follow calls
 * pass straight through to the current client, and getRecords reads from the local provider
 * instead of the network.
 */
package com.calvivik.m.data.service;

import com.calvivik.m.AppContext;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.data.bean.ResponseProductTag;
import com.calvivik.m.data.bean.ResponseProductTags;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.entity.Response4IsFollow;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.api.ProductApiOld;
import com.calvivik.m.wiki.MResponse;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class ProductService {
    /**
     * Created once per service instance from the application context and read only by getRecords.
     */
    private WikiProvider dataProvider = new WikiProvider(AppContext.getContext());

    /**
     * Older API client bound to a fixed base URL passed through ServerConfig.url; the Old methods
     * and the recommended-order call use it.
     */
    final ProductApiOld oldApi = APIsFactory.createOldApi(ProductApiOld.class,
            ServerConfig.url("https://api.example/dat/"));
    /**
     * Current API client taken from the factory singleton; the follow calls and the two tag calls
     * without the Old suffix use it.
     */
    final EBTAPI api = APIsFactory.getInstance().getEbtAPI();


    /**
     * The productIds string both fills the header path and goes out as the request argument, so
     * the header and the request name the same ids.
     */
    public Observable<ResponseProductTags> getProductTagsByProductIds(String productIds) {

        return api.getProductTagsByProductIds(
                RxDataRequest.getRestHeader("/dat/product/tags/product/param1", productIds),
                productIds).map(new Function<List<ResponseProductTag>, ResponseProductTags>() {
            @Override
            public ResponseProductTags apply(List<ResponseProductTag> productTags) {
                // The list is wrapped unchanged, so an empty list from the server yields a wrapper
                // holding that empty list.
                ResponseProductTags tags = new ResponseProductTags();
                tags.setList(productTags);
                return tags;
            }
        });
    }

    /**
     * Same lookup as getProductTagsByProductIds, but routed through the older client.
     */
    public Observable<ResponseProductTags> getProductTagsByProductIdsOld(String productIds) {

        return oldApi.getProductTagsByProductIds(
                RxDataRequest.getRestHeader("/dat/product/tags/product/param1", productIds),
                productIds).map(new Function<List<ResponseProductTag>, ResponseProductTags>() {
            @Override
            public ResponseProductTags apply(List<ResponseProductTag> productTags) {
                ResponseProductTags tags = new ResponseProductTags();
                tags.setList(productTags);
                return tags;
            }
        });
    }

    public Observable<ResponseProductTags> getProductTagsByBrandOld(String manufacturer) {
        return oldApi.getProductTagsByBrand(
                RxDataRequest.getRestHeader("/dat/product/tags/brand/param1", manufacturer),
                manufacturer).map(new Function<List<ResponseProductTag>, ResponseProductTags>() {
            @Override
            public ResponseProductTags apply(List<ResponseProductTag> productTags) {
                ResponseProductTags tags = new ResponseProductTags();
                tags.setList(productTags);
                return tags;
            }
        });
    }

    /**
     * Unlike getProductTagsByBrandOld, no REST header is built here; only the manufacturer is
     * sent.
     */
    public Observable<ResponseProductTags> getProductTagsByBrand(String manufacturer) {
        return api.getProductTagsByBrand(manufacturer).map(new Function<List<ResponseProductTag>, ResponseProductTags>() {
            @Override
            public ResponseProductTags apply(List<ResponseProductTag> productTags) {
                ResponseProductTags tags = new ResponseProductTags();
                tags.setList(productTags);
                return tags;
            }
        });
    }

    /**
     * The list of strings returned for the manufacturer is emitted as is, with no mapping.
     */
    public Observable<List<String>> getRecommondProductOrder(String manufacturer) {
        return oldApi.getRecommondProductOrder(
                RxDataRequest.getRestHeader("/dat/brand/productorder/param1", manufacturer),
                manufacturer
        );
    }

    /**
     * Paging values are passed through unchecked, so any range rules are left to the server.
     */
    public Observable<ProductsResult> getFollowProducts(int pageNum, int pageSize) {
        return api.getFollowProducts(pageNum, pageSize);
    }

    public Observable<MResponse> followProduct(int id) {
        return api.followProduct(id);
    }

    public Observable<MResponse> cancelFollowProduct(int id) {
        return api.cancelFollowProduct(id);
    }


    public Observable<MResponse<Response4IsFollow>> isFollow(int id) {
        return api.isFollow(id);
    }


    /**
     * Reads local browse history on the subscribing thread and emits a single list, then
     * completes. If the provider throws, the error goes to onError.
     */
    public Observable<List<ProductInfo>> getRecords() {
        return Observable.create(new ObservableOnSubscribe<List<ProductInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProductInfo>> subscriber) {
                subscriber.onNext(dataProvider.getProductBrowse());
                subscriber.onComplete();
            }
        });
    }
}
