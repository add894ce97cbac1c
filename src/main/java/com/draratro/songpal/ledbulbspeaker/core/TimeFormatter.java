/*
 * Builds display strings for a WakeupSetting: its time as zero-padded hours and minutes, and its
 * repeat days as one word for every day or a joined list of day names. When no day repeats,
 * describeDaysOrDefault returns a default label and describeDaysOrTimeState returns a label saying
 * whether the alarm time has already passed on the current clock. describeDays produces the day
 * text, and the two public describe methods differ only in what they return when that text is
 * empty. All wording comes from string resources read through the Context.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.content.Context;
import android.text.format.DateFormat;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

import java.util.Date;

/**
 * 目覚まし時間フォーマット用クラス
 */
public class TimeFormatter {

    /**
     * 目覚まし設定のHH:mm表記文字列を取得します
     * @param context コンテキスト
     * @param setting 目覚まし設定情報
     * @return HH:mm表記文字列
     */
    public static String formatTime(Context context, WakeupSetting setting) {
        // %1$02d pads to two digits: hour 7 and minute 5 become 07 and 05, joined by the separator
        // resource.
        String hh = String.format("%1$02d", setting.wakeupTimeHour);
        String mm = String.format("%1$02d", setting.wakeupTimeMinute);
        return hh + context.getString(R.string.wakeup_time_separator) + mm;
    }

    /**
     * 目覚まし設定の繰り返し設定表記文字列を取得します（空の場合はデフォルト文字列）
     * @param context コンテキスト
     * @param setting 目覚まし設定情報
     * @return 繰り返し設定表記文字列
     */
    public static String describeDaysOrDefault(Context context, WakeupSetting setting) {

        String days = describeDays(context, setting);

        // An empty day text means no repeat flag is set, which selects the default label.
        return days.isEmpty() ? context.getString(R.string.wakeup_list_repeat_mode_default) : days;
    }

    /**
     * 目覚まし設定の繰り返し設定表記文字列を取得します。
     * @param context コンテキスト
     * @param setting 目覚まし設定情報
     * @return 繰り返し設定表記文字列、空の場合は時間状態（時間経過、または時間前）文字列
     */
    public static String describeDaysOrTimeState(Context context, WakeupSetting setting) {

        String days = describeDays(context, setting);

        // With no repeat day the text depends on the current clock, so the same setting can read
        // differently at different times of day.
        return days.isEmpty() ? describeTimeState(context, setting) : days;
    }

    private static String describeDays(Context context, WakeupSetting setting) {

        String days;
        // All seven flags set gives the single everyday word instead of seven names.
        if (setting.repeatSunday && setting.repeatMonday && setting.repeatTuesday && setting.repeatWednesday && setting.repeatThursday && setting.repeatFriday && setting.repeatSaturday) {

            // 全曜日が繰り返しの場合は「毎日」
            days = context.getString(R.string.wakeup_list_repeat_mode_everyday);

        } else {

            // 全曜日繰り返し以外は、指定した曜日名を区切り文字で繋げて文字列とする
            StringBuilder builder = new StringBuilder();
            // Days are appended in Sunday-to-Saturday order and a separator is added only after
            // existing text, so Monday and Friday give the Monday name, separator, Friday name,
            // with no leading or trailing separator.
            if (setting.repeatSunday) {
                builder.append(context.getString(R.string.wakeup_list_repeat_mode_sunday));
            }

            if (setting.repeatMonday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_monday));
            }

            if (setting.repeatTuesday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_tuesday));
            }

            if (setting.repeatWednesday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_wednesday));
            }

            if (setting.repeatThursday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_thursday));
            }

            if (setting.repeatFriday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_friday));
            }

            if (setting.repeatSaturday) {
                if (builder.length() > 0) {
                    builder.append(context.getString(R.string.tag_separator));
                }

                builder.append(context.getString(R.string.wakeup_list_repeat_mode_saturday));
            }

            // With no flag set this is the empty string that both public callers test for.
            days = builder.toString();
        }

        return days;
    }

    private static String describeTimeState(Context context, WakeupSetting setting) {
        // 既に現在時刻が過ぎている場合は、「時間経過」、時刻前の場合は「時間前」
        String alarmTime = String.format("%02d%02d", setting.wakeupTimeHour, setting.wakeupTimeMinute);
        // The alarm becomes an HHmm integer: 07:30 gives 0730 and then 730, and because minutes
        // stay below 100, integer order matches clock order.
        int alarmTimeInt = Integer.parseInt(alarmTime);

        CharSequence dateTime = DateFormat.format("kkmm", new Date());
        // The kkmm pattern yields the current hour and minute in the same four-digit form, so both
        // integers can be compared directly.
        int currentTimeInt = Integer.parseInt((String) dateTime);

        // Equal values count as passed: with alarm 730 and current 815 or 730 the elapsed label is
        // returned, while at 729 the remaining label is returned.
        return alarmTimeInt <= currentTimeInt ? context
                .getString(R.string.wakeup_list_elapse_status) : context.getString(R.string.wakeup_list_remain_status);
    }
}
