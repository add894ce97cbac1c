/*
 * Plays a list of items one after another, using one MediaPlayer at a time, and leaves the mapping
 * from item to Uri to subclasses. The constructor copies the list and requests music audio focus.
 * Only if focus is granted does it register the media button receiver and the stop receiver and
 * create a player for the first item; that item starts only when start is called. Completion and
 * error callbacks call playNext, which releases the current player and builds the next one, while
 * focus loss and the stop broadcast call onPlaybackStopped. Both end paths release focus and
 * receivers and tell the listener the playlist finished. The MediaPlayerControl methods forward to
 * the current player, or return 0 or false or do nothing when there is none.
 */
package com.draratro.songpal.linkservice.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaylistPlayer implements MediaController.MediaPlayerControl {

    static final String TAG = PlaylistPlayer.class.getSimpleName();
    public static final String INTENT_ACTION_MUSIC_STOP = "com.draratro.songpal.linkservice.player.MUSIC_STOP";

    /**
     * A private copy made in the constructor, so later changes to the caller's list do not change
     * which items play.
     */
    final List playlist;
    private final Context context;
    /**
     * Position of the item now loaded. PreparedListener reads it, so it is advanced before the
     * next player is created.
     */
    int index;

    private MusicStopReceiver musicStopReceiver;

    private MediaPlayer mediaPlayer;
    PlaylistListener listener;
    private AudioManager.OnAudioFocusChangeListener focusListener;

    public PlaylistPlayer(Context context, List playlist) {
        this.context = context;
        this.playlist = new ArrayList(playlist);
        this.index = 0;

        // Without focus no player is created and mediaPlayer stays null, so the control methods do
        // nothing or return 0 or false.
        if (acquireAudioFocus()) {
            mediaPlayer = createMediaPlayer(toUri(playlist.get(index)));
        }

    }

    protected abstract Uri toUri(Object item);

    private MediaPlayer createMediaPlayer(Uri uri) {
        Logger.error(TAG, "createMediaPlayer");
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails;
        // a null makes the next line throw the NullPointerException that playNext catches.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, uri);
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        return mediaPlayer;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseControls();
    }

    public void setListener(PlaylistListener listener) {
        this.listener = listener;
    }

    private boolean acquireAudioFocus() {
        boolean result = true;

        final AudioManager audioManager = getAudioManager();

        focusListener = new AudioFocusListener(this, audioManager);
        final int audioFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // AudioFocusの取得に伴いメディアキーイベントが報告されるようにする
            audioManager.registerMediaButtonEventReceiver(getMediaButtonReceiver());
            // 停止要求を受け取るBroadcastReceiver
            musicStopReceiver = new MusicStopReceiver(this);
            context.registerReceiver(musicStopReceiver, new IntentFilter(INTENT_ACTION_MUSIC_STOP));
        } else {
            result = false;
        }

        return result;
    }

    private void releaseControls() {
        // Unregistering and abandoning run even if focus was never granted. Only the stop receiver
        // is guarded, because it exists only after a grant.
        getAudioManager().unregisterMediaButtonEventReceiver(getMediaButtonReceiver());
        getAudioManager().abandonAudioFocus(focusListener);
        if (musicStopReceiver != null) {
            context.unregisterReceiver(musicStopReceiver);
            musicStopReceiver = null;
        }
    }

    final void playNext() {
        // The finished item's player is released before the next one is created.
        mediaPlayer.release();
        mediaPlayer = null;
        // Example: with 3 items at index 1, 2 < 3, so the item at index 2 is loaded; at index 2, 3
        // < 3 fails and the playlist ends.
        if (index + 1 < playlist.size()) {
            index = index + 1;
            Uri uri = toUri(playlist.get(index));
            try {
                mediaPlayer = createMediaPlayer(uri);
                mediaPlayer.start();
            } catch (NullPointerException e) {
                Logger.warn(TAG, "mediaPlayer is Null");
                releaseControls();
                if (listener != null) {
                    listener.onPlaylistFinished();
                }
            }
        } else {
            Logger.warn(TAG, "Playlist finish");
            releaseControls();
            if (listener != null) {
                listener.onPlaylistFinished();
            }
        }
    }

    public void onPlaybackStopped() {
        // stop already releases focus and receivers, so the listener hears of the finish only
        // after everything is torn down.
        stop();
        if (listener != null) {
            listener.onPlaylistFinished();
        }
    }

    private ComponentName getMediaButtonReceiver() {
        return new ComponentName(context, AudioListPlayer$MediaButtonEventReceiver.class);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        // mediaPlayer is null when audio focus was refused in the constructor, after stop and
        // after the last item.
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
