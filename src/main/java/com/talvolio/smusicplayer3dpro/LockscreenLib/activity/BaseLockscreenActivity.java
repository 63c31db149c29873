/*
 * Builds the lock screen that the theme subclasses share. onCreate sets the window flags, inflates
 * one layout, tints the root with the color backgroundColorOfType picks for type(), wires the
 * buttons and the swipe, binds to the music service and registers on the EventBus. Song and
 * play-state events then refresh the title, artist, art and play/pause icon on the main thread.
 * onDestroy undoes this in reverse: it clears the handler, unregisters, then unbinds. Subclasses
 * share the handler field, and onDestroy drops any posts still pending on it.
 */
package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongStateChangedEvent;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lock screen that MusicService opens at screen off. It shows over the keyguard the playing song
 * with previous, play/pause and next, and closes on the unlock button or a swipe up, which leaves
 * the system keyguard in place. Subclasses differ in look; the seek bar one adds a seek bar.
 */
public abstract class BaseLockscreenActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created while the activity is constructed on the UI thread, so its posts run on the main
     * thread. Subclasses post their timers here, and onDestroy clears every message on it.
     */
    protected final Handler handler = new Handler();
    protected View root;
    protected View panel;
    private TextView titleView;
    private TextView artistView;
    private ImageView albumArt;
    private ImageView playPauseButton;
    private MusicPlayerRemote.ServiceToken serviceToken;
    /**
     * Y of the last ACTION_DOWN on the root. It is compared at ACTION_UP to tell a swipe up.
     */
    private float downY;

    /** The theme type this screen stands for, as LockStore.themeType gives it. */
    protected abstract int type();

    /**
     * Maps a theme type to a background color resource. Types 1, 2, 3 and -2 each have their own
     * color. Any other value falls to the simple background, including -1 from
     * SimpleLockscreenActivity and from LockStore's default.
     */
    @ColorRes
    public static int backgroundColorOfType(int type) {
        switch (type) {
            case 1:
                return R.color.lock_firefly_background;
            case 2:
                return R.color.lock_star_background;
            case 3:
                return R.color.lock_change_position_background;
            case -2:
                return R.color.lock_seekbar_background;
            default:
                return R.color.lock_simple_background;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SHOW_WHEN_LOCKED lets the window draw above the keyguard. From Android 8.1 that
        // flag is deprecated, so setShowWhenLocked(true) is also called there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) setShowWhenLocked(true);
        setContentView(R.layout.activity_lockscreen);

        root = findViewById(R.id.lockRoot);
        panel = findViewById(R.id.lockPanel);
        titleView = findViewById(R.id.lockTitle);
        artistView = findViewById(R.id.lockArtist);
        albumArt = findViewById(R.id.lockAlbumArt);
        playPauseButton = findViewById(R.id.lockPlayPause);
        // type() is called here, inside the base onCreate, so a subclass must return a value that
        // needs none of its own views.
        root.setBackgroundColor(ContextCompat.getColor(this, backgroundColorOfType(type())));
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.lockPrevious).setOnClickListener(this);
        findViewById(R.id.lockNext).setOnClickListener(this);
        findViewById(R.id.lockUnlock).setOnClickListener(this);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A swipe up counts when the finger lifts more than a quarter of the root's height
                // above where it went down. On a 2000 px root, down at 1500 and up at 900 gives
                // 600 > 500 and finishes; up at 1100 gives 400 and does nothing.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downY - event.getY() > view.getHeight() / 4f) {
                    finish();
                }
                // Returning true consumes every event, so the root keeps receiving the gesture
                // through ACTION_UP.
                return true;
            }
        });

        // The controls go through the service, which may have no bound activity left.
        serviceToken = MusicPlayerRemote.bindToService(this, null);
        // Makes the two @Subscribe methods receive events. It must stay paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        // Fills the views at once instead of waiting for the next song event.
        showSong();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lockPlayPause:
                MusicPlayerRemote.toggle();
                // The icon is set from isPlaying() right after the toggle. onSongStateChanged sets
                // it again when that event comes.
                showPlayState();
                break;
            case R.id.lockPrevious:
                MusicPlayerRemote.playPreviousSong();
                break;
            case R.id.lockNext:
                MusicPlayerRemote.playNextSong();
                break;
            case R.id.lockUnlock:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongChange(SongChangeEvent event) {
        showSong();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongStateChanged(SongStateChangedEvent event) {
        showPlayState();
    }

    protected void showSong() {
        // With no current song, the title, artist and art keep their previous values, but the
        // play/pause icon is still updated.
        Song song = AudioManager.getInstance().getCurrentSong();
        if (song != null) {
            titleView.setText(song.getTitle());
            artistView.setText(song.getArtist());
            // Glide ties the load to this activity. A failed load shows the default music icon.
            Glide.with(this).load(song.getAlbumArt()).error(R.drawable.icon_music_160dp).into(albumArt);
        }
        showPlayState();
    }

    protected void showPlayState() {
        playPauseButton.setImageResource(MusicPlayerRemote.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post on the shared handler, subclass runnables included, so none
        // runs after the views are gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        MusicPlayerRemote.unbindFromService(serviceToken);
        super.onDestroy();
    }
}
