/*
 * Retrofit GET endpoints for product tags by product ids or by brand, and for a company's
 * recommended product order, all sending an Authorization token.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.data.bean.ResponseProductTag;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface ProductApiOld {
    /**
     * By default Retrofit URL-encodes the productIds string into the path segment.
     */
    @GET("product/tags/product/{productids}")
    Observable<List<ResponseProductTag>> getProductTagsByProductIds(@Header("Authorization") String token, @Path("productids") String productIds);

    @GET("product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrand(@Header("Authorization") String token, @Path("brandid") String brandId);

    @GET("brand/productorder/{companyid}")
    Observable<List<String>> getRecommondProductOrder(@Header("Authorization") String token, @Path("companyid") String companyId);
}
