/*
 * Handles the Save button by persisting selectedColor and then popping the back stack. If the save
 * fails, the crash dialog is shown and the screen still pops.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final ColorPickerFragment fragment;

    SaveClickListener(ColorPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveNotifyColor();
        fragment.getFragmentManager().popBackStack();
    }
}
