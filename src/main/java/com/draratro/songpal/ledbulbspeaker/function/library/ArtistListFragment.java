/*
 * Shows the artists returned by ArtistQuery in a list and opens an artist's tracks when one is
 * tapped. onCreateView inflates the shared list layout. initViews then attaches an
 * ArtistListAdapter and an ArtistItemClickListener.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Artist;
import com.draratro.songpal.ledbulbspeaker.function.media.query.ArtistQuery;

import java.util.List;

public class ArtistListFragment extends PluginFragment {

    private static final String TAG = ArtistListFragment.class.getSimpleName();

    public static ArtistListFragment newInstance() {
        return new ArtistListFragment();
    }


    private void initViews(View view) {
        final ListView listView = (ListView) view.findViewById(R.id.album_list);
        List<Artist> artists;

        // Without storage read permission the query throws SecurityException. A permission dialog
        // is then shown and the list keeps no adapter.
        try {
            artists = new ArtistQuery(getAppContext()).loadArtists();
        } catch (SecurityException e) {
            Logger.warn(TAG, "initViews SecurityException not "
                    + "android.permission.READ_EXTERNAL_STORAGE");
            DialogHelper.showPermissionDialog(getQuincyActivity());
            return;
        }

        // The listener gets this fragment so that the track list can be added through its
        // addContent.
        listView.setAdapter(new ArtistListAdapter(getActivity(), artists));
        listView.setOnItemClickListener(new ArtistItemClickListener(this));
    }

    @Override
    protected String getScreenTitle() {
        // Matches the artists title that SettingSelectFragment uses for its first menu entry.
        return getString(R.string.main_menu_artist);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initViews(view);
        return view;
    }
}
