/*
 * Two-valued flag for whether the SPP service is enabled.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

enum SppServiceStatus {
    SPP_BT_SERVICE_STS_ENABLE, SPP_BT_SERVICE_STS_DISABLE
}
