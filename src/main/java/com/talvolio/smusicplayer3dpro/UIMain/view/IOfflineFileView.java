/*
 * The single callback of a file view: show the songs of the given folder.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

public interface IOfflineFileView {
    void showSongsForFolder(String url);
}
