/*
 * Checked exception that carries only a message string to its callers.
 */
package com.calvivik.m.exception.EBTException;

public class EBTException extends Exception {
	public EBTException(String message) {
		super(message);
	}
}
