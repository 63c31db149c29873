package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import com.talvolio.smusicplayer3dpro.UIMain.presenter.MostPlayedSongPresenter;

/**
 * Library tab 7: the most played songs, read again each time the tab is shown.
 */
public class MostPlayedFragment extends TabFragment {
    private MostPlayedSongPresenter presenter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new MostPlayedSongPresenter(this, getContext());
        }
        songPresenter = presenter;
        presenter.loadSongs();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        if (recyclerView != null) {
            loadData();
        }
    }
}
