/*
 * Holds a mutable pair of public integer x and y coordinates.
 */
package com.drarilia.filesharing.ui.uientity;

public class LocationPoint {

    public int x = 0;
    public int y = 0;

    public LocationPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
