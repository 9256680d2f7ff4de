/*
 * Supplies a comparator that orders ItemFile entries by the text form of their type, then by name.
 * Both comparisons use the default-locale Collator, so text is ordered by locale rules rather than
 * raw character codes.
 */
package com.calvivik.m.fileExplore.util;

import com.calvivik.m.fileExplore.model.ItemFile;

import java.text.Collator;
import java.util.Comparator;

public class CompareHelper {
    private CompareHelper() {

    }

    public static final Collator collator = Collator.getInstance();

    public static final Comparator<ItemFile> fileComparator = new Comparator<ItemFile>() {
        @Override
        public int compare(ItemFile o1, ItemFile o2) {
            return compareItems(o1, o2);
        }

        private int compareItems(ItemFile item1, ItemFile item2) {
            int diff = collator.compare(String.valueOf(item1.type), String.valueOf(item2.type));
            if (diff == 0) {
                diff = collator.compare(item1.name, item2.name);
            }
            return diff;
        }
    };
}
