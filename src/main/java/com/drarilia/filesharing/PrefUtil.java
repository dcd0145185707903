/*
 * A class that cannot be instantiated and holds only a tag built from its simple name.
 */
package com.drarilia.filesharing;

public final class PrefUtil {

    private PrefUtil() {
        //no instance
    }

    private static final String TAG = PrefUtil.class.getSimpleName();


}
