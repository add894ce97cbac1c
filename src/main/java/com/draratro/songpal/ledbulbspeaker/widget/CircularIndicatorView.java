/*
 * Draws a stroked arc in the ring between the inner and outer circle dimensions, marking a range
 * between two dial positions. Callers give the ends either as angles or as indices, which
 * DualHandleRotaryView converts, together with a direction. onDraw derives the sweep from these
 * values. endBeforeStart records whether the start index is greater than the end index. It only
 * matters when both angles are equal, where it chooses between an empty arc and a full circle.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;

public class CircularIndicatorView extends View {
    private final Paint paint = new Paint();
    private float startAngle = 0.0f;
    private float endAngle = 0.0f;
    private boolean reversed = false;
    /**
     * Computed on the first draw from the width at that moment and reused on every later draw.
     */
    private RectF arcBounds = null;
    private boolean endBeforeStart = false;

    public CircularIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public CircularIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        final float innerWidth = getResources().getDimension(R.dimen.inner_circle_width);
        final float outerWidth = getResources().getDimension(R.dimen.outer_circle_width);

        // The stroke width equals the ring thickness, which is half the difference between the two
        // diameters.
        paint.setStrokeWidth((outerWidth - innerWidth) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(getContext(), R.color.compound_color_front));
    }

    public void setAngles(float start, float end, boolean clockWise) {
        // The indices are compared from the raw angles before the angles are stored.
        this.endBeforeStart = DualHandleRotaryView.angleToIndex(start) > DualHandleRotaryView.angleToIndex(end);
        this.startAngle = start;
        this.endAngle = end;
        this.reversed = !clockWise;
        invalidate();
    }

    public void setValues(int startIndex, int endIndex, boolean clockWise) {
        this.endBeforeStart = startIndex > endIndex;
        this.startAngle = DualHandleRotaryView.indexToAngle(startIndex);
        this.endAngle = DualHandleRotaryView.indexToAngle(endIndex);
        this.reversed = !clockWise;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds == null) {
            final float halfStrokeWidth = paint.getStrokeWidth() / 2;
            final float outerWidth = getResources().getDimension(R.dimen.outer_circle_width);
            // The inset is the margin to the outer circle plus half the stroke, so the outer edge
            // of the stroke meets the outer circle. For example, width 300, outer 280 and stroke
            // 20 give an inset of 10 + 10 = 20 and bounds from 20 to 280.
            final float inset = (getWidth() - outerWidth) / 2 + halfStrokeWidth;
            final float far = getWidth() - inset;
            arcBounds = new RectF(inset, inset, far, far);
        }

        // The difference is normalised into 0 to 360: start 300 and end 60 give -240 + 360 = 120.
        // For clockwise drawing the complementary 240 is used.
        float arcAngle = endAngle - startAngle;
        if (arcAngle < 0) {
            arcAngle += 360;
        }
        if (arcAngle > 0) {
            if (!reversed) {
                arcAngle = 360 - arcAngle;
            }
        } else {
            // Equal angles: draw either nothing or the full circle
            if (reversed) {
                arcAngle = endBeforeStart ? 360 : 0;
            } else {
                arcAngle = endBeforeStart ? 0 : 360;
            }
        }

        if (reversed) {
            // Canvas angles grow clockwise, so dial angles are negated. In the counterclockwise
            // case the sweep starts at the end and runs clockwise back to the start.
            canvas.drawArc(arcBounds, -1 * endAngle, arcAngle, false, paint);
        } else {
            canvas.drawArc(arcBounds, -1 * startAngle, arcAngle, false, paint);
        }
    }
}
