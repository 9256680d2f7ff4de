/*
 * Contract with a single start call, which the MVP base screens invoke.
 */
package com.calvivik.m.commons.mvp;

public interface BaseView {

    void start();
}
