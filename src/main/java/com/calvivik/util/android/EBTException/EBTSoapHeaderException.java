/*
 * Checked exception that only passes its message to Exception.
 */
package com.calvivik.util.android.EBTException;

public class EBTSoapHeaderException extends Exception {



	public EBTSoapHeaderException(String string) {
		super(string);
	}

}
