/*
 * Callbacks a genre list screen receives: list refresh, loading indicator, and opening a genre's
 * songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

public interface IGenresView {
    void notifyGenresChange();

    void hideProgress();

    void showProgress();

    void showGenreSongs(String genre);
}
