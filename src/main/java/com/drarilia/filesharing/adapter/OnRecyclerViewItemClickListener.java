/*
 * Callback for a tapped list item, given its position and a type, optionally with one more
 * position.
 */
package com.drarilia.filesharing.adapter;

public interface OnRecyclerViewItemClickListener {
    void onRecyclerViewItemClicked(int pos, int type);
    void onRecyclerViewItemClicked(int pos ,int type , int position);
}
