/*
 * Feeds album rows to a ListView, reusing row views through AlbumViewHolder tags and starting an
 * art load for each bound row. Every holder that is created is kept in holders. AlbumArtCallback
 * scans that list to place loaded bitmaps, and cancelArtIfUnused scans it to drop loads that no
 * row needs any more. getView must store a holder's new album id before it checks the old one, so
 * that the holder list and the loader stay in step.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.ImageLoader;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Album;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;
import com.draratro.songpal.ledbulbspeaker.function.media.query.SongQuery;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends BaseAdapter {

    final Context context;
    /**
     * Grows by one for each inflated row, and nothing in this adapter removes entries. Each
     * holder's albumId tells which album it shows now.
     */
    final List<AlbumViewHolder> holders = new ArrayList<>();

    private final List<Album> albums;
    private final ImageLoader<Bitmap> bitmapLoader;

    public AlbumListAdapter(Context context, List<Album> albums) {
        bitmapLoader = new ImageLoader<Bitmap>(new AlbumArtCallback(this));
        this.context = context;
        this.albums = albums;
    }

    // Cancels the pending art load of the album once no holder shows it any longer.
    private void cancelArtIfUnused(long albumId) {
        boolean none = true;
        for (AlbumViewHolder holder : holders) {
            if (holder.albumId == albumId) {
                none = false;
                break;
            }
        }
        if (none) {
            bitmapLoader.cancel(albumCacheKey(albumId));
        }
    }

    /**
     * This key is shared by the art task, the callback and the cancel step. For example, album 42
     * gives ALBUM_CACHE_42.
     */
    final String albumCacheKey(long albumId) {
        return "ALBUM_CACHE_" + albumId;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // A recycled row keeps the holder that was created when it was inflated, so its child
        // views are not looked up again.
        if (convertView != null) {
            holder = (AlbumViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_album, parent,
                    false);
            holder = new AlbumViewHolder();
            holder.artView = (ImageView) convertView.findViewById(R.id.list_item_album_art);
            holder.titleView = (TextView) convertView.findViewById(R.id.list_item_album_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.list_item_album_subtitle);
            holders.add(holder);
            convertView.setTag(holder);
        }
        // A value of -1 means the holder has never shown an album, which is the default in
        // AlbumViewHolder.
        final long previousAlbumId = holder.albumId;
        Album album = albums.get(position);

        holder.titleView.setText(album.title);
        holder.subtitleView.setText(album.artist);
        // Clears the previous album's art, so a recycled row shows no image until its own load
        // finishes.
        holder.artView.setImageBitmap(null);
        // Must be set before cancelArtIfUnused, or this holder still carries the old id and the
        // old load is never cancelled.
        holder.albumId = album.id;
        if (previousAlbumId != -1) {
            cancelArtIfUnused(previousAlbumId);
        }
        // The art comes from the first song of the album. An album with no songs gets no art load
        // and keeps the cleared image.
        List<Song> songs = new SongQuery(context).loadSongsByAlbum(album.id);
        if (songs.size() > 0) {
            bitmapLoader.load(new AlbumArtTask(this, album.id, songs.get(0).uri));
        }
        return convertView;
    }
}
