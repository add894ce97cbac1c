/*
 * Provides logging entry points that ignore their tag, message and throwable and always return 0,
 * so calls such as those in RateLimiter and DelayedTask produce no output.
 */
package com.draratro.songpal.ledbulbspeaker.common.log;

/**
 * ログ出力用クラス。出力は行わず、常に0を返す。
 */
public final class Logger {

    public static int debug(final String tag, final String msg) {
        return 0;
    }

    public static int info(final String tag, final String msg) {
        return 0;
    }

    public static int warn(final String tag, final String msg) {
        return 0;
    }

    public static int error(final String tag, final String msg) {
        return 0;
    }

    public static int error(final String tag, final String msg, final Throwable tr) {
        return 0;
    }
}
