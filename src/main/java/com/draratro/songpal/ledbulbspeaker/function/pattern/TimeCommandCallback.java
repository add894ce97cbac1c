/*
 * Receives throttled time values from the adapter's RateLimiter and forwards them as a TIME
 * setting change, pairing each with the adapter's customRhythm at delivery time rather than when
 * the seek bar moved.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.common.util.Callback;

class TimeCommandCallback
        implements Callback<Integer>
{
    final PatternSelectAdapter adapter;
    final OnSettingChangeListener listener;

    TimeCommandCallback(PatternSelectAdapter patternSelectAdapter, OnSettingChangeListener onSettingChangeListener)
    {
        adapter = patternSelectAdapter;
        listener = onSettingChangeListener;
    }

    @Override
    public void deliver(Integer customTime)
    {
        if (listener != null)
        {
            listener.onSettingChanged(SettingMode.TIME, adapter.customRhythm, customTime);
        }
    }
}
