/*
 * Callbacks for an offline folder list: loading indicator, handing over the folders, and opening
 * one folder's songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;

import java.util.List;

public interface IOfflineFolderView {
    void hideProgress();

    void showProgress();

    void setFolders(List<MusicFolder> folders);

    void showFolderSongs(String url);
}
