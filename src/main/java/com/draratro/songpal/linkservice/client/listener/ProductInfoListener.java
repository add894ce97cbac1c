/*
 * Callback delivering plug state, product code, name, versions, firmware status and music state.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface ProductInfoListener {
    void onProductInfo(boolean isPluggedIn, int productCode, String productName, String setVersion, String pluginVersion, int fwUpdateStatus, boolean isMusicPlaying);
}
