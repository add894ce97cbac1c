/*
 * Sends the dial's value as a colour request only when a rotation ends, so positions passed during
 * a drag produce no command; rotation start is ignored.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchRotationStateListener;

class DialValueListener implements SwitchRotationStateListener
{
    final ColorFragment owner;
    final ColorDialView dial;

    DialValueListener(ColorFragment colorFragment, ColorDialView circularView)
    {
        owner = colorFragment;
        dial = circularView;
    }

    @Override
    public void onRotationStarted()
    {
    }

    @Override
    public void onRotationEnded()
    {
        owner.colorCommand.request(dial.getValue());
    }
}
