package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.BindPhoneRequest;
import com.calvivik.m.account.json.ChangePasswordRequest;
import com.calvivik.m.account.json.ResetPasswordRequest;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.apps.response.ResponseModule;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerAttaName;
import com.calvivik.m.customer.entity.CustomerBatchDelete;
import com.calvivik.m.customer.entity.CustomerDelete;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.net.json.CustomerAttaListJson;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.net.json.CustomerDynamicListJson;
import com.calvivik.m.customer.net.json.CustomerListJson;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerNoteListJson;
import com.calvivik.m.customer.net.json.CustomerSearchListJson;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.CardInfo;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.bean.ProposalListJson;
import com.calvivik.m.data.bean.ResponseProductTag;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.CompanyProduct;
import com.calvivik.m.data.entity.NewProductInfo;
import com.calvivik.m.data.entity.ProductsResult;
import com.calvivik.m.data.entity.Response4IsFollow;
import com.calvivik.m.data.rxModel.apibean.ApiOnlinePolicySearchDataBean;
import com.calvivik.m.data.rxModel.apibean.ApiPolicyProducts;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;
import com.calvivik.m.data.rxModel.apibean.DeviceIdParam;
import com.calvivik.m.data.rxModel.apibean.DynamicsCountData;
import com.calvivik.m.data.rxModel.apibean.FilterDataBean;
import com.calvivik.m.data.rxModel.apibean.LoginParam;
import com.calvivik.m.data.rxModel.apibean.ModuleCount;
import com.calvivik.m.data.rxModel.apibean.OpportunityDataResult;
import com.calvivik.m.data.rxModel.apibean.PerformanceAll;
import com.calvivik.m.data.rxModel.apibean.PhoneEventAddParam;
import com.calvivik.m.data.rxModel.apibean.PolicyEntity;
import com.calvivik.m.data.rxModel.apibean.ProductByBrandBean;
import com.calvivik.m.data.rxModel.apibean.ProductItemsBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchBean;
import com.calvivik.m.data.rxModel.apibean.ProductSearchCategory;
import com.calvivik.m.data.rxModel.apibean.ProductSearchResult;
import com.calvivik.m.data.rxModel.apibean.QuickLoginParam;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.data.rxModel.apibean.StarOrRecommendData;
import com.calvivik.m.data.rxModel.apibean.ThirtyLoginParam;
import com.calvivik.m.jpush.PushToken;
import com.calvivik.m.jpush.PushTokenResult;
import com.calvivik.m.proposal_v2.dao.request.DraftParam;
import com.calvivik.m.proposal_v2.dao.request.ParamGetAttaches;
import com.calvivik.m.proposal_v2.dao.request.ParamSaveProposalTaps;
import com.calvivik.m.proposal_v2.dao.request.ProposalParam;
import com.calvivik.m.proposal_v2.dao.response.ResponseAttach;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrandProduct;
import com.calvivik.m.proposal_v2.dao.response.ResponseChanShuoItem;
import com.calvivik.m.proposal_v2.dao.response.ResponseDraft;
import com.calvivik.m.proposal_v2.dao.response.ResponseHistory;
import com.calvivik.m.proposal_v2.dao.response.ResponseIsOpenInsurance;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.dao.response.ResponseMainDetail;
import com.calvivik.m.proposal_v2.dao.response.ResponseMakeProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponsePickNum;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalCardInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseProposalTap;
import com.calvivik.m.proposal_v2.dao.response.ResponseSaveTaps;
import com.calvivik.m.proposal_v2.dao.response.ResponseSendProposal;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapDelete;
import com.calvivik.m.proposal_v2.dao.response.ResponseTapFile;
import com.calvivik.m.proposal_v2.dao.response.ResponseTouDan;
import com.calvivik.m.proposal_v2.retrofit.ResponseBodyBase;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.users.bean.CardHonour;
import com.calvivik.m.users.bean.CardService;
import com.calvivik.m.wiki.MResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Field;
import retrofit2.http.Url;

/**
 *  应用服务端接口定义（Retrofit + RxJava）
 */
public interface EBTAPI extends MsgAPI, PolicyAPI {

