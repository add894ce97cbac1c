package com.draratro.songpal.ledbulbspeaker.function;

import android.support.v4.a.ak;
import android.support.v7.a.a;

/* ActionBar listener for back stack */
class ActionBarBackStackListener implements ak {

    final PluginBaseActivity activity;

    ActionBarBackStackListener(PluginBaseActivity activity) {
        this.activity = activity;
    }

	@Override
    public void a() {
        a actionBar = activity.g();
        if (actionBar != null) {
            actionBar.a(activity.getContentFragment().getScreenTitle());
        }
    }

}
