/*
 * Lists the folders reported by OfflineFolderPresenter through setFolders and opens one folder's
 * songs in the same tab, using its URL. The song presenter made with it is set as songPresenter,
 * so actions on the opened folder's songs go to it.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.FolderAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineFolderPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineFolderView;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Library tab 5: the folders that hold songs, hidden ones included; a folder opens its songs in
 * the tab.
 */
public class OfflineFolderFragment extends TabFragment implements IOfflineFolderView {
    private OfflineFolderPresenter presenter;
    /**
     * Shared with folderAdapter, so it is refilled in place and never replaced.
     */
    private final List<MusicFolder> folders = new ArrayList<>();
    private FolderAdapter folderAdapter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineFolderPresenter(this, getContext());
            secondPresenter = new OfflineSongPresenter(this, getContext(), 3);
            songPresenter = secondPresenter;
            folderAdapter = new FolderAdapter(folders, getContext(), presenter);
        }
        show(folderAdapter, new LinearLayoutManager(getContext()));
        presenter.loadFolder();
    }

    @Override
    public void setFolders(List<MusicFolder> list) {
        folders.clear();
        folders.addAll(list);
        folderAdapter.notifyDataSetChanged();
        showEmpty(folders.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    @Override
    public void showFolderSongs(String url) {
        // The title is the last path segment, so "/storage/music/rock" gives "rock", and a URL
        // without '/' gives itself; the full URL is the key.
        openSongs(url.substring(url.lastIndexOf('/') + 1), url);
    }
}
