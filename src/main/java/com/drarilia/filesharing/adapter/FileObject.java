/*
 * Holds a named group of Item entries; the list starts empty and getItems returns that same list,
 * so callers fill it in place.
 */
package com.drarilia.filesharing.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of recent files: its name (alpha, a folder) and its items.
 */
public class FileObject {
    private String alpha;
    private List<Item> items = new ArrayList<>();

    public String getAlpha() {
        return alpha;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public List<Item> getItems() {
        return items;
    }
}
