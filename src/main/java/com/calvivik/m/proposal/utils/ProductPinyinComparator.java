package com.calvivik.m.proposal.utils;

import com.calvivik.m.data.entity.ProductInfo;

import java.util.Comparator;

/**
 * Raw comparator that casts both arguments to ProductInfo, so any other element type throws
 * ClassCastException.
 */
public class ProductPinyinComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareFirstLetters((ProductInfo) lhs, (ProductInfo) rhs);
    }

    public int compareFirstLetters(ProductInfo pl, ProductInfo pr) {
        // Entries whose first letter is "#" sort after every letter. If both are "#", they compare
        // as equal.
        if (pr.getFirstLetter().equals("#")) {
            return pl.getFirstLetter().equals("#") ? 0 : -1;
        } else if (pl.getFirstLetter().equals("#")) {
            return 1;
        } else {
            // Plain String order on the first letters; a null first letter throws here.
            return pl.getFirstLetter().compareTo(pr.getFirstLetter());
        }
    }
}
