/*
 * Holds one table row: an age and its list of numeric values, one per column, stored as the given
 * list.
 */
package com.calvivik.table.scroll;

import java.util.List;

public class RowBenefit {
    private int age;
    private List<Double> values;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<Double> getValues() {
        return values;
    }

    public void setValues(List<Double> values) {
        this.values = values;

    }
}
