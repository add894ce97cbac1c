/*
 * Callback that receives the light's on state, color and all custom pattern values in a single
 * call.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface TimerListener {
    /**
     * Colour and custom light state (LIGHT_STATUS 2); isReply is true only for 4101.
     */
    void onLightChanged(boolean isOn, int colorMode, int color, int customMode, int customStartColor,
            int customEndColor, int vector, int customRhythm, int customTime, boolean isReply,
            boolean isChanged);
}
