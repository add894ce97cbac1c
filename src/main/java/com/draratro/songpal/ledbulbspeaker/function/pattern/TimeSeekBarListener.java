/*
 * Handles the time row's seek bar: user moves update the adapter's customTime and the preview's
 * repeat count at once and queue a throttled request, while touch start and stop toggle the
 * adapter's tracking flag, which suppresses list redraws during the drag.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.widget.SeekBar;

import com.draratro.songpal.ledbulbspeaker.widget.RectView;

class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final PatternSelectAdapter adapter;
    final RectView view;

    TimeSeekBarListener(PatternSelectAdapter patternSelectAdapter, RectView rectView)
    {
        adapter = patternSelectAdapter;
        view = rectView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            adapter.customTime = progress;
            view.setRepeatCount(PatternSelectAdapter.timeToRepeatCount(adapter.customTime));
            adapter.command.request(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar)
    {
        adapter.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar)
    {
        adapter.tracking = false;
    }
}
