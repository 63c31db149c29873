/*
 * Fills the playlist-songs view with the most played songs read from MostPlayedDatabaseHelper.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistSongsView;
import com.talvolio.smusicplayer3dpro.data.database.MostPlayedDatabaseHelper;

public class MostPlayedSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;
    private long playlistId;

    public MostPlayedSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;

    }

    public void loadSongs() {

        // Asks the database helper for the top 150 results and sends them straight to the view on
        // the calling thread.
        playlistSongsView.setSong(MostPlayedDatabaseHelper.getInstance(context).getTopPlayedResults(context, 150));
    }
}
