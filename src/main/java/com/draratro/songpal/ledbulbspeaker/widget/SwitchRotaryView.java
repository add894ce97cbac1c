/*
 * An abstract round switch: dragging around the center turns an angle kept in 0–360 degrees, a
 * filled circle of iconRadius is drawn at the center, and a SwitchState of OFF, ON or ROTATION
 * tracks the mode. onTouchEvent turns each move into a signed angle step from the previous touch
 * point. startRotation, setSwitchHandlingFlag and handleTouch are not called in this class.
 * handleTouch either toggles the state on a flagged tap or ends a rotation by setting ON. Rotation
 * start and end go to the SwitchRotationStateListener, and toggles go to the
 * OnSwitchChangeListener.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public abstract class SwitchRotaryView extends View {

    private static final String TAG = SwitchRotaryView.class.getSimpleName();
    private final float iconRadius;
    private final Paint iconPaint;
    /**
     * Half of the switch_touch_size_radius dimension; a flagged tap must end within this distance
     * of the center to toggle.
     */
    private final float touchRadius;
    /**
     * Has no value until setState is called.
     */
    private SwitchState state;
    private boolean switchHandling;
    private float angle;
    private OnSwitchChangeListener switchChangeListener;
    private SwitchRotationStateListener rotationStateListener;
    /**
     * Last touch point of the drag; (-1, -1) between gestures.
     */
    private PointF prevTouch;

    public SwitchRotaryView(Context context) {
        super(context);

        iconRadius = getResources().getDimension(R.dimen.switch_icon_radius);
        iconPaint = new Paint();
        touchRadius = getResources().getDimension(R.dimen.switch_touch_size_radius) / 2;
        switchHandling = false;
        angle = 0;
        prevTouch = new PointF(-1, -1); // invalid key point
    }

    public SwitchRotaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchRotaryView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        iconRadius = getResources().getDimension(R.dimen.switch_icon_radius);
        iconPaint = new Paint();
        touchRadius = getResources().getDimension(R.dimen.switch_touch_size_radius) / 2;
        switchHandling = false;
        angle = 0;
        prevTouch = new PointF(-1, -1); // invalid key point

        initPaint();
    }

    private float angleBetween(final float x1, final float y1,
                               final float x2, final float y2) {
        final double dx = x1 - x2;
        final double dy = y1 - y2;

        final double rad = Math.atan2(dy, -dx);

        return (float) Math.toDegrees(rad);
    }

    private void toggleState() {
        // The state flips only when a switch listener is set; ON and OFF swap, and ROTATION stays.
        if (switchChangeListener != null) {
            final SwitchState nextState = getState().next();
            setState(nextState);
            switchChangeListener.onSwitchChanged();
        }
    }

    private void activateSwitch() {
        setState(SwitchState.ON);
        if (rotationStateListener != null) {
            rotationStateListener.onRotationEnded();
        }
    }

    float clockAngle(final float x1, final float y1,
                     final float x2, final float y2) {
        // Turns the counter-clockwise angle into a clockwise one from the top, in 0–360: right
        // gives 90, below gives 180, and left gives −90 + 360 = 270.
        final float angle = 90 - angleBetween(x1, y1, x2, y2);
        return angle >= 0 ? angle : angle + 360;
    }

    void initPaint() {
        iconPaint.setStyle(Paint.Style.FILL);
        iconPaint.setAntiAlias(true);
    }

    protected void rotateBy(final float delta) {
        setAngle(angle + delta);
    }

    void drawIcon(final Canvas canvas) {
        final PointF center = getCenter();

        canvas.drawCircle(center.x, center.y, iconRadius, iconPaint);
    }

    boolean isInsideTouchArea(final float x, final float y) {
        return Math.hypot(x - getWidth() / 2, y - getHeight() / 2) <= touchRadius;
    }

    boolean handleTouch(final MotionEvent event) {
        boolean handled = false;
        // A gesture flagged as a switch tap toggles only if it ends inside the touch area; any
        // other gesture counts as the end of a rotation, which sets ON, notifies the listener and
        // passes the event to the base View.
        if (isSwitchHandling()) {
            if (isInsideTouchArea(event.getX(), event.getY())) {
                toggleState();
            }
            setSwitchHandlingFlag(false);
        } else {
            setSwitchHandlingFlag(false);

            activateSwitch();
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    protected void setAngle(final float angle) {
        // Corrects by one turn only, which covers the steps from onTouchEvent within ±180 degrees;
        // example: 350 + 20 = 370 becomes 10, and 5 − 20 = −15 becomes 345.
        if (angle >= 360) {
            this.angle = angle - 360;
        } else if (angle < 0) {
            this.angle = 360 + angle;
        } else {
            this.angle = angle;
        }

        invalidate();
    }

    boolean isSwitchHandling() {
        return switchHandling;
    }

    public boolean isOn() {
        // Any state other than OFF, including ROTATION, counts as on.
        return state != SwitchState.OFF;
    }

    public boolean isRotating() {
        return state == SwitchState.ROTATION;
    }

    void startRotation() {
        setState(SwitchState.ROTATION);
        if (rotationStateListener != null) {
            rotationStateListener.onRotationStarted();
        }
    }

    public float getAngle() {
        return angle;
    }

    protected PointF getCenter() {
        final float width = getMeasuredWidth();
        final float height = getMeasuredHeight();

        return new PointF(width / 2, height / 2);
    }

    public SwitchState getState() {
        return state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final PointF currentTouch = new PointF(event.getX(), event.getY());

        final PointF center = getCenter();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                prevTouch = currentTouch;
                Logger.info(TAG, "onTouchEvent:ACTION_DOWN "
                        + "prevTouch(" + prevTouch.x + "," + prevTouch.y + ")");
                break;
            case MotionEvent.ACTION_MOVE:

                float prevAngle = angleBetween(center.x, center.y, prevTouch.x, prevTouch.y);
                float currentAngle = angleBetween(center.x, center.y, currentTouch.x, currentTouch.y);
                // angleBetween grows counter-clockwise, so a clockwise drag gives a positive step.
                float delta = prevAngle - currentAngle;

                final float ANGLE_MAX = 180;
                final float ANGLE_MIN = -180;
                final float ANGLE_INV_RATE = 360;

                // Crossing the left side, where angles jump between 180 and −180, gives a step
                // near ±360; one turn restores the short step. Example: previous 170 and current
                // −170 give 340, corrected to −20.
                if (delta < ANGLE_MIN) {
                    // 角度が-180度を下回ったら、逆回転補正
                    delta += ANGLE_INV_RATE;
                } else if (delta > ANGLE_MAX) {
                    // 角度が180度を超えたら角度補正
                    delta -= ANGLE_INV_RATE;
                }

                Logger.error(TAG, "onTouchEvent:ACTION_MOVE"
                        + " currentTouch(" + currentTouch.x + "," + currentTouch.y + ")"
                        + " delta:" + delta);
                this.rotateBy(delta);

                prevTouch = currentTouch;

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                prevTouch.set(-1, -1);
                Logger.error(TAG, "onTouchEvent:ACTION_UP or ACTION_CANCEL "
                        + "prevTouch(" + prevTouch.x + "," + prevTouch.y + ")");
                break;
        }

        // The base View still sees every event for its own press and click handling, and returning
        // true keeps the gesture coming to this view.
        super.onTouchEvent(event);

        return true;
    }

    public void setIconBackColor(final int color) {
        iconPaint.setColor(color);
        invalidate();
    }

    public void setOnRotationStateChangeListener(final SwitchRotationStateListener listener) {
        rotationStateListener = listener;
    }

    public void setOnSwitchChangeListener(final OnSwitchChangeListener listener) {
        switchChangeListener = listener;
    }

    public void setState(final SwitchState state) {
        this.state = state;
    }

    void setSwitchHandlingFlag(final boolean switchHandling) {
        this.switchHandling = switchHandling;
    }
}
