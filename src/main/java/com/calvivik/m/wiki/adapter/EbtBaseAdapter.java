package com.calvivik.m.wiki.adapter;

import android.content.Context;

import java.util.List;

/**
 * The list adapter with one selected row that other versions call EbtBaseAdapter: ListDataAdapter under that name.
 */
public abstract class EbtBaseAdapter<T> extends ListDataAdapter<T> {

    /**
     * Adds nothing to ListDataAdapter; the list is passed through unchanged.
     */
    public EbtBaseAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
