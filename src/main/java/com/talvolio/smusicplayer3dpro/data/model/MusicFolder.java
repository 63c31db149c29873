package com.talvolio.smusicplayer3dpro.data.model;

/**
 * A folder holding songs. The url is the path without its leading '/', the form
 * tbHideFolder stores.
 */
public class MusicFolder {
    private String name;
    private String url;
    private int songNumber;
    private boolean hidden;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public void increaseSongNumber() {
        songNumber++;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
