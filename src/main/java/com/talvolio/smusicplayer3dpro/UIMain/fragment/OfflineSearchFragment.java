package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSearchPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StaticVariables;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineSearchView;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * Library tab 0: the songs matching the query typed in OfflineFragment's search box. The query
 * is kept in StaticVariables.offlineSearchKey, so it is run again once the library is loaded.
 */
public class OfflineSearchFragment extends TabFragment implements IOfflineSearchView {
    private OfflineSearchPresenter presenter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineSearchPresenter(getContext(), this);
        }
        songPresenter = presenter;
        if (StringUtils.isEmpty(StaticVariables.offlineSearchKey)) {
            presenter.noSearchSong();
        } else {
            presenter.searchSong(StaticVariables.offlineSearchKey);
        }
    }

    public void searchSong(String query) {
        StaticVariables.offlineSearchKey = query;
        // The page may not have its view yet; onViewCreated then runs the search.
        if (recyclerView != null) {
            loadData();
        }
    }

    /**
     * The title is the query, which OfflineFragment sets itself.
     */
    @Override
    public void onSelected() {
    }

    /**
     * Back clears a shown search before it leaves the library.
     */
    @Override
    public void onBackPressed() {
        if ((songAdapter == null || !songAdapter.isMutilSelect()) && !StringUtils.isEmpty(StaticVariables.offlineSearchKey)) {
            StaticVariables.offlineSearchKey = null;
            songs.clear();
            if (songAdapter != null) {
                songAdapter.notifyDataSetChanged();
            }
            loadData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showNoSearch() {
        showEmpty(getString(R.string.lib_search_hint));
    }

    @Override
    public void showNoSongSound() {
        hideProgress();
        setSong(LocalMusicProvider.getInstance().getOfflineSearchList());
        showEmpty(getString(R.string.lib_no_search_result));
    }

    @Override
    public void notifySongChange() {
        setSong(LocalMusicProvider.getInstance().getOfflineSearchList());
    }
}
