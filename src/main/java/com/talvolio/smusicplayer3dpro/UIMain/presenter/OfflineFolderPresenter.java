/*
 * Drives the folder list: when LocalMusicProvider reports songs loaded it hides progress and hands
 * the provider's folders to the view, otherwise it shows progress. Refresh starts the shared
 * background rescan, and a folder tap opens that folder's songs by its URL.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineFolderView;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.List;

public class OfflineFolderPresenter extends AddToPlaylistActionHelper {
    private IOfflineFolderView offlineFolderView;

    public OfflineFolderPresenter(IOfflineFolderView offlineFolderView, Context context) {
        super(context);
        this.offlineFolderView = offlineFolderView;
    }

    public void loadFolder() {
        // Debug logs record which branch loadFolder takes.
        Log.d("kimkakadatabase", "loadFolder");
        if (LocalMusicProvider.getInstance().isSongLoaded()) {
            Log.d("kimkakadatabase", "loadFolderisSongLoaded");
            List<MusicFolder> musicFolderList = LocalMusicProvider.getInstance().getFolders();
            // Progress is hidden before the folders are handed over, and both calls run on the
            // calling thread.
            offlineFolderView.hideProgress();
            offlineFolderView.setFolders(musicFolderList);
        } else {
            Log.d("kimkakadatabase", "loadFolderisSongLoadedfalse");
            offlineFolderView.showProgress();
        }
    }


    public void refreshData() {
        new OfflineSongPresenter.ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onFolderClick(MusicFolder musicFolder) {
        // The view receives the folder's URL, not the MusicFolder object.
        offlineFolderView.showFolderSongs(musicFolder.getUrl());
    }
}
