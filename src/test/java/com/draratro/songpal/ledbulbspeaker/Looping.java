/*
 * Polling helpers for tests. They run queued main looper work and sleep briefly between checks, so
 * the link's background threads can make progress.
 */
package com.draratro.songpal.ledbulbspeaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the link's threads work, until a condition holds. */
public final class Looping {
    private Looping() {
    }

    public static void until(String what, BooleanSupplier condition) {
        // The deadline is ten seconds. The condition is checked once more before the timeout
        // assert, so a condition that turns true late still passes.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                // The 5 ms sleep gives other threads time to post work before the next idle.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the link run for a while, for checks that nothing happens. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // An always-true condition makes each pass a single idle, so idleFor(50) runs about
            // ten idle-and-sleep passes.
            until("idle", () -> true);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
