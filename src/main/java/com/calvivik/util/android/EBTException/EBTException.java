/*
 * Checked exception that only passes a caller-supplied message to Exception.
 */
package com.calvivik.util.android.EBTException;

/**
 * 异常处理类
 *
 */
public class EBTException extends Exception {

    public EBTException(String msg) {
        super(msg);

    }
}
