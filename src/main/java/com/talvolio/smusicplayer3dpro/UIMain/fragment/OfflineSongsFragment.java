/*
 * Loads this tab's song list through one OfflineSongPresenter, which is made on the first
 * loadData, reused after that, and set as songPresenter on each load.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;

/**
 * Library tab 1: every song.
 */
public class OfflineSongsFragment extends TabFragment {
    private OfflineSongPresenter presenter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineSongPresenter(this, getContext(), 0);
        }
        songPresenter = presenter;
        presenter.loadSongs();
    }
}
