/*
 * Adds to the base lock screen a seek bar with elapsed and total times. onCreate reveals the seek
 * layout of the shared layout. Between onResume and onPause the ticker refreshes the bar once a
 * second. A drag stops the ticker until the finger lifts, then seeks and restarts it.
 */
package com.talvolio.smusicplayer3dpro.LockscreenLib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import java.util.Locale;

/**
 * Lock screen with a seek bar: it follows the playing position each second while shown, and a drag
 * seeks the song.
 */
public class SeekbarLockscreenActivity extends BaseLockscreenActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private TextView elapsedView;
    private TextView durationView;

    /**
     * Reposts itself every 1000 ms. The post in onResume starts it; removeCallbacks in onPause or
     * at the start of a drag stops it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showProgress();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int type() {
        return -2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.lockSeekLayout).setVisibility(View.VISIBLE);
        seekBar = findViewById(R.id.lockSeekBar);
        elapsedView = findViewById(R.id.lockElapsed);
        durationView = findViewById(R.id.lockDuration);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses post rather than postDelayed, so the bar is right as soon as the screen comes back.
        handler.post(ticker);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(ticker);
        super.onPause();
    }

    private void showProgress() {
        Song song = AudioManager.getInstance().getCurrentSong();
        // With no current song the max is 0, so the bar shows empty and the total reads 00:00.
        int duration = song == null ? 0 : song.getDuration();
        seekBar.setMax(duration);
        seekBar.setProgress(MusicPlayerRemote.getSongProgressMillis());
        elapsedView.setText(MusicPlayerRemote.getSongProgressMillisString());
        // Splits milliseconds into minutes and seconds: 245000 ms gives 245000/60000 = 4 and
        // 245000/1000 % 60 = 5, shown as 04:05.
        durationView.setText(String.format(Locale.US, "%02d:%02d", duration / 60000, duration / 1000 % 60));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the ticker so its setProgress calls don't pull the thumb away during the drag.
        handler.removeCallbacks(ticker);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to where the thumb was dropped, in milliseconds like the max, then restarts the
        // ticker at once.
        MusicPlayerRemote.seekTo(seekBar.getProgress());
        handler.post(ticker);
    }
}
