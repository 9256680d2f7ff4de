/*
 * Two sex values, FEMALE and MAN, with ordinals 0 and 1 in that order.
 */
package com.calvivik.m.data.bean;

public enum EnumSex {
	FEMALE,MAN
}
