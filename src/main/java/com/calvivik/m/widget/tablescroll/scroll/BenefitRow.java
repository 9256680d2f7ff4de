/*
 * A benefit-table row whose column values are given as a list and stored through RowBenefit's
 * setValues.
 */
package com.calvivik.m.widget.tablescroll.scroll;

import com.calvivik.table.scroll.RowBenefit;

import java.util.List;

/**
 * 利益表的一行：年龄与各列数值（即 RowBenefit）
 */
public class BenefitRow extends RowBenefit {

    public void setBenefits(List<Double> benefits) {
        setValues(benefits);
    }
}
