/*
 * Handles the dial's power switch. It resets the hint and the dial look, then sends the new on/off
 * state to the light service as 1 or 0, and shows the brightness number when the dial is on.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.OnSwitchChangeListener;

/**
 * onOff の状態をセットする
 */
class PowerSwitchListener implements OnSwitchChangeListener {
    final LightControlFragment fragment;
    final BrightnessDialView dialView;
    final View rootView;

    PowerSwitchListener(LightControlFragment fragment, BrightnessDialView dialView, View rootView) {
        this.fragment = fragment;
        this.dialView = dialView;
        this.rootView = rootView;
    }

    @Override
    public void onSwitchChanged() {
        Logger.debug(LightControlFragment.TAG, "onSwitchOnOff");
        // If the dial is on and toggleState() reports true (the zero case that updateDialState
        // also uses), the value is set to 1 before anything else.
        if (dialView.isOn() && dialView.toggleState()) {
            dialView.setValue(1);
        }
        fragment.hideHandler.hideHint(rootView);
        fragment.setViewVisibility(rootView, View.INVISIBLE, View.VISIBLE);
        fragment.updateDialState(rootView);
        if (dialView.isOn()) {
            fragment.showBrightnessText(rootView);
            fragment.service.updateLightStatus(1);
        } else {
            fragment.service.updateLightStatus(0);
        }
    }
}
