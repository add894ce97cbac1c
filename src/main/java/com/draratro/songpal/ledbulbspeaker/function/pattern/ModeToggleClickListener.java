/*
 * Flips the custom lighting direction on click and sends the result through the fragment's link
 * service.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

class ModeToggleClickListener implements View.OnClickListener {
    final CustomPresetSettingFragment fragment;

    ModeToggleClickListener(CustomPresetSettingFragment customPresetSettingFragment) {
        fragment = customPresetSettingFragment;
    }

    @Override
    public void onClick(View paramView) {
        int toVector = 0;

        // Only vector values 0 and 1 are accepted; any other value throws before anything is sent.
        if (fragment.vector == 0) {
            toVector = 1;
        } else if (fragment.vector == 1) {
            toVector = 0;
        } else {
            throw new IllegalArgumentException("Unknown parameter");
        }

        // Reversing the direction also swaps start and end colors
        QuincyPluginActivity context = (QuincyPluginActivity) fragment.getActivity();
        // Nothing is sent while the fragment has no activity.
        if (context != null) {
            // endColor goes in the start slot and startColor in the end slot, with the flipped
            // vector; the fragment's own fields are not changed here.
            fragment.linkService.setCustomLighting(fragment.customMode, fragment.endColor,
                    fragment.startColor, toVector, fragment.customRhythm, fragment.customTime);
        }
    }
}
