/*
 * Extending ShadowViewGroup keeps Robolectric's view-group handling for TabHost while adding no
 * TabHost behaviour of its own.
 */
package com.draratro.songpal.ledbulbspeaker;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs out of the TabWidget; these empty shadows (named
 * in robolectric.properties) let the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * A shadow with no body, so every TabSpec call runs the real code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
