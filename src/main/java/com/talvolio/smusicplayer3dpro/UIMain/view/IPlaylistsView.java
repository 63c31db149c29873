/*
 * Callbacks for the playlist list: loading indicator, handing over the playlists, and opening one
 * playlist's songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

import com.talvolio.smusicplayer3dpro.data.model.Playlist;

import java.util.List;

public interface IPlaylistsView {
    void hideProgress();

    void showProgress();

    void setPlaylists(List<Playlist> playlists);

    void showPlaylistSong(Playlist playlist);
}
