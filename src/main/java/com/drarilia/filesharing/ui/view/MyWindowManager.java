/*
 * Answers every isWindowShowing query with false.
 */
package com.drarilia.filesharing.ui.view;

/**
 * The floating window shown over other apps. This app never opens one.
 */
public class MyWindowManager {

    public static boolean isWindowShowing() {
        return false;
    }
}
