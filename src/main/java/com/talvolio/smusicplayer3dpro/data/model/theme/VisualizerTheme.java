/*
 * Carries one visualizer theme, whether listed online or installed, as plain mutable fields filled
 * by setters. No method derives, checks or links any field, so callers decide which fields are
 * meaningful in which state.
 */
package com.talvolio.smusicplayer3dpro.data.model.theme;

/**
 * A visualizer theme, online or installed; installed ones are rows of tbVPresetFolder.
 */
public class VisualizerTheme {
    private int id;
    private String name;
    /**
     * Kept exactly as set; nothing here ties it to the downloaded flag or checks that it exists.
     */
    private String path;
    /**
     * Version and size are plain ints, with no unit or range enforced here.
     */
    private int themeVersion;
    private int themeSize;
    /**
     * Stored as raw text; it is not parsed or validated here.
     */
    private String jsonConfig;
    /**
     * The preview images are held as strings and are not loaded here.
     */
    private String previewImage;
    private String previewThumbImage;
    /**
     * An independent flag; setting it changes neither the id nor the path.
     */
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

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    public String getPreviewImage() {
        return previewImage;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public String getPreviewThumbImage() {
        return previewThumbImage;
    }

    public void setPreviewThumbImage(String previewThumbImage) {
        this.previewThumbImage = previewThumbImage;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
