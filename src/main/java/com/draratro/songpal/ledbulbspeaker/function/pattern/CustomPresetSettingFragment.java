/*
 * Shows and edits one custom light pattern. createInstance packs the six values into the
 * arguments, and onCreateView copies them into fields. bindViews then draws the dial, indicator,
 * color strip and mode label from those fields. Pushed changes arrive through updatePreset, which
 * overwrites the fields, passes them on to an open SettingListFragment and calls bindViews again.
 * The color fields hold the stored form: bindViews turns them into dial indexes with
 * ColorUtil.previousIndex, and applyColorRange writes dial indexes back with nextIndex.
 * onCreateView must run before updatePreset, because both drawing paths read rootView.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.widget.CircularIndicatorView;
import com.draratro.songpal.ledbulbspeaker.widget.PresetColorDialView;
import com.draratro.songpal.ledbulbspeaker.widget.RectView;
import com.draratro.songpal.ledbulbspeaker.widget.ViewOrientation;
import com.draratro.songpal.linkservice.client.LedBulbClient;

/**
 * Screen for editing a custom pattern: start and end color, mode, direction (vector), rhythm and
 * time. Between onResume() and onPause() it mirrors pattern updates pushed by the link service.
 */
public class CustomPresetSettingFragment extends PluginFragment
{
    private static final String TAG = CustomPresetSettingFragment.class.getSimpleName();
    /**
     * Reassigned from rootView on every bindViews call.
     */
    CircularIndicatorView indicator;
    /**
     * Set in onCreateView from the host activity. onResume and onPause use it to register and
     * clear the pattern callback.
     */
    LedBulbClient linkService;
    /**
     * Kept from onCreateView so that applyColorRange, applyModeView and updatePreset can find
     * views later.
     */
    private View rootView;
    /**
     * Color values in the stored form; previousIndex of each gives the dial index.
     */
    int startColor;
    int endColor;
    /**
     * Values 0, 1 and 2 each select a mode view in applyModeView; any other value only updates the
     * strip's direction and range.
     */
    int customMode;
    /**
     * Must be 0 or 1 whenever bindViews runs; 0 draws clockwise.
     */
    int vector;
    /**
     * Read by applyModeView only in mode 1, through ColorUtil.getStepCount.
     */
    int customRhythm;
    /**
     * Read by applyModeView only in mode 2, through PatternSelectAdapter.timeToRepeatCount.
     */
    int customTime;

    /**
     * Packs the six pattern values into the argument bundle. onCreateView reads them back under
     * the same keys, so the key strings must match in both places.
     */
    public static CustomPresetSettingFragment createInstance(int colorStartIndex, int colorEndIndex, int mode, int direction, int rhythmType, int time)
    {
        // Colors are logged in hex and the other values in decimal.
        Logger.debug(TAG, "createInstance startColor" + ":"
                          + Integer.toHexString(colorStartIndex) + " endColor" + ":"
                          + Integer.toHexString(colorEndIndex));

        Logger.debug(TAG, "createInstance customMode" + ":" + mode + " vector" + ":"
                          + direction + " customRhythm" + ":" + rhythmType + " customTime" + ":" + time);

        CustomPresetSettingFragment instance = new CustomPresetSettingFragment();
        Bundle args = new Bundle();
        args.putInt("ARGS_START_COLOR_ID", colorStartIndex);
        args.putInt("ARGS_END_COLOR_ID", colorEndIndex);
        args.putInt("ARGS_CUSTOM_MODE_ID", mode);
        args.putInt("ARGS_VECTOR_ID", direction);
        args.putInt("ARGS_CUSTOM_RHYTHM_ID", rhythmType);
        args.putInt("ARGS_CUSTOM_TIME_ID", time);
        // The values go through setArguments rather than fields, because the system keeps the
        // argument bundle when it recreates the fragment.
        instance.setArguments(args);
        return instance;
    }

