package com.calvivik.m.proposal;

import rx.functions.Func1;

/**
 * Runs searchFavoriteProducts with the stored query and the emitted string.
 */
final /* synthetic */ class DialogFrgSearchProduct$$Lambda$1 implements Func1 {
    private final DialogFrgSearchProduct arg$1;
    private final String arg$2;

    private DialogFrgSearchProduct$$Lambda$1(DialogFrgSearchProduct dialogFrgSearchProduct, String str) {
        this.arg$1 = dialogFrgSearchProduct;
        this.arg$2 = str;
    }

    public static Func1 lambdaFactory$(DialogFrgSearchProduct dialogFrgSearchProduct, String str) {
        return new DialogFrgSearchProduct$$Lambda$1(dialogFrgSearchProduct, str);
    }

    public Object call(Object obj) {
        return this.arg$1.searchFavoriteProducts(this.arg$2, (String) obj);
    }
}
