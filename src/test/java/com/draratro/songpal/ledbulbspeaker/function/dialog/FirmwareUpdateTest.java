/*
 * Drives firmware-update flows end to end under Robolectric: each test sets fields on launch.bulb,
 * connects it, starts QuincyPluginActivity through HostLaunch and then clicks the dialogs that
 * appear, finding each dialog fragment by its tag. Looping.until polls until a condition holds, so
 * asserts only run once the activity and the bulb's connection have caught up. nextStart ends the
 * running activity and starts a new one, so a test can check what a later app start shows for the
 * settings the earlier one stored. Tests cover the mandatory update that succeeds or is refused, a
 * status reply that comes while paused, the optional update and a bulb needing a newer app.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.dialog.misc.UpdateStatusDialog;
import com.draratro.songpal.ledbulbspeaker.function.info.InfoFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.linkservice.SppService;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own HostLaunch, app and
     * bulb.
     */
    private final HostLaunch launch = new HostLaunch();

    @Before
    public void agreeEula() {
        // Runs before every test, so each launch finds this setting already stored.
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
    }

    @After
    public void stop() throws Exception {
        // Runs even when a test fails, so nothing from one test's launch carries over to the next.
        launch.stop();
    }

    private static Fragment tagged(QuincyPluginActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Dialog shown(QuincyPluginActivity activity, String tag) {
        // Waits until the fragment is attached, since dialogs are added asynchronously after
        // launch or a click; the tag is also the label of the wait.
        Looping.until(tag, () -> tagged(activity, tag) != null);
        // The tagged fragment must be a DialogFragment, or the cast fails the test.
        return ((DialogFragment) tagged(activity, tag)).getDialog();
    }

    private static Fragment content(QuincyPluginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.quincyPluginContent);
    }

    /** The mandatory update dialog of an older bulb; its right button only closes. */
    private Dialog mandatoryPrompt(QuincyPluginActivity activity) {
        Dialog prompt = shown(activity, "DIALOG_FW_UPDATE");
        // The mandatory prompt's right button reads "close", while the optional one in
        // optionalUpdateIsOfferedFromTheLightModeScreen reads "later"; this label is how the two
        // are told apart.
        assertEquals(activity.getString(R.string.common_close),
                ((TextView) prompt.findViewById(R.id.qfw_0004_dialog_cancelbtn)).getText().toString());
        // A mandatory prompt keeps the info screen behind it instead of opening the light mode
        // screen.
        assertTrue(content(activity) instanceof InfoFragment);
        return prompt;
    }

    /** An older bulb that will refuse the file; its mandatory update is started. */
    private QuincyPluginActivity startRefusedUpdate() {
        // Product code 1 with download version 0 gives the mandatory prompt; refuseUpdate makes
        // the bulb turn the file down, so no records are stored.
        launch.bulb.productCode = 1;
        launch.bulb.downloadUpper = 0;
        launch.bulb.refuseUpdate = true;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        // The dummy button starts the update.
        mandatoryPrompt(activity).findViewById(R.id.qfw_0004_dialog_dummybtn).performClick();
        return activity;
    }

    /** Ends this start: the activity goes, a new one comes against the same stored settings. */
    private QuincyPluginActivity nextStart() {
        // Pause, stop and destroy run in lifecycle order, so the old activity ends as it would on
        // a real device before the next launch.
        launch.controller.pause().stop().destroy();
        return launch.launch();
    }

    @Test
    public void olderBulbGetsTheFileAndTheNextStartSaysSoOnce() throws Exception {
        // Same bulb setup as startRefusedUpdate, but without refuseUpdate, so the transfer goes
        // through.
        launch.bulb.productCode = 1;
        launch.bulb.downloadUpper = 0;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        Dialog prompt = mandatoryPrompt(activity);

        prompt.findViewById(R.id.qfw_0004_dialog_dummybtn).performClick();
        ProgressBar bar = prompt.findViewById(R.id.qfw_0004_progress_bar);
        // The bar must reach 100 before the percentage text is read, or the text may still show an
        // earlier value.
        Looping.until("progress 100", () -> bar.getProgress() == 100);
        assertEquals("100%", ((TextView) prompt.findViewById(R.id.qfw_0004_progress_percentage_text)).getText().toString());
        // the bulb took the records and rebooted into the file's download version
        Looping.until("bulb updated", () -> launch.bulb.downloadUpper == 1);
        // Rebuilds the transfer in the file's layout: a two-byte big-endian sequence number, one
        // length byte, then the data. For example, record 0x0102 with three bytes becomes 01 02 03
        // d0 d1 d2. write(int) keeps only the low eight bits, which is why seqNo >> 8 and then
        // seqNo give the high and low byte.
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        launch.bulb.firmware.forEach((seqNo, data) -> {
            records.write(seqNo >> 8);
            records.write(seqNo);
            records.write(data.length);
            records.write(data, 0, data.length);
        });
        byte[] file;
        try (InputStream in = launch.app.getAssets().open("UPDATE_LSPX101E26_Basil.bin")) {
            file = in.readAllBytes();
        }
        // The bytes after the first 13 of the file must equal the records exactly, so the match
        // holds only if the map gives them back in the file's order.
        assertArrayEquals(Arrays.copyOfRange(file, 13, file.length), records.toByteArray());

        // the bulb reboots into the new firmware and connects again
        int before = launch.bulb.received.size();
        // Disconnecting and connecting again is the reboot; waiting for at least two new packets
        // makes sure the handshake is done before the next start.
        launch.bulb.disconnect();
        launch.bulb.connect(launch.service);
        Looping.until("bulb handshake again", () -> launch.bulb.received.size() >= before + 2);
        QuincyPluginActivity second = nextStart();
        // The completion notice appears on the next start, over the light mode screen and not the
        // info screen.
        AlertDialog completed = (AlertDialog) shown(second, "DIALOG_FW_UPDATE_COMPLETE");
        assertTrue(content(second) instanceof LightModeFragment);
        completed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Closing it must acknowledge the result, because the third start below must not show it
        // again.
        Looping.until("completed dialog closed", () -> tagged(second, "DIALOG_FW_UPDATE_COMPLETE") == null);

        QuincyPluginActivity third = nextStart();
        Looping.until("light mode", () -> content(third) instanceof LightModeFragment);
        // The notice is shown only once across starts.
        assertNull(tagged(third, "DIALOG_FW_UPDATE_COMPLETE"));
    }

    @Test
    public void refusedUpdateEndsInTheFailureDialogAndIsOfferedAgain() {
        QuincyPluginActivity activity = startRefusedUpdate();

        // The failure dialog is matched by type rather than by tag, since its tag is not used
        // here.
        Looping.until("failure dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UpdateStatusDialog));
        Looping.until("update dialog gone", () -> tagged(activity, "DIALOG_FW_UPDATE") == null);
        UpdateStatusDialog failure = (UpdateStatusDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UpdateStatusDialog).findFirst().get();
        AlertDialog dialog = (AlertDialog) failure.getDialog();
        assertEquals(activity.getString(R.string.msg_fw_update_failed),
                shadowOf(dialog).getMessage().toString());
        // The refused transfer left no records on the bulb.
        assertTrue(launch.bulb.firmware.isEmpty());

        // a failed mandatory update leaves the app
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Leaving the app after a failed mandatory update is shown by the activity finishing, not
        // by a dialog closing.
        Looping.until("activity finishing", activity::isFinishing);
        // the result was acknowledged, so the next start offers the update again
        mandatoryPrompt(nextStart());
    }

    @Test
    public void aStatusReplyAfterThePauseReachesNoDialog() throws Exception {
        QuincyPluginActivity activity = startRefusedUpdate();
        // the update fails while the app is away; back again, the app asks for the update status
        launch.controller.pause();
        // fwUpdateStatus is private, so reflection reads it; the wait ends once it holds 6 on the
        // running service.
        Field status = SppService.class.getDeclaredField("fwUpdateStatus");
        status.setAccessible(true);
        Looping.until("update refused", () -> {
            try {
                return status.getInt(launch.service) == 6;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Resuming and idling 50 ms lets the resumed activity settle before the status request is
        // sent.
        launch.controller.resume();
        Looping.idleFor(50);
        activity.getLinkService().requestFwUpdateStatus();
        // and is left again before the reply comes
        launch.controller.pause();
        Looping.idleFor(50);
        // The update dialog must still be attached: the late reply neither closed it nor replaced
        // it.
        assertNotNull(tagged(activity, "DIALOG_FW_UPDATE"));
    }

    @Test
    public void optionalUpdateIsOfferedFromTheLightModeScreen() {
        // Product code 2 with a download lower version of 0 gives an optional update, which is not
        // prompted at launch.
        launch.bulb.productCode = 2;
        launch.bulb.downloadLower = 0;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        Looping.until("light mode", () -> content(activity) instanceof LightModeFragment);
        assertNull(tagged(activity, "DIALOG_FW_UPDATE"));

        // The entrance row on the light mode screen is the only way into the optional prompt.
        activity.findViewById(R.id.fw_update_entrance_list).performClick();
        Dialog prompt = shown(activity, "DIALOG_FW_UPDATE");
        TextView later = prompt.findViewById(R.id.qfw_0004_dialog_cancelbtn);
        assertEquals(activity.getString(R.string.fw_update_later), later.getText().toString());
        later.performClick();
        Looping.until("prompt closed", () -> tagged(activity, "DIALOG_FW_UPDATE") == null);
        // "Later" only closes the prompt; unlike the failure path, the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newerBulbAsksForTheAppUpdate() {
        // Product code 3 with a download upper version of 2 opens the app-update dialog instead of
        // a firmware prompt.
        launch.bulb.productCode = 3;
        launch.bulb.downloadUpper = 2;
        launch.connectBulb();
        QuincyPluginActivity activity = launch.launch();
        AlertDialog store = (AlertDialog) shown(activity, "DIALOG_VERSION_UP");
        assertTrue(content(activity) instanceof InfoFragment);

        store.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Looping.until("activity finishing", activity::isFinishing);
        // The positive button starts a view intent on the store link string and finishes the
        // activity.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.store_url), opened.getDataString());
    }
}