    /** 验证码业务 **/
    // 发送验证码
    @POST("/app/validate/validatePhone")
    Observable<BaseDataResult<ValidateCodeSendResponse>> sendValidateCode(@Body ValidateCodeSendRequest validateCodeSendRequest);

    // 重置密码
    @POST("/user/password/reset")
    Observable<BaseDataResult<AccountResponse>> resetAccountPassword(@Body ResetPasswordRequest resetPasswordRequest);

    // 检测验证码
    @POST("/app/validate/ValidatePhoneCheck")
    Observable<BaseDataResult<ValidateCodeCheckResponse>> checkValidateCode(@Body ValidateCodeCheckRequest validateCodeCheckRequest);

    // 判断用户是否认证
    @GET("user/isValidate")
    Observable<BaseDataResult<UserInfo>> isAuthenticate();

    // 获取个险业绩数
    @GET("erp/user/newpolicy/count")
    Observable<BaseDataResult<PerformanceAll>> getPersonalPerformance();

    // 获取个险待收数
    @GET("erp/policy/receivable")
    Observable<BaseDataResult<List<PolicyEntity>>> getReceivablePolicy(@Query("page") int page,
                                                                    @Query("pageSize") int pageSize);

    // 获取个险未回执数
    @GET("erp/policy/unreceiptback")
    Observable<BaseDataResult<List<PolicyEntity>>> getUnReceiptBacks(@Query("page") int page,
                                                                  @Query("pageSize") int pageSize);


    /** 机构认证相关 **/
    // 取消机构认证
    @PUT("agentManagement/cancelValidate")
    Observable<BaseDataResult<AccountResponse>> cancelAuth();

    // 绑定手机号
    @POST("/user/phone/bind")
    Observable<BaseDataResult<AccountResponse>> bindPhoneNumber(@Body BindPhoneRequest bindPhoneRequest,
                                                             @Header("Token") String tmpToken);

    // 检查手机号是否已绑定
    @POST("/user/phone/{phoneNumber}/ifBind")
    Observable<BaseDataResult<AccountResponse>> checkPhoneNumberIfBound(@Path("phoneNumber") String phoneNumber,
                                                                     @Header("Token") String tmpToken);

    /** 账户，登录等 **/
    // 修改密码
    @POST("/user/password/update")
    Observable<BaseDataResult<AccountResponse>> changeAccountPassword(@Body ChangePasswordRequest changePasswordRequest);

    //登录接口
    @POST("user/login")
    Observable<BaseDataResult<UserInfo>> getLoginToken(@Body LoginParam loginParam);

    //退出登录
    @POST("user/logout")
    Observable<Response<ResponseBody>> userLoginOut();


    //第三方登录
    @POST("user/thirdPartLogin")
    Observable<BaseDataResult<UserInfo>> getThirtyLogin(@Body ThirtyLoginParam thirtyLoginParam);

    // 快速登录（验证码）
    @POST("user/fastLogin")
    Observable<BaseDataResult<UserInfo>> quickLogin(@Body QuickLoginParam quickLoginParam);

    // 获取用户信息
    @POST("/user/userInfo/get")
    Observable<BaseDataResult<UserInfo>> getUserInfoByUserId(@Body UserInfoRequest userInfoRequest);

    //获取设备id
    @POST("app/deviceId/create")
    Observable<Response<ResponseBody>> getDeviceId(@Body DeviceIdParam deviceIdParam);

    // 推送token
    @POST("/app/pushToken/create")
    Observable<BaseDataResult<PushTokenResult>> createPushToken(@Body PushToken pushToken);

    /** 客户相关接口 **/
    // 获取客户全部保单
    @GET("/customer/{customerId}/policyList/get")
    Call<JsonObject> getAllCustomerPolicys(@Path("customerId") String customerId);

    // 获取客户列表
    @GET("customer/customerList/get?all=1")
    Observable<CustomerListJson> getCustomerList();

    // 添加客户
    @POST("customer/baseinfo/create")
    Observable<CustomerCRUDRetJson> createCustomer(@Body CustomerDetail detail);

