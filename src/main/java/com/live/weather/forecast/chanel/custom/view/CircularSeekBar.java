/*
 * Draws a fixed half-circle track, a thicker arc over the part covered by progress out of max, and
 * a filled dot at the arc's end. setMax and setProgress only store values and invalidate, and
 * onDraw works out the geometry from the current size and padding each time it runs.
 */
package com.live.weather.forecast.chanel.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sun's path over the day: a half circle from sunrise (left) to sunset (right), drawn
 * brighter up to the progress, with the sun as a dot at the progress point.
 */
public class CircularSeekBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * progress is kept within 0..max by setProgress.
     */
    private int max = 100;
    private int progress;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(density);
        trackPaint.setColor(0x80FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.YELLOW);
        sunPaint.setColor(Color.YELLOW);
    }

    public void setMax(int max) {
        // progress is not clamped again here, so a max lowered below the current progress gives a
        // sweep over 180° until setProgress is called.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot's radius is three progress-stroke widths (six times the density). The left,
        // right and top edges are moved in by this radius so the dot stays inside the view at both
        // ends and at the apex.
        float sunRadius = 3 * progressPaint.getStrokeWidth();
        float left = getPaddingLeft() + sunRadius;
        float right = getWidth() - getPaddingRight() - sunRadius;
        float top = getPaddingTop() + sunRadius;
        float bottom = getHeight() - getPaddingBottom();
        // The horizon runs through the circle's centre: the bottom edge unless the view is tall.
        float radius = Math.min((right - left) / 2, bottom - top);
        // The radius is zero or less when the view is too small for its padding, and then nothing
        // is drawn.
        if (radius <= 0) {
            return;
        }
        float centerX = (left + right) / 2;
        // Example: a 200×120 view, density 2, no padding. The dot radius is 12, left 12, right
        // 188, top 12, bottom 120, radius = min(88, 108) = 88, and the centre is (100, 100).
        float centerY = top + radius;
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // An angle of 180° starts at the 9 o'clock point, and positive sweeps run clockwise on
        // screen, so the track passes over the top to 3 o'clock.
        canvas.drawArc(arcRect, 180, 180, false, trackPaint);
        // With max 0 the guard avoids a division by zero and leaves the sweep at 0. Otherwise,
        // e.g., 25 of 100 gives 45°.
        float sweep = max > 0 ? 180f * progress / max : 0;
        canvas.drawArc(arcRect, 180, sweep, false, progressPaint);
        // In the example above, progress 50 of 100 gives a sweep of 90 and an angle of 270°. With
        // cos 0 and sin -1 the dot lands at (100, 12), the top of the arc.
        double angle = Math.toRadians(180 + sweep);
        canvas.drawCircle(centerX + (float) (radius * Math.cos(angle)),
                centerY + (float) (radius * Math.sin(angle)), sunRadius, sunPaint);
    }
}
