/*
 * Checked exception with a fixed message asking the user to log in again.
 */
package com.calvivik.util.android.EBTException;

/**
 * 异常处理类-无效用户
 *
 */
public class EBTExceptionUserInvalid extends Exception {

    public EBTExceptionUserInvalid() {
        super("身份验证失效，请重新登陆");

    }
}
