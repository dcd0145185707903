package com.drarilia.filesharing.libvideo;

/**
 * Callback for progress updates of the video playback.
 */
public interface EasyVideoProgressCallback {

    /**
     * Called with the current position of the video.
     *
     * @param position The current playback position of the video.
     * @param duration The duration of the video that is loaded.
     */
    void onVideoProgressUpdate(int position, int duration);
}
