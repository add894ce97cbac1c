/*
 * Holds pending event bundles in an application-wide map keyed by WakeUpTimerType key strings:
 * sendEvent stores one per key, overwriting any earlier one; hasEvent checks for it; and
 * takeBundle returns and removes it, giving null when none is pending.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

public class QuincyPluginApplication extends Application {

    private HashMap<String, Bundle> pendingBundles;

    public Bundle takeBundle(WakeUpTimerType key) {
        Bundle bundle = pendingBundles.get(key.getKey());
        pendingBundles.remove(key.getKey());
        return bundle;
    }

    public void sendEvent(WakeUpTimerType key, Bundle bundle) {
        pendingBundles.put(key.getKey(), bundle);
    }

    /**
     * Only checks: the pending bundle stays for takeBundle.
     */
    public boolean hasEvent(WakeUpTimerType key) {
        return pendingBundles.get(key.getKey()) != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingBundles = new HashMap<>();
    }
}
