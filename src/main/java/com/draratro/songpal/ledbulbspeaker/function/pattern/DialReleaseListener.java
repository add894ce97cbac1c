/*
 * Responds to the dial's on/off switch by setting the controller's light status from the dial's
 * current on state, then asking the owning fragment to refresh the background of the stored root
 * view.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;
import com.draratro.songpal.ledbulbspeaker.widget.OnSwitchChangeListener;

class DialReleaseListener implements OnSwitchChangeListener
{
    final ColorFragment owner;
    final ColorDialView dial;
    final View view;

    DialReleaseListener(ColorFragment fragment, ColorDialView circularView, View rootView)
    {
        owner = fragment;
        dial = circularView;
        view = rootView;
    }

    @Override
    public void onSwitchChanged()
    {
        // Switch on sets light status 2 (colour) and off sets 0. The views are refreshed in both
        // cases.
        if (dial.isOn())
        {
            owner.controller.updateLightStatus(2);
        }
        else
        {
            owner.controller.updateLightStatus(0);
        }

        // Runs after either status call, so the background follows the new state whichever branch
        // was taken.
        owner.refreshBackground(view);
    }
}
