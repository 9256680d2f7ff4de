package com.calvivik.m.proposal.bean;

import com.calvivik.m.data.middle.ProductConstraint;

/**
 * The age, sex and career limits of a chosen product; minAgeParts is the minimum age as
 * {years, months, days}.
 */
public class AgeConstraint extends ProductConstraint {
    public int[] minAgeParts;

    public AgeConstraint(int initAge, int[] minAges, int[] maxAges, int sex, int occupation) {
        super(initAge, minAges, maxAges, sex, occupation);
        // This is the same array object passed as minAges, not a copy.
        minAgeParts = minAges;
    }
}
