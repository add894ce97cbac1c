package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.os.Bundle;
import android.support.v4.a.ab;
import android.support.v4.a.ai;
import android.support.v4.a.x;
import android.support.v7.a.p;

import com.draratro.songpal.ledbulbspeaker.function.PluginBaseActivity;

public abstract class BaseDialogFragment extends x {

    /**
     * Return a dialog builder which uses the dialog theme.
     * @return built dialog builder
     */
    protected p createDialogBuilder() {
        return new p(this.i(), 2131296384);
    }

    public PluginBaseActivity getFunctionActivity() {
        ab activity = this.j();

        if (activity == null) {
            return null;
        }

        // Throws ClassCastException if the host is not a PluginBaseActivity; returns null only
        // when j() returns null.
        return (PluginBaseActivity) activity;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        this.b(false);
    }


    /**
     * Show the dialog if no fragment with the same tag exists
     * and the activity is resumed.
     * @param manager FragmentManager
     * @param tag Tag for the DialogFragment
     * @param activity PluginBaseActivity
     */
    public void showIfNotShown(ai manager, String tag, PluginBaseActivity activity) {
        // When a fragment with this tag already exists or the activity is not resumed, the request
        // is dropped, not queued.
        if (manager.a(tag) == null && activity.isResumed()) {
            this.a(manager, tag);
        }
    }
}
