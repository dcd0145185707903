/*
 * Adds to BaseFile the size as a number and as text, a package name and an icon, with getters for
 * the package and icon.
 */
package com.drarilia.filesharing.query_file.model;

import android.graphics.drawable.Drawable;

/**
 * A file, or an installed app's APK, with its size and package. Lists of AppFile travel as
 * Serializable extras, so the icon is left out of serialization. Two entries with the same path
 * are equal, which is how the lists drop duplicates.
 */
public class AppFile extends BaseFile {
    private String fileSizeString;
    private long fileSize;
    private String pkgName;
    private transient Drawable appIcon;

    public void setFileSizeString(String fileSizeString) {
        this.fileSizeString = fileSizeString;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppFile)) return false;
        String path = getFilePath();
        String otherPath = ((AppFile) o).getFilePath();
        // Two entries with null paths count as equal; a subclass instance also compares by path,
        // since the test is instanceof.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        // Built from the same path as equals, so equal entries share a hash and sets and maps find
        // them; a null path hashes to 0.
        return getFilePath() == null ? 0 : getFilePath().hashCode();
    }
}
