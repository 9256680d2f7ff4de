package com.calvivik.m.account;

import com.calvivik.m.ApiManager;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.BindPhoneRequest;
import com.calvivik.m.account.json.ResetPasswordRequest;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.commons.helper.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;

import io.reactivex.k;

public class AccountService {
    private static AccountService instance;
    public static AccountService getInstance(){
        if(instance==null){
            synchronized (AccountService.class){
                if(instance==null){
                    instance=new AccountService();
                }
            }
        }
        return instance;
    }


    private EBTAPI api;
    private AccountService(){
        api = ApiManager.getEbtApiService();
    }

    public void checkPhoneBound(String phone, String userId, k<BaseDataResult<AccountResponse>> subscriber){
        api.checkPhoneNumberIfBound(phone, userId)
                .b(io.reactivex.h.a_2.vg())
                .c(io.reactivex.h.a_2.vg())
                .a(io.reactivex.a.b.a_2.uw())
                .c(subscriber);
    }

    public void bindPhone(String phone, String userId, k<BaseDataResult<AccountResponse>> subscriber){
        BindPhoneRequest request = new BindPhoneRequest(phone);
        api.bindPhoneNumber(request, userId)
                .b(io.reactivex.h.a_2.vg())
                .c(io.reactivex.h.a_2.vg())
                .a(io.reactivex.a.b.a_2.uw())
                .c(subscriber);
    }

    public void resetPassword(String userName, String newPassword, k<BaseDataResult<AccountResponse>> subscriber){
        ResetPasswordRequest request = new ResetPasswordRequest(userName, newPassword);
        api.resetAccountPassword(request)
                .b(io.reactivex.h.a_2.vg())
                .c(io.reactivex.h.a_2.vg())
                .a(io.reactivex.a.b.a_2.uw())
                .c(subscriber);
    }

    public void sendValidateCode(String phone, k<BaseDataResult<ValidateCodeSendResponse>> subscriber, LifecycleProvider lifecycleProvider){
        ValidateCodeSendRequest request = new ValidateCodeSendRequest(phone);
        api.sendValidateCode(request)
                .a(RxTransformers.lifecycle(lifecycleProvider))
                .c(subscriber);
    }

    public void checkValidateCode(String phone, String code, String userId, k<BaseDataResult<ValidateCodeCheckResponse>> subscriber){
        ValidateCodeCheckRequest request = new ValidateCodeCheckRequest(phone, code, userId);
        api.checkValidateCode(request)
                .b(io.reactivex.h.a_2.vg())
                .c(io.reactivex.h.a_2.vg())
                .a(io.reactivex.a.b.a_2.uw())
                .c(subscriber);
    }

    public void getUserInfo(String accountCode, String contractId, k<BaseDataResult<UserInfo>> subscriber) {
        UserInfoRequest request = new UserInfoRequest(accountCode, contractId);
        api.getUserInfoByUserId(request)
                .b(io.reactivex.h.a_2.vg())
                .c(io.reactivex.h.a_2.vg())
                .a(io.reactivex.a.b.a_2.uw())
                .c(subscriber);
    }
}
