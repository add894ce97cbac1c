/*
 * Two-valued connect status, enabled or disabled, for the SPP link.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

enum SppConnectStatus {
    SPP_BT_CONNECT_STS_ENABLE, SPP_BT_CONNECT_STS_DISABLE
}
