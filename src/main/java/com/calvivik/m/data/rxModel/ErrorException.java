/*
 * Unchecked exception thrown by CustomTypeApdaterFactory when a parsed JSON object has an "error"
 * key; each constructor passes its arguments straight to RuntimeException.
 */
package com.calvivik.m.data.rxModel;

public class ErrorException extends RuntimeException {
    public ErrorException() {
        super();
    }

    public ErrorException(String message) {
        super(message);
    }

    public ErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ErrorException(Throwable cause) {
        super(cause);
    }

    public ErrorException(String message, Throwable cause, boolean enableSuppression,
                             boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
