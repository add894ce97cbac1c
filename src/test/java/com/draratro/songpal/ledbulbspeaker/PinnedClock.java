/*
 * Shifts the process-wide default time zone so local clock reads land on a chosen weekday and
 * time, and converts pinned local times to epoch seconds; restore() must follow each pinning.
 */
package com.draratro.songpal.ledbulbspeaker;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Pins the local wall clock that Calendar.getInstance() reads (a JDK class Robolectric's clock
 * does not reach): the default time zone gets the offset that puts "now" at the given weekday and
 * time. restore() puts the zone back.
 */
public final class PinnedClock {
    /**
     * Initialisers run before the constructor body, so this is the zone in force before pinning.
     */
    private final TimeZone zone = TimeZone.getDefault();

    public PinnedClock(int dayOfWeek, int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar wanted = (Calendar) utc.clone();
        wanted.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        wanted.set(Calendar.HOUR_OF_DAY, hour);
        wanted.set(Calendar.MINUTE, minute);
        wanted.set(Calendar.SECOND, 0);
        // Example: UTC now Tuesday 10:00:42 and wanted Wednesday 07:30:00 give an offset of
        // 21h29m18s, so local now reads Wednesday 07:30:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted.getTimeInMillis() - utc.getTimeInMillis()), "pinned"));
    }

    /** Local time DAYS days from now at HOUR:MINUTE:00, in whole seconds. */
    public static long secondsAt(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    public void restore() {
        TimeZone.setDefault(zone);
    }
}
