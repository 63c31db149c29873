/*
 * Lists albums in a two-column grid and, when one is tapped, shows its songs in the same tab
 * through TabFragment.openSongs. The presenters and the album adapter are made on the first
 * loadData and kept, so later loads only refill the list. An album's songs come back through
 * setSong, and a SongDeleteEvent drops a deleted song when it is in the list shown.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.AlbumAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.AlbumSongAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongDeleteEvent;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineAlbumPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineAlbumsView;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Library tab 2: a grid of albums; an album opens its songs in the tab.
 */
public class OfflineAlbumsFragment extends TabFragment implements IOfflineAlbumsView {
    /**
     * Number of grid columns, and also the divisor of the screen width for each album cell.
     */
    private static final int COLUMNS = 2;
    private OfflineAlbumPresenter presenter;
    private final List<Album> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private AlbumSongAdapter albumSongAdapter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineAlbumPresenter(getContext(), this);
            // Kept in TabFragment's secondPresenter; the same presenter is handed to the album
            // song adapter in setSong.
            secondPresenter = new OfflineSongPresenter(this, getContext(), 2);
            // Each cell is square and one column wide; on a screen 1080 pixels wide, 1080 / 2
            // gives cells of 540 by 540.
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            albumAdapter = new AlbumAdapter(albums, getMainActivity(), presenter, size, size);
        }
        // Each load puts the album grid back, replacing a song list that was shown in the tab.
        show(albumAdapter, new GridLayoutManager(getContext(), COLUMNS));
        presenter.loadAlbums();
    }

    @Override
    public void notifyAlbumChange() {
        // Refilled in place because albumAdapter was built on this same list object.
        albums.clear();
        albums.addAll(LocalMusicProvider.getInstance().getAlbums());
        albumAdapter.notifyDataSetChanged();
        // An empty library shows the no-song text; otherwise null is passed to showEmpty.
        showEmpty(albums.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    @Override
    public void showAlbumSongs(Album album) {
        // The album's id, as text, is the key for its songs, and its name is the title.
        openSongs(album.getName(), String.valueOf(album.getId()));
    }

    @Override
    public void setSong(List<Song> list) {
        // Made when the first album is opened and reused after that; updateNewData replaces its
        // rows each time.
        if (albumSongAdapter == null) {
            albumSongAdapter = new AlbumSongAdapter(getMainActivity(), songs, secondPresenter);
        }
        albumSongAdapter.updateNewData(list);
        // The linear song list replaces the grid until loadData shows the grid again.
        show(albumSongAdapter, new LinearLayoutManager(getContext()));
        showEmpty(list.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    /**
     * AlbumSongAdapter's own delete only drops the song from the library; deleteSong removes
     * its row and file from the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumSongDeleted(SongDeleteEvent event) {
        // Only a deleted id found among the songs shown changes this list, so deletes elsewhere
        // leave it alone; the loop stops at the first match.
        for (Song song : songs) {
            if (song.getId() == event.songId) {
                albumSongAdapter.deleteSong(event.songId);
                albumSongAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
