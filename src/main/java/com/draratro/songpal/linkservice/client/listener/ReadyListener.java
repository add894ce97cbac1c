/*
 * Callback with no arguments, invoked to signal that the client is ready.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface ReadyListener {
    void onReady();
}
