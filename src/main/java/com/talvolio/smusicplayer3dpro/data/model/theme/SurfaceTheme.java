/*
 * Holds one sky background preset as plain mutable fields that are set after default construction.
 * Nothing here fills in or checks a value.
 */
package com.talvolio.smusicplayer3dpro.data.model.theme;

/**
 * A sky background preset: its JSON config drives the surface view; "None" has no config.
 */
public class SurfaceTheme {
    private int id;
    private String name;
    private int imageThumbId;
    /**
     * The JSON text passed on to the surface view. It is not parsed here, and the preset without a
     * config keeps whatever null or empty value it was given.
     */
    private String config;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageThumbId() {
        return imageThumbId;
    }

    public void setImageThumbId(int imageThumbId) {
        this.imageThumbId = imageThumbId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
