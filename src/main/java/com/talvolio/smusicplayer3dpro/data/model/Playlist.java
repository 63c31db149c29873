package com.talvolio.smusicplayer3dpro.data.model;

/**
 * A playlist kept in two stores: id is its tbPlayList row, systemId its MediaStore playlist.
 * -1 in either means that record does not exist yet.
 */
public class Playlist {
    private long id = -1;
    private long systemId = -1;
    private String name;
    private String imageUrl;

    public Playlist(String name) {
        this.name = name;
    }

    public Playlist(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public Playlist(int id, String name, String imageUrl) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSystemId() {
        return systemId;
    }

    public void setSystemId(long systemId) {
        this.systemId = systemId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
