/*
 * Declares EBTConfig, an empty class with no fields or methods.
 */
package com.calvivik.util.android;

public class EBTConfig {
}
