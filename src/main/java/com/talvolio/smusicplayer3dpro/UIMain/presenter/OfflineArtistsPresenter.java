/*
 * Drives the artists screen: it shows progress until songs are loaded and then refreshes the list.
 * Refresh runs the shared background rescan, and an artist tap opens that artist's songs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineArtistsView;
import com.talvolio.smusicplayer3dpro.data.model.Artist;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

public class OfflineArtistsPresenter extends AddToPlaylistActionHelper {
    private IOfflineArtistsView offlineArtistsView;
    public OfflineArtistsPresenter(Context context, IOfflineArtistsView offlineArtistsView) {
        super(context);
        this.offlineArtistsView = offlineArtistsView;
    }

    public void loadArtists(){

        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            offlineArtistsView.notifyArtistsChange();
            offlineArtistsView.hideProgress();
        } else {
            offlineArtistsView.showProgress();
        }
    }
    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onArtistClick(Artist artist) {
        // Only the artist's name is passed to the view, not the Artist object itself.
        offlineArtistsView.showArtistSongs(artist.getName());
    }


}
