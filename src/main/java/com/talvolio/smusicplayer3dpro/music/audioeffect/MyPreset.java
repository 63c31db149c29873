/*
 * Holds one saved audio preset as plain mutable data: an id, a name, MyAudioPreset.Settings and a
 * default flag, with setters only for the settings and the flag.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

/**
 * An audio preset the user saved (a row of tbAudio): a name and the effect settings.
 */
public class MyPreset {
    /**
     * Stays -1 when the name-only constructor is used, since no setter changes it afterwards.
     */
    private int id = -1;
    private String name;
    private MyAudioPreset.Settings settings;
    private boolean isDefault;

    /**
     * Leaves settings null and isDefault false; getSettings returns null until setSettings is
     * called.
     */
    public MyPreset(String name) {
        this.name = name;
    }

    public MyPreset(int id, String name, MyAudioPreset.Settings settings, boolean isDefault) {
        this.id = id;
        this.name = name;
        this.settings = settings;
        this.isDefault = isDefault;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public MyAudioPreset.Settings getSettings() {
        return settings;
    }

    public void setSettings(MyAudioPreset.Settings settings) {
        this.settings = settings;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
