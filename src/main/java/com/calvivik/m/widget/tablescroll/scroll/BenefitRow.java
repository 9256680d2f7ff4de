package com.calvivik.m.widget.tablescroll.scroll;

import com.calvivik.table.scroll.RowBenefit;

/**
 * 利益表的一行：年龄与各列数值（即 RowBenefit）
 */
public class BenefitRow extends RowBenefit {
}
