/*
 * Keeps one eagerly created instance that holds three Retrofit interfaces built from a single
 * OkHttp client. They are built by setup, or lazily by the static getters through ready the first
 * time any of them is asked for. Every EBTAPI getter returns the same object, and the instance
 * methods forward to it, so callers never need to call setup themselves.
 */
package com.calvivik.m;

import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.net.json.CustomerSearchListJson;
import com.calvivik.m.data.rxModel.AuthorizationInterceptor;
import com.calvivik.m.data.rxModel.CustomTypeApdaterFactory;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.data.rxModel.api.GetUrlApi;
import com.calvivik.m.data.rxModel.api.PolicyAPI;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit set-up for the app's REST server, and the API interfaces made from it.
 */
public class ApiManager {

    private static final String BASE_URL = "https://api.insurer.example/";
    private static final ApiManager INSTANCE = new ApiManager();

    private EBTAPI ebtApi;
    private PolicyAPI policyApi;
    private GetUrlApi urlApi;

    private ApiManager() {
    }

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /** Builds the client and the API interfaces; the server address goes through ServerConfig. */
    public void setup() {
        // Every request passes through AuthorizationInterceptor; a connect attempt gives up after
        // 10 seconds, and reads and writes after 20.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Retrofit asks the call-adapter factories in the order they were added, so methods
        // returning RxJava 2 types are served by the first, while those returning RxJava 1 types
        // fall through to the second. Gson decodes response bodies with CustomTypeApdaterFactory's
        // adapters consulted.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.url(BASE_URL))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new CustomTypeApdaterFactory()).create()))
                .build();
        ebtApi = retrofit.create(EBTAPI.class);
        policyApi = retrofit.create(PolicyAPI.class);
        urlApi = retrofit.create(GetUrlApi.class);
    }

    private static ApiManager ready() {
        // ebtApi alone marks setup as done, because setup assigns all three interfaces together.
        // Calling setup again builds a fresh client and replaces all three.
        if (INSTANCE.ebtApi == null) {
            INSTANCE.setup();
        }
        return INSTANCE;
    }

    public static EBTAPI getApi() {
        return ready().ebtApi;
    }

    /**
     * getEbtApi, getEbtApiService, getApiService and getService are aliases of getApi and return
     * the same interface.
     */
    public static EBTAPI getEbtApi() {
        return getApi();
    }

    public static EBTAPI getEbtApiService() {
        return getApi();
    }

    public static EBTAPI getApiService() {
        return getApi();
    }

    public static EBTAPI getService() {
        return getApi();
    }

    public static PolicyAPI getProposalApi() {
        return ready().policyApi;
    }

    public static GetUrlApi getUrlApi() {
        return ready().urlApi;
    }

    /**
     * The instance methods go through getApi, so they set the APIs up on first use just as the
     * static getters do.
     */
    public Observable<CustomerDetailJson> getCustomerDetail(String customerId) {
        return getApi().getCustomerDetail(customerId);
    }

    public Observable<CustomerCRUDRetJson> createCustomer(CustomerDetail customerDetail) {
        return getApi().createCustomer(customerDetail);
    }

    public Observable<CustomerCRUDRetJson> updateCustomer(String customerId, CustomerDetail customerDetail) {
        return getApi().updateCustomer(customerId, customerDetail);
    }

    public Observable<CustomerSearchListJson> searchCustomerByName(String name) {
        return getApi().searchCustomerByName(name);
    }

    public Observable<ResponseBodyBase<List<ResponseChanShuoItem>>> getChanShuoHuiList(int productId) {
        return getApi().getChanShuoHuiList(productId);
    }

    public Observable<ResponseBodyBase<ResponseTouDan>> getResponseTouDan(int productId) {
        return getApi().getResponseTouDan(productId);
    }
}
