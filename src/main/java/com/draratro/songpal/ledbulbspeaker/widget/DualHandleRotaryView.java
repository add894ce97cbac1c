/*
 * Draws a round two-handle selector: a fixed arrow image and start and end handle images, each
 * centered on the view and turned to its own angle in degrees, where 90 is the top and angles grow
 * counter-clockwise as angleBetween in RotaryBaseView measures them. Angles map to a 0–191 index
 * scale that starts at the top and grows clockwise. A drag that begins within 10 degrees of a
 * handle moves that handle. On every move it reports both angles and both indexes to the
 * OnColorChangeListener, between rotation start and end calls to the
 * OnRotationStateChangeListener. setIndexes pushes values in from outside, and startSelected,
 * shared by drawing and touch handling, decides which handle lies on top and is tried first. The
 * image, matrix, rect and paint setters must all be called before the first draw, since onDraw
 * uses those fields directly.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.draratro.songpal.ledbulbspeaker.R;

/**
 * 継続色の調整メニューの値を受け取るクラス
 */

public class DualHandleRotaryView extends RotaryBaseView {
    private Bitmap arrowImage;
    private Matrix arrowMatrix;
    private Rect arrowRect;
    private Bitmap startPointImage;
    private Matrix startPointMatrix;
    private Rect startPointRect;
    private Bitmap endPointImage;
    private Matrix endPointMatrix;
    private Rect endPointRect;
    private Paint bitmapPaint;
    /**
     * Handle angle in degrees, from -180 to 180, with 90 at the top of the circle; set from a
     * touch or from an index.
     */
    private float startAngle;
    private float endAngle;
    /**
     * Direction from start to end; here it is only stored and reported to the listener, and
     * flipping it through setIndexes swaps startSelected.
     */
    private boolean clockWise = true;
    /**
     * True when the start handle is the selected one; that handle is drawn last, so on top, and is
     * tested first on touch-down.
     */
    private boolean startSelected = false;
    /**
     * Result of the last setIndexes call: whether it changed the indexes or the direction.
     */
    private boolean changed = false;
    /**
     * Pointer that began the current gesture; INVALID_POINTER_ID when none is tracked, so any
     * pointer is accepted.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set on touch-down and cleared on release; move events are ignored while it is false.
     */
    private boolean touchActive = false;

    private OnColorChangeListener colorChangeListener;
    private OnRotationStateChangeListener rotationStateListener;

    public DualHandleRotaryView(Context context) {
        super(context);
    }

    public DualHandleRotaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DualHandleRotaryView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 継続色インデックスを角度に変換する
     *
     * @param index 継続色のインデックス
     * @return 角度
     */
    public static float indexToAngle(int index) {
        // Index 0 maps to 90 (the top), and indexes run clockwise 360/191 degrees apart, rounded
        // to whole degrees. Example: index 48 gives 90 − round(90.47) = 0, and index 150 gives 90
        // − 283 = −193, which the next line lifts to 167.
        float angle = 90 - Math.round(360.0f * index / 191);
        return angle >= -180 ? angle : angle + 360;
    }

    /**
     * 角度を継続色インデックスに変換する
     *
     * @param angle 角度
     * @return インデックス
     */
    public static int angleToIndex(float angle) {
        // Folds negative angles into 0–360, measures clockwise from the top (wrapped again into
        // 0–360), then scales 360 degrees to 191 steps. Example: −90 (bottom) becomes 270, then 90
        // − 270 = −180 wraps to 180, and round(191 × 180 / 360) = round(95.5) = 96. Index 191 maps
        // to angle 90 and comes back as 0.
        angle = angle >= 0 ? angle : 360 + angle;
        angle = 90 - angle < 0
                ? 90 - angle + 360
                : 90 - angle;
        return Math.round(191 * angle / 360);
    }

    void setArrowImage(Bitmap arrowImage) {
        this.arrowImage = arrowImage;
    }

    void setArrowMatrix(Matrix arrowMatrix) {
        this.arrowMatrix = arrowMatrix;
    }

    void setArrowRect(Rect arrowRect) {
        this.arrowRect = arrowRect;
    }

    void setStartPointImage(Bitmap startPointImage) {
        this.startPointImage = startPointImage;
    }

    void setStartPointMatrix(Matrix startPointMatrix) {
        this.startPointMatrix = startPointMatrix;
    }

    void setStartPointRect(Rect startPointRect) {
        this.startPointRect = startPointRect;
    }

    void setEndPointImage(Bitmap endPointImage) {
        this.endPointImage = endPointImage;
    }

    void setEndPointMatrix(Matrix endPointMatrix) {
        this.endPointMatrix = endPointMatrix;
    }

