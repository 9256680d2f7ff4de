/*
 * Checked exception extending Exception directly, carrying only a message.
 */
package com.calvivik.m.exception.EBTException;

public class EBTSoapHeaderException extends Exception {
	public EBTSoapHeaderException(String message) {
		super(message);
	}
}
