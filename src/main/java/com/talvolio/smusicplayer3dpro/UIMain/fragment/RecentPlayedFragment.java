package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import com.talvolio.smusicplayer3dpro.UIMain.presenter.RecentPlayedPresenter;

/**
 * Library tab 8: the songs played last, read again each time the tab is shown.
 */
public class RecentPlayedFragment extends TabFragment {
    private RecentPlayedPresenter presenter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new RecentPlayedPresenter(this, getContext());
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
