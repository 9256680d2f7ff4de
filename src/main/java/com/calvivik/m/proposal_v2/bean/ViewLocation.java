/*
 * Plain pair of int x and y coordinates for a view.
 */
package com.calvivik.m.proposal_v2.bean;

public class ViewLocation {
    public int x;
    public int y;

    public ViewLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
