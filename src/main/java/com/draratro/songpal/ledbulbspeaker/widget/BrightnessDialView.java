/*
 * Implements a rotary brightness dial with a centre switch, built on SwitchRotaryView. A drag that
 * starts outside the centre touch area resets the dial and rotates it to the finger. Each later
 * rotation delta goes through rotateBy, which clamps a separate accumulated angle to 0–360 and
 * maps it to a level from 0 to 32. setValue does the reverse mapping when the level is set from
 * code. Both paths report to a DualValueChangeListener, with a flag that is true for programmatic
 * changes and false for touch. onDraw shows a rotated arrow only while the state is not OFF and
 * the level is non-zero.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;

public class BrightnessDialView extends SwitchRotaryView {

    private static final String TAG = BrightnessDialView.class.getSimpleName();
    private DualValueChangeListener listener;
    private Paint paint;
    
    /**
     * Accumulated rotation in degrees, kept between 0 and 360 by rotateBy, unlike the base class
     * angle. Both the level and the arrow rotation come from it.
     */
    private float angle2 = 0.0f;
    /**
     * Brightness level derived from angle2. Rotation yields 0 to 32, while setValue stores
     * whatever it is given.
     */
    private int value = 0x00;

    private Bitmap arrowBitmap;
    private Rect bounds;
    private Matrix matrix;

    public BrightnessDialView(Context context) {
        super(context);
        initPaint();
    }

    public BrightnessDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrightnessDialView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rotation applied to the arrow bitmap; its value equals angle2.
     */
    private float getArrowAngle() {
        return angle2 / 360.0f * 360.0f;
    }

    @Override
    void initPaint() {
        super.initPaint();

        Context context = this.getContext();
        BitmapDrawable arrow_drawable;
        if (getResources().getBoolean(R.bool.is_left_to_right)) {
            arrow_drawable = (BitmapDrawable)ResourceUtils.getDrawable(context, R.drawable.ic_lb_button_brightness_arrow);
        } else {
            arrow_drawable = (BitmapDrawable)ResourceUtils.getDrawable(context, R.drawable.ic_lb_button_brightness_arrow);
        }
        arrowBitmap = arrow_drawable.getBitmap();
        bounds = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        matrix = new Matrix();
 
        paint = new Paint();
        paint.setAntiAlias(true);
    }
    
    @Override
    protected void rotateBy(float angle2remove) {
        super.rotateBy(angle2remove);
        
        angle2 += angle2remove;
        if (angle2 > 360.0f) {
            angle2 = 360.0f;
        } else if (angle2 < 0) {
            angle2 = 0;
        }
        int oldValue = value;
        value = Math.round(angle2 / 360.0f * 32.0f);

        if (listener != null) {
            listener.onAngleChanged(getAngle(), angle2, false);
            if (oldValue != value) {
                listener.onValueChanged(value, false);
            }
        }
    }

    /**
     * Reverse mapping of rotateBy: value 9 gives angle2 = round(9*360/32) = round(101.25) = 101.
     * Only angle2 is set here, not the base class angle. Listeners get true to mark a change made
     * from code.
     */
    public void setValue(int newvalue) {
        int oldValue = value;
        value = newvalue;
        angle2 = Math.round(value * 360.0f / 32.0f);

        if (listener != null) {
            listener.onAngleChanged(getAngle(), angle2, true);
            if (oldValue != value) {
                listener.onValueChanged(value, true);
            }
        }
        invalidate();
    }


    /**
     * True when the level is zero; onDraw hides the arrow in that case.
     */
    public boolean toggleState() {
        return getValue() == 0x00;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float r = getResources().getDimension(R.dimen.dial_view_inner_circle_width) / 2;
                PointF center = getCenter();
                float dx = center.x - event.getX();
                float dy = center.y - event.getY();
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                if (distance > r) {
                    return false;
                }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns a colour resource id, not an ARGB value, chosen by the switch state.
     */
    public int getIconBackColor() {
        int color = 0;
        switch(getState()) {
            case OFF:
                color = R.color.dial_color_disable;
                break;
            case ON:
                color = R.color.dial_color_front;
                break;
            case ROTATION:
            default:
                color = R.color.dial_color_background;
                break;
        }
        return color;
    }

    /**
     * Resource id for the indicator: transparent when OFF, the front colour otherwise.
     */
    public int getIndicatorColor() {
        int color = R.color.dial_color_front;
        switch(getState()) {
            case OFF:
                color = android.R.color.transparent;
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Resource id for the disabled indicator: transparent when OFF, the disable colour otherwise.
     */
    public int getIndicatorDisableColor() {
        int color = R.color.dial_color_disable;
        switch(getState()) {
            case OFF:
                color = android.R.color.transparent;
                break;
            default:
                break;
        }
        return color;
    }

    public int getValue() {
        return value;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        float angle = getAngle();
        PointF center = getCenter();

        if (getState() != SwitchState.OFF) {
            if (!toggleState()) {
                float dx = center.x - bounds.centerX();
                float dy = center.y - bounds.centerY();
                matrix.setRotate(getArrowAngle(), bounds.centerX(), bounds.centerY());
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(arrowBitmap, matrix, paint);
            }
        }
        drawIcon(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        PointF touch = null;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                super.onTouchEvent(event);
                touch = new PointF(event.getX(), event.getY());
                PointF center = getCenter();
                if (isInsideTouchArea(event.getX(), event.getY())) {
                    setSwitchHandlingFlag(true);
                    result = true;
                } else {
                    startRotation();
                    setAngle(0);
                    angle2 = 0;
                    rotateBy(-getAngle() + clockAngle(center.x, center.y, touch.x, touch.y));
                    result = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                result = handleTouch(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                result = handleTouch(event);
                break;
            default:
                if (isSwitchHandling()) {
                    result = true;
                } else {
                    result = super.onTouchEvent(event);
                }
                break;
        }

        return result;
    }

   public void setOnBrightnessChangeListener(DualValueChangeListener listener) {
        this.listener = listener;
   }

    @Override
    public void setState(SwitchState state) {
        // Redraws because both the arrow and the icon depend on the state.
        super.setState(state);
        invalidate();
    }

}
