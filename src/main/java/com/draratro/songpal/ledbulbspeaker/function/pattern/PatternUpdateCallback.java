/*
 * Relays light-change events to the preset fragment's updatePreset with the range, mode,
 * direction, rhythm and time; the on flag, colour index and apply type are dropped.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.linkservice.client.listener.TimerListener;

class PatternUpdateCallback implements TimerListener
{
    final CustomPresetSettingFragment fragment;

    PatternUpdateCallback(CustomPresetSettingFragment customPresetSettingFragment)
    {
        fragment = customPresetSettingFragment;
    }

    @Override
    public void onLightChanged(boolean isOn, int colorIndex, int applyType, int ledMode, int colorStartIndex,
                                 int colorEndIndex, int vector, int rhythmType, int time, boolean fromApplication, boolean isPresetMessage)
    {
        // False only for app-originated, non-preset messages, telling the fragment not to take the
        // time from them.
        boolean shouldUpdateTime = !fromApplication || isPresetMessage;
        fragment.updatePreset(colorStartIndex, colorEndIndex, ledMode, vector, rhythmType, time, shouldUpdateTime);
    }
}
