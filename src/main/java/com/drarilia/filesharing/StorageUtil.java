/*
 * Formats a byte count with binary units, picking the largest unit the size reaches and printing
 * one decimal place.
 */
package com.drarilia.filesharing;

import java.text.DecimalFormat;

/**
 * Storage sizes as text.
 */
public class StorageUtil {

    /**
     * 0 gives "0 B", 1536 gives "1.5 KB", 12582912 gives "12.0 MB".
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        DecimalFormat format = new DecimalFormat("0.0");
        if (size >= gb) {
            // The float cast keeps the fraction: 1536 / 1024 as longs is 1, but as floats it is
            // 1.5.
            return format.format((float) size / gb) + " GB";
        } else if (size >= mb) {
            return format.format((float) size / mb) + " MB";
        } else if (size >= kb) {
            return format.format((float) size / kb) + " KB";
        }
        return size + " B";
    }
}
