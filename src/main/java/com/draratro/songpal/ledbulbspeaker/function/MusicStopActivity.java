/*
 * Shows a lock-screen prompt, with a clock, that lets the user stop music playback or dismiss the
 * prompt. onAttachedToWindow adds window flags so it appears over the keyguard and turns the
 * screen on. While resumed, the activity binds the link service client and listens for playing and
 * plugin status, and a report of stopped music or an inactive plugin finishes it. The two buttons
 * go through MusicStopConfirmListener and MusicStopCloseListener. Every exit runs through the
 * overridden finish, so the fade-out animation always applies.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import com.draratro.songpal.linkservice.client.listener.MusicPlayingListener;
import com.draratro.songpal.linkservice.client.listener.PluginStatusListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MusicStopActivity extends FragmentActivity implements MusicPlayingListener, PluginStatusListener {
    private static final String TAG = MusicStopActivity.class.getSimpleName();

    /**
     * Created in onCreate and cleared in onDestroy; MusicStopConfirmListener reads it directly to
     * send the stop request.
     */
    LedBulbClient linkService;

    /**
     * Formats the current time as 24-hour hours and minutes, e.g. 7:05 pm shows as 19:05; it runs
     * on create and on each new intent, so the clock is only as fresh as the last of those.
     */
    private void showCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String dateStr = sdf.format(new Date());
        TextView clockView = (TextView) findViewById(R.id.musicStopClock);
        clockView.setText(dateStr);
    }

    @Override
    public void onMusicPlaying(boolean playing) {
        if (!playing) {
            finish();
        }
    }

    @Override
    public void onPluginStatus(boolean status) {
        if (!status) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Home finishes the prompt on key release, and the event is still passed on to the
        // superclass.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the leaving screen fades out.
        overridePendingTransition(0, R.anim.fadeout);
    }

    @Override
    public void onAttachedToWindow() {
        Logger.debug(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.useLandscapeView)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_music_stop);
        linkService = new LedBulbClient();
        findViewById(R.id.confirmStopPlayingBtn).setOnClickListener(new MusicStopConfirmListener(this));
        findViewById(R.id.closeLockScreenBtn).setOnClickListener(new MusicStopCloseListener(this));

        showCurrentTime();
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        super.onDestroy();
        linkService = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.debug(TAG, "onNewIntent");
        super.onNewIntent(intent);
        showCurrentTime();
    }

    @Override
    protected void onPause() {
        Logger.debug(TAG, "onPause");
        super.onPause();
        // Listeners are detached on pause and re-attached in onResume, so status callbacks reach
        // this activity only while it is in the foreground.
        linkService.unbindService(getApplicationContext());
        linkService.setMusicPlayingListener(null);
        linkService.setPluginStatusListener(null);
    }

    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume");
        super.onResume();
        linkService.bindService(getApplicationContext());
        linkService.setMusicPlayingListener(this);
        linkService.setPluginStatusListener(this);
    }
}
