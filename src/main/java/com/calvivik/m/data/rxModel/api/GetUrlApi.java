/*
 * Retrofit endpoints for product comparison reports and feedback, each sending the caller's token
 * as the Authorization header.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.data.bean.FeedbackQuestion;
import com.calvivik.m.data.bean.ProductCompareBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Response;

public interface GetUrlApi {
    @POST("c/mkc")
    @FormUrlEncoded
    Observable<Response<ResponseBody>> getProductsCompareUrl(@Header("Authorization") String token, @Field("data") String productList);

    @POST("c/list")
    @FormUrlEncoded
    Observable<List<ProductCompareBean>> getProductsCompareReports(@Header("Authorization") String token, @Field("aid") int aid, @Field("maxt") String maxt);

    @POST("c/del")
    @FormUrlEncoded
    Observable<Response<ResponseBody>> deleteCompareReports(@Header("Authorization") String token,@Field("aid") int aid,@Field("picks") String pickNums);

    @POST
    @FormUrlEncoded
    Observable<Response<ResponseBody>> gotoFeedback(@Url String url, @Header("Authorization") String token, @Field("data") String data);

    @POST
    Observable<List<FeedbackQuestion>> gotoFeedbackTypes(@Url String url, @Header("Authorization") String token);
}
