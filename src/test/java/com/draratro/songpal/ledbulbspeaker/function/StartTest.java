/*
 * Checks the first launch: the licence shown until agreed, the agreement stored, the light-mode
 * tabs chosen by product code, and Back on the licence finishing the app without agreeing.
 * content() and tabTitles() are shared with the other tests in this package.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.function.info.InfoFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.function.web.eula.EulaFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final HostLaunch launch = new HostLaunch();

    @After
    public void stop() throws Exception {
        launch.stop();
    }

    /**
     * The fragment currently in the main content container, or null before any has been added.
     */
    static Fragment content(QuincyPluginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.quincyPluginContent);
    }

    /**
     * Reads each tab's tab_title text in tab order; it relies on the real TabHost running, as the
     * tab views must be in the TabWidget.
     */
    static List<String> tabTitles(QuincyPluginActivity activity) {
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tab_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void firstStartShowsTheEulaAndAgreeingShowsTheProductsTabs() {
        // No agreement stored, so launch opens on the licence.
        launch.bulb.productCode = 2;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        assertTrue(content(activity) instanceof EulaFragment);
        View agree = activity.findViewById(R.id.control_panel_delete);
        assertEquals(View.VISIBLE, agree.getVisibility());

        agree.performClick();
        // The agreement is written during the click, before any looper idle.
        assertTrue(new SettingDao(activity).isEulaAgreed());
        Looping.until("light mode", () -> content(activity) instanceof LightModeFragment);
        // the startup values arrived with the plugin ready, so the client asked the bulb for its state
        assertTrue(launch.bulb.received.stream().anyMatch(p -> p[0] == (byte) 0x82));
        // Product 2 gets three tabs in this order.
        assertEquals(Arrays.asList("Color", "White", "Timer"), tabTitles(activity));
    }

    @Test
    public void productOneShowsWhiteAndTimerOnly() {
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.bulb.productCode = 1;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        // Right after launch the info screen may still show, so either fragment is accepted before
        // the wait.
        assertTrue(content(activity) instanceof InfoFragment || content(activity) instanceof LightModeFragment);
        Looping.until("light mode", () -> content(activity) instanceof LightModeFragment);
        // Product 1 has no Color tab.
        assertEquals(Arrays.asList("White", "Timer"), tabTitles(activity));
    }

    @Test
    public void decliningTheEulaFinishes() {
        // No agreement stored, so the licence screen is what Back acts on.
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back on the licence finishes at once, with no looper idle, and leaves the agreement
        // unstored.
        assertTrue(activity.isFinishing());
        assertFalse(new SettingDao(activity).isEulaAgreed());
    }
}
