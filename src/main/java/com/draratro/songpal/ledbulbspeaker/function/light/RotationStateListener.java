/*
 * Tracks a drag on the dial. At the start, the hint is cancelled and the brightness number is
 * shown. At the end, the hint timer starts and the final value is requested.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchRotationStateListener;

/**
 * 回転状況をセットする
 */
class RotationStateListener implements SwitchRotationStateListener {
    final LightControlFragment fragment;
    final View rootView;
    final BrightnessDialView dialView;

    RotationStateListener(LightControlFragment fragment, View rootView, BrightnessDialView dialView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.dialView = dialView;
    }

    @Override
    public void onRotationStarted() {
        Logger.debug(LightControlFragment.TAG, "onRotationStart");
        // Cancelling here stops a pending hide from swapping the text back to the hint in the
        // middle of a drag.
        fragment.hideHandler.hideHint(rootView);
        fragment.setViewVisibility(rootView, View.VISIBLE, View.INVISIBLE);
        fragment.updateDialState(rootView);
    }

    @Override
    public void onRotationEnded() {
        Logger.debug(LightControlFragment.TAG, "onRotationEnd");
        // showHint does nothing unless the activity is resumed.
        fragment.hideHandler.showHint(rootView);
        // The final value is queued again here, so the rate limiter ends on the value the finger
        // left.
        fragment.colorCommand.request(dialView.getValue());
    }
}
