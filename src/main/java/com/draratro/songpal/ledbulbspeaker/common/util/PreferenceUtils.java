package com.draratro.songpal.ledbulbspeaker.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PreferenceUtils {

    /**
     * Default manual sleep time in minutes.
     */
    private static final int DEFAULT_MANUAL_SLEEP_TIME = 60;

    /**
     * These key strings are what is stored on the device. Renaming one loses saved values, because
     * reads then fall back to their defaults.
     */
    private static final String KEY_MANUAL_SLEEP_TIME = "manual_sleep_time";

    /**
     * Key part of a preference setting for app interlock dialog checked.
     */
    private static final String KEY_APP_INTERLOCK_INFO_DLG_CHECK = "app_interlock_info_dlg_check";

    /**
     * Key part of a preference setting for wakeup timer confirm dialog checked.
     */
    private static final String KEY_WAKEUP_TIMER_CONFIRM_DLG_CHECK = "wakeup_timer_confirm_dlg_check";

    /**
     * Set the manual sleep time to SharedPreference.
     *
     * @param context A context.
     * @param time The time to be set.
     */
    public static void setManualSleepTime(final Context context, final int time) {
        // apply() updates memory at once and writes to disk later. Reads see the new value
        // immediately, and a failed disk write is not reported. The value is stored without a
        // range check.
        getDefaultPreferences(context).edit()
                .putInt(KEY_MANUAL_SLEEP_TIME, time)
                .apply();
    }

    /**
     * Set the app interlock info dialog checked to SharedPreference.
     *
     * @param context A context.
     * @param checked Whether the dialog is checked or not.
     */
    public static void setAppInterlockInfoDlgChecked(final Context context,
                                                     final boolean checked) {
        getDefaultPreferences(context).edit()
                .putBoolean(KEY_APP_INTERLOCK_INFO_DLG_CHECK, checked)
                .apply();
    }

    /**
     * Gets whether the app interlock dialog checked.
     *
     * @param context A context.
     * @return Whether the dialog is checked.
     */
    public static boolean isAppInterlockInfoDlgChecked(final Context context) {
        // Returns false until a choice has been stored.
        return getDefaultPreferences(context)
                .getBoolean(KEY_APP_INTERLOCK_INFO_DLG_CHECK, false);
    }

    /**
     * Set the wakeup timer confirm dialog checked to SharedPreference.
     *
     * @param context A context.
     * @param checked Whether the dialog is checked or not.
     */
    public static void setWakeupTimerConfirmDlgChecked(final Context context,
                                                       final boolean checked) {
        getDefaultPreferences(context).edit()
                .putBoolean(KEY_WAKEUP_TIMER_CONFIRM_DLG_CHECK, checked)
                .apply();
    }

    /**
     * Gets whether the wakeup timer confirm dialog checked.
     *
     * @param context A context.
     * @return Whether the dialog is checked.
     */
    public static boolean isWakeupTimerConfirmDlgChecked(final Context context) {
        // Returns false until a choice has been stored.
        return getDefaultPreferences(context)
                .getBoolean(KEY_WAKEUP_TIMER_CONFIRM_DLG_CHECK, false);
    }

    /**
     * Gets the manual sleep time saved in the SharedPreference.
     *
     * @param context A context.
     * @return The manual sleep time set by user last time. If there isn't saved
     * time, then the DEFAULT_MANUAL_SLEEP_TIME will be returned.
     */
    public static int getManualSleepTime(final Context context) {
        // Returns 60 minutes when nothing has been saved. Any stored value is returned as it is.
        return getDefaultPreferences(context).getInt(KEY_MANUAL_SLEEP_TIME,
                DEFAULT_MANUAL_SLEEP_TIME);
    }

    /**
     * All keys share the app's default preferences file, so they must not clash with other keys
     * written to that file.
     */
    private static SharedPreferences getDefaultPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
