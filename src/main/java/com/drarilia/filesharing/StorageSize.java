package com.drarilia.filesharing;

/**
 * Pairs a float size value with a text suffix string.
 */
public class StorageSize {
    public float value;
    public String suffix;
}
