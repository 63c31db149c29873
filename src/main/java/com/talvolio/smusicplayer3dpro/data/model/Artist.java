/*
 * Pairs an artist's name with a song count, both fixed at construction and read-only afterwards.
 */
package com.talvolio.smusicplayer3dpro.data.model;

public class Artist {
    private String name;
    private int songNumber;

    public Artist(String name, int songNumber) {
        this.name = name;
        this.songNumber = songNumber;
    }

    public String getName() {
        return name;
    }

    public int getSongNumber() {
        return songNumber;
    }
}
