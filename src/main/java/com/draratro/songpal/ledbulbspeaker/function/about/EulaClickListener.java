/*
 * Click handler for the licence entry; it looks up the fragment's current activity at click time
 * and casts it to AboutListener.
 */
package com.draratro.songpal.ledbulbspeaker.function.about;

import android.view.View;

/**
 * Class to be called when the licence entry is clicked in About view.
 */
class EulaClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    EulaClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((AboutListener) fragment.getActivity()).showEula();
    }
}
