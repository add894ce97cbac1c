/*
 * Callback for light changes with white level, reply and change flags.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface LightListener {
    void onLightChanged(boolean isOn, int white, boolean isReply, boolean isChanged);
}
