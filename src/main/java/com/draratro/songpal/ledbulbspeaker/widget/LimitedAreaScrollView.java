package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

/** タッチ領域をスクロールさせるための制限を表す。
 *
 */
public class LimitedAreaScrollView extends ScrollView {
    public LimitedAreaScrollView(Context context) {
        super(context);
    }

    public LimitedAreaScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedAreaScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**タッチイベントの中で、スクロールするイベントかどうか判別する。
     *
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Touches inside the colour dial circle are never intercepted, so vertical scrolling
        // cannot take over a dial rotation. Elsewhere the normal ScrollView rules apply.
        View rotaryView = findViewById(R.id.dial);

        if (DialogHelper.isTouchInsideCircle(this, rotaryView, e)) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

}
