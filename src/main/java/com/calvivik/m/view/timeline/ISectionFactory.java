/*
 * Builds the IView that renders rows of the given type code.
 */
package com.calvivik.m.view.timeline;

public interface ISectionFactory {
    IView create(int type);
}
