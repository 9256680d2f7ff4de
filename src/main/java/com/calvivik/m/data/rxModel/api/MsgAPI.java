/*
 * Retrofit endpoints for the message center: the list of types, the messages of one type, and
 * marking a message read.
 */
package com.calvivik.m.data.rxModel.api;

import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.msgnote.bean.MsgTypeBean;
import com.calvivik.m.msgnote.bean.ReadMsgBean;
import com.calvivik.m.msgnote.bean.TypeMsgItems;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MsgAPI {

    /**
     * Leading-slash paths resolve against the host root and drop any path in the base URL.
     */
    @GET("/proposal/message/center/type/list")
    Observable<BaseDataResult<List<MsgTypeBean>>> getMsgCenterList();


    /**
     * Each map entry becomes one query parameter.
     */
    @GET("/proposal/message/center/content/list")
    Observable<BaseDataResult<List<TypeMsgItems>>> getTypeMsgList(@QueryMap Map<String, String> parmas);


    @PUT("/proposal/message/center/content/read")
    Observable<BaseDataResult<ReadMsgBean>> readMsg(@Query("id") int id);

}
