/*
 * Shows the current song's title, artist and playback progress in a small bar whose button toggles
 * playback. onCreateView fills the view fields, and every update method writes to them, so those
 * methods expect the view to exist. Whenever the toggle button is hidden, the loading spinner
 * stands in its place until onSongStateChange swaps them back; onSongStarted, onSongError and
 * updateCurrentSong all end there. Theme colours are read from MyThemeStore when the view is made
 * and again through onThemeChanged.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

/**
 * The mini player at the top of MainActivity's sliding panel: the current song, a play/pause
 * button (a spinner while a song loads) and the playback progress. MainActivity forwards the
 * player callbacks to it and expands the panel when it is tapped.
 */
public class MediaPlayerMiniBoxFragment extends Fragment {
    private TextView title;
    private TextView artist;
    private ImageView toggle;
    private ProgressBar loading;
    private ProgressBar progress;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_player_mini_box, container, false);
        title = view.findViewById(R.id.miniBoxTitle);
        artist = view.findViewById(R.id.miniBoxArtist);
        toggle = view.findViewById(R.id.miniBoxToggle);
        loading = view.findViewById(R.id.miniBoxLoading);
        progress = view.findViewById(R.id.miniBoxProgress);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When toggle returns false, the spinner replaces the button, and a later
                // onSongStateChange call puts the button back.
                if (!MusicPlayerRemote.toggle()) {
                    showProgress();
                }
            }
        });
        applyTheme(view);
        return view;
    }

    public void updateCurrentSong() {
        Song song = AudioManager.getInstance().getCurrentSong();
        // With no current song, the bar keeps whatever it showed before.
        if (song == null) return;
        showSong(song);
        // The bar's maximum is the song's duration, so the fill is the position's share of it; a
        // duration of 200000 with a position of 50000 fills a quarter.
        progress.setMax(song.getDuration());
        progress.setProgress(MusicPlayerRemote.getSongProgressMillis());
        // Restores the button for the current playing state, which also hides any spinner left
        // from showProgress.
        onSongStateChange(MusicPlayerRemote.isPlaying());
    }

    /**
     * Swaps the play/pause button for a spinner until the player reports back.
     */
    public void showProgress() {
        toggle.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void onSongChange(Song song) {
        if (song == null) return;
        showSong(song);
        progress.setMax(song.getDuration());
        // A new song starts at zero and shows the spinner until onSongStarted or onSongError
        // reports back.
        progress.setProgress(0);
        showProgress();
    }

    public void onSongStarted() {
        onSongStateChange(true);
    }

    public void onSongStateChange(boolean isPlaying) {
        // Both visibility changes are needed so that the spinner and the button never show at the
        // same time after this call.
        loading.setVisibility(View.GONE);
        toggle.setVisibility(View.VISIBLE);
        toggle.setImageResource(isPlaying ? R.drawable.button_pause_48dp : R.drawable.button_play_48dp);
    }

    public void onSongError() {
        onSongStateChange(false);
    }

    /**
     * The maximum is set before the position, so the position is not clamped to an older, shorter
     * maximum; with an old max of 200000, a position of 250000 set first would stop at 200000.
     */
    public void progressChange(int position, int length) {
        progress.setMax(length);
        progress.setProgress(position);
    }

    public void onThemeChanged() {
        // getView is null before onCreateView and after the view is destroyed, so a theme change
        // then is skipped; the next onCreateView applies the theme anyway.
        if (getView() != null) applyTheme(getView());
    }

    private void showSong(Song song) {
        title.setText(song.getTitle());
        artist.setText(song.getArtist());
    }

    private void applyTheme(View view) {
        view.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        title.setTextColor(MyThemeStore.headerTextColor(getContext()));
        artist.setTextColor(MyThemeStore.headerTextColor(getContext()));
    }
}
