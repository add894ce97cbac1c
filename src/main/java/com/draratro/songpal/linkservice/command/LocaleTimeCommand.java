/*
 * Encodes the default locale and a date-time value under command code -128. The payload is an
 * entry count of 2, then a one-byte language code under tag 4113, then a date-time block under tag
 * 4114 declared as ten bytes.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;
import com.draratro.songpal.linkservice.util.DateTimeEncoder;
import com.draratro.songpal.linkservice.util.LocaleCodes;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.TimeZone;

public class LocaleTimeCommand extends PayloadCommand {
    public LocaleTimeCommand() {
        super();
        this.commandCode = -128;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(2);
        ByteUtils.writeShort(payload, 4113);
        payload.write(1);
        // Locale.getDefault() is read on every build, so a locale change shows up in the next
        // encode.
        payload.write(LocaleCodes.toLanguageCode(Locale.getDefault()));
        ByteUtils.writeShort(payload, 4114);
        payload.write(10);
        // The declared length of 10 assumes encodeDateTime returns exactly ten bytes for the
        // default time zone.
        byte[] dt = DateTimeEncoder.encodeDateTime(TimeZone.getDefault());
        payload.write(dt, 0, dt.length);
        return payload;
    }
}
