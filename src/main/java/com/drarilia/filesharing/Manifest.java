/*
 * Holds permission name strings as constants in a nested permission class: one platform permission
 * and one in the app's own package.
 */
package com.drarilia.filesharing;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String MEDIA_CONTENT_CONTROL = "android.permission.MEDIA_CONTENT_CONTROL";
        public static final String C2D_MESSAGE = "com.drarilia.filesharing.permission.C2D_MESSAGE";

        public permission() {
        }
    }
}
