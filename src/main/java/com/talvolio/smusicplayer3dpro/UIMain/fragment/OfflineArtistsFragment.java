/*
 * Lists artists by name with their song counts and opens an artist's songs in the same tab. The
 * rows come from LocalMusicProvider's artist list, and a tap reads the artist at the same position
 * in that list. The artist presenter reports back through notifyArtistsChange and showArtistSongs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineArtistsPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineArtistsView;
import com.talvolio.smusicplayer3dpro.data.model.Artist;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * Library tab 3: the artists; an artist opens its songs in the tab.
 */
public class OfflineArtistsFragment extends TabFragment implements IOfflineArtistsView {
    private OfflineArtistsPresenter presenter;
    private NameAdapter artistAdapter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineArtistsPresenter(getContext(), this);
            // The artist song presenter is both secondPresenter and songPresenter, so actions on
            // the opened song list go to it.
            secondPresenter = new OfflineSongPresenter(this, getContext(), 1);
            songPresenter = secondPresenter;
            artistAdapter = new NameAdapter(getContext()) {
                @Override
                void onItemClick(int position) {
                    // The position indexes the provider's artist list in the order
                    // notifyArtistsChange used to fill the rows.
                    presenter.onArtistClick(LocalMusicProvider.getInstance().getArtists().get(position));
                }
            };
        }
        show(artistAdapter, new LinearLayoutManager(getContext()));
        presenter.loadArtists();
    }

    @Override
    public void notifyArtistsChange() {
        // names and counts are parallel lists; both are cleared and refilled together, so index i
        // in each describes the same artist.
        artistAdapter.names.clear();
        artistAdapter.counts.clear();
        for (Artist artist : LocalMusicProvider.getInstance().getArtists()) {
            artistAdapter.names.add(artist.getName());
            artistAdapter.counts.add(artist.getSongNumber());
        }
        artistAdapter.notifyDataSetChanged();
        showEmpty(artistAdapter.names.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    @Override
    public void showArtistSongs(String name) {
        // The artist name serves as both the title and the key for its songs.
        openSongs(name, name);
    }
}
