/*
 * Forwards colour-dial events to the preset setting fragment: angle changes only move the
 * fragment's indicator, while index changes go through the fragment's applyColorRange. It holds no
 * state beyond the fragment reference.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.widget.OnColorChangeListener;

class ColorDialCallback implements OnColorChangeListener
{
    final CustomPresetSettingFragment fragment;

    ColorDialCallback(CustomPresetSettingFragment customPresetSettingFragment)
    {
        fragment = customPresetSettingFragment;
    }

    @Override
    public void onAngleChanged(float colorStartIndex, float colorEndIndex, boolean clockWise)
    {
        fragment.indicator.setAngles(colorStartIndex, colorEndIndex, clockWise);
    }

    @Override
    public void onIndexChanged(int colorStartIndex, int colorEndIndex)
    {
        fragment.applyColorRange(colorStartIndex, colorEndIndex);
    }
}
