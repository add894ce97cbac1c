package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * Particular choice of sleep timer，including type and contents.
 */
public class ChoiceItem {
    protected final ChoiceType type;
    final Choice choice;
    /**
     * type picks the row layout; choice carries value, label and checked state.
     */
    ChoiceItem(ChoiceType type, Choice choice){
        this.type = type;
        this.choice = choice;
    }
}