    // 获取最新客户列表
    @GET("/customer/active/customerList/get")
    Observable<BaseDataResult<List<CustomerSimple>>> getCustomerAllActive();

    // 获取所有客户列表
    @GET("/customer/customerList/get")
    Observable<BaseDataResult<List<CustomerSimple>>> getCustomerAllPolicy(@Query("tag") int tag);

    // 删除客户
    @DELETE("customer/baseinfo/{customerId}/delete")
    Observable<CustomerCRUDRetJson> deleteCustomerById(@Path("customerId") String customerId);

    // 更新客户信息
    @PUT("customer/{customerId}/baseinfo/update")
    Observable<CustomerCRUDRetJson> updateCustomer(@Path("customerId") String customerId, @Body CustomerDetail detail);

    // 获取客户基本信息
    @GET("customer/{customerId}/baseinfo/get")
    Observable<CustomerDetailJson> getCustomerDetail(@Path("customerId") String customerId);

    // 创建客户备注
    @POST("customer/note/create")
    Observable<CustomerNoteDetailJson> createNote(@Body CustomerNoteJson body);

    // 创建电话录音
    @POST("customer/{customerId}/phoneCall/create")
    Observable<Response<ResponseBody>> createPhoneEvent(@Path("customerId") String customerId, @Body PhoneEventAddParam body);

    // 删除电话录音
    @DELETE("customer/note/{noteId}/tape/{tapeId}/delete")
    Observable<CustomerNoteDetailJson> deleteTapeById(@Path("noteId") String noteId, @Path("tapeId") String tapeId);

    // 更新备注
    @PUT("customer/note/update")
    Observable<CustomerNoteDetailJson> updateNote(@Body CustomerNoteJson body);

    // 删除备注
    @DELETE("customer/note/{noteId}/delete")
    Observable<CustomerNoteDetailJson> deleteNoteById(@Path("noteId") String noteId);

    // 获取备注文本
    @GET("customer/note/{noteId}/get")
    Observable<CustomerNoteDetailJson> getNoteContentByCustomerId(@Path("noteId") String noteId);

    // 获取备注列表
    @GET("customer/{customerId}/noteList/get")
    Observable<CustomerNoteListJson> getNoteListByCustomerId(@Path("customerId") String customerId);

    // 创建附件
    @POST("/customer/attachment/create")
    Observable<CustomerCRUDRetJson> createAtta(@Body CustomerAtta body);

    // 更新附件
    @PUT("/customer/attachment/{attachmentId}/update")
    Observable<CustomerCRUDRetJson> updateAttaName(@Path("attachmentId") String attachmentId, @Body CustomerAttaName body);

    // 删除文件
    @POST("/file/{fileId}/delete")
    Observable<ResponseBodyBase<ResponseTapDelete>> deleteProposalTap(@Path("fileId") String fileId);

    // 删除附件
    @DELETE("/customer/attachment/{attachmentId}/delete")
    Observable<CustomerCRUDRetJson> deleteAtta(@Path("attachmentId") String attachmentId);

    // 分页获取客户保单
    @GET("/customer/{customerId}/policyList/get")
    Call<JsonObject> getCustomerPolicys(@Path("customerId") String customerId,
                                         @Query("page") int pages,
                                         @Query("pageSize") int pageSize);

    // 获取附件列表
    @GET("customer/{customerId}/attachmentList/get")
    Observable<CustomerAttaListJson> getCustomerAllAttachment(@Path("customerId") String customerId);

    // 获取客户动态列表
    @GET("/customer/{customerId}/dynamicsList/get")
    Observable<CustomerDynamicListJson> getCustomerDynamicList(@Path("customerId") String customerId);

    // 获取客户动态数量
    @GET("customer/dynamicsCount/get")
    Observable<BaseDataResult<DynamicsCountData>> getDynamicsCount();

    // 批量添加客户
    @POST("customer/baseinfo/batch/create")
    Observable<CustomerCRUDRetJson> createBatchCustomer(@Body List<CustomerDetail> details);

