/*
 * Empty class with no fields, constructors or methods beyond the default.
 */
package com.calvivik.m.homepage;

public class HomepagePlaceholder {

}
