/*
 * Holds one library song, built from an id and a file path and filled in through setters; every
 * field except the id can be changed.
 */
package com.talvolio.smusicplayer3dpro.data.model;

/**
 * One audio file of the device's media library. The text fields start as "" because
 * LastQueueDatabaseHelper stores them in NOT NULL columns and restores only some of them.
 */
public class Song {
    private int id;
    private String url = "";
    private String title = "";
    private String artist = "";
    private String album = "";
    private String albumArt = "";
    /**
     * Unlike the text fields above, genre starts as null, so readers must allow for a missing
     * genre.
     */
    private String genre;
    private int duration;
    private int trackNumber;
    /**
     * Numbers start at 0 until a setter runs, so 0 also stands for a track number or year that was
     * never set.
     */
    private int year;
    private long dateAdded;
    /**
     * These are the ids of the song's album and artist, kept alongside their text names.
     */
    private long albumId;
    private long artistId;
    /**
     * False at construction.
     */
    private boolean selected;

    /**
     * Only the id and url are taken here; every other field keeps its default until a setter runs.
     */
    public Song(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Setters take any value, null included, and do not restore the "" default.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    /**
     * Length in milliseconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getArtistId() {
        return artistId;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
