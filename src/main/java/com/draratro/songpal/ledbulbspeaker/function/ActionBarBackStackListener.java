/*
 * Keeps the action bar title in step with the fragment back stack: each back-stack change reads
 * the screen title of the fragment now in the activity's content container.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.support.v4.app.FragmentManager;
import android.app.ActionBar;

/* ActionBar listener for back stack */
class ActionBarBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final PluginBaseActivity activity;

    ActionBarBackStackListener(PluginBaseActivity activity) {
        this.activity = activity;
    }

	@Override
    public void onBackStackChanged() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(activity.getContentFragment().getScreenTitle());
        }
    }

}
