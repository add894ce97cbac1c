/*
 * Handles the DELETE button on the wakeup-timer delete screen. It asks the adapter for the
 * settings whose rows were removed from the list and deletes each one from the database by id. It
 * then shows the fragment's crash dialog if a delete fails, or sends a delete event and pops the
 * back stack if all succeed. The adapter must be the one backing the fragment's list, because its
 * row state decides what gets deleted.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.os.Bundle;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;

import java.util.List;

/**
 * Class to be called when DELETE button is clicked in WAKEUP DELETE mode.
 */
class WakeupDeleteClickListener implements View.OnClickListener {

    final WakeupTimerDeleteFragment fragment;
    final WakeupTimerAdapter adapter;
    final WakeupSettingDao database;

    WakeupDeleteClickListener(WakeupTimerDeleteFragment fragment, WakeupTimerAdapter adapter, WakeupSettingDao database) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.database = database;
    }

    @Override
    public void onClick(View view) {
        // 選択されたアイテムを DBから削除する.
        List<WakeupSetting> unselectedItems = adapter.getUnselectedItems();
        boolean deleteSuccess = true;

        for (WakeupSetting item : unselectedItems) {
            // The loop stops at the first -1 result, and settings deleted before that point are
            // not restored here, so a failure can leave a partial deletion.
            if (database.deleteById(item.id) == -1) {
                deleteSuccess = false;
                break;
            }
        }

        // An empty list skips the loop and counts as success, so the event is still sent and the
        // screen is still popped.
        if (!deleteSuccess) {
            Logger.debug(WakeupTimerDeleteFragment.LOG_TAG, "failed to delete WakeupSettingsList");
            fragment.showCrashDialog();
        } else {
            fragment.getQuincyApplication().sendEvent(WakeUpTimerType.WAKEUPTIMER_EVENT_DEL, new Bundle());
            fragment.getFragmentManager().popBackStack();
        }
    }
}
