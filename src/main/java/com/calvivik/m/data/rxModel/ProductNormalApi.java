/*
 * Declares Retrofit GET endpoints. Each call except downLoadFile sends the given string as the
 * Authorization header. The banner, version and product-update calls return RxJava Observables,
 * which emit once subscribed. getProductJson and downLoadFile return a Call that the caller must
 * execute or enqueue itself.
 */
package com.calvivik.m.data.rxModel;

import com.calvivik.m.data.bean.BannerModel;
import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Url;

import rx.Observable;

public interface ProductNormalApi {
    @GET(value = "banner")
    Observable<List<BannerModel>> getBannerInfo(@Header(value = "Authorization") String auth);

    @GET(value = "latestversion")
    Observable<Response<ResponseBody>> getLatestversion(@Header(value = "Authorization") String auth);


    @GET(value = "version/{oriVersion}")
    Observable<Response<ResponseBody>> getVersionDetail(@Header(value = "Authorization") String auth,@Path(value = "oriVersion") int oriVersion);


    @GET(value = "products/updated/{oriVersion}")
    Observable<Response<ResponseBody>> getOriVersion(@Header(value = "Authorization") String auth,@Path(value = "oriVersion") String oriVersion);

    @GET(value = "products/additional/{brandId}/{productId}")
    Observable<Response<ResponseBody>> getAttatchProductIdListJson(@Header(value = "Authorization") String auth,@Path(value = "brandId") String brandId,@Path(value = "productId") String productId);

    /**
     * 获取产品json文件
     */
    @GET(value = "product/json/{productid}")
    Call<ResponseBody> getProductJson(@Header(value = "Authorization")String auth,@Path(value = "productid") String productId);

    /**
     * 创建一个下载文件使用的接口
     */
    @GET
    Call<ResponseBody> downLoadFile(@Url String url);
}
