package com.talvolio.smusicplayer3dpro.music.provider;

import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The song library of the device, as the screens query it.
 */
public interface ILocalMusicProvider {
    List<Song> getAllSong();

    void searchSongs(String query);

    ArrayList<Song> getSongsByArtist(String artist);

    ArrayList<Song> getSongsByFolder(String folderUrl);

    ArrayList<Song> getSongsByAlbum(String album);

    String getAlbumArtOfSong(Song song);
}
