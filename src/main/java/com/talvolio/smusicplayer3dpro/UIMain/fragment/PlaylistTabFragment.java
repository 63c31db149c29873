/*
 * Shows four built-in playlists followed by the user's playlists, and opens a playlist's songs in
 * the same tab. loadData builds the list and asks PlaylistPresenter for playlists, which come back
 * through setPlaylists; showPlaylistSong switches to a song list and picks a presenter by which
 * built-in playlist, if any, was opened. openPlaylist records which view is shown, and reload,
 * setSong, multiSelectAction and the event handlers all read it. Creating, renaming and deleting
 * write to both PlaylistDao and the MediaStore playlists, then post a PlaylistChangeEvent, which
 * reloads this tab.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.FavoritePlaylistSongAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.PlaylistListAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.FavoriteChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.even.PlaylistChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.MostPlayedSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.PlaylistPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.PlaylistSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.RecentPlayedPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.DialogUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistsView;
import com.talvolio.smusicplayer3dpro.data.database.dao.PlaylistDao;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of PlaylistFragment: favourites, most played, recently played, recently added, then
 * the user's playlists, which can be created, renamed and deleted. A playlist opens its songs in
 * place.
 */
public class PlaylistTabFragment extends TabFragment implements IPlaylistsView {
    private PlaylistPresenter presenter;
    private FavoritePlaylistSongPresenter favoritePresenter;
    /**
     * Backing list for PlaylistAdapter; after setPlaylists its first four entries are the built-in
     * playlists.
     */
    private final List<Playlist> playlists = new ArrayList<>();
    /**
     * Backing list for the favourites adapter, refilled in place on each favourites load.
     */
    private final List<Song> favoriteSongs = new ArrayList<>();
    private PlaylistAdapter playlistAdapter;
    private FavoritePlaylistSongAdapter favoriteAdapter;
    /**
     * The four built-in playlists are made once from names only and compared by reference, so a
     * playlist from elsewhere with an equal name never matches them.
     */
    private Playlist favourites;
    private Playlist mostPlayed;
    private Playlist recentPlayed;
    private Playlist recentAdded;
    /**
     * The playlist whose songs are shown, or null on the list of playlists.
     */
    private Playlist openPlaylist;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new PlaylistPresenter(getContext(), this);
            favoritePresenter = new FavoritePlaylistSongPresenter(this, getContext());
            favourites = new Playlist(getString(R.string.favourites));
            mostPlayed = new Playlist(getString(R.string.lib_tab_most_played));
            recentPlayed = new Playlist(getString(R.string.lib_tab_recently_played));
            recentAdded = new Playlist(getString(R.string.lib_tab_recently_added));
            playlistAdapter = new PlaylistAdapter();
        }
        // Back on the list of playlists, the only view in which the create button is shown.
        openPlaylist = null;
        createButton.setVisibility(View.VISIBLE);
        // The listener is set on each load; passing null to showNameDialog means a new playlist.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNameDialog(null);
            }
        });
        show(playlistAdapter, new LinearLayoutManager(getContext()));
        presenter.loadPlaylist();
    }

    @Override
    protected void reload() {
        // A reload keeps an open playlist open instead of returning to the list.
        if (openPlaylist != null) {
            showPlaylistSong(openPlaylist);
        } else {
            loadData();
        }
    }

    /**
     * The favourites playlist has its own row, so its entry among the user's playlists is left out.
     */
    @Override
    public void setPlaylists(List<Playlist> list) {
        playlists.clear();
        // Row order is favourites, most played, recently played, recently added, then the user's
        // playlists in the order the presenter gave.
        playlists.add(favourites);
        playlists.add(mostPlayed);
        playlists.add(recentPlayed);
        playlists.add(recentAdded);
        for (Playlist playlist : list) {
            // Matching is by name, so a user playlist with the same name as the favourites label
            // is also left out.
            if (!playlist.getName().equals(favourites.getName())) {
                playlists.add(playlist);
            }
        }
        playlistAdapter.notifyDataSetChanged();
        // The empty text is never shown here, since the four built-in rows are always present.
        showEmpty(null);
    }

    @Override
    public void showPlaylistSong(Playlist playlist) {
        // Set before any loading starts, so setSong, reload and multiSelectAction already see the
        // playlist being opened.
        openPlaylist = playlist;
        secondTitle = playlist.getName();
        createButton.setVisibility(View.GONE);
        parent().loadSecondState(secondTitle);
        // Each kind of playlist has its own presenter, so the song adapter is made again for it.
        songAdapter = null;
        // The built-in playlists are matched by reference; any other playlist is loaded by its app
        // id and system id.
        if (playlist == favourites) {
            // Favourites use favoritePresenter and leave songPresenter as it was.
            favoritePresenter.loadSongs();
        } else if (playlist == mostPlayed) {
            MostPlayedSongPresenter mostPlayedPresenter = new MostPlayedSongPresenter(this, getContext());
            songPresenter = mostPlayedPresenter;
            mostPlayedPresenter.loadSongs();
        } else if (playlist == recentPlayed) {
            RecentPlayedPresenter recentPlayedPresenter = new RecentPlayedPresenter(this, getContext());
            songPresenter = recentPlayedPresenter;
            recentPlayedPresenter.loadSongs();
        } else if (playlist == recentAdded) {
            // The 5 is passed as is to OfflineSongPresenter.
            OfflineSongPresenter recentAddedPresenter = new OfflineSongPresenter(this, getContext(), 5);
            songPresenter = recentAddedPresenter;
            recentAddedPresenter.loadSongs();
        } else {
            PlaylistSongPresenter playlistSongPresenter = new PlaylistSongPresenter(this, getContext(), playlist.getId(), playlist.getSystemId());
            songPresenter = playlistSongPresenter;
            playlistSongPresenter.loadSongs();
        }
    }

    /**
     * Favourites use their own adapter, whose menu removes a song from the favourites.
     */
    @Override
    public void setSong(List<Song> list) {
        // Every playlist other than the favourites uses TabFragment's song list.
        if (openPlaylist != favourites) {
            super.setSong(list);
            return;
        }
        if (favoriteAdapter == null) {
            // Made on the first favourites load; favoriteSongs is the list it was built on.
            favoriteAdapter = new FavoritePlaylistSongAdapter(favoriteSongs, getMainActivity(), favoritePresenter);
        }
        favoriteSongs.clear();
        favoriteSongs.addAll(list);
        favoriteAdapter.notifyDataSetChanged();
        show(favoriteAdapter, new LinearLayoutManager(getContext()));
        showEmpty(list.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    /**
     * In one of the user's playlists, delete removes the selected songs from the playlist and
     * leaves the files.
     */
    @Override
    public boolean multiSelectAction(int action) {
        // Other actions, and deletes inside the built-in playlists, go to TabFragment's handling.
        if (action != R.id.menu_delete || !isUserPlaylist(openPlaylist)) {
            return super.multiSelectAction(action);
        }
        List<Song> selected = songAdapter.getListSeletedSongs();
        // Returning false with nothing selected leaves multi-select on.
        if (selected.isEmpty()) {
            return false;
        }
        for (Song song : selected) {
            PlaylistUtils.removeFromPlaylist(getContext(), openPlaylist, song);
        }
        // resetMutilSelect runs before reload, and reload goes through showPlaylistSong, which
        // sets songAdapter to null.
        resetMutilSelect();
        getMainActivity().toolbarNormalMode();
        reload();
        return true;
    }

    private boolean isUserPlaylist(Playlist playlist) {
        // A null playlist means none is open, and it counts as not a user playlist.
        return playlist != null && playlist != favourites && playlist != mostPlayed && playlist != recentPlayed
                && playlist != recentAdded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaylistChanged(PlaylistChangeEvent event) {
        // Any playlist change redraws whichever view is shown, the list or an open playlist.
        reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavoriteChanged(FavoriteChangeEvent event) {
        // Favourite changes matter only while the favourites are open.
        if (openPlaylist == favourites) {
            reload();
        }
    }

    /**
     * Creates a playlist, or renames the given one, in both stores; the name must be new to both.
     */
    private void showNameDialog(final Playlist playlist) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_playlist, null);
        final EditText nameEditText = view.findViewById(R.id.playlistNameEditText);
        if (playlist != null) {
            nameEditText.setText(playlist.getName());
        }
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(playlist == null ? R.string.create_playlist : R.string.lib_rename_playlist)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // Set after show() so that a rejected name keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEditText.getText().toString();
                // Only the exactly empty string is rejected here, before the duplicate check.
                if (name.equals("")) {
                    Toast.makeText(getContext(), R.string.enter_playlist_name_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                // A name already in either the app store or the MediaStore keeps the dialog open
                // with a message.
                if (PlaylistDao.getInstance(getContext()).isContainsPlaylistName(name)
                        || SystemPlaylistUtils.containPlaylistName(getContext(), name)) {
                    Toast.makeText(getContext(), R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                    return;
                }
                if (playlist == null) {
                    // A -1 id means creation failed; the MediaStore playlist is tried only when
                    // the app row was made, because || stops at its first true operand.
                    long id = PlaylistDao.getInstance(getContext()).createInt(new Playlist(name));
                    if (id == -1 || SystemPlaylistUtils.createPlaylist(getContext(), name) == -1) {
                        Toast.makeText(getContext(), R.string.cant_create_playlist_msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    renamePlaylist(playlist, name);
                }
                // Runs whether or not creation succeeded, and then the dialog closes.
                LocalMusicProvider.getInstance().reScanPlaylist();
                // This tab's onPlaylistChanged receives the event and reloads the list.
                EventBus.getDefault().post(new PlaylistChangeEvent());
                dialog.dismiss();
            }
        });
    }

    private void renamePlaylist(Playlist playlist, String name) {
        // getId is cast to int for this constructor, and the image URL carries over to the renamed
        // playlist.
        Playlist renamed = new Playlist((int) playlist.getId(), name, playlist.getImageUrl());
        // An id of -1 means no app row exists yet, so one is created under the new name; otherwise
        // the existing row is updated.
        if (playlist.getId() == -1) {
            PlaylistDao.getInstance(getContext()).createInt(renamed);
        } else {
            PlaylistDao.getInstance(getContext()).update(renamed);
        }
        // A system id of -1 means there is no MediaStore playlist to rename.
        if (playlist.getSystemId() != -1) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Playlists.NAME, name);
            // Only the MediaStore row whose _ID is the playlist's system id gets the new name.
            getContext().getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Audio.Playlists._ID + " = ?", new String[]{String.valueOf(playlist.getSystemId())});
        }
    }

    private void deletePlaylist(final Playlist playlist) {
        DialogUtils.showNormalDialog(getContext(), getString(R.string.lib_delete_playlist),
                getString(R.string.lib_delete_playlist_msg, playlist.getName()), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An id of -1 in either store means there is no entry there, so only
                        // existing entries are deleted.
                        if (playlist.getId() != -1) {
                            PlaylistDao.getInstance(getContext()).delete(getContext(), playlist.getId());
                        }
                        if (playlist.getSystemId() != -1) {
                            LocalMusicProvider.getInstance().deletePlaylist(playlist.getSystemId());
                        }
                        // Posted after both deletes, so the reload it triggers sees neither of
                        // them.
                        EventBus.getDefault().post(new PlaylistChangeEvent());
                    }
                });
    }

    /**
     * Binds the playlists into rows through PlaylistListAdapter's holder and bind helper, adding
     * the open, rename and delete handling.
     */
    private class PlaylistAdapter extends RecyclerView.Adapter<PlaylistListAdapter.PlaylistViewHolder> {

        @Override
        public PlaylistListAdapter.PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaylistListAdapter.PlaylistViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_playlist, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaylistListAdapter.PlaylistViewHolder holder, int position) {
            final Playlist playlist = playlists.get(position);
            PlaylistListAdapter.bindPlaylist(getContext(), holder, playlist, position);
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening is left to the presenter rather than calling showPlaylistSong
                    // directly.
                    presenter.showPlaylistSong(playlist, null, null);
                }
            });
            // Only the user's playlists can be renamed or deleted.
            holder.button.setVisibility(isUserPlaylist(playlist) ? View.VISIBLE : View.GONE);
            // The listener is set even on hidden buttons, because a recycled holder may show the
            // button for another row.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    // The string resource ids double as menu item ids, so the click handler
                    // compares the item id against them.
                    popup.getMenu().add(0, R.string.lib_rename_playlist, 0, R.string.lib_rename_playlist);
                    popup.getMenu().add(0, R.string.lib_delete_playlist, 0, R.string.lib_delete_playlist);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.string.lib_rename_playlist) {
                                showNameDialog(playlist);
                            } else {
                                // Any other item is the delete entry, the only other item added to
                                // this menu.
                                deletePlaylist(playlist);
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return playlists.size();
        }
    }
}
