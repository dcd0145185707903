/*
 * Callback through which a page reports a selection change, with a type code.
 */
package com.drarilia.filesharing.ui.transfer;

public interface OnSelectItemClickListenerShareit {

    void onItemClickedShareIt(int type);
}
