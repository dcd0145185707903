/*
 * A plain holder of an entry's display name and path, both null until set; nothing here checks
 * that the path exists.
 */
package com.drarilia.filesharing.anylaze_storage;

/**
 * An entry found by the storage analyser: an empty folder, an APK or a big file.
 */
public class ItemFolder {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
