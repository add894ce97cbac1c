/*
 * Paints a bar either in one solid color or as a gradient through the hues between a start and an
 * end value on a 192-step scale, running either way round. For the gradient, the SWEEP_COLORS
 * entries of the 16-step segments lying between the two values are placed between the start and
 * end colors. The list is mirrored repeatCount times and set as the background, left to right or
 * bottom to top by orientation. Setters only store their values and invalidate, and onDraw picks
 * the path from useSolidColor.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class RectView extends View {

    private static final String TAG = RectView.class.getSimpleName();

    /**
     * Two full turns of six key colors with a channel midpoint between each pair, 25 entries in
     * all, so a range that wraps past the end still finds entries further on.
     */
    private static final int[] SWEEP_COLORS = {
            0xFFFF3D33,
            blendColors(0xFFFF3D33, 0xFFB412E5),
            0xFFB412E5,
            blendColors(0xFFB412E5, 0xFF1255E5),
            0xFF1255E5,
            blendColors(0xFF1255E5, 0xFF00CDE3),
            0xFF00CDE3,
            blendColors(0xFF00CDE3, 0xFF5FFC00),
            0xFF5FFC00,
            blendColors(0xFF5FFC00, 0xFFFFE600),
            0xFFFFE600,

            blendColors(0xFFFFE600, 0xFFFF3D33),
            0xFFFF3D33,
            blendColors(0xFFFF3D33, 0xFFB412E5),
            0xFFB412E5,
            blendColors(0xFFB412E5, 0xFF1255E5),
            0xFF1255E5,
            blendColors(0xFF1255E5, 0xFF00CDE3),
            0xFF00CDE3,
            blendColors(0xFF00CDE3, 0xFF5FFC00),
            0xFF5FFC00,
            blendColors(0xFF5FFC00, 0xFFFFE600),
            0xFFFFE600,

            blendColors(0xFFFFE600, 0xFFFF3D33),
            0xFFFF3D33,
    };
    /**
     * (25 − 1) / 2 = 12 segments, each 192 / 12 = 16 steps wide in drawSweep.
     */
    private static final int SEGMENT_COUNT = (SWEEP_COLORS.length - 1) / 2;
    /**
     * 20 percent of 255, rounded to 51, used for the solid color when the view is disabled.
     */
    private static final int DISABLED_ALPHA = Math.round(0.2f * 255);

    private final Paint paint;
    private int startColor;
    private int endColor;
    private boolean clockWise = true;
    private int repeatCount = 1;
    private ViewOrientation orientation = ViewOrientation.HORIZONTAL;
    private boolean useSolidColor = false;

    public RectView(Context context) {
        super(context);
        paint = new Paint();
    }

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public RectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        // Only this constructor sets the paint style and anti-aliasing.
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeWidth(getWidth() / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    private void drawSolid(Canvas canvas){
        final RectF rectF = new RectF(0, 0, getWidth(), getHeight());

        // Only startColor is shown, and setColor keeps both values equal; setAlpha runs after
        // setColor, so the enabled state decides the opacity.
        int startValue = ColorUtil.hueToColor(startColor);
        paint.setColor(ColorUtil.withFixedSaturation(startValue));
        paint.setAlpha(isEnabled() ? 0xFF : DISABLED_ALPHA);
        canvas.drawRect(rectF, paint);
    }

    private boolean isInRange(int value, int lowerBound, int upperBound) {
        // Both bounds are inclusive, so a border value such as 16 fits two segments and the first
        // one tried wins. The clockwise case counts 0 as inside the last segment (176–192).
        // Example: from 100 to 0, the end is taken as 192 and reduced to 0 after the start
        // segment, and this case then stops the sweep at the top segment.
        return lowerBound <= value && upperBound >= value || (upperBound == 192 && value == 0 && clockWise);
    }

    // 2つの色を合成色を計算する
    private static int blendColors(final int color1, final int color2) {
        final int aR = Color.red(color1);
        final int aG = Color.green(color1);
        final int aB = Color.blue(color1);

        final int bR = Color.red(color2);
        final int bG = Color.green(color2);
        final int bB = Color.blue(color2);

        // 合成色を算出
        return Color.argb(0xFF,
                aR > bR ? (aR - bR) / 2 + bR : aR + (bR - aR) / 2,
                aG > bG ? (aG - bG) / 2 + bG : aG + (bG - aG) / 2,
                aB > bB ? (aB - bB) / 2 + bB : aB + (bB - aB) / 2
        );
    }

    private void drawSweep() {
        // set orientation
        GradientDrawable.Orientation orientation =
                this.orientation == ViewOrientation.VERTICAL ?
                        GradientDrawable.Orientation.BOTTOM_TOP :
                        GradientDrawable.Orientation.LEFT_RIGHT;

        // Counter-clockwise reverses the table so that index i walks the colors backwards.
        final int[] sweepColors = new int[SWEEP_COLORS.length];
        for (int index = 0; index < SWEEP_COLORS.length; ++index) {
            sweepColors[index] =
                    SWEEP_COLORS[clockWise ? index : (SWEEP_COLORS.length - 1 - index)];
        }
        // 192段階の値を区間ごとに分割
        final int segmentAngle = 192 / SEGMENT_COUNT;

        final List<Integer> colors = new ArrayList<>();

        colors.add(ColorUtil.hueToColor(startColor));

        // clockWise のとき、直接 startValue < endValue なら継続、違う場合は range 最大値 + endValue over。
        // counter-clockWise のとき、直接 startValue > endValue なら継続、違う場合は range 最大値 + endValue over。
        int adjustedValue = clockWise ?
                (startColor < endColor ?  endColor : endColor + 192) :
                (startColor > endColor ?  endColor : endColor + 192);

        boolean skipCurrent = false;
        boolean startEncountered = false;
        for (int i = 0; i < SWEEP_COLORS.length; i += 1) {
            final int rangeStart;
            final int rangeEnd;
            // 反時計回りのときは区間を逆順にたどる
            if (clockWise) {
                // i runs over 25 entries, but segments repeat every 12, so the walk can go round
                // once more for a range that wraps; counter-clockwise walks the segments from
                // 176–192 down to 0–16.
                rangeStart = segmentAngle * (i % SEGMENT_COUNT);
                rangeEnd = (((i % SEGMENT_COUNT) + 1) * segmentAngle);
            } else {
                rangeStart = segmentAngle * (SEGMENT_COUNT - ((i % SEGMENT_COUNT) + 1));
                rangeEnd = ((SEGMENT_COUNT - (i % SEGMENT_COUNT)) * segmentAngle);
            }

            // The segment holding the start adds no table entry, because the start color itself
            // already heads the list.
            if( startEncountered == false && isInRange(startColor, rangeStart, rangeEnd)){
                // start が存在する範囲を見つけた場合、途中の colors は startColorは不要なのでスキップフラグを立てる
                skipCurrent = true;
                startEncountered = true;
            }

            // Example, clockwise from 20 to 50: segment 16–32 holds the start and is skipped,
            // 32–48 adds entry 2, and 48–64 holds 50 and stops the walk, so the list is start,
            // entry 2, end.
            if( startEncountered && !isInRange(adjustedValue, rangeStart, rangeEnd)){
                if( skipCurrent == false){
                    colors.add(sweepColors[i]);
                }
                else{
                    skipCurrent = false;
                }
            }
            else if( startEncountered){
                // endValue以降の間は、色は追加しない。
                break;
            }

            if( startEncountered == true) {
                // From the start segment on, the end is brought back into 0–191 so the wrapped
                // case matches it on the second pass; clockwise from 180 to 10 it becomes 10 and
                // stops at segment 0–16, leaving just the start and end colors.
                adjustedValue = adjustedValue % 192;
            }
        }

        colors.add(ColorUtil.hueToColor(endColor));

        // Each extra repeat appends the whole list reversed from its last entry, so [a, b, c]
        // becomes [a, b, c, c, b, a] with 2 repeats and [a, b, c, c, b, a, a, b, c] with 3.
        if (repeatCount > 1) {
            final int size = colors.size();
            for (int i = 1; i < repeatCount; ++i) {
                final int last = colors.size() - 1;
                for (int j = 0; j < size; ++j) {
                    colors.add(colors.get(last - j));
                }
            }
        }

        final int[] sweepGradientColors = new int[colors.size()];
        for (int i = 0; i < colors.size(); ++i) {
            sweepGradientColors[i] = ColorUtil.withFixedSaturation(colors.get(i));
        }

        // The gradient is set as the background drawable on every draw rather than painted onto
        // the canvas.
        this.setBackground(new GradientDrawable(orientation, sweepGradientColors));
    }

    /**
     * Values use the same 192-step scale as drawSweep; this switches the view to gradient mode.
     */
    public void setColorRange(int startValue, int endValue) {
        Logger.debug(TAG, "setColor startValue:" + startValue + " endValue:" + endValue);
        startColor = startValue;
        endColor = endValue;
        useSolidColor = false;

        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (useSolidColor) {
            drawSolid(canvas);
        } else {
            drawSweep();
        }
    }

    public void setClockWise(boolean clockWise) {
        this.clockWise = clockWise;

        invalidate();
    }

    /**
     * Solid mode draws only startColor.
     */
    public void setColor(int value) {
        startColor = value;
        endColor = value;
        useSolidColor = true;

        invalidate();
    }

    public void setOrientation(ViewOrientation orientation) {
        this.orientation = orientation;

        invalidate();
    }

    public void setRepeatCount(int count) {
        repeatCount = count;

        invalidate();
    }
}
