/*
 * Reads a view's screen position into a new two-element array.
 */
package com.drarilia.filesharing.utils;

import android.view.View;

public class ViewUtils {

    /**
     * The view's top-left corner on screen: x at index 0, y at index 1.
     */
    public static int[] getViewItemLocation(View view) {
        int[] location = new int[2];
        // Screen coordinates include the window's own offset.
        view.getLocationOnScreen(location);
        return location;
    }
}
