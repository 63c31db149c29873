/*
 * Runs song searches against LocalMusicProvider and tells the search view which state to show. It
 * shows progress while songs are still loading, a no-result state when the result list is empty,
 * or refreshed results otherwise.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineSearchView;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineSearchPresenter extends SongClickPresenter {

    private IOfflineSearchView offlineSearchView;

    public OfflineSearchPresenter(Context context, IOfflineSearchView offlineSearchView) {
        this.context = context;
        this.offlineSearchView = offlineSearchView;
    }

    /**
     * Only delegates to SongClickPresenter, so the behaviour matches the parent.
     */
    @Override
    public void onSongClick(List<Song> songList, Song song) {
        super.onSongClick(songList, song);
    }

    public void noSearchSong(){
        offlineSearchView.showNoSearch();
    }

    public void searchSong(String key) {

        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            // The search returns nothing here; the check below reads the provider's offline search
            // list after the search has run.
            LocalMusicProvider.getInstance().searchSongs(key);

            if (LocalMusicProvider.getInstance().getOfflineSearchList().size() == 0) {
                // On an empty result the progress indicator is not hidden in this branch.
                offlineSearchView.showNoSongSound();
            }
            else {
                offlineSearchView.hideProgress();
                offlineSearchView.notifySongChange();

            }

        }

        else{
            offlineSearchView.showProgress();
        }

    }


    public void refreshData(String key
    ) {
    }
}
