/*
 * Implements a hue dial on SwitchRotaryView. Rotation maps the base angle to a hue index from 0 to
 * 191, and setValue maps an index back to an angle. Both report through a ValueChangeListener,
 * with true marking changes made from code. colorMode 0 shows a rotated arrow and allows rotation
 * by touching outside the centre switch, while other modes decline such touches.
 * setCenterSwitchDisable replaces the switch icon with a direction image. getColor converts the
 * current index to a display colour through ColorUtil unless the switch is OFF.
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
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;

/** 色相ダイアルViewのクラスを表す。
 *
 */
public class ColorDialView extends SwitchRotaryView {

    private ValueChangeListener listener;
    private Paint paint;

    /**
     * 0 shows the arrow and enables touch rotation; any other value hides the arrow and rejects
     * rotation touches.
     */
    private int colorMode = 0;
    /**
     * Hue index; rotation yields values from 0 to 191.
     */
    private int value = 0x00;

    private Bitmap arrowBitmap;
    private Rect bounds;
    private Matrix matrix;

    /**
     * Non-null only while the centre switch is disabled; it is drawn at the view's top-left
     * corner.
     */
    private Bitmap centerBitmap;
    /**
     * When true, onDraw skips the switch icon.
     */
    private boolean centerSwitchDisabled = false;

    public ColorDialView(Context context) {
        super(context);
        initPaint();
    }

    public ColorDialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** カラーモードが0（矢印表示）かどうかを返す。
     *
     * @return カラーモードが0の場合true
     */
    private boolean toggleState() {
        return colorMode == 0;
    }

    /**描画オブジェクト、画像リソースの初期化、生成。
     *
     */
    //描画オブジェクト、画像リソースの初期化、生成
    @Override
    void initPaint() {
        super.initPaint();

        BitmapDrawable arrow_drawable;
        if (this.getResources().getBoolean(R.bool.is_left_to_right)) {
            arrow_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_brightness_arrow);
        } else {
            arrow_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_button_brightness_arrow);
        }
        arrowBitmap = arrow_drawable.getBitmap();
        bounds = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /** 角度を回転させる。
      *
      * @param angle2remove 回転させる角度
      */
    @Override
    protected void rotateBy(float angle2remove) {
        super.rotateBy(angle2remove);

        float newAngle = getAngle() + 0.0f;
        if (newAngle > 360.0f) {
            newAngle -= 360.0f;
        }
        int oldValue = value;
        value = Math.round(newAngle / 360.0f * 191.0f);

        if (listener != null) {
            listener.onAngleChanged(getAngle(), false);
            if (oldValue != value) {
                setState(SwitchState.ROTATION);
                listener.onIndexChanged(value, false);
            }
        }
    }

    /**　ダイアルviewの変更後の値をセットする。
      *
       * @param newvalue
       */
    public void setValue(int newvalue) {
        // Index 48 gives 48*360/191 ≈ 90.47 degrees. Unlike rotateBy, this does not change the
        // switch state.
        int oldValue = value;
        value = newvalue;
        float angle = value * 360.0f / 191.0f;
        setAngle(angle);

        if (listener != null) {
            listener.onAngleChanged(getAngle(), true);
            if (oldValue != newvalue) {
                listener.onIndexChanged(value, true);
            }
        }
        invalidate();
    }

    /** ダイアルviewが触れられる領域を判断する。
      *
      * @param event
      * @return
      */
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

    /**背景画像の表示色情報を取得
     *
     * @return 背景画像の表示色情報
     */
    public int getColor() {
        // Returns a resolved ARGB colour rather than a resource id. It is the disable colour when
        // OFF, otherwise the hue for the current index.
        int color = 0;
        if (getState() == SwitchState.OFF) {
            color = ResourceUtils.getColor(getContext(), R.color.dial_color_disable);
        } else {
            color = ColorUtil.hueToColor(getValue());
        }
        return color;
    }

    /**
     * アイコン背景色の取得
     * @return アイコン背景色
     */
    public int getIconBackColor() {
        // Resolves to an ARGB colour; ON and ROTATION both use the front colour.
        int color = 0;
        switch(getState()) {
            case OFF:
                color = ResourceUtils.getColor(getContext(), R.color.dial_color_disable);
                break;
            case ON:
            case ROTATION:
            default:
                color = ResourceUtils.getColor(getContext(), R.color.dial_color_front);
                break;
        }
        return color;
    }

    /**背景画像上に表示する「色相ダイアル」の表示値（角度）を取得するメソッドを表す。
     *
     * @return 背景画像上に表示する「色相ダイアル」の表示値（角度）
     */
    public int getValue() {
        return value;
    }

    /**描画処理
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order is the direction image first, then the arrow on top of it, then the switch
        // icon unless it is disabled. The arrow is rotated about its midpoint and then moved onto
        // the view centre.
        super.onDraw(canvas);

        float angle = getAngle();
        PointF center = getCenter();

        if (getState() != SwitchState.OFF) {
            if (centerBitmap != null) {
                canvas.drawBitmap(centerBitmap, 0, 0, paint);
            }
            if (toggleState()) {
                float dx = center.x - bounds.centerX();
                float dy = center.y - bounds.centerY();
                matrix.setRotate(angle, bounds.centerX(), bounds.centerY());
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(arrowBitmap, matrix, paint);
            }
        }
        if (!centerSwitchDisabled) {
            drawIcon(canvas);
        }
    }

    /** ユーザの全てのタッチ操作を取得
     *
     * @param event
     * @return true:タッチ操作を使用した場合
     * false：タッチ操作を使用しなかった場合
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down outside the switch area in arrow mode rotates straight to the touched angle,
        // because subtracting the current angle cancels it, and then starts rotation. The angle is
        // not reset to zero first. In other modes the down is declined. Up and cancel go to
        // handleTouch.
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
                } else if (toggleState()) {
                    rotateBy(-getAngle() + clockAngle(center.x, center.y, touch.x, touch.y));
                    startRotation();
                    result = true;
                } else {
                    result = false;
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

    public void setCenterSwitchDisable(boolean disable) {
        // While disabled, the direction image replaces the switch icon in onDraw.
        centerSwitchDisabled = disable;
        // Disabling loads the direction image shown in place of the switch icon. Enabling drops
        // that image; its bitmap is shared through the resource cache, so it is not recycled.
        if (centerSwitchDisabled) {
            BitmapDrawable center_drawable;
            if (this.getResources().getBoolean(R.bool.is_left_to_right)) {
                center_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_color_picker_direction);
            } else {
                center_drawable = (BitmapDrawable) ResourceUtils.getDrawable(getContext(), R.drawable.ic_lb_color_picker_direction);
            }
            centerBitmap = center_drawable.getBitmap();
        } else {
            centerBitmap = null;
        }

        invalidate();
    }

    /** カラーモードを設定します。
     * カラーモードを様々な状態に設定します。
     *
     * @param mode カラーモード
     */
    public void setColorMode(int mode) {
        // Does not redraw; the new mode takes effect on the next invalidate.
        colorMode = mode;
    }

    /** 色の変化のリスナーをセットします。
     *
     * @param listener 色の変化のリスナー
     */

    public void setOnColorChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setState(SwitchState state) {
        // Redraws because the arrow, direction image and icon depend on the state.
        super.setState(state);

        invalidate();
    }

}
