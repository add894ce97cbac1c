/*
 * Callback that receives firmware update progress as one integer value.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface FwProgressListener {
    void onFwProgress(int progress);
}
