/*
 * Opens the fragment's pattern selection on any click, whichever view was clicked.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class PatternSelectClickListener implements View.OnClickListener
{
    final CustomPresetSettingFragment fragment;

    PatternSelectClickListener(CustomPresetSettingFragment customPresetSettingFragment)
    {
        fragment = customPresetSettingFragment;
    }

    @Override
    public void onClick(View paramView)
    {
        fragment.showPatternSelect();
    }
}
