/*
 * Holds an age as a count plus a unit, parsed from a decimal-style label and ordered across units.
 * parseAge reads a label such as "0.06000". compareValue converts the two ages to a shared unit
 * before comparing, and compareTo delegates to it.
 */
package com.calvivik.m.wiki.age;

public class AgeValue implements Comparable{

	private int age;
	private AgeUnit unit;

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public AgeUnit getUnit() {
		return unit;
	}

	public void setUnit(AgeUnit unit) {
		this.unit = unit;
	}

	public static AgeValue parseAge(String label){
		AgeValue ageValue = new AgeValue();
		String[] names = label.split("\\.");
		int age = 0;
		boolean hasAge = true;
		// With no fraction, or a fraction under five digits, the integer part is whole years: "3"
		// gives 3 years and "2.5" gives 2 years. Integer.parseInt throws NumberFormatException on
		// non-digits.
		if(names.length <= 1 || names[1].length() < 5 ){
			age = Integer.parseInt(names[0]);
			ageValue.setAge(age);
			ageValue.setUnit(AgeUnit.year);
			return ageValue;
		}else {
			// With five or more fraction digits, a nonzero integer part still gives whole years
			// and the fraction is ignored, so "2.00300" is 2 years.
			age=Integer.parseInt(names[0]);

			if(age==0){//0岁（年）
				// With a zero integer part, the first two fraction digits are months, so "0.06000"
				// gives 6 months. If those digits are zero, digits three to five are days, so
				// "0.00015" gives 15 days.
				age=Integer.parseInt(names[1].substring(0,2));
				if(age==0){//0.0x日
					age = Integer.parseInt(names[1].substring(2,5));
					if(age==0){
						hasAge = false;
					}else {
						ageValue.setUnit(AgeUnit.day);
					}
				}else {//0.0x月
					ageValue.setUnit(AgeUnit.month);
				}
			}else {//x岁（年）
				ageValue.setUnit(AgeUnit.year);
			}
			// An all-zero fraction such as "0.00000" yields age 0 in years.
			if(!hasAge){
				ageValue.setAge(0);
				ageValue.setUnit(AgeUnit.year);
			}else{
				ageValue.setAge(age);
			}
			return ageValue;
		}
	}

	/**
	 * Returns 1, -1 or 0. Mixed units are converted first: years to months by 12, months to days
	 * by 30, and years to days by 12 and then 365. Example: 6 months against 1 year compares 6
	 * with 12 and returns -1. If the other value's unit is null, the result is -1.
	 */
	public int compareValue(AgeValue av){
		int t =0;
		switch (this.getUnit()){
			case year:
				if (av.getUnit() == AgeUnit.year) {
					if (this.getAge() > av.getAge()) {
						t = 1;
					} else if (this.getAge() < av.getAge()) {
						t = -1;
					}
				} else if (av.getUnit() == AgeUnit.month) {
					int w = this.getAge()*12;
					if (w > av.getAge()) {
						t = 1;
					} else if (w < av.getAge()) {
						t = -1;
					}
				} else if (av.getUnit() == AgeUnit.day) {
					int	w = this.getAge()*12*365;
					if (w > av.getAge()) {
						t = 1;
					} else if (w < av.getAge()) {
						t = -1;
					}
				} else {
					t = -1;
				}
				break;
			case month:
				if (av.getUnit() == AgeUnit.year) {
					int w = av.getAge()*12;
					if (this.getAge() > w){
						t = 1;
					} else if (this.getAge() < w){
						t = -1;
					}
			 	} else if (av.getUnit() == AgeUnit.month) {
					if (this.getAge() > av.getAge()) {
						t = 1;
					} else if (this.getAge() < av.getAge()) {
						t = -1;
					}
				} else if (av.getUnit() == AgeUnit.day) {
					int w = this.getAge()*30;
					if (w > av.getAge()) {
						t = 1;
					} else if (w < av.getAge()) {
						t = -1;
					}
				} else {
					t = -1;
				}
				break;
			case day:
				if (av.getUnit() == AgeUnit.year){
					int w = av.getAge()*12*365;
					if (this.getAge() > w){
						t = 1;
					} else if (this.getAge() < w){
						t = -1;
					}
				} else if (av.getUnit() == AgeUnit.month) {
					int w = av.getAge()*30;
					if (this.getAge() > w){
						t = 1;
					} else if (this.getAge() < w){
						t = -1;
					}
				} else if (av.getUnit() == AgeUnit.day){
					if (this.getAge() > av.getAge()){
						t = 1;
					} else if (this.getAge() < av.getAge()){
						t = -1;
					}
				} else {
					t = -1;
				}
				break;
			default:
				t = -1;
		}


		return t;
	}

	@Override
	public int compareTo(Object o) {
		// Throws ClassCastException for any object that is not an AgeValue.
		AgeValue ageValue = (AgeValue)o;
		return this.compareValue(ageValue);
	}
}
