/*
 * Runs the app end to end once: a connected bulb, a launch through HostLaunch, the licence screen
 * captured, the agree button pressed, then a wait for the light-mode screen before the second
 * capture.
 */
package com.draratro.songpal.ledbulbspeaker;

import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the host's part (stand-in host and bulb, product code from
 * -Dbulb.product, default 3), then the app from its launcher; each screen reached is written to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        HostLaunch launch = new HostLaunch();
        // Integer.getInteger returns 3 when the system property is absent or not a number.
        launch.bulb.productCode = Integer.getInteger("bulb.product", 3);
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        System.out.println("screen: " + launch.screenshot("1-eula"));
        // control_panel_delete is the licence agree button; the click leads on to light mode.
        activity.findViewById(R.id.control_panel_delete).performClick();
        Looping.until("light mode", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.quincyPluginContent) instanceof LightModeFragment);
        System.out.println("screen: " + launch.screenshot("2-light-mode"));
        launch.stop();
    }
}
