package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

/**
 * Opens the pattern setting list when the pattern row is clicked.
 */
class PatternSelectClickListener implements View.OnClickListener
{
    final PresetSettingFragment2 fragment;

    PatternSelectClickListener(PresetSettingFragment2 presetSettingFragment2)
    {
        fragment = presetSettingFragment2;
    }

    @Override
    public void onClick(View paramView)
    {
        fragment.showPatternSelect();
    }
}
