package com.draratro.songpal.linkservice.command;

/**
 * Parses exactly as MultiEventParser; only commandCode differs.
 */
public class LightEventParser extends MultiEventParser {
    public LightEventParser() {
        this.commandCode = 3;
    }
}