    void setEndPointRect(Rect endPointRect) {
        this.endPointRect = endPointRect;
    }

    void setBitmapPaint(final Paint paint) {
        bitmapPaint = paint;
    }

    public void setOnColorChangeListener(final OnColorChangeListener listener) {
        this.colorChangeListener = listener;
    }

    public void setOnRotationStateChangeListener(final OnRotationStateChangeListener listener) {
        this.rotationStateListener = listener;
    }

    /**
     * 継続色インデックスを設定する
     *
     * @param startIndex 開始位置の継続色インデックス
     * @param endIndex   終了位置の継続色インデックス
     */
    public void setIndexes(final int startIndex,
                           final int endIndex, final boolean clockWise) {
        // Compares by turning the current angles back into indexes, so a dragged angle that rounds
        // to the same index counts as unchanged and is kept.
        final boolean isIndexesChanged =
                angleToIndex(startAngle) != startIndex
                        || angleToIndex(endAngle) != endIndex;
        final boolean isClockWiseChanged = this.clockWise != clockWise;

        final boolean isChanged = isIndexesChanged || isClockWiseChanged;
        if (isChanged) {
            startAngle = indexToAngle(startIndex);
            endAngle = indexToAngle(endIndex);
            this.clockWise = clockWise;
            // A direction flip toggles which handle is on top and tried first, even when the
            // indexes stay the same.
            if (isClockWiseChanged) {
                startSelected = !startSelected;
            }

            invalidate();
        }
        // Set on every call, so a call with unchanged values resets it to false.
        changed = isChanged;
    }

    public boolean isChanged() {
        return changed;
    }

    boolean isClockWise() {
        return clockWise;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a touch-down within half the color_rotating_view_width dimension of the center
            // is taken; returning false for it means the view does not receive the rest of that
            // gesture.
            final float r = getResources().getDimension(R.dimen.color_rotating_view_width) / 2;
            final PointF center = getCenter();
            final float x = center.x - ev.getX();
            final float y = center.y - ev.getY();
            if (Math.sqrt(x * x + y * y) > r) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final PointF center = getCenter();

        // Each matrix is reset by setRotate about the image's own center, then shifted so that
        // center lands on the view center; the arrow always gets a zero rotation.
        final float dx = center.x - arrowRect.centerX();
        final float dy = center.y - arrowRect.centerY();
        arrowMatrix.setRotate(0, arrowRect.centerX(), arrowRect.centerY());
        arrowMatrix.postTranslate(dx, dy);
        canvas.drawBitmap(arrowImage, arrowMatrix, bitmapPaint);

        final float dx1 = center.x - startPointRect.centerX();
        final float dy1 = center.y - startPointRect.centerY();
        // Canvas rotation is clockwise, so 90 − angle turns the image from the top position to the
        // handle's angle; for example, angle 0 (right) gives a 90 degree turn.
        startPointMatrix.setRotate(90 - startAngle, startPointRect.centerX(), startPointRect.centerY());
        startPointMatrix.postTranslate(dx1, dy1);

        final float dx2 = center.x - endPointRect.centerX();
        final float dy2 = center.y - endPointRect.centerY();
        endPointMatrix.setRotate(90 - endAngle, endPointRect.centerX(), endPointRect.centerY());
        endPointMatrix.postTranslate(dx2, dy2);

        // The selected handle is drawn second, so it appears above the other where they overlap.
        if (startSelected) {
            canvas.drawBitmap(endPointImage, endPointMatrix, bitmapPaint);
            canvas.drawBitmap(startPointImage, startPointMatrix, bitmapPaint);
        } else {
            canvas.drawBitmap(startPointImage, startPointMatrix, bitmapPaint);
            canvas.drawBitmap(endPointImage, endPointMatrix, bitmapPaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        boolean handled = false;
        // Once a pointer is tracked, events from any other finger are dropped unhandled.
        if (!isActivePointer(event)) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The base View gets the down event so its own press handling can start;
                // handleRelease passes it the matching up for a real drag.
                super.onTouchEvent(event);
                activePointerId = event.getPointerId(0);
                touchActive = true;
                final PointF currentTouch = new PointF(event.getX(), event.getY());
                final PointF c = getCenter();

                // A down on the central handle disk, or away from both handles, sets the
                // out-of-handling flag: later moves are still reported as handled but move nothing
                // until release.
                if (isInsideHandle(event.getX(), event.getY())) {
                    setOutOfTouchHandlingFlag(true);
                } else {
                    // The selected handle is tried first, so when both lie within 10 degrees of
                    // the touch, the one drawn on top is grabbed.
                    if (startSelected) {
                        if (isNearHandle(startAngle, currentTouch)) {
                            beginStartDrag(c, currentTouch);
                        } else if (isNearHandle(endAngle, currentTouch)) {
                            beginEndDrag(c, currentTouch);
                        } else {
                            setOutOfTouchHandlingFlag(true);
                        }
                    } else {
                        if (isNearHandle(endAngle, currentTouch)) {
                            beginEndDrag(c, currentTouch);
                        } else if (isNearHandle(startAngle, currentTouch)) {
                            beginStartDrag(c, currentTouch);
                        } else {
                            setOutOfTouchHandlingFlag(true);
                        }
                    }
                }
                handled = true;
                break;
            }
            default: {
                // Other actions, mostly ACTION_MOVE, reach handleMove only while a gesture is
                // active; the flag is checked first, so a flagged gesture never moves a handle.
                if (touchActive && (isOutOfTouchHandling() || handleMove(event))) {
                    handled = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // ACTION_POINTER_UP of the tracked pointer also ends the gesture; the same action for
            // any other pointer was filtered out above.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                handled = handleRelease(event);
                break;
            }
        }
        return handled;
    }

    private void beginStartDrag(final PointF c, final PointF currentTouch) {
        startSelected = true;
        // The handle jumps to the touch angle at once, but the color listener only hears of it on
        // the next move.
        startAngle = angleBetween(c.x, c.y, currentTouch.x, currentTouch.y);
        notifyRotationStart();
    }

    private void beginEndDrag(final PointF c, final PointF currentTouch) {
        startSelected = false;
        endAngle = angleBetween(c.x, c.y, currentTouch.x, currentTouch.y);
        notifyRotationStart();
    }

    private boolean isActivePointer(final MotionEvent event) {
        if (activePointerId != MotionEvent.INVALID_POINTER_ID) {
            // The action's pointer index bits are 0 for single-pointer actions, so this checks the
            // first pointer for those and the changing pointer for POINTER_DOWN and POINTER_UP.
            final int id = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)
                    >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            if (activePointerId != event.getPointerId(id)) {
                return false;
            }
        }
        return true;
    }

