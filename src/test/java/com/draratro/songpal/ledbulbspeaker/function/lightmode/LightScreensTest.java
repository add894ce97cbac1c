/*
 * Tests the light screens by driving the UI and checking what reaches the bulb: after a click,
 * touch or key event, the test waits until launch.bulb.lightState() holds the expected value at a
 * named position. In the other direction, a test writes launch.bulb.light[] and calls
 * reportLight() to check that the UI follows the bulb. The start method connects the bulb,
 * launches the activity and waits until the white page shows the bulb's brightness of 32, so every
 * test begins on the white page with a known level. touch and touchRing turn positions and ring
 * angles into window coordinates, ring reads the editor arc by drawing it onto a recording Canvas,
 * and settle and passRateLimit move the main looper's clock forward so that scrolls and delayed
 * sends finish.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.pattern.CustomPresetSettingFragment;
import com.draratro.songpal.ledbulbspeaker.function.pattern.SettingListFragment;
import com.draratro.songpal.ledbulbspeaker.widget.BrightnessDialView;
import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The light screens against the stand-in bulb: LightModeFragment's tabs, the white and colour
 * pages, the custom pattern editor and its list. Dials are driven by MotionEvents sent through the
 * activity's window (so the pager's touch rules apply), buttons and rows by clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {
    // bulb light[] positions
    private static final int STATUS = 0, WHITE = 1, COLOR_MODE = 2, COLOR = 3, CUSTOM_MODE = 4, START = 5,
            END = 6, VECTOR = 7, RHYTHM = 8, TIME = 9;

    /**
     * A new HostLaunch per test instance; activity is set in start and used by every helper.
     */
    private final HostLaunch launch = new HostLaunch();
    private QuincyPluginActivity activity;

    @Before
    public void start() {
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        // Product code 3 gives no firmware prompt, so the light mode screen appears at once.
        launch.bulb.productCode = 3;
        launch.connectBulb();
        activity = launch.launch();
        // Waiting for the dial to read 32 as well as the fragment makes sure the bulb's first
        // report has arrived before any test acts.
        Looping.until("white page shows the bulb", () -> content() instanceof LightModeFragment
                && this.<BrightnessDialView>view(R.id.dial_view).getValue() == 32);
    }

    @After
    public void stop() throws Exception {
        launch.stop();
    }

    @Test
    public void tabsSendTheLightStatusAndTheBulbsReportsMoveThePager() {
        // Tab 1 is the white page and is bold at start; tab 0 is colour and tab 2 is the timer.
        assertTrue(bold(tab(1)));

        tab(0).performClick();
        // Status values seen in these tests: 0 off, 1 white, 2 colour.
        bulbHolds("colour light", STATUS, 2);
        assertTrue(bold(tab(0)));
        assertFalse(bold(tab(1)));

        tab(1).performClick();
        bulbHolds("white light", STATUS, 1);

        // Writing light[] and reporting is how the bulb pushes a change; the pager must move to
        // the colour page without any click.
        launch.bulb.light[STATUS] = 2;
        launch.bulb.reportLight();
        Looping.until("colour page", () -> page() == 0);

        // Skipping the packets received before the click means only packets sent because of this
        // tab count.
        int asked = launch.bulb.received.size();
        tab(2).performClick();
        Looping.until("sleep timer asked", () -> launch.bulb.received.stream().skip(asked)
                .anyMatch(p -> p[0] == (byte) 0x82 && p[2] == 0x41));

        // a swipe to the right, back to the white page
        settle();
        View pager = view(R.id.pager);
        for (int step = 0; step <= 5; step++) {
            // The finger goes down at x 40 and moves 40 px every 20 ms up to 240: 200 px to the
            // right, which goes back one page, from the timer page to the white page.
            touch(pager, step == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 40 + 40 * step, 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        touch(pager, MotionEvent.ACTION_UP, 240, 200);
        bulbHolds("white light again", STATUS, 1);
        assertEquals(1, page());
    }

    @Test
    public void whiteDialSwitchAndBrightnessReachTheBulb() {
        BrightnessDialView dial = view(R.id.dial_view);
        // A tap in the centre toggles the light; the first tap turns it off.
        tapCentre(dial);
        bulbHolds("light off", STATUS, 0);
        assertFalse(dial.isOn());

        tapCentre(dial);
        bulbHolds("light on", STATUS, 1);

        // A touch at 90 degrees gives level 8, so a quarter turn is 8 steps; the up event at the
        // same angle ends the touch.
        touchRing(dial, MotionEvent.ACTION_DOWN, 90);
        touchRing(dial, MotionEvent.ACTION_UP, 90);
        bulbHolds("brightness 8", WHITE, 8);
        // The label shows the plain level number for values between the two special cases tested
        // below.
        assertEquals("8", this.<TextView>view(R.id.kfl_text).getText().toString());
    }

    @Test
    public void brightnessLabelReadsOffAtZeroAndTheWarningAt32() {
        TextView label = view(R.id.kfl_text);
        launch.bulb.light[WHITE] = 0;
        launch.bulb.reportLight();
        Looping.until("level 0 shown", () -> this.<BrightnessDialView>view(R.id.dial_view).getValue() == 0);
        // At 0 the label shows the "off" string instead of a number.
        assertEquals(activity.getString(R.string.brightness_off), label.getText().toString());

        launch.bulb.light[WHITE] = 32;
        launch.bulb.reportLight();
        Looping.until("level 32 shown", () -> this.<BrightnessDialView>view(R.id.dial_view).getValue() == 32);
        // At 32, the level start began with, the label shows the warning string.
        assertEquals(activity.getString(R.string.brightness_warning), label.getText().toString());
    }

    @Test
    public void aDragSendsItsFirstAndLastBrightnessButNotThoseBetween() {
        BrightnessDialView dial = view(R.id.dial_view);
        // The ring positions 90, 180 and 270 give 8, 16 and 24.
        touchRing(dial, MotionEvent.ACTION_DOWN, 90);
        touchRing(dial, MotionEvent.ACTION_MOVE, 180);
        touchRing(dial, MotionEvent.ACTION_MOVE, 270);
        bulbHolds("first value", WHITE, 8);
        Looping.idleFor(100);
        // 100 ms later the bulb still holds 8, since the moves are held back by the rate limiter.
        assertEquals(8, launch.bulb.lightState()[WHITE]);

        // After the delay only the last value, 24, is sent.
        passRateLimit();
        bulbHolds("last value", WHITE, 24);
        // The 16 from the middle move never reached the bulb; these byte positions are how the
        // test finds a brightness packet carrying 16.
        assertFalse(launch.bulb.received.stream().anyMatch(p -> p[0] == (byte) 0x84 && p[2] == 0x40 && p[6] == 16));
        touchRing(dial, MotionEvent.ACTION_UP, 270);
    }

    @Test
    public void hueAndPresetReachTheBulbAndItsReportMovesTheDial() {
        tab(0).performClick();
        bulbHolds("colour light", STATUS, 2);
        settle();
        ColorDialView dial = view(R.id.dial);

        // a sideways drag across the dial turns the dial, not the page
        touchRing(dial, MotionEvent.ACTION_DOWN, 90);
        touchRing(dial, MotionEvent.ACTION_MOVE, 180);
        touchRing(dial, MotionEvent.ACTION_MOVE, 270);
        touchRing(dial, MotionEvent.ACTION_UP, 270);
        // The dial reads 143 while the bulb gets 144; the report below shows the same offset of
        // one, 97 from the bulb shown as 96.
        assertEquals(143, dial.getValue());
        passRateLimit();
        bulbHolds("hue", COLOR, 144);
        // The pager stays on the colour page, showing the dial kept the drag.
        assertEquals(0, page());

        // A centre tap on the colour dial switches the light off as on the white page.
        tapCentre(dial);
        bulbHolds("colour off", STATUS, 0);

        // The third preset sets colour mode 2 and turns the light back on in colour.
        view(R.id.preset_btn3).performClick();
        bulbHolds("preset mode 2", COLOR_MODE, 2);
        assertEquals(2, launch.bulb.lightState()[STATUS]);

        launch.bulb.light[COLOR] = 97;
        launch.bulb.reportLight();
        Looping.until("dial moved", () -> dial.getValue() == 96);
        // Only the third preset's marker is selected after the report.
        assertTrue(view(R.id.preset_btn3).findViewById(R.id.selected).isSelected());
        assertFalse(view(R.id.preset_btn).findViewById(R.id.selected).isSelected());
    }

    /** From the colour page, the sixth preset opens the editor. */
    private void openEditor() {
        tab(0).performClick();
        settle();
        view(R.id.preset_btn6).performClick();
        bulbHolds("custom pattern mode", COLOR_MODE, 5);
        Looping.until("editor", () -> content() instanceof CustomPresetSettingFragment);
    }

    @Test
    public void editorHandlesAndDirectionReachTheBulb() {
        openEditor();
        // the ring shows the range the strip shows: clockwise from the start handle (index 0, at the
        // top: canvas angle -90) to the end handle (index 64, 121 degrees on)
        assertArrayEquals(new float[] {-90, 121}, ring(), 0);

        View dial = view(R.id.ledColorDialView);
        // the end handle (index 0x41 - 1 = 64, 120 degrees) dragged onto the start handle (index 0, top)
        touchRing(dial, MotionEvent.ACTION_DOWN, 120);
        touchRing(dial, MotionEvent.ACTION_MOVE, 60);
        touchRing(dial, MotionEvent.ACTION_MOVE, 0);
        touchRing(dial, MotionEvent.ACTION_UP, 0);
        // start == end: the end is moved one step on before it is sent
        bulbHolds("end nudged", END, 2);
        assertEquals(1, launch.bulb.lightState()[START]);
        // The arc sweep shrinks from 121 to 2.
        assertArrayEquals(new float[] {-90, 2}, ring(), 0);

        view(R.id.customModeSwitch).performClick();
        bulbHolds("reversed", VECTOR, 1);
        // After the direction switch the bulb's END reads 1, the value START held before.
        assertEquals(1, launch.bulb.lightState()[END]);

        // an end handle at the left edge (index 144, 179 degrees) is caught by a touch just across
        // the -180/180 seam
        float[] before = ring();
        // Only the bulb's report can put the end handle there, so the test waits until the arc
        // changes before touching it.
        launch.bulb.light[END] = 145;
        launch.bulb.reportLight();
        Looping.until("end at the left edge", () -> !Arrays.equals(before, ring()));
        // 268 degrees clockwise from the top is just across the seam from the handle; dragging to
        // 240 lands the end at 128.
        touchRing(dial, MotionEvent.ACTION_DOWN, 268);
        touchRing(dial, MotionEvent.ACTION_MOVE, 240);
        touchRing(dial, MotionEvent.ACTION_UP, 240);
        bulbHolds("end dragged from the seam", END, 128);
    }

    @Test
    public void patternListChoicesReachTheBulbAndFollowItsReports() {
        openEditor();
        // This row opens the pattern list and sets the action bar title.
        view(R.id.switchPatternLayout).performClick();
        Looping.until("pattern list", () -> content() instanceof SettingListFragment);
        assertEquals(activity.getString(R.string.STRID_PATTERN_CUSTOM_TITLE), activity.getActionBar().getTitle());
        ListView list = view(R.id.list);

        view(R.id.rhythmImageSelect2).performClick();
        bulbHolds("rhythm 2", RHYTHM, 2);
        // Choosing a rhythm also sets custom mode 1.
        assertEquals(1, launch.bulb.lightState()[CUSTOM_MODE]);
        // the bulb's report of the change reaches the list
        Looping.until("rhythm 2 shown", () -> {
            settle();
            return view(R.id.rhythmImageSelect2).isSelected();
        });

        SeekBar time = view(R.id.seekBar);
        // Touches are placed as fractions of the seek bar's measured size, so they do not depend
        // on screen density; the drag goes from half to 90 percent of the width.
        touch(time, MotionEvent.ACTION_DOWN, time.getWidth() * 0.5, time.getHeight() / 2.0);
        touch(time, MotionEvent.ACTION_MOVE, time.getWidth() * 0.9, time.getHeight() / 2.0);
        touch(time, MotionEvent.ACTION_UP, time.getWidth() * 0.9, time.getHeight() / 2.0);
        assertTrue(time.getProgress() > 5);
        passRateLimit();
        // Once the rate limit has passed, the bulb holds the bar's own progress; moving the time
        // also sets custom mode 2.
        bulbHolds("time", TIME, time.getProgress());
        assertEquals(2, launch.bulb.lightState()[CUSTOM_MODE]);
        // the list sends the rhythm the bulb reported
        assertEquals(2, launch.bulb.lightState()[RHYTHM]);

        // Row 0 is the volume pattern; rows 0, 1 and 2 match custom modes 0, 1 and 2, as the
        // report below confirms.
        View volumeRow = list.getChildAt(0);
        touch(volumeRow, MotionEvent.ACTION_DOWN, 10, 10);
        touch(volumeRow, MotionEvent.ACTION_UP, 10, 10);
        settle();
        bulbHolds("volume pattern", CUSTOM_MODE, 0);

        launch.bulb.light[CUSTOM_MODE] = 2;
        launch.bulb.reportLight();
        Looping.until("time row selected", () -> {
            settle();
            // Reporting custom mode 2 must move the selection to row 2 and clear it from row 0.
            return list.getChildAt(2).findViewById(R.id.mainLayout).isSelected();
        });
        assertFalse(list.getChildAt(0).findViewById(R.id.mainLayout).isSelected());

        // Back needs both the down and the up event to pop the list and return to the editor.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Looping.until("editor again", () -> content() instanceof CustomPresetSettingFragment);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.quincyPluginContent);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    private int page() {
        // Reads LightModeFragment's viewPager field directly; the cast fails if another fragment
        // is showing.
        return ((LightModeFragment) content()).viewPager.getCurrentItem();
    }

    private void bulbHolds(String what, int field, int value) {
        // Reads lightState(), not light[]: light[] is what the test writes before reportLight,
        // while lightState() is what the bulb holds after the app's packets.
        Looping.until(what, () -> launch.bulb.lightState()[field] == value);
    }

    private TextView tab(int position) {
        // Tab views are reached through the TabWidget so that tab order, not view ids, selects
        // them.
        return ((TabWidget) view(android.R.id.tabs)).getChildTabViewAt(position).findViewById(R.id.tab_title);
    }

    private static boolean bold(TextView text) {
        // The check compares references, so it is true only when the exact DEFAULT_BOLD instance
        // is set.
        return text.getTypeface() == Typeface.DEFAULT_BOLD;
    }

    /** A touch at (x, y) inside the view, sent through the activity's window. */
    private void touch(View view, int action, double x, double y) {
        // The view's window position is added to x and y because the event enters at the activity,
        // not at the view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (float) (at[0] + x), (float) (at[1] + y), 0);
        // Sending through the activity lets parents such as the pager intercept, as on a device;
        // the event is recycled once dispatched.
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A touch on the dial's ring at the given clockwise angle from the top. */
    private void touchRing(View dial, int action, double degrees) {
        // The radius is 35% of the width; x grows with sine and y shrinks with cosine, so 0
        // degrees is the top and 90 is the right. For a 400 px dial, 90 degrees touches (340,
        // 200).
        double r = dial.getWidth() * 0.35;
        touch(dial, action, dial.getWidth() / 2.0 + r * Math.sin(Math.toRadians(degrees)),
                dial.getHeight() / 2.0 - r * Math.cos(Math.toRadians(degrees)));
    }

    private void tapCentre(View dial) {
        touch(dial, MotionEvent.ACTION_DOWN, dial.getWidth() / 2.0, dial.getHeight() / 2.0);
        touch(dial, MotionEvent.ACTION_UP, dial.getWidth() / 2.0, dial.getHeight() / 2.0);
    }

    /** Start and sweep of the editor's ring arc, in canvas degrees. */
    private float[] ring() {
        float[] arc = new float[2];
        // The Canvas subclass only records drawArc, so the last arc drawn wins and both values
        // stay 0 when no arc is drawn.
        view(R.id.ledColorIndicatorView).draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arc[0] = start;
                arc[1] = sweep;
            }
        });
        return arc;
    }

    /** Robolectric draws no frames: one drawn after the page animation's time ends a tab's scroll. */
    private void settle() {
        // One second passes any page animation; drawing the whole window afterwards runs the
        // pager's scroll step that Robolectric otherwise skips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the rate limiters' delayed sends fall due. */
    private static void passRateLimit() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
