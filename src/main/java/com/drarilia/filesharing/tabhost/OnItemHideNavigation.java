/*
 * Single-method callback that hands an implementer an int position.
 */
package com.drarilia.filesharing.tabhost;

public interface OnItemHideNavigation {
    void onItemClickedHide(int position);
}
