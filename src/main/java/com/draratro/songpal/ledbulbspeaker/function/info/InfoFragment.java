/*
 * Shows a static information screen: a PluginFragment whose view is only the inflated
 * fragment_info layout, with no arguments, state or listeners.
 */
package com.draratro.songpal.ledbulbspeaker.function.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

public class InfoFragment extends PluginFragment {

    public InfoFragment() {
        // Required empty public constructor
    }

    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_info, container, false);
    }
}
