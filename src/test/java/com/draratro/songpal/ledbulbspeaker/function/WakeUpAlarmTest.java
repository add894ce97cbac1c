/*
 * Exercises the wake-up alarm from scheduling to playback: AlarmManager arming, the alarm
 * broadcast setting the bulb and starting the stop screen, the several ways playback stops, and
 * how failing tracks and refused audio focus are handled. @Before stores an enabled alarm five
 * minutes ahead with two playlist tracks; readyClient() connects the bulb and binds a client whose
 * playing reports collect in the playing list, which tests clear before asking again. Media
 * players are Robolectric shadows whose length and failures come from the media info provider.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupPlaylistDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.linkservice.AlarmReceiver;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import com.draratro.songpal.linkservice.player.PlaylistPlayer;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WakeUpAlarmTest {
    private final HostLaunch launch = new HostLaunch();
    private long alarmId;
    /**
     * Every playing or stopped report from the bound client, in arrival order.
     */
    private final List<Boolean> playing = new ArrayList<>();

    @Before
    public void storeAlarm() {
        // Every track lasts 60000 ms unless a test sets another provider, so playback is still
        // running when the checks run.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Calendar soon = Calendar.getInstance();
        // Calendar.add carries past the hour and midnight, so the stored hour and minute are
        // always five minutes ahead on the clock face.
        soon.add(Calendar.MINUTE, 5);
        WakeupSetting alarm = new WakeupSetting();
        alarm.alarmSwitch = true;
        alarm.wakeupTimeHour = soon.get(Calendar.HOUR_OF_DAY);
        alarm.wakeupTimeMinute = soon.get(Calendar.MINUTE);
        alarm.volume = 10;
        alarm.lighting = 20;
        alarm.dbUpdateTime = System.currentTimeMillis();
        alarmId = new WakeupSettingDao(launch.app).insert(alarm);
        for (int i = 1; i <= 2; i++) {
            WakeupPlaylistMember track = new WakeupPlaylistMember();
            track.wakeupSettingId = alarmId;
            track.audioTitle = "track " + i;
            // Track i is stored under the URI that track(i) builds, so the data sources compare
            // equal.
            track.audioFile = "content://media/external/audio/media/" + i;
            track.playOrder = i;
            new WakeupPlaylistDao(launch.app, alarmId).insert(track);
        }
    }

    @After
    public void stop() throws Exception {
        launch.stop();
    }

    /** Connects a ready bulb and binds the app's own client, as the main screen holds one. */
    private LedBulbClient readyClient() {
        // The agreement is what makes the service ready; without it the alarm is switched off
        // instead, as the not-ready test shows.
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.connectBulb();
        LedBulbClient client = new LedBulbClient();
        client.setMusicPlayingListener(playing::add);
        client.bindService(launch.app);
        return client;
    }

    @Test
    public void armedAlarmPlaysItsListAndStopEndsIt() {
        LedBulbClient client = readyClient();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) launch.app.getSystemService(Context.ALARM_SERVICE));
        // The app has armed the stored alarm by now; its PendingIntent carries the alarm id under
        // MUSIC_LIST_ID, and -1 would mean the extra is missing.
        ShadowAlarmManager.ScheduledAlarm armed = alarms.peekNextScheduledAlarm();
        assertEquals(alarmId, shadowOf(armed.operation).getSavedIntent().getLongExtra("MUSIC_LIST_ID", -1));
        // fireAlarm sends that PendingIntent as AlarmManager would at the due time.
        alarms.fireAlarm(armed);

        // Volume 10 and lighting 20 are the stored alarm's values, reaching the bulb.
        Looping.until("bulb set", () -> launch.bulb.volume == 10 && launch.bulb.lightState()[1] == 20);
        assertEquals(1, launch.bulb.lightState()[0]);
        Looping.until("stop screen", () -> shadowOf(launch.app).peekNextStartedActivity() != null);
        Intent started = shadowOf(launch.app).getNextStartedActivity();
        assertEquals(MusicStopActivity.class.getName(), started.getComponent().getClassName());
        // the next alarm is armed again
        assertTrue(alarms.peekNextScheduledAlarm() != null);

        // The stop screen is built from the exact intent the app started.
        ActivityController<MusicStopActivity> stopScreen = Robolectric.buildActivity(MusicStopActivity.class, started).setup();
        // The main client reports once the stop screen has bound; clearing afterwards means the
        // next entry answers the explicit request.
        Looping.until("stop screen bound", () -> !playing.isEmpty());
        playing.clear();
        client.requestIsPlayingMusicList();
        Looping.until("playing", () -> playing.contains(true));

        stopScreen.get().findViewById(R.id.confirmStopPlayingBtn).performClick();
        // Stopping finishes the screen during the click itself.
        assertTrue(stopScreen.get().isFinishing());
        playing.clear();
        client.requestIsPlayingMusicList();
        Looping.until("stopped", () -> playing.contains(false));
    }

    @Test
    public void mediaButtonPauseStopsAndTellsEveryListener() {
        readyClient();
        // Sending AlarmReceiver's broadcast directly plays the alarm without going through
        // AlarmManager.
        launch.app.sendBroadcast(new Intent(launch.app, AlarmReceiver.class).putExtra("MUSIC_LIST_ID", alarmId));
        Looping.until("stop screen", () -> shadowOf(launch.app).peekNextStartedActivity() != null);
        MusicStopActivity stopScreen = Robolectric.buildActivity(MusicStopActivity.class,
                shadowOf(launch.app).getNextStartedActivity()).setup().get();
        Looping.until("bound", () -> !playing.isEmpty());

        // setPackage keeps the media-button broadcast to this app; only the key-up of PAUSE is
        // sent.
        launch.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(launch.app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE)));
        // 3684 reaches both bound clients: the stop screen closes, the main client hears "stopped"
        Looping.until("main client told", () -> playing.contains(false));
        Looping.until("stop screen closed", stopScreen::isFinishing);
    }

    @Test
    public void theTimerTabsStopRowAndLosingAudioFocusStop() {
        LedBulbClient client = readyClient();
        launch.app.sendBroadcast(new Intent(launch.app, AlarmReceiver.class).putExtra("MUSIC_LIST_ID", alarmId));
        // A started stop screen shows that playback has begun.
        Looping.until("playing", () -> shadowOf(launch.app).peekNextStartedActivity() != null);
        // with music playing the app opens on the TIMER tab, which offers the stop row
        QuincyPluginActivity activity = launch.launch();
        Looping.until("stop row", () -> {
            View row = activity.findViewById(R.id.add_wake_up_time);
            return row != null && row.getVisibility() == View.VISIBLE;
        });
        // Clicking the stop row ends playback; the row then hides.
        activity.findViewById(R.id.add_wake_up_time).performClick();
        Looping.until("stop row gone", () -> activity.findViewById(R.id.add_wake_up_time).getVisibility() == View.GONE);

        launch.app.sendBroadcast(new Intent(launch.app, AlarmReceiver.class).putExtra("MUSIC_LIST_ID", alarmId));
        // Polls: each attempt clears the list, asks again and idles 20 ms, since the replay may
        // not have started on the first ask.
        Looping.until("playing again", () -> {
            playing.clear();
            client.requestIsPlayingMusicList();
            Looping.idleFor(20);
            return playing.contains(true);
        });
        playing.clear();
        AudioManager audio = (AudioManager) launch.app.getSystemService(Context.AUDIO_SERVICE);
        // Plays the system's part by calling the listener of the app's last focus request with a
        // permanent loss.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        Looping.until("told stopped", () -> playing.contains(false));
    }

    @Test
    public void alarmWhileNotReadySwitchesTheAlarmOff() {
        // without the licence agreement the service is not ready
        launch.connectBulb();
        launch.app.sendBroadcast(new Intent(launch.app, AlarmReceiver.class).putExtra("MUSIC_LIST_ID", alarmId));
        Looping.until("switched off", () -> !new WakeupSettingDao(launch.app).findById(alarmId).alarmSwitch);
        // Nothing played: no stop screen started and the alarm's volume never reached the bulb.
        assertEquals(null, shadowOf(launch.app).peekNextStartedActivity());
        assertFalse(launch.bulb.volume == 10);
    }

    /**
     * Same URI form as the stored tracks, so it equals the DataSource the player was given.
     */
    private DataSource track(int n) {
        return DataSource.toDataSource(launch.app, Uri.parse("content://media/external/audio/media/" + n));
    }

    /** Fires the alarm and lets its tracks play for half a second; returns the players made. */
    private List<ShadowMediaPlayer> playAlarm(ShadowMediaPlayer.MediaInfoProvider provider) {
        // Set before firing so every player made for this alarm uses it.
        ShadowMediaPlayer.setMediaInfoProvider(provider);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are collected in creation order, one per track started.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        readyClient();
        launch.app.sendBroadcast(new Intent(launch.app, AlarmReceiver.class).putExtra("MUSIC_LIST_ID", alarmId));
        Looping.until("first track", () -> shadowOf(launch.app).peekNextStartedActivity() != null);
        // 500 ms of looper time lets short tracks finish and scheduled errors fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return players;
    }

    @Test
    public void aFailingTrackSkipsOnlyItself() {
        WakeupPlaylistMember third = new WakeupPlaylistMember();
        third.wakeupSettingId = alarmId;
        third.audioFile = "content://media/external/audio/media/3";
        third.playOrder = 3;
        new WakeupPlaylistDao(launch.app, alarmId).insert(third);
        ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // Track 1 raises a player error 100 ms in, with what 1 and extra 0.
        failing.scheduleErrorAtOffset(100, 1, 0);
        List<ShadowMediaPlayer> players = playAlarm(source -> source.equals(track(1))
                ? failing : new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the second track plays; the third is not reached
        assertEquals(2, players.size());
        assertEquals(track(2), players.get(1).getDataSource());
    }

    @Test
    public void finishedAndStoppedPlayersAreReleased() {
        List<ShadowMediaPlayer> players = playAlarm(source -> new ShadowMediaPlayer.MediaInfo(source.equals(track(1)) ? 100 : 60000, 0));
        assertEquals(2, players.size());
        // Track 1 lasts 100 ms, so it has finished and its player is released within the half
        // second.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // The stop broadcast must release the still-playing second player too.
        launch.app.sendBroadcast(new Intent(PlaylistPlayer.INTENT_ACTION_MUSIC_STOP));
        Looping.until("stopped", () -> players.get(1).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void aTrackThatCannotBeOpenedEndsThePlaylistAndGivesBackTheControls() {
        // Setting track 2 as a data source throws IOException; track 1 completes in 100 ms first.
        ShadowMediaPlayer.addException(track(2), new IOException());
        playAlarm(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AudioManager audio = (AudioManager) launch.app.getSystemService(Context.AUDIO_SERVICE);
        // Ending the list abandons audio focus and unregisters the stop receiver, giving the
        // controls back.
        assertTrue(shadowOf(audio).getLastAbandonedAudioFocusListener() != null);
        assertTrue(shadowOf(launch.app).getReceiversForIntent(new Intent(PlaylistPlayer.INTENT_ACTION_MUSIC_STOP)).isEmpty());
    }

    @Test
    public void withoutAudioFocusTheControlsDoNothing() {
        AudioManager audio = (AudioManager) launch.app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        // toUri maps each list item to a media URI; here item 1 becomes the track-1 URI.
        PlaylistPlayer player = new PlaylistPlayer(launch.app, Arrays.asList("1")) {
            @Override
            protected Uri toUri(Object item) {
                return Uri.parse("content://media/external/audio/media/" + item);
            }
        };
        // With focus refused, pause and seekTo must have no effect.
        player.pause();
        player.seekTo(10);
        // Media info from @Before would give any prepared track 60000 ms, so a sum of 0 shows no
        // track stands behind position and duration.
        assertEquals(0, player.getCurrentPosition() + player.getDuration());
    }
}
