/*
 * Forwards each value the rate limiter releases to the light service, turning the light on at that
 * brightness level.
 */
package com.draratro.songpal.ledbulbspeaker.function.light;

import com.draratro.songpal.ledbulbspeaker.common.util.Callback;

/**
 * RateLimiter でラップした Callback
 */
class ColorCommandListener implements Callback<Integer> {
    final LightControlFragment fragment;

    ColorCommandListener(LightControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(Integer integer) {
        fragment.service.setLighting(true, integer);
    }
}
