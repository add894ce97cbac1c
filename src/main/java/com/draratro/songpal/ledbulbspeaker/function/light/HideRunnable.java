/*
 * Ends a hint period. If the dial is on at zero brightness it is turned off; then the hint text
 * replaces the brightness text, the dial look is refreshed, the hint image fades out and the
 * handler's flag is cleared.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchState;

/**
 * LightControlFragment のヒントを隠す Runnable
 */
class HideRunnable implements Runnable {
    final HideHandler handler;
    final LightControlFragment fragment;
    final View rootView;

    HideRunnable(HideHandler handler, LightControlFragment fragment, View rootView) {
        this.handler = handler;
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void run() {
        BrightnessDialView dialView = (BrightnessDialView) rootView.findViewById(R.id.dial_view);
        // A dial left on with a value of 0 or below is switched off before updateDialState picks
        // the background.
        if (dialView.isOn() && dialView.getValue() <= 0) {
            dialView.setState(SwitchState.OFF);
        }
        handler.fragment.setViewVisibility(rootView, View.INVISIBLE, View.VISIBLE);
        handler.fragment.updateDialState(rootView);
        handler.fragment.hideHint(rootView);
        handler.isHintShown = false;
    }
}
