/*
 * Stateless static checks: null, "" and "   " all fail isRequiredField, while " a " passes.
 */
package com.drarilia.filesharing.tabhost.pin.waveview;

/**
 * Checks on values read from the system before they are shown.
 */
public class Validation {

    /**
     * True for text that holds something other than blanks.
     */
    public static boolean isRequiredField(String value) {
        return value != null && value.trim().length() > 0;
    }
}
