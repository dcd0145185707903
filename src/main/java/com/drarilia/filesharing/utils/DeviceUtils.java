/*
 * Static helpers with no shared state: sizes in steps of 1024, names from paths, labels cut down
 * to file-name characters, and clipboard copies.
 */
package com.drarilia.filesharing.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Readable sizes, file names and the clipboard.
 */
public class DeviceUtils {

    /**
     * 512 gives "512 B", 1536 gives "1.5 KB", 12582912 gives "12 MB".
     */
    public static String convertByte(long size) {
        return getFileSize(size);
    }

    public static String getFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides by 1024 while it can, stopping at GB: 2^42 bytes gives "4096 GB", not a larger
        // unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // #.# keeps at most one decimal and drops a trailing zero, so 1126 gives "1.1 KB" and 2048
        // gives "2 KB".
        return new DecimalFormat("#.#").format(value) + " " + units[unit];
    }

    /**
     * The last path segment, as File.getName gives it, so entries built from it match those built
     * from a File.
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * Keeps letters, digits, spaces, dots, dashes and underscores, so the label can name a file.
     */
    public static String removeSpecial(String text) {
        // Null becomes "". \p{L} and \p{N} are Unicode letters and digits, so accented and
        // non-Latin names survive.
        return text == null ? "" : text.replaceAll("[^\\p{L}\\p{N} ._-]", "");
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
