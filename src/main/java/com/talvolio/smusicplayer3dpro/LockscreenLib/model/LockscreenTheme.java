/*
 * Holds one lock screen theme as plain fields, each with its own getter and setter. There are no
 * checks, and the only defaults are Java's zero, false and null. LockStore.applyTheme reads only
 * its id and type.
 */
package com.talvolio.smusicplayer3dpro.LockscreenLib.model;

/**
 * A lock screen theme, a row of tblockscreen.
 */
public class LockscreenTheme {
    private int id;
    private String name;
    private String jsonConfig;
    private String path;
    private int themeVersion;
    private int themeSize;
    /**
     * Copied by applyTheme into the value LockStore.themeType returns. That value then selects the
     * lock screen and its background color.
     */
    private int type;
    private boolean downloaded;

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

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getThemeVersion() {
        return themeVersion;
    }

    public void setThemeVersion(int themeVersion) {
        this.themeVersion = themeVersion;
    }

    public int getThemeSize() {
        return themeSize;
    }

    public void setThemeSize(int themeSize) {
        this.themeSize = themeSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
