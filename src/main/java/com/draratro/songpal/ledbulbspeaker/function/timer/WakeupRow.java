package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

/**
 * Modeling a row in the Wakeup Timer view.
 */
public class WakeupRow {

    final WakeupRowType type;
    /**
     * null for the header row.
     */
    final WakeupSetting item;

    WakeupRow(final WakeupRowType type, final WakeupSetting item) {
        this.type = type;
        this.item = item;
    }
}
