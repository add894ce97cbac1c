/*
 * Copies the volume seek bar position into the adapter's WakeupSetting only when the user lifts
 * their finger; moving the thumb without releasing it changes nothing in the setting.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AlarmSettingAdapter adapter;

    VolumeSeekListener(AlarmSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        adapter.setting.volume = seekBar.getProgress();
    }
}
