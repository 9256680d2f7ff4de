/*
 * Units an AgeValue count is expressed in; compareValue converts between them.
 */
package com.calvivik.m.wiki.age;

public enum AgeUnit {
	year,
	month,
	day
}
