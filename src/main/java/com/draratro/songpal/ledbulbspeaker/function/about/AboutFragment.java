/*
 * Builds the about screen from fragment_about. It fills the version text and hooks the licence and
 * help entries to click listeners. Those listeners call back into the host activity through
 * AboutListener. The host activity must implement AboutListener, otherwise a click on either entry
 * throws ClassCastException.
 */
package com.draratro.songpal.ledbulbspeaker.function.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

/**
 * About screen: the app version, and entries that open the licence and the help page through the
 * host activity.
 */
public class AboutFragment extends PluginFragment {
    private static final String TAG = AboutFragment.class.getSimpleName();

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.about_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // The version text is set only when ResourceUtils.getAppVersion succeeds.
        try {
            ((TextView) view.findViewById(R.id.about_version)).setText(ResourceUtils.getAppVersion(getContext()));
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup only a warning is logged, and the view is still returned with the
            // layout's own version text.
            Logger.warn(TAG, e.getMessage());
        }
        // Each listener keeps this fragment and looks up the activity only at click time, not
        // here.
        view.findViewById(R.id.about_eula).setOnClickListener(new EulaClickListener(this));
        view.findViewById(R.id.about_how_to_use).setOnClickListener(new HowToUseClickListener(this));
        return view;
    }
}
