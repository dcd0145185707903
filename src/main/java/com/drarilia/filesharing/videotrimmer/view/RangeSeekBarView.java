/*
 * Both thumb values are held in values[], drawn in onDraw and changed only in onTouchEvent. That
 * method picks a thumb on ACTION_DOWN and keeps it in current until the gesture ends. Listeners
 * get onCreate for each thumb on the first size change, then onSeekStart, onSeek and onSeekStop in
 * that order around each drag. The values are percents, so resizing the view does not change them.
 */
package com.drarilia.filesharing.videotrimmer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarilia.filesharing.R;
import com.drarilia.filesharing.videotrimmer.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs, the left (index 0) and the right (index 1), whose values are percents of
 * the bar's width, 0 to 100. A touch moves the nearer thumb, never past the other one; the
 * listeners hear of each thumb once the bar is laid out and of every drag.
 */
public class RangeSeekBarView extends View {
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    private final float[] values = {0, 100};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no drag is under way, and touches arriving then are refused.
     */
    private int current = -1;
    /**
     * Limits the onCreate calls to the first size change. A listener added after that never gets
     * onCreate.
     */
    private boolean created;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!created) {
            created = true;
            for (int index = 0; index < values.length; index++) {
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onCreate(this, index, values[index]);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        // Thumb centres are kept one radius inside the edges so the circles are not clipped. With
        // height 40 and width 400 the radius is 10, so value 0 is drawn at x 10.
        float left = Math.max(radius, values[0] * getWidth() / 100);
        float right = Math.min(getWidth() - radius, values[1] * getWidth() / 100);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, y - 4, getWidth(), y + 4, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawRect(left, y - 4, right, y + 4, paint);
        canvas.drawCircle(left, y, radius, paint);
        canvas.drawCircle(right, y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x becomes a percent held within 0..100: x 300 on a 400-wide bar gives 75, and
        // a drag past either end gives 0 or 100.
        float value = Math.max(0, Math.min(100, event.getX() * 100 / getWidth()));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // On a tie (thumbs together) a touch left of them takes the left one.
            current = Math.abs(value - values[0]) < Math.abs(value - values[1]) || value < values[0] ? 0 : 1;
            for (OnRangeSeekBarListener listener : listeners) {
                listener.onSeekStart(this, current, values[current]);
            }
        }
        if (current < 0) {
            return false;
        }
        // The ACTION_DOWN touch also moves the chosen thumb to the touch point, and onSeek fires
        // for it.
        values[current] = current == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
        invalidate();
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onSeek(this, current, values[current]);
        }
        // The last position is applied and reported through onSeek before onSeekStop. current is
        // then reset, so the next gesture has to begin with ACTION_DOWN.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            for (OnRangeSeekBarListener listener : listeners) {
                listener.onSeekStop(this, current, values[current]);
            }
            current = -1;
        }
        return true;
    }
}
