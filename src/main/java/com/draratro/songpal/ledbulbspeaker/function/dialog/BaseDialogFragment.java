package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.DialogFragment;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginBaseActivity;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Return a dialog builder which uses the dialog theme.
     * @return built dialog builder
     */
    protected AlertDialog.Builder createDialogBuilder() {
        return new AlertDialog.Builder(this.getContext(), R.style.DialogTheme);
    }

    public PluginBaseActivity getFunctionActivity() {
        FragmentActivity activity = this.getActivity();

        if (activity == null) {
            return null;
        }

        // Throws ClassCastException if the host is not a PluginBaseActivity; returns null only
        // when getActivity() returns null.
        return (PluginBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(false);
    }


    /**
     * Show the dialog if no fragment with the same tag exists
     * and the activity is resumed.
     * @param manager FragmentManager
     * @param tag Tag for the DialogFragment
     * @param activity PluginBaseActivity
     */
    public void showIfNotShown(FragmentManager manager, String tag, PluginBaseActivity activity) {
        // When a fragment with this tag already exists or the activity is not resumed, the request
        // is dropped, not queued.
        if (manager.findFragmentByTag(tag) == null && activity.isResumed()) {
            this.show(manager, tag);
        }
    }
}
