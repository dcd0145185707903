/*
 * Holds a list entry's name, path and format, all null until set; format has a setter but no
 * getter here, and Serializable lets subclasses such as AppFile go into extras.
 */
package com.drarilia.filesharing.query_file.model;

import java.io.Serializable;

/**
 * A file shown in a list: its name, its path and its format (the extension).
 */
public class BaseFile implements Serializable {
    private String fileName;
    private String filePath;
    private String format;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