    private boolean isNearHandle(final float handleAngle, final PointF currentTouch) {
        final PointF c = getCenter();
        final float angle = angleBetween(c.x, c.y, currentTouch.x, currentTouch.y);

        float diff = handleAngle > angle ? handleAngle - angle : angle - handleAngle;
        // Across the -180/180 seam the short way round is 360 less.
        if (diff > 180) {
            diff = 360 - diff;
        }
        // Example: a handle at 175 and a touch at −178 differ by 353, folded to 7, which is inside
        // the 10 degree grab zone.
        return diff < 10;
    }

    private boolean handleMove(final MotionEvent event) {
        final PointF currentTouch = new PointF(event.getX(), event.getY());
        final PointF c = getCenter();
        final float angle = angleBetween(c.x, c.y, currentTouch.x, currentTouch.y);

        // Sliding into the central disk flags the gesture, so later moves are ignored until
        // release and the handle keeps its last angle.
        if (isInsideHandle(event.getX(), event.getY())) {
            setOutOfTouchHandlingFlag(true);
        } else {
            // Each move reports the angles first, then both indexes converted by angleToIndex.
            if (startSelected) {
                startAngle = angle;
                if (colorChangeListener != null) {
                    colorChangeListener.onAngleChanged(startAngle, endAngle, clockWise);
                    colorChangeListener
                            .onIndexChanged(angleToIndex(startAngle), angleToIndex(endAngle));
                }
            } else {
                endAngle = angle;
                if (colorChangeListener != null) {
                    colorChangeListener.onAngleChanged(startAngle, endAngle, clockWise);
                    colorChangeListener.onIndexChanged(angleToIndex(startAngle), angleToIndex(endAngle));
                }
            }
            invalidate();
        }
        // Always true, so the move counts as handled even when it only set the flag.
        return true;
    }

    private boolean handleRelease(final MotionEvent event) {
        boolean handled = false;
        // Tracking is cleared first so that the next down from any pointer is accepted.
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        touchActive = false;
        // An ignored gesture ends silently and is reported unhandled; a real drag notifies the
        // rotation end and lets the base View finish its press handling.
        if (isOutOfTouchHandling()) {
            setOutOfTouchHandlingFlag(false);
        } else {
            setOutOfTouchHandlingFlag(false);
            notifyRotationEnd();
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private void notifyRotationStart() {
        if (rotationStateListener != null) {
            rotationStateListener.onRotationStarted();
        }
    }

    private void notifyRotationEnd() {
        if (rotationStateListener != null) {
            rotationStateListener.onRotationEnded();
        }
    }
}
