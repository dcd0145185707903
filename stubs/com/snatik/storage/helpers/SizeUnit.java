package com.snatik.storage.helpers;

/**
 * Working replacement of the storage library's size units (the library is not served).
 */
public enum SizeUnit {
    /**
     * Only KB and MB here, unlike the library's fuller set of units.
     */
    KB(1024L),
    MB(1024L * 1024L);

    private final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long inBytes() {
        return bytes;
    }
}
