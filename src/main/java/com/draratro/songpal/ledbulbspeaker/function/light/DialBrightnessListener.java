/*
 * Reacts to changes on the brightness dial. An angle change only refreshes the dial's look. A new
 * brightness value updates the number text, and then it either goes to the rate limiter or, when
 * it was set from code, decides whether the number or the hint is shown.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.view.View;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.DualValueChangeListener;

/**
 * {@link BrightnessDialView} の状態をセットする
 */
class DialBrightnessListener implements DualValueChangeListener {
    final LightControlFragment fragment;
    final View rootView;
    final TextView hintText;
    final BrightnessDialView dialView;

    DialBrightnessListener(LightControlFragment fragment, View rootView, TextView hintText, BrightnessDialView dialView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.hintText = hintText;
        this.dialView = dialView;
    }

    @Override
    public void onAngleChanged(float startAngle, float endAngle, boolean fromCode) {
        Logger.debug(LightControlFragment.TAG, "onDialChange");
        fragment.updateDialState(rootView);
    }

    @Override
    public void onValueChanged(int brightness, boolean fromCode) {
        Logger.debug(LightControlFragment.TAG, "onBrightnessChange");
        fragment.setBrightnessText(hintText, brightness);
        // A value turned by touch is queued for sending through the rate limiter; a value set from
        // code (the bulb's report) only updates the view.
        if (!fromCode) {
            fragment.colorCommand.request(brightness);
        } else {
            // For a value set from code, the number stays visible when the dial is on or the
            // brightness is zero. getBrightnessValue returns -1 when the fragment has no view, and
            // that case falls to the hint branch.
            if (dialView.isOn() || fragment.getBrightnessValue() == 0) {
                fragment.showBrightnessText(rootView);
            } else {
                fragment.showHintText(rootView);
            }
        }
    }
}
