/*
 * Five named states describing the service's overall readiness.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

enum ServiceStatus {

    SERVICE_STS_ALL_SET,
    SERVICE_STS_SPP_DIS_CONNECTED,
    SERVICE_STS_FW_UPDATE_WAITING,
    SERVICE_STS_UNINITIALIZED,
    SERVICE_STS_EULA_NOT_AGREE
}
