/*
 * Runs on a RateLimiter's worker thread, delivering the limiter's newest pending value and
 * recording when that happened.
 */
package com.draratro.songpal.ledbulbspeaker.common.util;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * {@link RateLimiter#request(Object)}で要求された処理を実行するタスクです。
 */
class DelayedTask implements Runnable {
    /**
     * 呼び出し元の{@link RateLimiter}。
     */
    final RateLimiter owner;

    /**
     * @param owner 呼び出し元の{@link RateLimiter}
     */
    DelayedTask(RateLimiter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // pendingValue is read at run time, so a value replaced by later requests while this task
        // waited is what gets delivered.
        owner.callback.deliver(owner.pendingValue);
        owner.setLastTime(System.currentTimeMillis());
        // Once the count drops, the next too-early request can schedule a new delayed task.
        owner.addTaskCount(-1);
        Logger.debug(RateLimiter.TAG, "DelayedTask_run:" + owner.pendingValue + " lastTime:" + owner.getLastTime());
    }
}
