/*
 * Drives the albums screen: when LocalMusicProvider's state equals 2 it refreshes the album list
 * and hides progress, otherwise it shows progress. Refresh starts the shared background rescan,
 * and an album tap opens that album's songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineAlbumsView;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

public class OfflineAlbumPresenter extends AddToPlaylistActionHelper {

    private IOfflineAlbumsView offlineAlbumsView;
    String playlistName;

    public OfflineAlbumPresenter(Context context,IOfflineAlbumsView offlineAlbumsView) {
        super(context);
        this.offlineAlbumsView = offlineAlbumsView;
    }

    public void loadAlbums(){

        // Uses the same getState() == 2 check as OfflineSongPresenter and PlaylistPresenter,
        // rather than isSongLoaded.
        if (LocalMusicProvider.getInstance().getState() == 2) {
            offlineAlbumsView.notifyAlbumChange();
            offlineAlbumsView.hideProgress();
        } else {
            offlineAlbumsView.showProgress();
        }
    }


    public void refreshData() {
        // Starts the rescan and returns at once; the album list is not redrawn here.
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onAlbumClick(Album album) {
        offlineAlbumsView.showAlbumSongs(album);
    }
}
