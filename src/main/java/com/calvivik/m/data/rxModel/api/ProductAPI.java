/*
 * An interface with no members, so it declares no endpoints.
 */
package com.calvivik.m.data.rxModel.api;

public interface ProductAPI {
}
