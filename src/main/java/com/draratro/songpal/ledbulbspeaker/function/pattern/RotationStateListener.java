/*
 * When the user finishes turning the preset colour dial, sends the fragment's custom lighting
 * settings through its link service. If the start and end colours are equal, it first moves the
 * dial, the indicator and the fragment's range apart so start and end differ. Rotation start is
 * ignored.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.widget.OnRotationStateChangeListener;
import com.draratro.songpal.ledbulbspeaker.widget.PresetColorDialView;

class RotationStateListener
        implements OnRotationStateChangeListener {
    final CustomPresetSettingFragment fragment;
    final PresetColorDialView dial;

    RotationStateListener(CustomPresetSettingFragment customPresetSettingFragment, PresetColorDialView presetColorDialView) {
        fragment = customPresetSettingFragment;
        dial = presetColorDialView;
    }

    @Override
    public void onRotationStarted() {
    }

    @Override
    public void onRotationEnded() {
        // Start and end on the same color: move the end one step further on the dial
        if (fragment.startColor == fragment.endColor) {
            int prev = ColorUtil.previousIndex(fragment.startColor);
            int next = prev + 1;
            // Wraps around modulo 192, so prev 191 gives next 0.
            next %= 192;
            boolean clockWise = true;
            // The direction for the dial and indicator follows the same rule as elsewhere: vector
            // 0 is clockwise, anything else counter-clockwise.
            if (fragment.vector == 0) {
                clockWise = true;
            } else {
                clockWise = false;
            }
            dial.setIndexes(prev, next, clockWise);

            fragment.endColor = ColorUtil.nextIndex(next);
            fragment.indicator.setValues(prev, next, clockWise);
            fragment.applyColorRange(prev, next);
        }

        // Sent after the adjustment above, so the request carries the updated endColor; nothing is
        // sent while the fragment has no activity.
        QuincyPluginActivity context = (QuincyPluginActivity) fragment.getActivity();
        if (context != null) {
            fragment.linkService.setCustomLighting(fragment.customMode, fragment.startColor,
                    fragment.endColor, fragment.vector, fragment.customRhythm, fragment.customTime);
        }
    }
}
