package com.talvolio.smusicplayer3dpro.data.model;

import java.io.File;

/**
 * An entry of the file browser: a folder or a file, by its full path (with the leading '/').
 */
public class MusicFile {
    private String url;
    private String fileName;
    private boolean folder;
    private boolean songFolder;
    private boolean hidden;

    public MusicFile(File file) {
        url = file.getAbsolutePath();
        fileName = file.getName();
        folder = file.isDirectory();
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isFolder() {
        return folder;
    }

    /**
     * True for a folder that holds scanned songs.
     */
    public boolean isSongFolder() {
        return songFolder;
    }

    public void setSongFolder(boolean songFolder) {
        this.songFolder = songFolder;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setIsHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
