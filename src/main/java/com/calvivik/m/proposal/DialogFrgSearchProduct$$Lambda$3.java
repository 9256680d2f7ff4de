package com.calvivik.m.proposal;

import rx.functions.Action1;

/**
 * Error path: any throwable shows empty results.
 */
final /* synthetic */ class DialogFrgSearchProduct$$Lambda$3 implements Action1 {
    private final DialogFrgSearchProduct arg$1;

    private DialogFrgSearchProduct$$Lambda$3(DialogFrgSearchProduct dialogFrgSearchProduct) {
        this.arg$1 = dialogFrgSearchProduct;
    }

    public static Action1 lambdaFactory$(DialogFrgSearchProduct dialogFrgSearchProduct) {
        return new DialogFrgSearchProduct$$Lambda$3(dialogFrgSearchProduct);
    }

    public void call(Object obj) {
        this.arg$1.showResults(null);
    }
}
