package com.draratro.songpal.linkservice.command;

/**
 * Parses exactly as MultiEventParser; only limit differs.
 */
public class LightEventParser extends MultiEventParser {
    public LightEventParser() {
        this.limit = 3;
    }
}
