/*
 * On click, reports rhythm 1 with the adapter's current customTime to its setting listener, if one
 * is set; the adapter's fields stay unchanged.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class RhythmOneClickListener implements View.OnClickListener {
    final PatternSelectAdapter adapter;

    RhythmOneClickListener(PatternSelectAdapter patternSelectAdapter) {
        adapter = patternSelectAdapter;
    }

    @Override
    public void onClick(View paramView) {
        if (adapter.listener != null) {
            adapter.listener.onSettingChanged(SettingMode.RHYTHM, 1, adapter.customTime);
        }
    }
}
