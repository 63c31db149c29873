package com.talvolio.smusicplayer3dpro.data.model;

/**
 * A playlist of the device's media library (MediaStore.Audio.Playlists).
 */
public class SystemPlaylist {
    private long id;
    private String name;

    public SystemPlaylist(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
