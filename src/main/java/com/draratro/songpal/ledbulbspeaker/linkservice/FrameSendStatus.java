/*
 * Two send states; ConnectedThread sets ENABLE whenever a connection starts.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

enum FrameSendStatus {
    FRAME_SEND_STS_ENABLE, FRAME_SEND_STS_RETRY
}
