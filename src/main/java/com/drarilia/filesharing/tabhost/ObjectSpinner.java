/*
 * A name and icon pair that the adapters pass as a list to CustomSpinner, with the blank entry
 * first.
 */
package com.drarilia.filesharing.tabhost;

/**
 * One action of a row's spinner: its name and its icon. The blank entry has neither, so the
 * spinner starts with no action chosen.
 */
public class ObjectSpinner {
    private String name;
    private int icon;

    public ObjectSpinner() {
        // An empty name and icon 0, so this entry carries neither text nor a picture.
        this("", 0);
    }

    public ObjectSpinner(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
