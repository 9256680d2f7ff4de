/*
 * Sorts explorer entries first by the string form of each entry's type, then by name, both
 * compared with the default-locale Collator, so entries of the same type group together in
 * locale-aware name order.
 */
package com.calvivik.m.fileExplore.comparator;

import com.calvivik.m.fileExplore.model.ItemFile;

import java.text.Collator;
import java.util.Comparator;

public class FileComparators
{
    public static final  Collator COLLATOR = Collator.getInstance();

    public static final Comparator<ItemFile> FILE_COMPARATOR = new Comparator<ItemFile>()
    {
        public final int compare(ItemFile file1, ItemFile file2)
        {
            int comparison = COLLATOR.compare(String.valueOf(file1.type), String.valueOf(file2.type));
            if (comparison != 0) {
                return comparison;
            }
            return COLLATOR.compare(file1.name, file2.name);
        }
    };
}
