/*
 * Stores named integer settings as rows of the SystemSettings table, one row per name. saveSetting
 * acts as an upsert: it looks the name up, then either updates that row or inserts a new one. The
 * typed getters read back through the same lookup and fall back to a fixed value when no row
 * exists. Booleans are kept as 1 for on and 0 for off.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.SystemSetting;

public class SettingDao extends BaseEntityDao<SystemSetting> {

    private static final String SETTING_NAME_FW_UPDATE_FLAG = "settingNameFwUpdateFlag";
    private static final String SETTING_NAME_APP_INTERLOCK_SWITCH =
            "settingNameAppInterlockSwitch";
    private static final String SETTING_NAME_NOTIFY_COLOR = "settingNameNotifyColor";

    private static final String SETTING_NAME_EULA_AGREED = "settingNameEulaAgreed";
    private static final int SETTING_DEFAULT = 0;
    private static final int SETTING_ON = 1;
    private static final int SETTING_OFF = 0;
    private static final String WHERE_SETTING_NAME = "settingName=?";

    public SettingDao(Context context) {
        super(context);
    }

    /**
     * Only the first row with the name is read. The schema does not forbid duplicates, so
     * saveSetting's lookup before writing is what keeps each name to a single row.
     */
    private SystemSetting findByName(final String settingName) {
        final ContentResolver resolver = getContext().getContentResolver();
        final Cursor c = resolver.query(getContentUri(), null,
                WHERE_SETTING_NAME, new String[] { settingName }, null);
        try {
            if (c != null && c.moveToFirst()) {
                return readEntity(c);
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public long setFwUpdateFlag(final int flag) {
            // The flag is stored exactly as given, but isFwUpdateFlagSet is true only for 1, so
            // storing 2 reads back as false.
            return saveSetting(SETTING_NAME_FW_UPDATE_FLAG, flag);
    }

    public long saveSetting(String settingName, int settingValue) {
        final SystemSetting setting = findByName(settingName);
        // Holds the updated-row count (or -1) when the name already exists, and otherwise the new
        // row id (or -1), so the meaning depends on which branch ran.
        final long result;
        if (setting != null) {
            setting.settingValue = settingValue;
            result = update(setting);
        } else {
            final SystemSetting newSetting = new SystemSetting();
            newSetting.settingName = settingName;
            newSetting.settingValue = settingValue;
            result = insert(newSetting);
        }
        return result;
    }

    public long setAppInterlockSwitch(boolean enabled) {
        return saveSetting(SETTING_NAME_APP_INTERLOCK_SWITCH, enabled ? SETTING_ON : SETTING_OFF);
    }

    public int getNotifyColor() {
        final SystemSetting setting = findByName(SETTING_NAME_NOTIFY_COLOR);
        // With no stored row the result is 0.
        return setting != null ? setting.settingValue : SETTING_DEFAULT;
    }

    public boolean isAppInterlockEnabled() {
        final SystemSetting setting = findByName(SETTING_NAME_APP_INTERLOCK_SWITCH);
        return setting != null ? setting.settingValue == SETTING_ON : false;
    }

    public boolean isEulaAgreed() {
        final SystemSetting setting = findByName(SETTING_NAME_EULA_AGREED);
        // Only the row's presence is checked and its value is ignored, so a stored 0 still reads
        // as agreed.
        return setting != null;
    }

    public boolean isFwUpdateFlagSet() {
        final SystemSetting setting = findByName(SETTING_NAME_FW_UPDATE_FLAG);
        return setting != null ? setting.settingValue == SETTING_ON : false;
    }

}
