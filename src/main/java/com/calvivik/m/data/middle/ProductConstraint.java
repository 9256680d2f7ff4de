/*
 * Holds a product's age, sex and occupation limits; the constructor keeps both age arrays and
 * copies their first entries into minAge and maxAge.
 */
package com.calvivik.m.data.middle;

import java.io.Serializable;

public class ProductConstraint implements Serializable {
	public int[] minAges;
	public int[] maxAges;
	public int initAge;
	public int minAge;
	public int maxAge;
	
	public int accSex;
	public int accOccupation;
	
	public ProductConstraint(int aInitAge, int[] aMinAges, int[] aMaxAges, int aSex, int aOccupation) {
		minAges = aMinAges;
		maxAges = aMaxAges;
		initAge = aInitAge;
		// Both arrays need at least one entry, or this indexing throws.
		minAge = minAges[0];
		maxAge = maxAges[0];
		
		accSex = aSex;
		accOccupation = aOccupation;
	}
}
