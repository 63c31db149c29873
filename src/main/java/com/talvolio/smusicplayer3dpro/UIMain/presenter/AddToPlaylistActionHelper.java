/*
 * Base presenter that keeps a Context for its subclasses and hands a list of songs to
 * PlaylistUtils so they can be added to a playlist.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.util.List;

public class AddToPlaylistActionHelper {
    protected Context context;
    protected String playlistName;

    public AddToPlaylistActionHelper(Context context) {
        this.context = context;
    }


    /**
     * Passes the whole list and the stored context through unchanged; all further work happens
     * inside PlaylistUtils.
     */
    public void addToPlaylist(List<Song> songList) {
        PlaylistUtils.addToPlaylist(songList, context);

    }
}
