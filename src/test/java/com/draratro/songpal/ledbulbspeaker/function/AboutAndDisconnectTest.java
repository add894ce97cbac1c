/*
 * Drives the About screens, the help web page and the ways the session can end, on a launched
 * activity that starts past the licence on product 2. Helpers press Back and Up, open About, and
 * look up dialog fragments by tag; each step idles the main looper briefly so fragment
 * transactions and posted work run before the next assertion.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.function.about.AboutFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.function.settings.help.ProductHelpFragment;
import com.draratro.songpal.ledbulbspeaker.function.web.eula.EulaFragment;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AboutAndDisconnectTest {
    private final HostLaunch launch = new HostLaunch();
    private QuincyPluginActivity activity;

    @Before
    public void start() {
        // Storing the agreement before launch makes the app skip the licence screen.
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.bulb.productCode = 2;
        launch.connectBulb();
        activity = launch.launch();
        Looping.until("light mode", () -> StartTest.content(activity) instanceof LightModeFragment);
    }

    @After
    public void stop() throws Exception {
        launch.stop();
    }

    /**
     * Sends a full press, down then up, as a real key would; the idle lets the resulting
     * back-stack change run.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Looping.idleFor(50);
    }

    /**
     * android.R.id.home is the action bar's Up item.
     */
    private void up() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Looping.idleFor(50);
    }

    private void openAbout() {
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Looping.idleFor(50);
        // Checking the screen here means later steps always start from About.
        assertTrue(StartTest.content(activity) instanceof AboutFragment);
    }

    /**
     * Returns null when no fragment holds the tag, so callers can assert that a dialog is absent
     * as well as press its buttons.
     */
    private AlertDialog dialog(android.support.v4.app.FragmentManager fm, String tag) {
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag(tag);
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    @Test
    public void aboutOpensTheLicenceAndBackReturns() {
        openAbout();
        activity.findViewById(R.id.about_eula).performClick();
        Looping.idleFor(50);
        assertTrue(StartTest.content(activity) instanceof EulaFragment);
        // already agreed: no agree button
        assertNull(activity.findViewById(R.id.control_panel_delete));
        back();
        assertTrue(StartTest.content(activity) instanceof AboutFragment);
        // Up from About returns to light mode; a second Up there finishes the activity.
        up();
        assertTrue(StartTest.content(activity) instanceof LightModeFragment);
        up();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void howToUseLoadsTheHelpPageAndBackStepsThroughItsHistory() {
        openAbout();
        activity.findViewById(R.id.about_how_to_use).performClick();
        Looping.idleFor(50);
        assertTrue(StartTest.content(activity) instanceof ProductHelpFragment);
        WebView web = activity.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals("http://docs.example/help/speaker/lspx-102e26/h_zz/", shadowWeb.getLastLoadedUrl());

        // with a page to go back to, Back and Up go back in the page and keep the screen
        shadowWeb.setCanGoBack(true);
        back();
        up();
        // One goBack from Back and one from Up.
        assertEquals(2, shadowWeb.getGoBackInvocations());
        assertTrue(StartTest.content(activity) instanceof ProductHelpFragment);
        assertFalse(activity.isFinishing());

        // With no page history, Back leaves the help screen for About.
        shadowWeb.setCanGoBack(false);
        back();
        assertTrue(StartTest.content(activity) instanceof AboutFragment);
    }

    @Test
    public void aLoadErrorShowsTheDialogAndOkGoesBack() {
        openAbout();
        activity.findViewById(R.id.about_how_to_use).performClick();
        Looping.idleFor(50);
        WebView web = activity.findViewById(R.id.webView);
        // a picture of the page fails: the page stays and no dialog shows
        WebResourceRequest picture = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame") ? false : null);
        // This overload carries the request, so the client can tell a sub-resource failure from a
        // page failure.
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "host not found";
            }
        });
        Looping.idleFor(50);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertNull(dialog(StartTest.content(activity).getChildFragmentManager(), "DIALOG_ERR_TAG"));
        // The four-argument overload has no request, and here it brings up the error dialog in the
        // help fragment's child manager.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", "http://docs.example/");
        Looping.idleFor(50);
        AlertDialog error = dialog(StartTest.content(activity).getChildFragmentManager(), "DIALOG_ERR_TAG");
        // Pressing OK on the error dialog leaves the help screen for About.
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.idleFor(50);
        assertTrue(StartTest.content(activity) instanceof AboutFragment);
    }

    @Test
    public void theHostsDisconnectNoticeShowsTheFinishDialog() {
        // Waits until the app's package appears in the host's registered set before the notice is
        // triggered.
        Looping.until("registered with the host", () -> launch.host.registered.contains(launch.app.getPackageName()));
        launch.host.deviceDisconnected();
        Looping.idleFor(50);
        // The finish dialog lives in the activity's own fragment manager, not in a fragment's
        // child manager.
        AlertDialog finish = dialog(activity.getSupportFragmentManager(), "DIALOG_DISCONNECTED");
        finish.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.idleFor(50);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedConnectionShowsTheFinishDialog() {
        // The status the host will report on its next check.
        launch.host.connectionStatus = 1;
        // the next resume asks the host again
        launch.controller.pause().resume();
        Looping.until("finish dialog", () -> dialog(activity.getSupportFragmentManager(), "DIALOG_DISCONNECTED") != null);
    }

    @Test
    public void losingTheBulbShowsTheFinishDialog() throws Exception {
        // Dropping the bulb link alone is enough to reach the finish dialog.
        launch.bulb.disconnect();
        Looping.until("finish dialog", () -> dialog(activity.getSupportFragmentManager(), "DIALOG_DISCONNECTED") != null);
    }

    @Test
    public void backOnTheLightModeScreenFinishes() {
        // On the first screen, Back finishes rather than popping a fragment.
        back();
        assertTrue(activity.isFinishing());
    }
}