    /**
     * Opens the setting list with the current values. updatePreset looks it up later by the tag
     * "PATTEN_SELECT_FRAGMENT_CONTENT", so both places must use the identical tag.
     */
    final void showPatternSelect()
    {
        // Passes the fields in their stored form, the same form createInstance takes, not the dial
        // indexes.
        SettingListFragment selectFragment = SettingListFragment.newInstance(startColor, endColor, customMode, vector, customRhythm,
                                                                             customTime);

        // Needs an attached activity, because the result of getActivity() is dereferenced here.
        getQuincyActivity().startContentFragment(
                getActivity().getSupportFragmentManager(),
                selectFragment,
                "BACK_STACK_CUSTOM_PRESET_SETTING",
                R.id.quincyPluginContent,
                "PATTEN_SELECT_FRAGMENT_CONTENT",
                true);
    }

    /**
     * Takes dial indexes. The fields store them shifted by ColorUtil.nextIndex, while the RectView
     * gets them unshifted. bindViews shifts them back with previousIndex.
     */
    void applyColorRange(int colorStartIndex, int colorEndIndex)
    {
        startColor = ColorUtil.nextIndex(colorStartIndex);
        endColor = ColorUtil.nextIndex(colorEndIndex);
        // Reads rootView, so this must not run before onCreateView.
        RectView rectView = (RectView) rootView.findViewById(R.id.ledColorsView);
        rectView.setColorRange(colorStartIndex, colorEndIndex);
        // Vector 0 draws clockwise. Any other value draws counterclockwise.
        rectView.setClockWise(vector == 0);
    }

    /**
     * Sets the mode label, icon and color strip. Mode 1 repeats the strip by rhythm step count.
     * Mode 2 repeats it by time, so time 8 gives (8/4+1)*2 = 6. Other modes leave the label and
     * icon unchanged.
     */
    private void applyModeView(int startIndex, int endIndex, int customMode)
    {
        TextView modeNameText = (TextView) rootView.findViewById(R.id.customDarkBright);
        ImageView modeImage = (ImageView) rootView.findViewById(R.id.customModeImage);
        RectView rectView = (RectView) rootView.findViewById(R.id.ledColorsView);
        // The direction and color range are set before the mode branch, so they update even for an
        // unknown mode.
        rectView.setClockWise(vector == 0);
        rectView.setColorRange(startIndex, endIndex);

        if (customMode == 0)
        {
            modeNameText.setText(R.string.sources);
            modeImage.setImageResource(R.drawable.item_icon_gradation);
            rectView.setOrientation(ViewOrientation.VERTICAL);
            // Mode 0 draws a single vertical gradient with no repetition.
            rectView.setRepeatCount(1);
        }
        else if (customMode == 1)
        {
            modeNameText.setText(R.string.custom_dark_bright);
            modeImage.setImageResource(R.drawable.item_icon_darkbright);
            rectView.setOrientation(ViewOrientation.HORIZONTAL);
            // The repeat count comes from the customRhythm field, not from a parameter.
            rectView.setRepeatCount(ColorUtil.getStepCount(customRhythm));
        }
        else if (customMode == 2)
        {
            modeNameText.setText(R.string.custom_disco);
            modeImage.setImageResource(R.drawable.item_icon_disco);
            rectView.setOrientation(ViewOrientation.HORIZONTAL);
            rectView.setRepeatCount(PatternSelectAdapter.timeToRepeatCount(customTime));
        }
    }

