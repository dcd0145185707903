/*
 * Plain holder for a storage volume's total and free sizes.
 */
package com.drarilia.filesharing;

public class SDCardInfo {
    public long total;
    public long free;
}
