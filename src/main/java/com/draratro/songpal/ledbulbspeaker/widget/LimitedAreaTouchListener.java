/*
 * On the first touch, climbs from the touched view through its parents to the nearest
 * LimitedAreaSwipeableViewPager and caches it. Every later touch-down then tells that pager it may
 * intercept touches. Returning true consumes every event, so the touched view's own onTouchEvent
 * does not run.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager領域外へのスワイプ操作イベントを取得する
 */
public class LimitedAreaTouchListener implements View.OnTouchListener {
    private LimitedAreaSwipeableViewPager pager;

    /**
     * 指定されたViewを含むPagerを検索します
     *
     * @param view 検索を開始するView
     * @return PagerのView、PagerがないならNull
     */
    private LimitedAreaSwipeableViewPager findPager(View view) {
        // Walks up one parent at a time and returns null at the top of the view tree; without a
        // pager, the search repeats on each touch.
        if (view instanceof LimitedAreaSwipeableViewPager) {
            return (LimitedAreaSwipeableViewPager) view;
        } else if (view.getParent() instanceof ViewGroup) {
            return findPager((View) view.getParent());
        }
        return null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 最初のタッチ時に検索を行う
        if (pager == null) {
            pager = findPager(v);
        }
        if (pager != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // 表示ページのPagerに制限領域でのタッチ許可を設定
                pager.setCanInterceptTouch(true);
            }
        }
        return true;
    }
}
