/*
 * Loads songs for the offline songs view from LocalMusicProvider, picking the query by a mode
 * fixed at construction and an optional query string. ReloadSong is the background rescan task
 * that this presenter and the genre, album, artist and folder presenters start. When the provider
 * state is not 2, the view only shows progress.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.os.AsyncTask;

import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineSongsView;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

public class OfflineSongPresenter extends SongClickPresenter {


    private IOfflineSongsView offlineSongsView;
    /**
     * Filter value for the artist, folder, album, year and genre modes; it must be set through
     * setQuery before loadSongs runs.
     */
    private String query;
    /**
     * Selects the provider query in loadSongs; modes 0 and 5 ignore the query value.
     */
    private int mode;

    public OfflineSongPresenter(IOfflineSongsView offlineSongsView, Context context, int mode) {
        this.offlineSongsView = offlineSongsView;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Declared as a static nested class, so a running task holds no reference to any presenter or
     * view.
     */
    public static class ReloadSong extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs in doInBackground, which keeps the rescan off the main thread.
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


        }

    }

    public void loadSongs() {
        if (LocalMusicProvider.getInstance().getState() == 2) {
            offlineSongsView.hideProgress();
            // Progress is hidden before the switch, so a mode with no case leaves the view with
            // progress hidden and no new songs.
            switch (mode) {
                case 0:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getAllSong());
                    break;
                case 1:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByArtist(query));
                    break;
                case 3:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByFolder(query));
                    break;
                case 5:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getRencentAddedSong());
                    break;
                case 2:
                    // Album and year modes need a numeric query: "2005" in mode 6 asks for year
                    // 2005, while a null or non-numeric query makes parseInt throw
                    // NumberFormatException.
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByAlbum(Integer.parseInt(query)));
                    break;
                case 6:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByYear(Integer.parseInt(query)));
                    break;
                case 7:
                    offlineSongsView.setSong(LocalMusicProvider.getInstance().getSongsByGenre(query));
                    break;


            }
        } else {
            offlineSongsView.showProgress();
        }
    }

    public void reloadSongs() {
        // THREAD_POOL_EXECUTOR lets the rescan run in parallel with other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        new ReloadSong().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
