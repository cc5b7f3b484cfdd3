/*
 * onDraw runs the whole animation. Each frame it reads the clock and picks a new target part once
 * TRANSITION_DURATION has passed. It then blends the start and target parts by the eased progress,
 * draws the picture through a matrix that maps the blended part onto the view, and asks for the
 * next frame. pickRect chooses each part, and shownDrawable and transitionStart carry the state
 * between frames.
 */
package com.live.weather.forecast.chanel.weather.kenburnsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * An ImageView that slowly pans and zooms its picture: it shows a part of the picture with the
 * view's shape and moves, over TRANSITION_DURATION ms, to another randomly placed and sized part,
 * then on to the next one, for as long as it is drawn. A picture without a size (a colour) is
 * just drawn filling the view.
 */
public class KenBurnsView extends ImageView {
    private static final long TRANSITION_DURATION = 10000;
    private static final float MAX_ZOOM = 1.5f;
    private final Random random = new Random();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final Matrix drawMatrix = new Matrix();
    private final RectF fromRect = new RectF();
    private final RectF toRect = new RectF();
    private final RectF currentRect = new RectF();
    /**
     * The picture the current transition belongs to. It is compared by identity, so setting
     * another drawable restarts from new random parts.
     */
    private Drawable shownDrawable;
    private long transitionStart;

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            long now = SystemClock.uptimeMillis();
            if (drawable != shownDrawable) {
                // A new picture starts from a random part of it.
                shownDrawable = drawable;
                pickRect(fromRect, drawable);
                pickRect(toRect, drawable);
                transitionStart = now;
            } else if (now - transitionStart >= TRANSITION_DURATION) {
                // The old target becomes the new start, so the movement continues from where it
                // stopped instead of jumping.
                fromRect.set(toRect);
                pickRect(toRect, drawable);
                transitionStart = now;
            }
            // The accelerate-decelerate curve starts and ends slowly; at 5000 ms of 10000 the raw
            // 0.5 stays 0.5.
            float t = interpolator.getInterpolation((now - transitionStart) / (float) TRANSITION_DURATION);
            currentRect.set(fromRect.left + t * (toRect.left - fromRect.left),
                    fromRect.top + t * (toRect.top - fromRect.top),
                    fromRect.right + t * (toRect.right - fromRect.right),
                    fromRect.bottom + t * (toRect.bottom - fromRect.bottom));
            // The part has the view's aspect ratio, so one factor fills both sides: a part 675
            // wide on a 1080-wide view gives a scale of 1.6. Translating first moves the part's
            // corner to the origin before scaling.
            float scale = getWidth() / currentRect.width();
            drawMatrix.setTranslate(-currentRect.left, -currentRect.top);
            drawMatrix.postScale(scale, scale);
            canvas.save();
            canvas.concat(drawMatrix);
            drawable.draw(canvas);
            canvas.restore();
            postInvalidateOnAnimation();
        } else {
            // Forgetting the picture makes it start again from new random parts once it has a size
            // to animate.
            shownDrawable = null;
            super.onDraw(canvas);
        }
    }

    /**
     * A part of the picture with the view's aspect ratio, between the largest that fits and
     * MAX_ZOOM times smaller, at a random place.
     */
    private void pickRect(RectF out, Drawable drawable) {
        float pictureWidth = drawable.getIntrinsicWidth();
        float pictureHeight = drawable.getIntrinsicHeight();
        float ratio = getWidth() / (float) getHeight();
        float zoom = 1 + random.nextFloat() * (MAX_ZOOM - 1);
        // Example: a 1080 by 1920 view gives a ratio of 0.5625. For a 2000 by 1500 picture the
        // largest fitting part is 843.75 wide, and a zoom of 1.25 makes it 675 by 1200, placed
        // with left below 1325 and top below 300.
        float width = Math.min(pictureWidth, pictureHeight * ratio) / zoom;
        float height = width / ratio;
        float left = random.nextFloat() * (pictureWidth - width);
        float top = random.nextFloat() * (pictureHeight - height);
        out.set(left, top, left + width, top + height);
    }
}
