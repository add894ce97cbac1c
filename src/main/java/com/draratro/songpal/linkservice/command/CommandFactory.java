/*
 * Turns a received byte array into a parser object. The constructor copies the bytes, and
 * getCommandType maps the byte at offset 4 to a slot in the static commandClasses list.
 * createCommand then instantiates that class reflectively and hands it the whole payload. An
 * unknown type byte, a payload shorter than five bytes, or a class that cannot be instantiated
 * each yield null with a logged warning.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.frame.base.BaseCommand;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CommandFactory {
    /**
     * Slot i holds the parser class for mapped type i. The static block fills it once, so the
     * indices returned by getCommandType must match the add order there.
     */
    private static final ArrayList commandClasses = new ArrayList();
    private static final String TAG = CommandFactory.class.getSimpleName();
    private ByteArrayOutputStream buffer = null;

    public CommandFactory(byte[] data) {
        storeData(data);
    }

    /**
     * Copying into a ByteArrayOutputStream means later changes to the caller's array do not affect
     * parsing, and toByteArray returns a fresh copy on each call. A null array throws
     * NullPointerException at data.length.
     */
    private void storeData(byte[] data) {
        this.buffer = new ByteArrayOutputStream();
        this.buffer.write(data, 0, data.length);
    }

    // Maps the type byte at offset 4 to an index into commandClasses
    public int getCommandType() {
        // Example: byte 3 gives slot 7 (LightEventParser) and byte 4 gives slot 3
        // (LightCommandParser). Every unlisted value, including negative bytes, gives -1.
        switch (this.buffer.toByteArray()[4]) {
            case (byte) 0:
                return 0;
            case (byte) 1:
                return 1;
            case (byte) 2:
                return 2;
            case (byte) 3:
                return 7;
            case (byte) 4:
                return 3;
            case (byte) 16:
                return 4;
            case (byte) 17:
                return 5;
            case (byte) 18:
                return 6;
            default:
                return -1;
        }
    }

    public BaseCommand createCommand() {
        byte[] payload = this.buffer.toByteArray();
        try {
            // A type of -1 makes get throw IndexOutOfBoundsException, which the outer catch
            // handles. A payload under five bytes fails the same way inside getCommandType.
            Class clazz = (Class) commandClasses.get(getCommandType());
            if (clazz == null) {
                return null;
            }
            try {
                // newInstance needs an accessible no-argument constructor; otherwise the catches
                // below log the error and return null.
                BaseCommand command = (BaseCommand) clazz.newInstance();
                command.setPayload(payload);
                return command;
            } catch (InstantiationException e) {
                Logger.warn(TAG, e.getMessage());
                return null;
            } catch (IllegalAccessException e2) {
                Logger.warn(TAG, e2.getMessage());
                return null;
            }
        } catch (IndexOutOfBoundsException e3) {
            Logger.warn(TAG, e3.getMessage());
            return null;
        }
    }

    static {
        commandClasses.add(0, ProductInfoParser.class);
        commandClasses.add(1, ProtocolStatusParser.class);
        commandClasses.add(2, MultiEventParser.class);
        commandClasses.add(3, LightCommandParser.class);
        commandClasses.add(4, UpdateStatusParser.class);
        commandClasses.add(5, SequenceNumberParser.class);
        commandClasses.add(6, FileTransferStatusParser.class);
        commandClasses.add(7, LightEventParser.class);
    }
}
