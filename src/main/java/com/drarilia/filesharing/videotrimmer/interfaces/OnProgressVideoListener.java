/*
 * Callback that receives progress as an integer time, an integer maximum and a float scale.
 */
package com.drarilia.filesharing.videotrimmer.interfaces;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
