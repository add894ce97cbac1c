/*
 * Hosts the library browser in a child fragment container. It starts with MainMenuFragment and, as
 * the MenuActions target, swaps in the artist, album or full track list. selectedPosition records
 * the last menu choice and picks the screen title. While resumed it listens to its child back
 * stack. A change caused by showFragment keeps the title, and any other change, such as going
 * back, resets the title to the main menu's.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

public class SettingSelectFragment extends PluginFragment implements FragmentManager.OnBackStackChangedListener, MenuActions {
    /**
     * Stays -1 until a menu entry is chosen. The values 0, 1 and 2 follow the menu positions used
     * by showArtists, showAlbums and showTracks.
     */
    private int selectedPosition = -1;
    /**
     * Set by showFragment so the next onBackStackChanged() call keeps the current title; onBackStackChanged() clears it again.
     */
    private boolean suppressReload = false;

    public static SettingSelectFragment newInstance(long settingNum) {
        SettingSelectFragment fragment = new SettingSelectFragment();
        Bundle args = new Bundle();
        args.putLong("ARGS_SETTING_ID", settingNum);
        fragment.setArguments(args);
        return fragment;
    }

    private void showFragment(Fragment fragment, String tag) {
        suppressReload = true;
        // The activity's current content tag is handed to startContentFragment together with the
        // child fragment manager and the content container id.
        String backStackTag = getQuincyActivity().getContentTag();
        getQuincyActivity().startContentFragment(getChildFragmentManager(), fragment, tag, R.id.fragment_content, backStackTag, false);
    }

    @Override
    protected String getScreenTitle() {
        final String title;

        // For example, after showAlbums selectedPosition is 1 and the title is web_title_big.
        // Before any choice, -1 falls through to the default.
        switch (selectedPosition) {
            case 0: title = getString(R.string.main_menu_artist);  break;
            case 1: title = getString(R.string.web_title_big);     break;
            case 2: title = getString(R.string.main_menu_track);   break;
            default: title = getString(R.string.bmx_control);      break;
        }

        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_select, container, false);
        // Only the first creation adds the menu. On re-creation the child fragment manager
        // restores its own fragments.
        if (savedInstanceState == null) {
            showFragment(MainMenuFragment.newInstance(), null);
        }
        return view;
    }

    @Override
    public void onBackStackChanged() {
        if (!suppressReload) {
            setActionBarTitle(getString(R.string.bmx_control));
        }
        suppressReload = false;
    }

    @Override
    public void showArtists() {
        selectedPosition = 0;
        showFragment(ArtistListFragment.newInstance(), "BACK_STACK_ALBUM");
    }

    @Override
    public void showAlbums() {
        selectedPosition = 1;
        showFragment(AlbumListFragment.newInstance(), "BACK_STACK_ALBUM");
    }

    @Override
    public void showTracks() {
        selectedPosition = 2;
        showFragment(TrackListFragment.newInstance(TrackListFragment.TYPE_UNFILTERED, -1L), "BACK_STACK_ALBUM");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume() and removed in onPause() before super.onPause(), keeping both calls
        // paired.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onPause();
    }
}