    /**
     * Runs on creation and on every updatePreset, so the dial and click listeners are attached
     * again each time.
     */
    private void bindViews(View rootView)
    {
        // The indicator reference is refreshed on every bind.
        indicator = (CircularIndicatorView) rootView.findViewById(R.id.ledColorIndicatorView);
        PresetColorDialView colorDialView = (PresetColorDialView) rootView.findViewById(R.id.ledColorDialView);
        // A new callback object is built on every bind and handed to the dial, and each one holds
        // this fragment.
        colorDialView.setOnColorChangeListener(new ColorDialCallback(this));
        colorDialView.setOnRotationStateChangeListener(new RotationStateListener(this, colorDialView));

        // This starting value is always overwritten by the checks below, or the method throws.
        boolean clockWise = true;

        // Only vector 0 or 1 is accepted. Anything else throws, which aborts view creation or the
        // update.
        if (vector == 0)
        {
            clockWise = true;
        }
        else if (vector == 1)
        {
            clockWise = false;
        }
        else
        {
            throw new IllegalArgumentException("Unknown parameter");
        }

        // Converts the stored values back to dial indexes, the inverse of the shift in
        // applyColorRange.
        int activeStartIndex = ColorUtil.previousIndex(startColor);
        int activeEndIndex = ColorUtil.previousIndex(endColor);
        // The dial gets the converted indexes, and whether it then reports a change decides the
        // block below.
        colorDialView.setIndexes(activeStartIndex, activeEndIndex, clockWise);
        // Opens the setting list through showPatternSelect by way of a listener that holds this
        // fragment.
        rootView.findViewById(R.id.switchPatternLayout).setOnClickListener(new PatternSelectClickListener(this));

        // The indicator and color strip are synced here only when the dial's isChanged() is true
        // after setIndexes.
        if (colorDialView.isChanged())
        {
            indicator.setValues(activeStartIndex, activeEndIndex, clockWise);
            // applyColorRange stores nextIndex of these dial indexes back into startColor and
            // endColor.
            applyColorRange(activeStartIndex, activeEndIndex);
        }

        rootView.findViewById(R.id.customModeSwitch).setOnClickListener(new ModeToggleClickListener(this));
        // Receives dial indexes rather than stored values, and the customMode field as its mode.
        applyModeView(activeStartIndex, activeEndIndex, customMode);
    }

    @Override
    protected String getScreenTitle()
    {
        return getString(R.string.tab_button_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments must be read before bindViews, which depends on vector and the colors.
        rootView = inflater.inflate(R.layout.fragment_preset_setting2, container, false);
        // getArguments() must hold the bundle from createInstance. A missing key reads as 0, which
        // means mode 0 and vector 0.
        startColor = getArguments().getInt("ARGS_START_COLOR_ID");
        endColor = getArguments().getInt("ARGS_END_COLOR_ID");
        customMode = getArguments().getInt("ARGS_CUSTOM_MODE_ID");
        vector = getArguments().getInt("ARGS_VECTOR_ID");
        customRhythm = getArguments().getInt("ARGS_CUSTOM_RHYTHM_ID");
        customTime = getArguments().getInt("ARGS_CUSTOM_TIME_ID");
        bindViews(rootView);

        // The host must be a QuincyPluginActivity, because the cast throws otherwise.
        if (getActivity() != null)
        {
            // Fetched once per view creation and then reused by onResume and onPause.
            linkService = ((QuincyPluginActivity) getActivity()).getLinkService();
        }

        return rootView;
    }

    /**
     * Stores the reported values directly, since they are in the same form as the creation
     * arguments. updateTime goes only to the open setting list.
     */
    public void updatePreset(int colorStartIndex, int colorEndIndex, int mode, int direction, int rhythmType,
                             int time, boolean updateTime)
    {
        // For example, a push with direction 1 makes the next bindViews draw counterclockwise. A
        // direction outside 0 and 1 is stored first, and bindViews then throws on it.
        startColor = colorStartIndex;
        endColor = colorEndIndex;
        customMode = mode;
        vector = direction;
        customRhythm = rhythmType;
        customTime = time;

        // Forwards the values only when the setting list is currently registered under its tag.
        if (getActivity() != null)
        {
            // The cast relies on the tag holding only the SettingListFragment that
            // showPatternSelect registers under it.
            SettingListFragment patternFragment =
                    (SettingListFragment) getActivity().getSupportFragmentManager().findFragmentByTag("PATTEN_SELECT_FRAGMENT_CONTENT");

            if (patternFragment != null)
            {
                // Receives the raw pushed values, in the same form that showPatternSelect passes
                // to newInstance.
                patternFragment.updateSettings(colorStartIndex, colorEndIndex, mode, direction, rhythmType, time, updateTime);
            }
        }

        // Requires onCreateView to have run first, because bindViews reads from rootView.
        bindViews(rootView);
    }

    /**
     * Registers the pattern callback, and onPause() clears it. Updates reach this fragment only between
     * the two calls.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // A new PatternUpdateCallback that holds this fragment is registered on each resume.
        linkService.setTimerListener(new PatternUpdateCallback(this));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        linkService.setTimerListener(null);
    }
}
