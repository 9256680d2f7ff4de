/*
 * Plain public-field holder pairing a node name and a title with a value.
 */
package com.calvivik.m.wiki.bean;

public class BenefitData {
	public String nodeName;

	public String title;

	public String value;//价值
}
