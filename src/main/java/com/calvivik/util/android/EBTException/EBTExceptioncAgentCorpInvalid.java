/*
 * Checked exception with a fixed message asking for a fresh login after company authentication
 * lapses.
 */
package com.calvivik.util.android.EBTException;

public class EBTExceptioncAgentCorpInvalid extends Exception {

    public EBTExceptioncAgentCorpInvalid() {
        super("公司认证失效，请重新登陆");

    }
}
