/*
 * Lists songs filtered by album, by artist or not at all, and sends a tapped track back to the
 * wake-up timer flow. newInstance stores the filter type and id as arguments. initViews reads
 * them, queries SongQuery, and sets the list and the title. popWakeUpTimerBackStack, called after
 * a pick, returns the activity back stack to the timer setting entry.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;
import com.draratro.songpal.ledbulbspeaker.function.PluginBaseActivity;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;
import com.draratro.songpal.ledbulbspeaker.function.media.query.SongQuery;

import java.util.List;

public class TrackListFragment extends PluginFragment {

    /**
     * These are the filter types stored under ARGS_SETTING_ID; initViews rejects any other value.
     */
    static final int TYPE_ALBUM = 1;
    static final int TYPE_ARTIST = 2;
    static final int TYPE_UNFILTERED = 3;

    private static final String TAG = TrackListFragment.class.getSimpleName();
    /**
     * Empty until initViews fills it from the first song or from the track string; getScreenTitle
     * returns it.
     */
    private String title = "";

    public static TrackListFragment newInstance(int settingNum, long settingSelected) {
        TrackListFragment fragment = new TrackListFragment();

        Bundle args = new Bundle();
        args.putInt("ARGS_SETTING_ID", settingNum);
        args.putLong("ARGS_SETTING_GROUP", settingSelected);
        fragment.setArguments(args);

        return fragment;
    }

    final void popWakeUpTimerBackStack() {
        PluginBaseActivity activity = getBaseActivity();
        // A pop after the state is saved would throw IllegalStateException, so the whole step is
        // skipped unless the activity is resumed.
        if (activity == null || !activity.isResumed()) {
            return;
        }

        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Scans from the bottom entry upward and stops at the first entry named
        // BACK_STACK_WAKE_UP_TIMER_SETTING.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (manager.getBackStackEntryAt(i).getName().equals("BACK_STACK_WAKE_UP_TIMER_SETTING")) {
                // With flag 0, every entry above the matched one is popped but the matched one is
                // kept, which leaves the timer setting screen on top. The pop runs asynchronously.
                manager.popBackStack(manager.getBackStackEntryAt(i).getId(), 0);
                break;
            }
        }
    }

    private void initViews(View view) {
        Logger.debug(TAG, "initViews");
        final List<Song> songs;
        final ListView listView = (ListView) view.findViewById(R.id.album_list);

        final Bundle args = getArguments();
        if (args != null) {
            // The value is stored with putInt and widened to long here, so it compares directly
            // with the int type constants; -1 means absent.
            long settingNum = args.getInt("ARGS_SETTING_ID", -1);
            long settingSelected = args.getLong("ARGS_SETTING_GROUP", -1);

            try {
                // For example, TYPE_ALBUM with album 42 loads that album's songs and titles the
                // screen with the first song's album name.
                if (settingNum == TYPE_ALBUM) {
                    songs = new SongQuery(getAppContext()).loadSongsByAlbum(settingSelected);
                    title = songs.get(0).album;
                } else if (settingNum == TYPE_ARTIST) {
                    songs = new SongQuery(getAppContext()).loadSongsByArtist(settingSelected);
                    title = songs.get(0).artist;
                } else if (settingNum == TYPE_UNFILTERED) {
                    songs = new SongQuery(getAppContext()).loadSongs();
                    title = getString(R.string.select_track);
                } else {
                    // An unknown type is not caught by the SecurityException handler, so it makes
                    // view creation fail.
                    throw new IllegalArgumentException("Unknown id:" + settingNum);
                }
            } catch (SecurityException e) {
                Logger.warn(TAG, "initViews SecurityException not "
                        + "android.permission.READ_EXTERNAL_STORAGE");
                DialogHelper.showPermissionDialog(getQuincyActivity());
                return;
            }

            listView.setAdapter(new TrackListAdapter(getActivity(), songs));
            listView.setOnItemClickListener(new TrackItemClickListener(this));
            setActionBarTitle(getScreenTitle());
        }
    }

    @Override
    protected String getScreenTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initViews(view);
        return view;
    }

}
