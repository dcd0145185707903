/*
 * setProgress clamps the level, stores it and asks for a redraw; onDraw then outlines the whole
 * view and fills it from the wave line down to the bottom, using the same paint for both.
 */
package com.drarilia.filesharing.tabhost.pin.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery level from 0 to 100, drawn as a box filled up to that level under a small wave.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(0, 0, w, h, paint);
        // The fill rises with the level: with h 300 and a level of 40, top is 180, so the lower
        // 120 px are filled.
        float top = h - h * progress / 100f;
        // The wave is flat when empty or full so it stays inside the box; otherwise its height is
        // a thirtieth of the view, for example 10 px when h is 300.
        float amplitude = progress == 0 || progress == 100 ? 0 : h / 30f;
        path.reset();
        path.moveTo(0, top);
        // A crest over the left half and a trough over the right, each control point a quarter of
        // the width in.
        path.quadTo(w / 4f, top - amplitude, w / 2f, top);
        path.quadTo(w * 3 / 4f, top + amplitude, w, top);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }
}
