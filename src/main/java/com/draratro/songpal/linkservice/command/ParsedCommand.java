/*
 * Base for incoming commands. setPayload replaces the bundle, clears parsed, validates the header,
 * then calls the subclass's parseParameters, and sets parsed only when that returns true.
 * minLength and expectedValue default to 0 and are package-visible. encode returns null.
 */
package com.draratro.songpal.linkservice.command;

import android.os.Bundle;

import com.draratro.songpal.frame.base.BaseCommand;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public abstract class ParsedCommand extends BaseCommand {
    private static final String TAG = ParsedCommand.class.getSimpleName();
    Bundle bundle;
    int expectedValue = 0;
    int minLength = 0;
    boolean parsed = false;

    public Bundle getBundle() {
        return this.bundle;
    }

    public boolean isParsed() {
        return this.parsed;
    }

    // Checks length and command code; an expected value of 128 accepts any value at offset 5
    private boolean checkHeader(byte[] payload) {
        boolean valid = false;
        int len = payload.length;
        // The length test runs first, so && skips reading payload[4] when it fails. payload[5] is
        // read only after the code matches.
        if (this.minLength <= len && this.commandCode == payload[4]) {
            if (128 == this.expectedValue || this.expectedValue == ByteUtils.toUnsigned(payload[5])) {
                valid = true;
            }
        }
        return valid;
    }

    protected abstract boolean parseParameters(byte[] payload);

    @Override
    public void setPayload(byte[] payload) {
        // A new Bundle on each call keeps values from an earlier payload out. If parseParameters
        // returns false, any entries it already added stay in the bundle while parsed remains
        // false.
        this.bundle = new Bundle();
        this.parsed = false;
        if (checkHeader(payload)) {
            if (parseParameters(payload)) {
                this.parsed = true;
                Logger.debug(TAG, "COMMAND_CODE:" + String.valueOf(this.commandCode) + ", analyzeItemParameter:" + this.bundle.toString());
            }
        }
    }

    @Override
    public ByteArrayOutputStream encode() {
        // Callers must not rely on encoding a ParsedCommand; the result is null.
        return null;
    }
}
