/*
 * An event type with no fields or methods, so only its type carries meaning.
 */
package com.calvivik.m.homepage;

public class MessageEvent {
}
