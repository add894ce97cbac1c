/*
 * PluginConnector calls onDisconnect when a request fails or a notify reports state 2.
 */
package com.draratro.songpal.ledbulbspeaker.core;

public interface ConnectionListener {
    /**
     * Called when the device is not or no longer connected.
     */
    void onDisconnect();
}
