/*
 * Encodes a list of ItemType values under command code -126. The payload is a count byte of
 * distinct items, then each distinct item's code in first-seen list order.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ItemListCommand extends PayloadCommand {
    private static final String logTag = ItemListCommand.class.getSimpleName();
    private final List items;

    public ItemListCommand(List items) {
        super();
        this.commandCode = -126;
        this.items = items;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The count comes from a HashSet so it matches the deduplicated writes below; for example,
        // [VOL, LIGHTING, VOL] gives count 2 and writes VOL then LIGHTING.
        baos.write(ByteUtils.toByte(new HashSet(this.items).size()));
        // Duplicate item types are written only once
        Set numSet = new HashSet();
        // The raw list is cast unchecked, so a non-ItemType element fails here with
        // ClassCastException.
        for (ItemType itemType : (List<ItemType>) this.items) {
            if (!numSet.contains(itemType)) {
                ByteUtils.writeShort(baos, itemType.getCode());
                numSet.add(itemType);
            } else {
                Logger.warn(logTag, "アイテムが重複しています");
            }
        }
        return baos;
    }
}
