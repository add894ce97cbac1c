package com.draratro.songpal.ledbulbspeaker.function;

import android.os.Bundle;
import android.support.v7.a.a;
import android.support.v7.a.q;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public abstract class PluginBaseActivity extends q {
    private static final String TAG = PluginBaseActivity.class.getSimpleName();

    private boolean resumed = false;

    public boolean isForeground() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set already in onCreate, so content started from a subclass's onCreate is not dropped by
        // isForeground before the first onResume.
        resumed = true;

        a actionBar = g();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.a(0.0F);
        }
        f().a(new ActionBarBackStackListener(this));
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        resumed = true;
    }

    /**
     * Every fragment placed in quincyPluginContent must extend PluginFragment, or this cast
     * throws.
     */
    PluginFragment getContentFragment() {
        return (PluginFragment) f().a(R.id.quincyPluginContent);
    }
}
