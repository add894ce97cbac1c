/*
 * Callback contract that the about screen's click listeners reach by casting the host activity.
 */
package com.draratro.songpal.ledbulbspeaker.function.about;

/**
 * Implemented by the host activity: opens the screens listed on the about screen.
 */
public interface AboutListener {
    void showEula();

    void showHowToUse();
}
