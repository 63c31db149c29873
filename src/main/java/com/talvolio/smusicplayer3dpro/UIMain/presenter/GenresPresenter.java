/*
 * Drives the genres screen: it shows progress until the shared LocalMusicProvider reports songs
 * loaded, starts a background rescan on refresh, and forwards genre taps to the view.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.UIMain.view.IGenresView;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

public class GenresPresenter extends AddToPlaylistActionHelper {

    private IGenresView genresView;

    public GenresPresenter(Context context,IGenresView genresView) {
        super(context);
        this.genresView = genresView;
    }

    /**
     * Refreshes the genres view; before songs load it only shows the progress indicator.
     */
    public void loadGenres(){

        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            genresView.notifyGenresChange();
            genresView.hideProgress();
        } else {
            genresView.showProgress();
        }
    }


    public void refreshData() {
        // Starts a rescan on the thread pool; nothing in this method refreshes the view after the
        // rescan.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onGenreClick(String genre) {
        genresView.showGenreSongs(genre);
    }
}
