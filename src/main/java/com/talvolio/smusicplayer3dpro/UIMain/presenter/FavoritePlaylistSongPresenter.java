/*
 * Finds the system playlist whose name matches the localized favourites string and pushes that
 * playlist's songs to the playlist-songs view. When no such playlist exists, the view gets an
 * empty list instead.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistSongsView;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.data.model.SystemPlaylist;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistSongPresenter extends SongClickPresenter {
    private IPlaylistSongsView playlistSongsView;

    /**
     * Assigns the context field inherited from SongClickPresenter, which loadSongs reads.
     */
    public FavoritePlaylistSongPresenter(IPlaylistSongsView playlistSongsView, Context context) {
        this.playlistSongsView = playlistSongsView;
        this.context = context;
    }

    public void loadSongs() {
        List<Song> list = new ArrayList<>();
        String favouritesName = context.getString(R.string.favourites);
        // -1 marks "no match" and stays -1 when the provider lists no playlist with that name.
        long systemPlaylistId = -1;
        List<SystemPlaylist> systemPlaylists = LocalMusicProvider.getInstance().getPlaylists();
        for (SystemPlaylist systemPlaylist : systemPlaylists) {
            // The name is checked for null first, and the first playlist whose name equals the
            // localized string wins, so any later playlist with the same name is ignored.
            if (systemPlaylist.getName() != null && systemPlaylist.getName().equals(favouritesName)) {
                systemPlaylistId = systemPlaylist.getId();
                break;
            }
        }

        // Skips the song query when nothing matched, so the view still receives a list, just an
        // empty one.
        if (systemPlaylistId != -1) {
            list.addAll(LocalMusicProvider.getInstance().getSongsByPlaylistId(context.getApplicationContext(), systemPlaylistId));
        }
        playlistSongsView.setSong(list);

    }
}
