/*
 * Turns messages delivered to the client's Handler into callbacks on a LedBulbClient's listeners.
 * A message whose arg1 is not 1 can only report plugin loss, through arg2. A message whose arg1 is
 * 1 carries a Bundle, and its what code picks the listeners. The light-state codes also replace
 * the client's cached state, and the product-info codes can make the client request all settings.
 * Unknown codes, and any message that arrives after the client has been garbage collected, go to
 * the default Handler behaviour.
 */
package com.draratro.songpal.linkservice.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;

import java.lang.ref.WeakReference;

class ServiceMessageHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep the client alive; get() returns null once the
     * client is collected.
     */
    private WeakReference clientRef = null;

    ServiceMessageHandler(LedBulbClient client) {
        this.clientRef = new WeakReference(client);
    }

    @Override
    public void handleMessage(Message msg) {
        LedBulbClient client = (LedBulbClient) this.clientRef.get();
        // With the client gone there is nobody to notify, so the message falls through to the base
        // handler.
        if (client == null) {
            super.handleMessage(msg);
        } else if (1 != msg.arg1) {
            // arg2 == 3 reports that the plugin is no longer available
            if (3 == msg.arg2 && client.pluginStatusListener != null) {
                client.pluginStatusListener.onPluginStatus(false);
            } else {
                super.handleMessage(msg);
            }
        } else {
            boolean isReply = true;
            boolean isStatusChanged;
            boolean isLightOn;
            // 4101 is treated as a reply, while 3101 and 3699 are treated as events; 3699 also
            // reaches the sleep timer block below.
            if (msg.what == 3101 || msg.what == 4101 || msg.what == 3699) {
                if (msg.what == 4101) {
                    isReply = true;
                } else {
                    isReply = false;
                }

                // The comparison must run against the previous state, so it has to happen before
                // the assignment on the next line replaces client.state.
                isStatusChanged = !client.isSameState(msg.getData());
                client.state = msg.getData();
                // LIGHT_STATUS picks the listener. A value of 1 goes to the state listener with
                // the white level. A value of 2 goes to the timer listener with the colour and
                // custom fields. Any other value, including 0 from a missing key, is treated as
                // off.
                if (1 == msg.getData().getInt(ProtocolField.LIGHT_STATUS.getName())) {
                    isLightOn = true;
                    if (client.stateListener != null) {
                        client.stateListener.onLightChanged(isLightOn, msg.getData().getInt(ProtocolField.WHITE.getName()), isReply, isStatusChanged);
                    }
                } else if (2 == msg.getData().getInt(ProtocolField.LIGHT_STATUS.getName())) {
                    isLightOn = true;
                    if (client.timerListener != null) {
                        client.timerListener.onLightChanged(isLightOn, msg.getData().getInt(ProtocolField.COLOR_MODE.getName()), msg.getData().getInt(ProtocolField.COLOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_MODE.getName()), msg.getData().getInt(ProtocolField.CUSTOM_START_COLOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_END_COLOR.getName()), msg.getData().getInt(ProtocolField.VECTOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_RHYTHM.getName()), msg.getData().getInt(ProtocolField.CUSTOM_TIME.getName()), isReply, isStatusChanged);
                    }
                } else {
                    isLightOn = false;
                    if (client.stateListener != null) {
                        client.stateListener.onLightChanged(isLightOn, msg.getData().getInt(ProtocolField.WHITE.getName()), isReply, isStatusChanged);
                    }

                    // The off state reaches the timer listener only for the 4101 reply, never for
                    // the 3101 or 3699 events.
                    if (client.timerListener != null) {
                        isLightOn = false;
                        if (msg.what == 4101) {
                            client.timerListener.onLightChanged(isLightOn, msg.getData().getInt(ProtocolField.COLOR_MODE.getName()), msg.getData().getInt(ProtocolField.COLOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_MODE.getName()), msg.getData().getInt(ProtocolField.CUSTOM_START_COLOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_END_COLOR.getName()), msg.getData().getInt(ProtocolField.VECTOR.getName()), msg.getData().getInt(ProtocolField.CUSTOM_RHYTHM.getName()), msg.getData().getInt(ProtocolField.CUSTOM_TIME.getName()), isReply, isStatusChanged);
                        }
                    }
                }
            }

            // 3699 is the combined code MultiEventParser emits for three entries, so one such
            // message notifies both the light listeners above and this sleep timer listener.
            if ((msg.what == 3601 || msg.what == 4601 || msg.what == 3699) && client.sleepTimerListener != null) {
                client.sleepTimerListener.onSleepTimer(msg.getData().getBoolean(ProtocolField.SLEEP_TIMER_SET_STATUS.getName()), msg.getData().getInt(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName()));
            }

            // This int is reused below, first for the raw plugin status and then for the listener
            // id.
            int listener;
            switch(msg.what) {
                case 3004:
                case 5004:
                    if (client.pluginStatusListener != null) {
                        // isLightOn is reused here as the plugged-in flag. Only a PLUGIN_STATUS of
                        // exactly 1 counts as plugged in, so 0, 2 or a missing key all give false.
                        isLightOn = false;
                        if (1 == msg.getData().getInt(ProtocolField.PLUGIN_STATUS.getName())) {
                            isLightOn = true;
                        }

                        client.pluginStatusListener.onPluginStatus(isLightOn);
                    }
                    break;
                case 3009:
                case 5009:
                    if (client.productInfoListener != null) {
                        isLightOn = false;
                        if (1 == msg.getData().getInt(ProtocolField.PLUGIN_STATUS.getName())) {
                            isLightOn = true;
                        }

                        client.productInfoListener.onProductInfo(isLightOn, msg.getData().getInt(ProtocolField.PRODUCT_CODE.getName()), msg.getData().getString(ProtocolField.PRODUCT_NAME.getName()), msg.getData().getString(ProtocolField.SET_VER.getName()), msg.getData().getString(ProtocolField.PLUGIN_VER.getName()), msg.getData().getInt(ProtocolField.FW_UPDATE_STATUS.getName()), msg.getData().getBoolean(ProtocolField.MUSIC_IS_PLAYING.getName()));
                    }

                    // Music state also arrives with product info, so both 3009/5009 and 3684/5684
                    // reach this listener.
                    if (client.musicPlayingListener != null) {
                        client.musicPlayingListener.onMusicPlaying(msg.getData().getBoolean(ProtocolField.MUSIC_IS_PLAYING.getName()));
                    }

                    // This runs whether or not a listener is registered, so every plugged-in
                    // product info sends the request for all settings.
                    listener = msg.getData().getInt(ProtocolField.PLUGIN_STATUS.getName());
                    if (1 == listener) {
                        client.requestAllSettings();
                    }
                    break;
                case 3684:
                case 5684:
                    Bundle data = msg.getData();
                    if (client.musicPlayingListener != null) {
                        client.musicPlayingListener.onMusicPlaying(data.getBoolean(ProtocolField.MUSIC_IS_PLAYING.getName()));
                    }
                    break;
                case 3702:
                    if (client.fwProgressListener != null) {
                        client.fwProgressListener.onFwProgress(msg.getData().getInt(ProtocolField.FW_UPDATE_PROGRESS.getName()));
                    }
                    break;
                case 5703:
                    if (client.fwStatusListener != null) {
                        client.fwStatusListener.onFwStatus(msg.getData().getInt(ProtocolField.FW_UPDATE_STATUS.getName()));
                    }
                    break;
                case 5801:
                    listener = msg.getData().getInt(ProtocolField.LISTENER_ID.getName());
                    Logger.debug(LedBulbClient.TAG, "sppListenerId = " + listener);
                    // Each 5801 message overwrites the id stored by any earlier one.
                    client.listenerId = listener;
                    break;
                // Codes with no case here reach the base handler, including 3699 and the volume
                // codes 3201 and 4201.
                default:
                    super.handleMessage(msg);
            }
        }

    }
}
