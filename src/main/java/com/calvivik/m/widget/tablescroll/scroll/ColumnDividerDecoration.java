/*
 * A column divider for the benefit table that passes orientation, height, colour and the
 * last-divider flag unchanged to DividerItemDecoration and adds nothing of its own.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import android.content.Context;

/**
 * 利益表列与列之间的分隔线（见 DividerItemDecoration）
 */
public class ColumnDividerDecoration extends DividerItemDecoration {

    public ColumnDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor, boolean drawLastDivider) {
        super(context, orientation, dividerHeight, dividerColor, drawLastDivider);
    }
}
