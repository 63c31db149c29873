/*
 * Callbacks for an offline artist list: refresh, loading indicator, and opening an artist's songs
 * by name.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

public interface IOfflineArtistsView {
    void notifyArtistsChange();

    void hideProgress();

    void showProgress();

    void showArtistSongs(String name);
}
