/*
 * Loads a playlist's songs from LocalMusicProvider by its system playlist id and sends them to the
 * playlist-songs view.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistSongsView;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class PlaylistSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;
    private long playlistId;
    private long systemPlaylistId;

    /**
     * Assigns the context field inherited from SongClickPresenter; loadSongs uses its application
     * context.
     */
    public PlaylistSongPresenter(IPlaylistSongsView playlistSongsView, Context context, long playlistId, long systemPlaylistId) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
        this.playlistId = playlistId;
        this.systemPlaylistId = systemPlaylistId;
    }

    public void loadSongs() {
        List<Song> list = new ArrayList<>();
        // -1 means there is no linked system playlist, so the view receives an empty list.
        if (systemPlaylistId != -1) {
            list.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(context.getApplicationContext(), systemPlaylistId));
        }

        playlistSongsView.setSong(list);

    }
}
