package com.draratro.songpal.ledbulbspeaker.core;

import android.content.Context;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;

public class ValueUtils {
    public ValueUtils() {
    }

    public static String formatWithUnit(Context context, int minutes) {
        StringBuilder builder = new StringBuilder();
        if(minutes > 0) {
            builder.append(minutes);
            builder.append(context.getString(R.string.unit_minutes));
        }

        return builder.toString();
    }

    public static void validateValue(Context context, int value) {
        int[] availableValues = context.getResources().getIntArray(R.array.FN_TIMER_TIME_CHOICES_VALUES);
        boolean available = true;

        // Only values outside the preset list are stored.
        for(int i = 0; i < availableValues.length; ++i) {
            if(availableValues[i] == value) {
                available = false;
                break;
            }
        }

        if(available) {
            PreferenceUtils.setManualSleepTime(context, value);
        }

    }
}
