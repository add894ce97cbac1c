package com.draratro.songpal.ledbulbspeaker.common.util;

/**
 * {@link RateLimiter#request(Object)}が呼び出せるようになった際のコールバック。
 *
 * @param <T> 値の型
 */
public interface Callback<T> {
    /**
     * Runs on the RateLimiter's worker thread, not on the thread that called request().
     */
    void deliver(T value);
}
