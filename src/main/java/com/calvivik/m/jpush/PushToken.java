/*
 * An empty public class with no fields or methods, so it holds no state.
 */
package com.calvivik.m.jpush;

public class PushToken {
}
