/*
 * Helpers for timer minutes: one formats a value with its unit string, and the other stores a
 * value in preferences only if it is not among the preset choices.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.content.Context;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;

public class ValueUtils {
    public ValueUtils() {
    }

    public static String formatWithUnit(Context context, int minutes) {
        StringBuilder builder = new StringBuilder();
        // Zero or negative minutes give an empty string; 30 gives "30" followed by the
        // unit_minutes string.
        if(minutes > 0) {
            builder.append(minutes);
            builder.append(context.getString(R.string.unit_minutes));
        }

        return builder.toString();
    }

    public static void saveIfManual(Context context, int value) {
        // Example: with choices 15, 30 and 60, a value of 45 is stored and a value of 30 is not.
        int[] availableValues = context.getResources().getIntArray(R.array.FN_TIMER_TIME_CHOICES_VALUES);
        boolean manual = true;

        // Only values outside the preset list are stored.
        for(int i = 0; i < availableValues.length; ++i) {
            if(availableValues[i] == value) {
                manual = false;
                break;
            }
        }

        if(manual) {
            PreferenceUtils.setManualSleepTime(context, value);
        }

    }
}