    // 批量删除客户
    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body String param);

    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body List<CustomerDelete> params);

    /**
     * Third overload on the same batch-delete request, taking a single CustomerBatchDelete object
     * as the body. All three overloads produce identical method, path and headers and differ only
     * in the JSON the converter writes. The result is parsed into CustomerCRUDRetJson as with the
     * other customer create and delete calls.
     */
    @HTTP(method = "DELETE", path = "/customer/baseinfo/batch/delete", hasBody = true)
    Observable<CustomerCRUDRetJson> deleteBatchCustomer(@Body CustomerBatchDelete param);

    /** 按姓名搜索客户 **/
    @GET("customer/name/{customerName}/get")
    Observable<CustomerSearchListJson> searchCustomerByName(@Path("customerName")String customerName);



    // 获取产品的文件Json
    @GET("product/json/{productid}")
    Call<ResponseBody> getProductJson(@Header("Authorization")String headKey, @Path("productid")String productId);

    // 创建保单
    @POST("/customer/policy/create")
    Call<JsonObject> createPolicy(@Body RequestBody body);

    // 删除保单
    @DELETE("/customer/policy/{policyId}/delete")
    Call<JsonObject> deletePolicy(@Path("policyId") String policyId);

    // 保单修改
    @PUT("/customer/policy/update")
    Call<JsonObject> updatePolicy(@Body RequestBody body);

    // 保单附件创建
    @POST("/customer/policy/{policyId}/attachment/create")
    Call<JsonObject> createPolicyAttachment(@Path("policyId") String policyId, @Body RequestBody body);

    // 保单附件删除
    @HTTP(method = "DELETE", path = "/customer/policy/{policyId}/attachment/delete", hasBody = true)
    Call<JsonObject> deletePolicyAttachment(@Path("policyId") String policyId, @Body RequestBody body);

    // 获取提案草稿
    @GET("/proposal/{pickNum}/get")
    Observable<ResponseBodyBase<ResponseDraft>> getProposalDraft(@Path("pickNum") String pickNum);

    /**
     * Posts ParamGetAttaches to the v2 additional-risk list and returns the riders as a list of
     * ResponseAttach inside ResponseBodyBase. As with every Observable<T> here, a non-2xx status
     * reaches the subscriber as an error rather than as an item.
     */
    @POST("/erisk/product/addRisk/list/v2")
    Observable<ResponseBodyBase<List<ResponseAttach>>> getAdditionalRisks(@Body ParamGetAttaches param);

    /**
     * Sends productId as a query parameter. Because it is a primitive int it is always present.
     * For example, productId 12 yields /erisk/product/learn/list?productId=12.
     */
    @GET("/erisk/product/learn/list")
    Observable<ResponseBodyBase<List<ResponseChanShuoItem>>> getChanShuoHuiList(@Query("productId") int productId);

    /**
     * Uses the same path as getMainDetails below but sends only the product id in the path, with
     * no age, sex or profession query parameters. Callers that need the result for a particular
     * insured person use getMainDetails instead.
     */
    @GET("/erisk/product/{productId}/default/get")
    Observable<ResponseBodyBase<ResponseMainDetail>> getDefaultMainProductDetails(@Path("productId") int productId);

    // 上传文件
    @Multipart
    @POST("file/upload")
    Observable<ResponseBodyBase<ResponseTapFile>> updateFile(@Part MultipartBody.Part file, @Query("floderId") String floderId,
                                                         @Query("ossBucketName") String ossBucketName, @Query("ossDiskPath") String ossDiskPath);

    @Multipart
    @POST("/file/upload")
    Observable<ResponseBodyBase<ResponseTapFile>> updateProposalTapToOSS(@Part MultipartBody.Part file, @Query("floderId") String floderId,
                                                                     @Query("ossBucketName") String ossBucketName, @Query("ossDiskPath") String ossDiskPath);

    // 上传证件照片，地址由调用方给出
    @Multipart
    @POST
    Observable<ResponseBodyBase<ResponseProposalCardInfo>> uploadIDPic(@Url String url, @Part MultipartBody.Part file,
                                                                   @Query("side") String side);

    /**
     * Saves leave-message entries for a proposal from ParamSaveProposalTaps. The path has no
     * leading slash, so it is resolved under the base URL's path, unlike the neighbouring
     * /proposal endpoints. Entries saved here are listed again with getProposalTapById, and
     * uploaded files are removed with deleteProposalTap.
     */
    @POST("proposal/leaveMessage/save")
    Observable<ResponseBodyBase<ResponseSaveTaps>> saveProposalTaps(@Body ParamSaveProposalTaps body);

    /**
     * Saves a proposal draft and returns ResponsePickNum. The draft fetch, send, delete and
     * leave-message listing methods in this interface are all addressed by a pickNum string,
     * either as a path segment or as a query value.
     */
    @POST("/proposal/draft/save")
    Observable<ResponseBodyBase<ResponsePickNum>> saveToProposalDraft(@Body DraftParam body);

    /**
     * Deletes a proposal by its pickNum. The result type is Response<ResponseBody>, so a non-2xx
     * status is emitted as a normal item instead of an error. The caller must check isSuccessful()
     * and should close the raw body it receives.
     */
    @DELETE("/proposal/{pickNum}/delete")
    Observable<Response<ResponseBody>> deleteProposal(@Path("pickNum") String pickNum);

    /**
     * Posts the same ProposalParam type that makeProposal takes, so one parameter object can be
     * checked here and then saved. The response data is a plain list of strings.
     */
    @POST(value = "/proposal/check")
    Observable<ResponseBodyBase<List<String>>> verifyProposal(@Body ProposalParam body);

    /**
     * Submits the finished proposal built from ProposalParam and returns ResponseMakeProposal
     * inside ResponseBodyBase. It shares its parameter type with verifyProposal above.
     */
    @POST("/proposal/save")
    Observable<ResponseBodyBase<ResponseMakeProposal>> makeProposal(@Body ProposalParam body);

    // 发送提案
    @GET("proposal/{pickNum}/send")
    Observable<ResponseBodyBase<ResponseSendProposal>> sendPropsosal(@Path("pickNum") String pickNum);

    // 品牌投单情况接口
    @GET("/erisk/company/product/isOpenInsurance")
    Observable<ResponseBodyBase<ResponseIsOpenInsurance>> getIsOpenInsurance(@Query("productId") int productId);

    // 获取最近使用的险种
    @GET("/proposal/product/newly/get")
    Observable<ResponseBodyBase<List<ResponseMain>>> getCommonRisks(@QueryMap Map<String, String> params);

    /**
     * Hits the same URL with the same productId query as getIsOpenInsurance. The only difference
     * is that the response is read into ResponseTouDan instead of ResponseIsOpenInsurance, so the
     * same server JSON feeds two different classes.
     */
    @GET("/erisk/company/product/isOpenInsurance")
    Observable<ResponseBodyBase<ResponseTouDan>> getResponseTouDan(@Query("productId") int productId);

    // product tags
    @GET("data/product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrand(@Path("brandid") String brandId);


    /**
     * Same path as getProductTagsByBrand but adds the Authorization header passed in by the
     * caller. The body is parsed straight into a List with no BaseDataResult wrapper, so there is
     * no status field to inspect and a non-2xx status arrives as an error.
     */
    @GET("data/product/tags/brand/{brandid}")
    Observable<List<ResponseProductTag>> getProductTagsByBrandOld(@Header("Authorization") String key, @Path("brandid") String brandId);

    /**
     * Puts all requested product ids into a single path segment, so the caller must join several
     * ids into one string first. Path values are URL-encoded by default, so a slash inside the
     * value is escaped rather than splitting the path. The response is a bare list of tags.
     */
    @GET("product/tags/product/{productIds}")
    Observable<List<ResponseProductTag>> getProductTagsByProductIds(@Header("Authorization") String key, @Path("productIds") String productIds);

    /**
     * Combines a company id in the path with arbitrary filters from the QueryMap, each entry
     * becoming one query parameter. Retrofit rejects a map with a null key or null value by
     * throwing, so callers must drop empty filters before calling.
     */
    @GET("/erisk/company/{companyId}/productList/get")
    Observable<ResponseBodyBase<List<ResponseBrandProduct>>> searchBrandProducts(@Path("companyId") int companyId,
                                                                             @QueryMap Map<String, String> params);

    /**
     * Lists brand products for the current agent together with submit history. All filters come
     * from the QueryMap, so the same non-null rule applies to its keys and values.
     */
    @GET("/erisk/company/products/byAgent/get")
    Observable<ResponseBodyBase<List<ResponseBrandProduct>>> getBrandProductsAndSubmitHistory(@QueryMap Map<String, String> params);

    /**
     * Takes no arguments and returns ResponseBrand items. Java overloading lets it share its name
     * with getBrands(int companyId) further down, which calls a different category path and
     * returns a different type. getBrandsByCompanyId calls this same path with a companyId query
     * but parses into BaseDataResult<List<Brand>>.
     */
    @GET("/erisk/company/brand/list/byAgent/get")
    Observable<ResponseBodyBase<List<ResponseBrand>>> getBrands();

    /**
     * Reads search history from the same resource as getSearchHistorys. This path has a leading
     * slash and takes a free-form QueryMap, while getSearchHistorys uses a relative path with
     * fixed from, category, page and pageSize parameters.
     */
    @GET("/erisk/product/searchHistory/get")
    Observable<ResponseBodyBase<List<ResponseHistory>>> getBrandHistorys(@QueryMap Map<String, String> params);

    // 按公司获取品牌
    @GET("/erisk/company/brand/list/byAgent/get")
    Observable<BaseDataResult<List<Brand>>> getBrandsByCompanyId(@Query("companyId") int companyId);


    /**
     * Fetches online-policy products, with paging and filters passed through the QueryMap. The
     * filter keys are expected to match what getFilterCollections returns, and each value is sent
     * as a string.
     */
    @GET("/erisk/online/policy/products")
    Observable<BaseDataResult<List<ProductItemsBean>>> getPolicyProducts(@QueryMap Map<String, String> params);

    /**
     * Returns the filter groups offered for online-policy products as a list of FilterDataBean. It
     * takes no parameters.
     */
    @GET("/erisk/online/policy/product/filter/collection")
    Observable<BaseDataResult<List<FilterDataBean>>> getFilterCollections();

    /**
     * Sends the search keyword as the query parameter wd. A null keyword drops the parameter
     * entirely.
     */
    @GET("/erisk/online/policy/products/search")
    Observable<BaseDataResult<ApiOnlinePolicySearchDataBean>> getOnlinePolicySearch(@Query("wd") String keyword);


    // 保单提案 -> 品牌 -> 公司下产品
    @GET("/erisk/online/policy/products/viaBrand")
    Observable<BaseDataResult<List<ApiPolicyProducts>>> getBrandsProducts(@QueryMap Map<String, String> params);

    // 保单提案 -> 品牌 -> 附加险列表
    @GET("products/additional/{brandId}/{productId}")
    Observable<Response<ResponseBody>> getAttatchProductIdListJson(@Header("Authorization") String key,
                                                                @Path("brandId") String brandId,
                                                                @Path("productId") String productId);

    /**
     * Pages proposals by page, pageSize and status and parses the result into ProposalListJson.
     * fetchProposalList sends an identical request but reads the body into
     * BaseDataResult<List<ProposalListItem>>.
     */
    @GET("/proposal/list/get")
    Observable<ProposalListJson> getProposalList (@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int status);

    // 增加产品按照品牌划分的列表
    @GET("/risk/brand/{brandId}/products")
    Observable<BaseDataResult<List<ProductByBrandBean>>> getProductListByBrand(@Path("brandId") String brandId, @Query("page")int page, @Query("pageSize")int pageSize);

    // 获取历史提案
    @GET("/proposal/list/get?page=1&pageSize=1000&status=-1")
    Observable<BaseDataResult<List<ProposalListItem>>> getProposalListByCustomerId(@Query("customerId") String customerId);

    /**
     * Duplicate of getProposalList's request with the generic BaseDataResult wrapper as the result
     * type. getProposalListByCustomerId hard-codes the same path with page=1, pageSize=1000 and
     * status=-1 and adds only customerId, so it returns at most the first 1000 proposals.
     */
    @GET("/proposal/list/get")
    Observable<BaseDataResult<List<ProposalListItem>>> fetchProposalList (@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") int status);

    // 可能搜索的品牌
    @GET("/proposal/product/maybeSearch/get?page=1&pageSize=6")
    Observable<BaseDataResult<List<Brand>>> getBrandsMaybeSearch();


    /**
     * Lists the leave-message entries of one proposal, identified by the pickNum query value. The
     * same kind of entries is saved through saveProposalTaps.
     */
    @GET("/proposal/leaveMessage/list?")
    Observable<ResponseBodyBase<List<ResponseProposalTap>>> getProposalTapById(@Query("pickNum") String pickNum);

    /**
     * Same endpoint as getDefaultMainProductDetails, with the insured person's age as a string and
     * sex and profession as ints. The profession value comes from the parameter named workerhood.
     * Being primitives, sex and profession are always sent, while a null age is omitted. getRate
     * below sends sex as a string instead.
     */
    @GET("/erisk/product/{productId}/default/get")
    Observable<ResponseBodyBase<ResponseMainDetail>> getMainDetails(@Path("productId") int productId, @Query("age") String age, @Query("sex") int sex, @Query("profession") int workerhood );

    // erisk/product/rate/get?age=33&sex=男&productId=2
    @GET("/erisk/product/rate/get")
    Observable<BaseDataResult<HashMap<String, Double>>> getRate(@Query("productId") int productId,@Query("age") String age,
                                                            @Query("sex")String sex);

    // erisk/product/{productId}/get
    @GET("erisk/product/{productId}/get")
    Observable<BaseDataResult<ApiProduct>> getProductFromAPI(@Path("productId") int productId);

    /**
     * 电子保单电子签章
     */
    @FormUrlEncoded
    @POST("/policy/shareSignStatus/to/shareSigning")
    Observable<BaseDataResult> shareSigning(@Field("policyId") int policyId);

    // 关注产品
    // risk/product/{productId}/follow
    @POST("risk/product/{productId}/follow")
    Observable<MResponse> followProduct(@Path("productId") int productId);

    // risk/product/followList
    @GET("risk/product/followList")
    Observable<BaseDataResult<StarOrRecommendData>> getStarProducts(@Query("page") int page, @Query("pageSize") int pageSize);

    // risk/product/{productId}/cancelFollow
    @POST("risk/product/{productId}/cancelFollow")
    Observable<MResponse> cancelFollowProduct(@Path("productId") int productId);

    // 获取品牌公司列表
    @GET("/risk/brand/list")
    Call<JsonObject> getCompanyList(@Query("page") int page, @Query("pageSize") int pageSize);

    // 获取品牌
    @GET("risk/product/search/category/get")
    Observable<BaseDataResult<ProductSearchCategory>> getBrands(@Query("companyId") int companyId);

    // 产品列表检索
    @POST("erisk/product/search/v2")
    Observable<BaseDataResult<ProductSearchResult>> getSearchProducts(@Query("page") int page, @Query("pageSize") int pageSize, @Body ProductSearchBean bean);

    // 获取搜索历史
    @GET("erisk/product/searchHistory/get")
    Observable<BaseDataResult<List<SearchHistory>>> getSearchHistorys(@Query("from") int from, @Query("category") int category,
                                                                  @Query("page") int page, @Query("pageSize") int pageSize);

    // 删除搜索历史
    @DELETE("erisk/product/searchHistory/delete")
    Observable<DeleteResult> deleteSearchHistorys(@Query("from") int from, @Query("category") int category);

    // risk/product/{productId}/isFollow
    @GET("risk/product/{productId}/isFollow")
    Observable<MResponse<Response4IsFollow>> isFollow(@Path("productId") int productID);

    // risk/product/{productId}/commonUse
    @POST("risk/product/{productId}/commonUse")
    Observable<MResponse> commonUseProduct(@Path("productId") int productId);

    // risk/product/{productId}/cancelCommonUse
    @POST("risk/product/{productId}/cancelCommonUse")
    Observable<MResponse> cancelCommonUseProduct(@Path("productId") int productId);

    // 业务机会列表
    @GET("proposal/bsnsOprtnty/list")
    Observable<BaseDataResult<List<OpportunityDataResult>>> getOpportunities(@Query("page") int page,
                                                                         @Query("pageSize") int pageSize);

    // 业务机会消息已阅读
    @PUT("proposal/bsnsOprtnty/{id}/read")
    Observable<Response<ResponseBody>> readMessage(@Path("id") int id);

    // 获取首页模块
    @GET("user/modules/new/get")
    Observable<BaseDataResult<ResponseModule>> getModules1();

    // 获取各模块消息数
    @GET("user/modules/message/count/get")
    Observable<BaseDataResult<List<ModuleCount>>> getModuleCount();

    // 获取名片信息
    @GET("user/myCard/get")
    Observable<BaseDataResult<CardData>> getCardData();

    // 获取ERP帐户信息
    @GET("erp/user/info/get")
    Observable<BaseDataResult<CardInfo>> getERPCardInfo();

    // 保存名片基本信息
    @POST("user/myCard/base/save")
    Observable<Response<ResponseBody>> modifyCardData(@Body CardData data);

    // 保存简介
    @POST("user/myCard/introduction/save")
    Observable<Response<ResponseBody>> saveCardIntroduction(@Body CardData data);

    // 保存荣誉资格
    @POST("user/myCard/attachment/honour/save")
    Observable<Response<ResponseBody>> saveHonour(@Body CardHonour honour);

    // 删除名片附件
    @DELETE("user/myCard/attachment/delete")
    Observable<Response<ResponseBody>> deleteCarddataItem(@Query("attachmentId") int id);

    // 保存服务
    @POST("user/myCard/attachment/service/save")
    Observable<Response<ResponseBody>> saveService(@Body CardService data);

    /**
     * 获取最新版本
     */
    @GET("latestversion")
    Observable<Response<ResponseBody>> getLatestversion(@Header("Authorization") String headToken);

    /**
     * 获取版本详情
     */
    @GET("version/{oriVersion}/{showarea}")
    Observable<Response<ResponseBody>> getVersionDetail(@Header("Authorization") String headToken,
                                                    @Path("oriVersion") int oriVersion,
                                                    @Path("showarea") int showArea);

    /**
     * 获取指定版本之后更新的产品数据
     */
    @GET("products/updated/{oriVersion}")
    Observable<Response<ResponseBody>> getOriVersion(@Header("Authorization") String headToken,
                                                 @Path("oriVersion") String oriVersion);

    /**
     * 获取公司的所有产品
     */
    @GET("risk/product/brandListWithTopN")
    Observable<BaseDataResult<List<CompanyProduct>>> getAllProductsByCompany(@Query("companyId") int companyId,
                                                                          @Query("topN") int topN);

    /**
     * 公司产品 最近推荐产品
     */
    @GET("erisk/company/product/recommend/list/v2/get")
    Observable<BaseDataResult<List<NewProductInfo>>> getRecommondProducts(@Query("page") int page,
                                                                       @Query("pageSize") int pageSize);

    /**
     * 获取公司的推荐产品ID
     */
    @GET("data/brand/productorder/{companyid}")
    Observable<List<String>> getRecommondProductOrder(@Header("Authorization") String headToken,
                                                  @Path("companyid") String companyId);

    /**
     * 获取公司跟踪的产品
     */
    @GET("risk/product/companySellingAndFollowList")
    Observable<BaseDataResult<List<NewProductInfo>>> getCompanyFollowProducts(@Query("page") int page,
                                                                           @Query("pageSize") int pageSize,
                                                                           @Query("companyId") int companyId);

    /**
     * 获取公司在售的产品数量
     */
    @GET("risk/product/company/{companyId}/sellingProductCount")
    Observable<BaseDataResult<Integer>> getCompanySellingCount(@Path("companyId") int companyId);

    /**
     * 获取关注的产品（收藏）
     */
    @GET("risk/product/followList")
    Observable<ProductsResult> getFollowProducts(@Query("page") int page,
                                              @Query("pageSize") int page_size);

    // app/systemTime/get
    @GET("app/systemTime/get")
    Observable<Response<ResponseBody>> getServerTime();


    @GET
    Call<ResponseBody> downLoadFile(@Url String url);

}
