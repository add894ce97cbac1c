/*
 * Callback reporting whether the plugin is plugged in, as one boolean.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface PluginStatusListener {
    void onPluginStatus(boolean isPluggedIn);
}
