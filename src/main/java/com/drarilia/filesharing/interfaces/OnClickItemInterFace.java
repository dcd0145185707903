/*
 * Callback that reports a clicked view together with its item position.
 */
package com.drarilia.filesharing.interfaces;

import android.view.View;

public interface OnClickItemInterFace {
    public void OnClickItem(View view, int position);
}
