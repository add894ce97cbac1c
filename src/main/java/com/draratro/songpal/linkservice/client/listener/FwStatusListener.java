/*
 * Callback that receives an integer firmware update status code from the client.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface FwStatusListener {
    void onFwStatus(int status);
}
