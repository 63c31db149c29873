package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the presenters whose screens list songs; subclasses set the context.
 */
public class SongClickPresenter {
    protected Context context;

    public SongClickPresenter() {
    }

    /**
     * Plays the song with the list as the queue. The queue gets its own copy, because the
     * adapters refill their lists in place.
     */
    public void onSongClick(List<Song> songList, Song song) {
        MusicPlayerRemote.playSong(song, new ArrayList<>(songList));
    }

    public void addToPlaylist(Song song) {
        PlaylistUtils.addToPlaylist(song, context);
    }
}
