/*
 * On click, reports rhythm 2 with the adapter's current customTime to its setting listener, if one
 * is set; the adapter's own fields stay unchanged.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class RhythmTwoClickListener implements View.OnClickListener
{
    final PatternSelectAdapter adapter;

    RhythmTwoClickListener(PatternSelectAdapter patternSelectAdapter)
    {
        adapter = patternSelectAdapter;
    }

    @Override
    public void onClick(View paramView)
    {
        if (adapter.listener != null)
        {
            adapter.listener.onSettingChanged(SettingMode.RHYTHM, 2, adapter.customTime);
        }
    }
}
