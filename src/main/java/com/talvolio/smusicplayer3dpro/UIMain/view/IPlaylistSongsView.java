/*
 * A playlist's song screen, whose one callback hands over the songs to show.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.util.List;

public interface IPlaylistSongsView {
    void setSong(List<Song> songs);
}
