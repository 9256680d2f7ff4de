package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.data.bean.FeedbackQuestion;
import com.calvivik.m.data.bean.ProductCompareBean;

import io.reactivex.f_2;

import java.util.List;

import okhttp3.ad;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.l;

/**
 * Comparison and feedback endpoints; every call carries the Authorization token as a header.
 */
public interface GetUrlApi {
    @POST("c/mkc")
    @FormUrlEncoded
    f_2<l<ad>> getProductsCompareUrl(@Header("Authorization") String token, @Field("data") String productList);

    @POST("c/list")
    @FormUrlEncoded
    f_2<List<ProductCompareBean>> getProductsCompareReports(@Header("Authorization") String token, @Field("aid") int aid, @Field("maxt") String maxt);

    @POST("c/del")
    @FormUrlEncoded
    f_2<l<ad>> deleteCompareReports(@Header("Authorization") String token,@Field("aid") int aid,@Field("picks") String pickNums);

    /**
     * The full URL is passed per call, so it may come from a path constant such as
     * POST_TO_FEEDBACK.
     */
    @POST
    @FormUrlEncoded
    f_2<l<ad>> gotoFeedback(@Url String url, @Header("Authorization") String token, @Field("data") String data);

    @POST
    f_2<List<FeedbackQuestion>> gotoFeedbackTypes(@Url String url, @Header("Authorization") String token);
}
