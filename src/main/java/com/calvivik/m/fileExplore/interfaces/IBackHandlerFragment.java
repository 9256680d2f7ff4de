/*
 * Declares one method, getBackHandlers, that returns an untyped Object array.
 */
package com.calvivik.m.fileExplore.interfaces;

public interface IBackHandlerFragment {

    public Object[] getBackHandlers();
}
