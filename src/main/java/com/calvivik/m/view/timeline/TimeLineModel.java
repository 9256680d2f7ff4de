/*
 * Declares an empty class with no fields or methods.
 */
package com.calvivik.m.view.timeline;

public class TimeLineModel {

}
