/*
 * Supplies DualHandleRotaryView with the images it draws: a direction arrow plus start and end
 * handle bitmaps. Each image gets a bounds rectangle at the origin and its own matrix, and all of
 * them share an anti-aliased paint. The handle images follow isClockWise. Clockwise puts the note
 * image at the start and the range image at the end, while counterclockwise uses the reverse
 * images with their roles swapped. setIndexes reloads everything after the base class update, so
 * the handles match the current direction.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;

public class PresetColorDialView extends DualHandleRotaryView {
    private static final String TAG = PresetColorDialView.class.getSimpleName();

    public PresetColorDialView(Context context) {
        super(context);
        loadImages();
    }

    public PresetColorDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresetColorDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadImages();
    }

    /**
     * Every call creates new Rect, Matrix and Paint objects and takes the bitmaps from
     * ResourceUtils. Each drawable must be a BitmapDrawable or the cast fails.
     */
    private void loadImages() {
        Logger.debug(TAG, "init isClockWise:"  + isClockWise());

        BitmapDrawable arrow_drawable;
        BitmapDrawable start_drable;
        BitmapDrawable end_drable;
        if (this.getResources().getBoolean(R.bool.is_left_to_right)) {
            arrow_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_color_picker_direction);
            // Clockwise: note image at the start handle, range image at the end handle.
            if (isClockWise()) {
                start_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_note);
                end_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_range);
            } else {
                start_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_range_reverse);
                end_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_note_reverse);
            }
        } else {
            arrow_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_color_picker_direction);
            if (isClockWise()) {
                start_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_note);
                end_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_range);
            } else {
                start_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_range_reverse);
                end_drable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_color_note_reverse);
            }
        }

        Bitmap arrow = arrow_drawable.getBitmap();
        setArrowRect(new Rect(0, 0, arrow.getWidth(), arrow.getHeight()));
        setArrowImage(arrow);
        setArrowMatrix(new Matrix());

        Bitmap start = start_drable.getBitmap();
        setStartPointRect(new Rect(0, 0, start.getWidth(), start.getHeight()));
        setStartPointImage(start);
        setStartPointMatrix(new Matrix());

        Bitmap end = end_drable.getBitmap();
        setEndPointRect(new Rect(0, 0, end.getWidth(), end.getHeight()));
        setEndPointImage(end);
        setEndPointMatrix(new Matrix());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        setBitmapPaint(paint);
    }

    @Override
    public void setIndexes(int startIndex, int endIndex, boolean clockWise) {
        // Runs after super, so the images are chosen from the direction state the base class holds
        // once the new indices are applied.
        super.setIndexes(startIndex, endIndex, clockWise);
        loadImages();
    }

}
