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
    public void onAngleChanged(float value1, float value2, boolean anotherDialIsRunning) {
        Logger.debug(LightControlFragment.TAG, "onDialChange");
        fragment.updateDialState(rootView);
    }

    @Override
    public void onValueChanged(int brightness, boolean rotating) {
        Logger.debug(LightControlFragment.TAG, "onBrightnessChange");
        fragment.setBrightnessText(hintText, brightness);
        // Only the settled value is queued for sending; during rotation only the text and hint
        // change, and RotationStateListener sends the final value when rotation ends.
        if (!rotating) {
            fragment.colorCommand.request(brightness);
        } else {
            // A brightness of 0 takes the same branch as isOn(); the -1 returned for a missing
            // view does not.
            if (dialView.isOn() || fragment.getBrightnessValue() == 0) {
                fragment.showOffState(rootView);
            } else {
                fragment.showOnState(rootView);
            }
        }
    }
}
