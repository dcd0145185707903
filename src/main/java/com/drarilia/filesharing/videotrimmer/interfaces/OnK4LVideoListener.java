/*
 * Callback with one no-argument method, onVideoPrepared, signalling that a video is ready.
 */
package com.drarilia.filesharing.videotrimmer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
