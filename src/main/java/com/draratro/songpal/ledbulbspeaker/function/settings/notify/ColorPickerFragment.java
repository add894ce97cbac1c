/*
 * Lets the user pick the notification LED color on a dial and save it. setupViews loads the stored
 * value, shows it in the preview, sets the dial to it, and wires the dial and both buttons. Each
 * dial index change goes through applyColor, which records selectedColor and repaints the preview.
 * Save writes selectedColor through saveNotifyColor and then pops back; Cancel pops back without
 * writing.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;

public class ColorPickerFragment extends PluginFragment {
    private static final String TAG = ColorPickerFragment.class.getSimpleName();

    /**
     * The raw dial value most recently applied, not an RGB color; saveNotifyColor persists this
     * value.
     */
    private int selectedColor;

    /**
     * SettingDao is built from getContext, so this must run while the fragment is attached.
     */
    final void saveNotifyColor() {
        SettingDao dao = new SettingDao(getContext());

        // The dial value is stored as-is, and the same value later goes through hueToColor for
        // display. On -1 the failure is only logged and the crash dialog shown.
        if (dao.saveSetting("settingNameNotifyColor", selectedColor) == -1) {
            Logger.debug(TAG, "failed to update NotifyColor");
            showCrashDialog();
        }
    }

    public static ColorPickerFragment newInstance() {
        return new ColorPickerFragment();
    }

    private void setupViews(View rootView) {
        SettingDao dao = new SettingDao(getContext());
        final int currentColor = dao.getNotifyColor();
        // applyColor runs before the dial is configured, so selectedColor already holds the stored
        // value. Pressing Save without touching the dial therefore writes that value back
        // unchanged.
        applyColor(rootView, currentColor);

        ColorDialView colorDial = (ColorDialView) rootView.findViewById(R.id.dial_view);
        colorDial.setValue(currentColor);
        colorDial.setCenterSwitchDisable(true);
        colorDial.setOnColorChangeListener(new ColorDialListener(this, rootView));

        rootView.findViewById(R.id.save_btn).setOnClickListener(new SaveClickListener(this));
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(new CancelClickListener(this));
    }

    void applyColor(View rootView, int color) {
        selectedColor = color;
        // This uses the same hue and fixed-saturation conversion as the color row in
        // NotifySettingsAdapter, so the preview and the list swatch agree.
        rootView.findViewById(R.id.small_led_preview).setBackgroundColor(ColorUtil.withFixedSaturation(ColorUtil.hueToColor(color)));
    }


    @Override
    protected String getScreenTitle() {
        return getString(R.string.QUINCY_NOTIFY_001);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_color_picker, container, false);
        setupViews(rootView);

        return rootView;
    }
}
