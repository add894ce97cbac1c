/*
 * On click, reports rhythm 0 with the adapter's current customTime to its setting listener, if one
 * is set; the adapter's own fields stay unchanged.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class RhythmZeroClickListener implements View.OnClickListener
{
    final PatternSelectAdapter adapter;

    RhythmZeroClickListener(PatternSelectAdapter patternSelectAdapter)
    {
        adapter = patternSelectAdapter;
    }

    @Override
    public void onClick(View paramView)
    {
        if (adapter.listener != null)
        {
            adapter.listener.onSettingChanged(SettingMode.RHYTHM, 0, adapter.customTime);
        }
    }
}
