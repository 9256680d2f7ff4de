/*
 * Model contract that adds nothing beyond collecting and clearing disposables.
 */
package com.calvivik.m.commons.mvp.model;

public interface IModel extends IDisposablePool{
}
