/*
 * Lists the three units an age can be measured in: year, month and day.
 */
package com.calvivik.m.wiki.util;

public enum AgeUnitEnum  {

    year,month,day
}
