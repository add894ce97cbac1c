package com.draratro.songpal.ledbulbspeaker.function.library;

/**
 * Interface used to dispatch actions from the MainMenuFragment.
 */
public interface MenuActions {

    /**
     * Show a list of artists.
     */
    void showArtists();

    /**
     * Show a list of albums.
     */
    void showAlbums();

    /**
     * Show a list of tracks.
     */
    void showTracks();
}
