/*
 * Lists genres with the number of songs in each and opens a genre's songs in the same tab. The
 * rows are filled from LocalMusicProvider's genre list, and a tap reads the genre at the same
 * position in that list. The genre presenter reports back through notifyGenresChange and
 * showGenreSongs.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.GenresPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.view.IGenresView;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * Library tab 4: the genres; a genre opens its songs in the tab.
 */
public class OfflineGenresFragment extends TabFragment implements IGenresView {
    private GenresPresenter presenter;
    private NameAdapter genreAdapter;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new GenresPresenter(getContext(), this);
            // The genre song presenter is both secondPresenter and songPresenter, so actions on
            // the opened list go to it.
            secondPresenter = new OfflineSongPresenter(this, getContext(), 7);
            songPresenter = secondPresenter;
            genreAdapter = new NameAdapter(getContext()) {
                @Override
                void onItemClick(int position) {
                    // The position indexes the provider's genre list, the same list
                    // notifyGenresChange read to build the rows.
                    presenter.onGenreClick(LocalMusicProvider.getInstance().getGenres().get(position));
                }
            };
        }
        show(genreAdapter, new LinearLayoutManager(getContext()));
        presenter.loadGenres();
    }

    @Override
    public void notifyGenresChange() {
        genreAdapter.names.clear();
        genreAdapter.counts.clear();
        for (String genre : LocalMusicProvider.getInstance().getGenres()) {
            genreAdapter.names.add(genre);
            // Each count comes from fetching that genre's songs, so 20 genres make 20
            // getSongsByGenre calls per refresh.
            genreAdapter.counts.add(LocalMusicProvider.getInstance().getSongsByGenre(genre).size());
        }
        genreAdapter.notifyDataSetChanged();
        showEmpty(genreAdapter.names.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    @Override
    public void showGenreSongs(String genre) {
        // The genre name serves as both the title and the key for its songs.
        openSongs(genre, genre);
    }
}
