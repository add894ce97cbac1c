package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.widget.ValueChangeListener;

/**
 * Forwards dial index changes to the preview. Angle changes are ignored, so only index values
 * reach selectedColor.
 */
class ColorDialListener implements ValueChangeListener {
    final ColorPickerFragment fragment;

    final View view;

    ColorDialListener(ColorPickerFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onAngleChanged(float angle, boolean fromCode) {
        // no-op
    }

    @Override
    public void onIndexChanged(int colorIndex, boolean fromCode) {
        // fromCode is not checked, so index changes set from code also update the selection.
        fragment.applyColor(view, colorIndex);
    }
}
