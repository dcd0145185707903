package com.drarilia.filesharing.videotrimmer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: to be written
public class RangeSeekBarView extends View {
    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
