/*
 * Handles the Cancel button of the color picker by popping the back stack, so the dial value held
 * in the fragment is never written to the settings.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ColorPickerFragment fragment;

    CancelClickListener(ColorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getFragmentManager().popBackStack();
    }
}
