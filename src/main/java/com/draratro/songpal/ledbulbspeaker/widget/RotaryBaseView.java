/*
 * Shared geometry for the rotary views: the center from the measured size, the angle of a point
 * around it, and a test for the central handle disk, whose radius is half the rotary_handle_size
 * dimension. It also holds a flag a subclass sets to ignore the rest of a gesture.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;

public abstract class RotaryBaseView extends View {

    private final float handleRadius;
    private boolean outOfTouchHandling;

    public RotaryBaseView(Context context) {
        super(context);

        handleRadius = getResources().getDimension(R.dimen.rotary_handle_size) / 2;
        outOfTouchHandling = false;
    }

    public RotaryBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotaryBaseView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        handleRadius = getResources().getDimension(R.dimen.rotary_handle_size) / 2;
        outOfTouchHandling = false;
    }

    float angleBetween(final float x1, final float y1,
                           final float x2, final float y2) {
        final double dx = x1 - x2;
        final double dy = y1 - y2;

        // Screen y grows downward, so y is flipped: the angle is 0 to the right, 90 above, 180 or
        // −180 to the left and −90 below. Example: center (100,100) and touch (100,50) give
        // atan2(50, 0) = 90.
        final double rad = Math.atan2(dy, -dx);

        return (float) Math.toDegrees(rad);
    }

    boolean isInsideHandle(final float x, final float y) {
        return Math.hypot(x - getWidth() / 2, y - getHeight() / 2) <= handleRadius;
    }

    boolean isOutOfTouchHandling() {
        return outOfTouchHandling;
    }

    PointF getCenter() {
        final float width = getMeasuredWidth();
        final float height = getMeasuredHeight();

        return new PointF(width / 2, height / 2);
    }

    void setOutOfTouchHandlingFlag(final boolean outOfTouchHandling) {
        this.outOfTouchHandling = outOfTouchHandling;
    }
}
