/*
 * Forwards a main menu tap to MainMenuFragment.dispatchMenuSelection with the clicked row's
 * position. The mapping from position to action lives there.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.view.View;
import android.widget.AdapterView;

class MainMenuClickListener implements AdapterView.OnItemClickListener {
    final MainMenuFragment fragment;

    MainMenuClickListener(MainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.dispatchMenuSelection(position);
    }
}
