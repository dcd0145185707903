/*
 * Callbacks from a RangeSeekBarView for creation, seeking, seek start and seek stop. Each callback
 * passes the view, an integer index and a float value.
 */
package com.drarilia.filesharing.videotrimmer.interfaces;

import com.drarilia.filesharing.videotrimmer.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
