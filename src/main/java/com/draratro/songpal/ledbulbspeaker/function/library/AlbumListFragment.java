/*
 * Shows the albums returned by AlbumQuery in a list and opens an album's tracks when one is
 * tapped. onCreateView inflates the shared list layout. initViews runs the query and then attaches
 * an AlbumListAdapter and an AlbumItemClickListener.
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
import com.draratro.songpal.ledbulbspeaker.function.media.model.Album;
import com.draratro.songpal.ledbulbspeaker.function.media.query.AlbumQuery;

import java.util.List;

public class AlbumListFragment extends PluginFragment {

    private static final String TAG = AlbumListFragment.class.getSimpleName();

    public static AlbumListFragment newInstance() {
        return new AlbumListFragment();
    }

    private void initViews(View view) {
        final ListView listView = (ListView) view.findViewById(R.id.album_list);
        final List<Album> albums;

        // Reading the media library needs storage read permission. On a SecurityException a
        // permission dialog is shown and the list gets no adapter, so it stays empty.
        try {
            albums = new AlbumQuery(getAppContext()).loadAlbums();
        } catch (SecurityException e) {
            Logger.warn(TAG, "initViews SecurityException not "
                    + "android.permission.READ_EXTERNAL_STORAGE");
            DialogHelper.showPermissionDialog(getQuincyActivity());
            return;
        }

        // getActivity() supplies the context that the adapter uses to inflate rows and to query
        // each album's songs.
        listView.setAdapter(new AlbumListAdapter(getActivity(), albums));
        listView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    protected String getScreenTitle() {
        // This title resource is the same one SettingSelectFragment uses for its albums menu
        // entry.
        return getString(R.string.web_title_big);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        initViews(view);
        return view;
    }

}
