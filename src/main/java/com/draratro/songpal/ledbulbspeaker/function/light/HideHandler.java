/*
 * Shows the hint image and hides it again through one shared HideRunnable posted on this handler.
 * isHintShown tracks whether a hint period is pending. Showing and scheduling happen only while
 * the activity is resumed.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.os.Handler;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;

/**
 * LightControlFragment のヒント表示を管理する Handler
 */
class HideHandler extends Handler {
    final LightControlFragment fragment;
    private final Runnable hideRunnable;
    boolean isHintShown;

    HideHandler(LightControlFragment fragment, View rootView) {
        this.fragment = fragment;
        this.isHintShown = false;
        this.hideRunnable = new HideRunnable(this, fragment, rootView);
    }

    public void scheduleHide() {
        if (fragment.isPluginReady()) {
            // This is posted with no delay, so the hide runs on the next pass of the handler's
            // message queue.
            post(hideRunnable);
        }
    }

    public void hideHint(View rootView) {
        // rootView may be null here, since onPause passes getView(). The pending runnable and the
        // flag are still cleared in that case.
        if (rootView != null) {
            View v = rootView.findViewById(R.id.hint_image);
            v.setVisibility(View.GONE);
        }
        removeCallbacks(hideRunnable);
        isHintShown = false;
    }

    public void showHint(final View rootView) {
        if (fragment.isPluginReady()) {
            View v = rootView.findViewById(R.id.hint_image);
            v.setVisibility(View.VISIBLE);
            isHintShown = true;
            postDelayed(hideRunnable, 1000);
        }
    }
}
