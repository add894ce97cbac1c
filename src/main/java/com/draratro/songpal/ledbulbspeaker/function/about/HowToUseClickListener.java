/*
 * Click handler for the help entry; it looks up the fragment's current activity at click time and
 * casts it to AboutListener.
 */
package com.draratro.songpal.ledbulbspeaker.function.about;

import android.view.View;

/**
 * Class to be called when the How to use entry is clicked in About view.
 */
class HowToUseClickListener implements View.OnClickListener {

    final AboutFragment fragment;

    HowToUseClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((AboutListener) fragment.getActivity()).showHowToUse();
    }
}
