/*
 * Callbacks for an offline song search screen: two empty states, loading indicator and result
 * refresh.
 */
package com.talvolio.smusicplayer3dpro.UIMain.view;

public interface IOfflineSearchView {
    void showNoSearch();

    void showNoSongSound();

    void hideProgress();

    void notifySongChange();

    void showProgress();
}
