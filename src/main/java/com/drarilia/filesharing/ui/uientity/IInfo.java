/*
 * Read-only view of a listed file: its name, path, size as text, icon and type code.
 */
package com.drarilia.filesharing.ui.uientity;

import android.graphics.drawable.Drawable;

public interface IInfo {

    String getFileName();

    String getFilePath();

    String getFileSize();

    Drawable getFileIcon();

    int getFileType();

}
