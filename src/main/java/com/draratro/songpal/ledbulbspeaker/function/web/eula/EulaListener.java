package com.draratro.songpal.ledbulbspeaker.function.web.eula;

/**
 * Listener notified of the user's EULA decision.
 */
public interface EulaListener {
    /**
     * Called only after agreement has been saved.
     */
    void onEulaAccepted();

    /**
     * Called whenever back is pressed on the EULA screen.
     */
    void onEulaDeclined();
}
