package com.calvivik.m.proposal;

import java.util.List;

import rx.functions.Action1;

/**
 * Passes the emitted list to onSearchResult.
 */
final /* synthetic */ class DialogFrgSearchProduct$$Lambda$2 implements Action1 {
    private final DialogFrgSearchProduct arg$1;

    private DialogFrgSearchProduct$$Lambda$2(DialogFrgSearchProduct dialogFrgSearchProduct) {
        this.arg$1 = dialogFrgSearchProduct;
    }

    public static Action1 lambdaFactory$(DialogFrgSearchProduct dialogFrgSearchProduct) {
        return new DialogFrgSearchProduct$$Lambda$2(dialogFrgSearchProduct);
    }

    public void call(Object obj) {
        this.arg$1.onSearchResult((List) obj);
    }
}
