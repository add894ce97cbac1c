/*
 * Covers the call-notification feature: the first-use info dialog, the interlock switch and colour
 * picker writing settings, the bulb flashing on an incoming call and stopping when it ends, and
 * the feature being absent and switched off on products other than 3. start() stores the licence
 * agreement, connects the bulb with a product code and waits for light mode; ring() broadcasts a
 * phone-state change.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.function.settings.notify.ColorPickerFragment;
import com.draratro.songpal.ledbulbspeaker.function.settings.notify.NotifySettingsFragment;
import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallNotificationTest {
    private final HostLaunch launch = new HostLaunch();
    private QuincyPluginActivity activity;

    @After
    public void stop() throws Exception {
        launch.stop();
    }

    private void start(int productCode) {
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.bulb.productCode = productCode;
        launch.connectBulb();
        activity = launch.launch();
        Looping.until("light mode", () -> StartTest.content(activity) instanceof LightModeFragment);
    }

    /**
     * The app hears calls through the ACTION_PHONE_STATE_CHANGED broadcast; the 100 ms idle lets
     * the receiver's work run before the next check.
     */
    private void ring(String state) {
        launch.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
        Looping.idleFor(100);
    }

    @Test
    public void firstUseShowsTheInfoOnceThenSettingsAreStoredAndUsedOnACall() {
        start(3);
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_call_notification));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_call_notification));
        Looping.idleFor(50);
        LightModeFragment lightMode = (LightModeFragment) StartTest.content(activity);
        // The info dialog is a child of the light-mode fragment, found by its tag.
        DialogFragment info = (DialogFragment) lightMode.getChildFragmentManager().findFragmentByTag("DIALOG_NOTIFICATION_INFO");
        AlertDialog dialog = (AlertDialog) info.getDialog();
        ((CheckBox) dialog.findViewById(R.id.cbk_do_not_show_confirm_dlg)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.idleFor(50);
        assertTrue(StartTest.content(activity) instanceof NotifySettingsFragment);

        // the interlock switch
        ListView list = activity.findViewById(R.id.list);
        Switch interlock = list.findViewById(R.id.interlock_switch);
        // The switch starts off because nothing stored the interlock setting; toggling it writes
        // the setting at once, with no Save.
        assertFalse(interlock.isChecked());
        interlock.setChecked(true);
        assertTrue(new SettingDao(activity).isAppInterlockEnabled());

        // the colour row opens the picker; Save stores the dial's colour
        list.performItemClick(list.getChildAt(2), 2, 0);
        Looping.idleFor(50);
        Fragment picker = StartTest.content(activity);
        assertTrue(picker instanceof ColorPickerFragment);
        // the centre image's bitmap is shared through the resource cache: turning the centre
        // switch on and off again leaves it drawable
        ColorDialView dial = activity.findViewById(R.id.dial_view);
        dial.setCenterSwitchDisable(false);
        dial.setCenterSwitchDisable(true);
        assertFalse(((BitmapDrawable) activity.getDrawable(R.drawable.ic_lb_color_picker_direction)).getBitmap().isRecycled());
        ((ColorDialView) activity.findViewById(R.id.dial_view)).setValue(40);
        activity.findViewById(R.id.save_btn).performClick();
        Looping.idleFor(50);
        assertEquals(40, new SettingDao(activity).getNotifyColor());
        assertTrue(StartTest.content(activity) instanceof NotifySettingsFragment);
        ListView shown = activity.findViewById(R.id.list);
        // Saturation is fixed in the swatch, so only the hue comes from the stored value.
        assertEquals(ColorUtil.withFixedSaturation(ColorUtil.hueToColor(40)),
                ((ColorDrawable) shown.getChildAt(2).findViewById(R.id.notify_color).getBackground()).getColor());

        // a call flashes the bulb in the stored colour; the end of the call stops it
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        Looping.until("flashing", () -> launch.bulb.flashing == 20);
        // The bulb receives 41 for the stored 40, so the sent value and the stored value differ by
        // one.
        assertEquals(41, launch.bulb.flashColor);
        ring(TelephonyManager.EXTRA_STATE_IDLE);
        Looping.until("stopped", () -> launch.bulb.flashing == 0);

        // back on the light-mode screen the menu opens the settings without the info
        activity.onBackPressed();
        Looping.idleFor(50);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_call_notification));
        Looping.idleFor(50);
        assertTrue(StartTest.content(activity) instanceof NotifySettingsFragment);
    }

    @Test
    public void withTheSwitchOffACallSendsNothing() {
        start(3);
        // Counts the packets the bulb had received before the call, so only packets caused by the
        // call are compared.
        int before = launch.bulb.received.size();
        ring(TelephonyManager.EXTRA_STATE_RINGING);
        // A fixed 300 ms window: nothing may be sent in it with the interlock off, which is its
        // stored default.
        Looping.idleFor(300);
        assertEquals(before, launch.bulb.received.size());
    }

    @Test
    public void otherProductsHaveNoCallNotification() {
        // Switched on before launch, so the later false shows that starting on product 2 clears
        // it.
        new SettingDao(launch.app).setAppInterlockSwitch(true);
        start(2);
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_call_notification));
        assertFalse(new SettingDao(activity).isAppInterlockEnabled());
    }
}
