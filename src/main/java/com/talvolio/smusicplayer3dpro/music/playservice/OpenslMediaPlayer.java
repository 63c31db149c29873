/*
 * Wraps a player from the hybrid factory behind the Playback interface. playSong resets the
 * player, sets the song's URL and prepares it asynchronously; onPrepared then marks it
 * initialized, applies the aux effect settings, performs any seek requested earlier, starts
 * playback and notifies the service and EventBus subscribers. Seeks asked for before preparation
 * are held in posToSeekBeforeInit instead of being sent to the player. Equalizer sessions are
 * closed and reopened through static MusicService helpers keyed by the player's audio session id,
 * and each effect setter or failure query is forwarded to one AudioEffect built on the same
 * factory and player.
 */
package com.talvolio.smusicplayer3dpro.music.playservice;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.talvolio.smusicplayer3dpro.UIMain.even.SongStateChangedEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.data.VisualizerData;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.EnvironmentalReverbUtil;
import com.talvolio.smusicplayer3dpro.music.audioeffect.HQEqualizerUtil;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.hybrid.HybridMediaPlayerFactory;

import org.greenrobot.eventbus.EventBus;

public class OpenslMediaPlayer implements  Playback, IBasicMediaPlayer.OnPreparedListener,
        IBasicMediaPlayer.OnErrorListener, IBasicMediaPlayer.OnBufferingUpdateListener, IBasicMediaPlayer.OnSeekCompleteListener,
        IBasicMediaPlayer.OnInfoListener {

    /**
     * The single underlying player; every Playback call acts on it, and AudioEffect and the
     * equalizer sessions are bound to its audio session.
     */
    private IBasicMediaPlayer openslMediaPlayer = null;
    public static final String TAG = "playbackopensl";
    /**
     * Set only in onPrepared and cleared in playSong; position and seek read it so they never
     * query an unprepared player.
     */
    private boolean isInitialized = false;
    /**
     * Pending seek target, -1 meaning none: seek(30000) before preparation stores 30000, and
     * onPrepared seeks there and puts -1 back.
     */
    private int posToSeekBeforeInit = -1;
    private AudioEffect audioEffect;
    private MusicService musicService;

    public OpenslMediaPlayer(MusicService musicService) {
        // The player is created and configured before AudioEffect because AudioEffect is handed
        // the player, and VisualizerData is given the same factory.
        IMediaPlayerFactory factory = new HybridMediaPlayerFactory(musicService.getApplicationContext());
        openslMediaPlayer = factory.createMediaPlayer();
        openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        openslMediaPlayer.setAuxEffectSendLevel(1.0f);
        this.musicService = musicService;
        // Initialize the musicPlayer
        initMusicPlayer(musicService);
        audioEffect = new AudioEffect(musicService.getApplicationContext(), factory,
                openslMediaPlayer);
        VisualizerData.init(factory);
    }


    /**
     * Completion goes straight to the service, while errors pass through onError here so they are
     * logged first; the final reset leaves the player idle so playSong can set a data source.
     */
    public void initMusicPlayer(MusicService musicService) {
        // Set the player properties
        openslMediaPlayer.setWakeMode(musicService, PowerManager.PARTIAL_WAKE_LOCK);
        openslMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Create the player listening so we know what is happening
        // after start and other
        openslMediaPlayer.setOnPreparedListener(this);
        openslMediaPlayer.setOnCompletionListener(musicService);
        openslMediaPlayer.setOnErrorListener(this);

        openslMediaPlayer.setOnBufferingUpdateListener(this);
        openslMediaPlayer.setOnSeekCompleteListener(this);
        openslMediaPlayer.setOnInfoListener(this);
        // Reset the player
        openslMediaPlayer.reset();

    }

    public void reInitVisualizer() {

    }

    /**
     * Init the player with the current song
     *
     * @param song is the object to play
     */
    @Override
    public void playSong(Song song) {
        // reset returns the player to idle so setDataSource accepts a new path even mid-song, and
        // clearing isInitialized makes position and seek treat it as unprepared until onPrepared.
        openslMediaPlayer.reset();
        isInitialized = false;
        MusicService.closeEqualizerSessions(true, musicService.getApplicationContext(),
                openslMediaPlayer.getAudioSessionId());

        // Set the data source. Inside a try/catch to avoid errors
        // with the input path

        try {
            openslMediaPlayer.setDataSource(song.getUrl());
            // After preparing, OnPrepared is called (this is a listener)
            openslMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path (a deleted file) reaches the error handling as a player error would, once
            // the song change is announced: the service's false moves on to the completion.
            MyLog.d(TAG, "Error setting data source" + e);
            // The error path runs later on the main thread rather than inside playSong, so
            // playSong returns to its caller before the service reacts.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // MEDIA_ERROR_UNKNOWN with extra 0 makes the bad path look like a
                    // player-raised error to onError and the service.
                    if (!onError(openslMediaPlayer, IBasicMediaPlayer.MEDIA_ERROR_UNKNOWN, 0)) {
                        musicService.onCompletion(openslMediaPlayer);
                    }
                }
            });
        }
    }


    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean start() {
        // Closing then opening refreshes the equalizer sessions for the current session id each
        // time playback starts or resumes.
        MusicService.closeEqualizerSessions(true, musicService.getApplicationContext(),
                openslMediaPlayer.getAudioSessionId());
        MusicService.openEqualizerSessions(true, musicService.getApplicationContext(),
                openslMediaPlayer.getAudioSessionId());
        try {
            // Calling start in the wrong player state throws IllegalStateException, which is
            // reported as false instead of propagating.
            openslMediaPlayer.start();
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public boolean pause() {


        try {
            MyLog.d("main1","onclick togglestart5");
            openslMediaPlayer.pause();
            MyLog.d("main1","onclick togglestart6");
            return true;
        } catch (IllegalStateException e) {
            MyLog.d(TAG, "pause IllegalStateException");
            return false;
        }
    }

    @Override
    public void stop() {
        MusicService.closeEqualizerSessions(true, musicService.getApplicationContext(),
                openslMediaPlayer.getAudioSessionId());
        openslMediaPlayer.stop();

    }

    @Override
    public int position() {
        // Before preparation the answer is 0 without touching the player.
        if (!isInitialized) {
            return 0;
        }
        try {
            return openslMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }

    }

    @Override
    public boolean isPlaying() {
        if (openslMediaPlayer != null && openslMediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    @Override
    public int seek(int position) {
        // Returns the target on success; both a deferred seek and a failed one return -1, so
        // callers cannot tell them apart from the result.
        if (isInitialized) {
            try {
                openslMediaPlayer.seekTo(position);
            } catch (IllegalStateException e) {
                return -1;
            }
            return position;
        } else {
            posToSeekBeforeInit = position;
        }
        return -1;

    }

    @Override
    public int getOpenslAudioSessionId() {
        // Always 0 in this implementation; the real id comes from getAudioSessionId.
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return openslMediaPlayer.getAudioSessionId();
    }

    @Override
    public void release() {
        // The player is stopped and released before its effects are released.
        openslMediaPlayer.stop();
        openslMediaPlayer.release();
        audioEffect.release();
    }

    @Override
    public boolean onError(IBasicMediaPlayer player, int what, int extra) {
        MyLog.d(TAG, "onerrror");
        // The switch only picks a log message; every case reaches the same service call below.
        switch (what) {
            case IBasicMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                MyLog.d(TAG, "MEDIA ERROR SERVER DIED " + extra);
                break;

            case IBasicMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                MyLog.d(TAG, "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
                break;
            case IBasicMediaPlayer.MEDIA_ERROR_UNKNOWN:
                MyLog.d(TAG, "MEDIA ERROR UNKNOWN " + extra);
                break;
            default:
                MyLog.d(TAG, "MEDIA ERROR code " + what + " extra: " + extra);
                break;
        }
        // The service counts the error and tells the UI. Its false lets the player call
        // onCompletion next, which moves on after the usual delay.
        return musicService.onError(player, what, extra);
    }

    @Override
    public void onBufferingUpdate(IBasicMediaPlayer player, int percent) {
    }

    /**
     * When file has been prepared, start the playing,
     * seeking first if a position was requested before init
     *
     * @param player is the MediaPlayer prepared
     */
    @Override
    public void onPrepared(IBasicMediaPlayer player) {
        MyLog.d(TAG, "on prepared|abc");
        // Set before any pending seek so position and seek already work while that seek is in
        // progress.
        isInitialized = true;
        audioEffect.applyAttachedAuxEffectSettings();

        // Start playback
        if (posToSeekBeforeInit != -1) {
            MyLog.d(TAG, "on prepared|,seek");
            player.seekTo(posToSeekBeforeInit);
            posToSeekBeforeInit = -1;
            // A temporary listener delays start until the seek finishes; it puts this object back
            // as the listener, so later seeks reach the empty onSeekComplete and don't restart
            // playback.
            player.setOnSeekCompleteListener(new IBasicMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IBasicMediaPlayer player) {
                    player.start();
                    musicService.onSongStarted();
                    EventBus.getDefault().post(new SongStateChangedEvent());

                    player.setOnSeekCompleteListener(OpenslMediaPlayer.this);
                }
            });
        } else {
            player.start();
            musicService.onSongStarted();
            EventBus.getDefault().post(new SongStateChangedEvent());

        }

    }


    /**
     * Left empty so seeks made during playback trigger nothing further.
     */
    @Override
    public void onSeekComplete(IBasicMediaPlayer player) {

    }

    @Override
    public boolean onInfo(IBasicMediaPlayer player, int what, int extra) {
        // Returning false reports the info event as not handled.
        return false;
    }

    @Override
    public void setEnableEqualizer(boolean apply) {
        audioEffect.setEnableEqualizer(apply, true);
        MyLog.d(TAG, "apply" + apply);
    }

    @Override
    public void set3DBandLevel(short band, float level) {
        // The reverb conversion takes the band into account, unlike the equalizer conversion in
        // setEqualizerBandLevel, which uses only the level.
        short value = EnvironmentalReverbUtil.denormalize(band, level);

        audioEffect.set3DBandLevel(band, value);
    }

    @Override
    public void setEqualizerBandLevel(short band, float level) {
        // The normalized float is turned into the short band level AudioEffect expects.
        short value = HQEqualizerUtil.denormalize(level);
        audioEffect.setEqualizerBandLevel(band, value);
    }

    @Override
    public void applyEqualizerPreset(short preset) {
        audioEffect.applyEqualizerPreset(preset);
    }

    @Override
    public void apply3DPreset(short preset) {
        audioEffect.apply3DPreset(preset);
    }

    @Override
    public void applyAudioPreset(short preset) {
        audioEffect.applyAudioPreset(preset);

    }

    @Override
    public void setVolumeLeft(float level) {
        audioEffect.setVolumeLeft(level);
    }

    @Override
    public void setVolumeRight(float level) {
        audioEffect.setVolumeRight(level);

    }


    @Override
    public void setBassboostLevel(short level) {
        audioEffect.setBassboosterLevel(level);

    }

    @Override
    public void setVirtualizerLevel(short level) {
        audioEffect.setVirtualizerLevel(level);

    }

    @Override
    public void setLoudnessEnhancerLevel(int level) {
        audioEffect.setLoudnessEnhancerLevel(level);

    }

    @Override
    public void setPreAmpLevel(float level) {
        audioEffect.setPreAmpLevel(level);

    }

    @Override
    public void saveAllToDatabase(String name) {
        audioEffect.saveAllToDatabase(name);
    }


    @Override
    public boolean isAudioEffectFailed() {
        // Failure flags come straight from AudioEffect, which creates the effects on this player's
        // session.
        return audioEffect.isAudioEffectFailed();
    }


    @Override
    public boolean isEqualizerFailed() {
        return audioEffect.isEqualizerFailed();
    }

    @Override
    public boolean isBassBoostFailed() {
        return audioEffect.isBassBoostFailed();
    }

    @Override
    public boolean isVirtualizerFailed() {
        return audioEffect.isVirtualizerFailed();
    }

    @Override
    public boolean isEnvironmentFailed() {
        return audioEffect.isEnvironmentFailed();
    }

    @Override
    public boolean isLoudnessEnhancerFailed() {
        return audioEffect.isLoudnessEnhancerFailed();
    }

    @Override
    public boolean isPreAmpFailed() {
        return audioEffect.isPreAmpFailed();
    }

    @Override
    public void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener listener) {
        // The listener is stored by AudioEffect, which reports effects that fail.
        audioEffect.setAudioEffectFailedListener(listener);

    }

    @Override
    public void setEnable3D(boolean apply) {
        audioEffect.setEnable3D(apply, true);
    }

    @Override
    public void setEnableBassboost(boolean apply) {
        audioEffect.setEnableBassbooster(apply, true);

    }

    @Override
    public void setEnableVirtualizer(boolean apply) {
        audioEffect.setEnableVirtualizer(apply, true);
    }

    @Override
    public void setEnableLoudnessEnhancer(boolean apply) {
        audioEffect.setEnableLoudnessEnhancer(apply, true);
    }

    @Override
    public void setEnablePreAmp(boolean apply) {
        audioEffect.setEnablePreAmp(apply, true);
    }
}
