/*
 * Wraps the remote account calls (phone binding check and bind, password reset and change,
 * verification code send and check, and user info lookup) behind one lazily created instance. Each
 * method builds a request object from its arguments, calls the matching method on the API object
 * fetched once in the constructor, and subscribes the caller's observer. Results arrive only
 * through that observer, so the methods return nothing. Six of the seven methods run the call on
 * the io scheduler and deliver to the Android main thread. sendValidateCode instead composes a
 * transformer from RxTransformers bound to the given lifecycle provider.
 */
package com.calvivik.m.account;

import com.calvivik.m.ApiManager;
import com.calvivik.m.account.json.AccountResponse;
import com.calvivik.m.account.json.BindPhoneRequest;
import com.calvivik.m.account.json.ChangePasswordRequest;
import com.calvivik.m.account.json.ResetPasswordRequest;
import com.calvivik.m.account.json.UserInfoRequest;
import com.calvivik.m.account.json.ValidateCodeCheckRequest;
import com.calvivik.m.account.json.ValidateCodeCheckResponse;
import com.calvivik.m.account.json.ValidateCodeSendRequest;
import com.calvivik.m.account.json.ValidateCodeSendResponse;
import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.rxModel.api.EBTAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountService {
    private static AccountService instance;
    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops a thread that waited on the lock from building a second instance.
     */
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


    /**
     * Fetched once when the single instance is built and then shared by every call.
     */
    private EBTAPI api;
    /**
     * Private, so getInstance is the only way to obtain the service.
     */
    private AccountService(){
        api = ApiManager.getEbtApiService();
    }

    /**
     * The phone and user id go straight to the API as separate arguments, with no request body
     * object.
     */
    public void checkPhoneBound(String phone, String userId, Observer<BaseDataResult<AccountResponse>> subscriber){
        // subscribeOn io keeps the network call off the main thread, and unsubscribeOn io runs
        // disposal there too. observeOn mainThread lets the observer update views directly.
        api.checkPhoneNumberIfBound(phone, userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void bindPhone(String phone, String userId, Observer<BaseDataResult<AccountResponse>> subscriber){
        // Only the phone goes into the body; the user id is passed to the API call separately.
        BindPhoneRequest request = new BindPhoneRequest(phone);
        api.bindPhoneNumber(request, userId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void resetPassword(String userName, String newPassword, Observer<BaseDataResult<AccountResponse>> subscriber){
        // The account is identified by user name here, while changePassword identifies it by
        // phone.
        ResetPasswordRequest request = new ResetPasswordRequest(userName, newPassword);
        api.resetAccountPassword(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void changePassword(String phone, String newPassword, Observer<BaseDataResult<AccountResponse>> subscriber){
        ChangePasswordRequest request = new ChangePasswordRequest(phone, newPassword);
        api.changeAccountPassword(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void sendValidateCode(String phone, Observer<BaseDataResult<ValidateCodeSendResponse>> subscriber, LifecycleProvider lifecycleProvider){
        ValidateCodeSendRequest request = new ValidateCodeSendRequest(phone);
        // No subscribeOn or observeOn calls appear here, so the threads that run and receive the
        // call depend on what RxTransformers.lifecycle applies for the provider.
        api.sendValidateCode(request)
                .compose(RxTransformers.<BaseDataResult<ValidateCodeSendResponse>>lifecycle(lifecycleProvider))
                .subscribe(subscriber);
    }

    public void checkValidateCode(String phone, String code, String userId, Observer<BaseDataResult<ValidateCodeCheckResponse>> subscriber){
        // The user id travels inside the body together with the phone and code.
        ValidateCodeCheckRequest request = new ValidateCodeCheckRequest(phone, code, userId);
        api.checkValidateCode(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getUserInfo(String accountCode, String contractId, Observer<BaseDataResult<UserInfo>> subscriber) {
        // The request carries the account code and contract id; no user id is passed.
        UserInfoRequest request = new UserInfoRequest(accountCode, contractId);
        api.getUserInfoByUserId(request)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
