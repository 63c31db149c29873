package com.talvolio.smusicplayer3dpro.UIMain.even;

/**
 * Posted after a song was deleted; the lists that show it drop it by id.
 */
public class SongDeleteEvent {
    public int songId;

    public SongDeleteEvent(int songId) {
        this.songId = songId;
    }
}
