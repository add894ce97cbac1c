/*
 * Base activity for plugin screens: tracks whether it is resumed, turns on the action bar's up
 * button with no elevation, and registers a back-stack listener that retitles the action bar.
 * Subclasses must host a PluginFragment in the quincyPluginContent container for
 * getContentFragment and that listener to work.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.os.Bundle;
import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public abstract class PluginBaseActivity extends FragmentActivity {
    private static final String TAG = PluginBaseActivity.class.getSimpleName();

    /**
     * Set true in onCreate as well as onResume and false in onPause; startContentFragment skips
     * fragment transactions while it is false.
     */
    private boolean resumed = false;

    public boolean isForeground() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = true;

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0.0F);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new ActionBarBackStackListener(this));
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

    PluginFragment getContentFragment() {
        return (PluginFragment) getSupportFragmentManager().findFragmentById(R.id.quincyPluginContent);
    }
}
