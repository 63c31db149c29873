/*
 * Fills the playlist-songs view with the recently played list read from
 * RecentPlayedListDatabaseHelper.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistSongsView;
import com.talvolio.smusicplayer3dpro.data.database.RecentPlayedListDatabaseHelper;

public class RecentPlayedPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;

    public RecentPlayedPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        // Both the helper instance and the query get the application context rather than the
        // caller's context.
        playlistSongsView.setSong(RecentPlayedListDatabaseHelper.getInstance(context.getApplicationContext()).getRecentPlayedList(context.getApplicationContext()));

    }
}
