/*
 * Holds one album of the music library with a running song count; the constructor sets the id,
 * name, art path and starting count, and artist and hasSongs are set afterwards.
 */
package com.talvolio.smusicplayer3dpro.data.model;

public class Album {
    private long id;
    private String name;
    private String arlUrl;
    private String artist;
    private int songNumber;
    private boolean hasSongs;

    public Album(long id, String name, String arlUrl, int songNumber) {
        this.id = id;
        this.name = name;
        this.arlUrl = arlUrl;
        this.songNumber = songNumber;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Path of the album art, or null when the album has none.
     */
    public String getArlUrl() {
        return arlUrl;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public void increaseSongNumber() {
        // Each call adds one, so an album built with 0 that then receives three songs reports 3.
        songNumber++;
    }

    public boolean isHasSongs() {
        // This stays false until setHasSongs is called.
        return hasSongs;
    }

    public void setHasSongs(boolean hasSongs) {
        this.hasSongs = hasSongs;
    }
}
