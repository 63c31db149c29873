/*
 * Callbacks for an offline album list: refresh, loading indicator, and opening one album's songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

import com.talvolio.smusicplayer3dpro.data.model.Album;

public interface IOfflineAlbumsView {
    void notifyAlbumChange();

    void hideProgress();

    void showProgress();

    void showAlbumSongs(Album album);
}
