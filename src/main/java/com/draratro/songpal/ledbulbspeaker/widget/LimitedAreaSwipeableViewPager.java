/*
 * Lets a ViewPager take a gesture away from its pages only in controlled cases. With
 * alwaysInterceptTouch set, the base class decides. With canInterceptTouch set, a synthetic down
 * is fed to the base class once, so it can start tracking a gesture already under way. Otherwise,
 * when scrollTouch is on, it tracks a drag from its start point and intercepts once the horizontal
 * travel exceeds 100 px. It then replays the down at that start point. IllegalArgumentException
 * from the base class is caught in both touch methods.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

/**
 * ViewPager that swipes only when allowed: always, after setCanInterceptTouch, or on a horizontal
 * drag of over 100 px that starts outside the colour dial (checked on the COLOR page only).
 */
public class LimitedAreaSwipeableViewPager extends ViewPager {
    /**
     * Lasts for one gesture: resetTouchState clears it on up or cancel, in either touch method.
     */
    private boolean canInterceptTouch = false;
    private boolean alwaysInterceptTouch = false;
    
    /**
     * Ensures the synthetic down is fed to the base class only once per gesture.
     */
    private boolean downSent = false;

    /**
     * Enables the drag-threshold check; with this and both other flags off, the pager never
     * intercepts.
     */
    private boolean scrollTouch = false;

    /**
     * Start point of a tracked drag; null means no drag is being tracked.
     */
    private PointF touchStart = null;

    private OnViewSelectedListener listener;

    public LimitedAreaSwipeableViewPager(Context context) {
        super(context);
    }

    public LimitedAreaSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void notifyAddView(View view) {
        if (listener != null) {
            listener.onViewSelected(view);
        }
    }

    /**
     * Clears only the hand-over flags; touchStart is left as it is.
     */
    private void resetTouchState() {
        canInterceptTouch = false;
        downSent = false;
    }

    private boolean isFirstItem() {
        return getCurrentItem() == 0;
    }
    
    private boolean isLastItem() {
        // The adapter counts every page; the child views are only those kept around the current one.
        return getCurrentItem() == getAdapter().getCount() -1;
    }
    
    /**
     * Lets code in this package hand the current gesture to the pager; it applies until that
     * gesture's up or cancel.
     */
    final void setCanInterceptTouch(boolean value) {
        this.canInterceptTouch = value;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        notifyAddView(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (alwaysInterceptTouch) {
                result = super.onInterceptTouchEvent(ev);
            } else {
                if (canInterceptTouch) {
                    if ( ! downSent) {
                        // Send ACTION_DOWN event to relay the following event for onTouchEvent to this ViewPager.
                        MotionEvent down = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_DOWN, ev.getX(), ev.getY(), ev.getMetaState());
                        super.onInterceptTouchEvent(down);
                        downSent = true;
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        resetTouchState();
                    }
                    result = super.onInterceptTouchEvent(ev);
                } else {
                    if (scrollTouch) {
                        View rotaryView = findViewById(R.id.dial);
    
                        // Before a drag is tracked, touches inside the dial circle are left to the
                        // dial. Once a drag has started outside the circle, later events inside it
                        // still count.
                        if (touchStart == null && DialogHelper.isTouchInsideCircle(this, rotaryView, ev)) {
                            return false;
                        }
                        
                        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            touchStart = new PointF();
                            touchStart.x = ev.getX();
                            touchStart.y = ev.getY();
                        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                            if (touchStart != null) {
                                // For example, a start x of 500 and a current x of 380 is a left
                                // move of 120, which exceeds 100. The pager then intercepts unless
                                // it is on the last page.
                                if (touchStart.x > ev.getX()) {
                                    // Move to left
                                    if (touchStart.x - ev.getX() > 100 && ! isLastItem()) {
                                        result = true;
                                    }
                                } else {
                                    // Move to right
                                    if (ev.getX() - touchStart.x > 100 && ! isFirstItem()) {
                                        result = true;
                                    }
                                }
                                if (result) {
                                    // Send ACTION_DOWN event to relay the following event for onTouchEvent to this ViewPager.
                                    MotionEvent down = MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_DOWN, touchStart.x, touchStart.y, ev.getMetaState());
                                    super.onInterceptTouchEvent(down);
                                    touchStart = null;
                                }
                            }
                        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                            touchStart = null;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // The reset runs before delegating, so a finished gesture never leaves
            // canInterceptTouch set.
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                resetTouchState();
            }
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignore;
        }
        return result;
    }

    public void setAlwaysInterceptTouch(boolean value) {
        this.alwaysInterceptTouch = value;
    }

    public void setOnAddViewListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    public void setScrollTouch(boolean scrollTouch) {
        this.scrollTouch = scrollTouch;
    }
}
