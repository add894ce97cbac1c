/*
 * Shows the library main menu as a list of strings from the main_menu_array resource and turns a
 * tap into a MenuActions call on the parent fragment. Positions 0, 1 and 2 map to artists, albums
 * and tracks, so the order of the array must match that switch.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

public class MainMenuFragment extends PluginFragment {
    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    private void initViews(View view) {
        final ListView listView = (ListView) view.findViewById(R.id.main_menu_list);
        // The adapter reads the array once when it is built, and its item count follows the
        // array's length.
        listView.setAdapter(new StringListAdapter(getActivity(), R.array.main_menu_array));
        listView.setOnItemClickListener(new MainMenuClickListener(this));
    }

    void dispatchMenuSelection(int position) {
        // The result of getParentFragment() must implement MenuActions, or this cast throws ClassCastException.
        final MenuActions menuActions = (MenuActions) getParentFragment();
        switch (position) {
            case 0:
                menuActions.showArtists();
                break;
            case 1:
                menuActions.showAlbums();
                break;
            case 2:
                menuActions.showTracks();
                break;
            default:
                // A position past 2 means the array holds more entries than this switch handles.
                throw new IllegalArgumentException("Unknown position:" + position);
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.bmx_control);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        initViews(view);
        return view;
    }
}
