package com.talvolio.smusicplayer3dpro.data.model;

/**
 * A row of tbPlaylistSong: one song at a position of a playlist.
 */
public class PlaylistSong {
    private int playlistId;
    private int songId;
    private int order;

    public PlaylistSong(int playlistId, int songId, int order) {
        this.playlistId = playlistId;
        this.songId = songId;
        this.order = order;
    }

    public int getSongId() {
        return songId;
    }
}
