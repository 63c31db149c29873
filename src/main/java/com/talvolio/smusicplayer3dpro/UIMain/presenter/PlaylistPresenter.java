/*
 * Builds the playlist screen once the provider state is 2. It merges playlists stored through
 * PlaylistDao with the system playlists from LocalMusicProvider. Stored playlists that share a
 * name with a system playlist take its id, and system playlists with no stored match are appended
 * as new Playlist objects. releaseData clears the view and context.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistsView;
import com.talvolio.smusicplayer3dpro.data.database.dao.PlaylistDao;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.data.model.SystemPlaylist;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.List;

public class PlaylistPresenter extends AddToPlaylistActionHelper {

    private IPlaylistsView playlistsView;

    public PlaylistPresenter(Context context, IPlaylistsView playlistsView) {
        super(context);
        this.playlistsView = playlistsView;
    }

    public void loadPlaylist() {

        if (LocalMusicProvider.getInstance().getState() == 2) {
            playlistsView.hideProgress();

            List<Playlist> list = PlaylistDao.getInstance(context.getApplicationContext()).getList();

            // The provider's playlists are copied into a new list because matched entries are
            // removed from it below.
            List<SystemPlaylist> systemPlaylistList = new ArrayList<>();
            systemPlaylistList.addAll(LocalMusicProvider.getInstance().getPlaylists());

            // Link stored playlists to system playlists of the same name; unmatched system playlists are appended
            for (int i = 0; i < list.size(); i++) {
                Playlist playlist = list.get(i);
                for (int j = 0; j < systemPlaylistList.size(); j++) {

                    if (systemPlaylistList.get(j).getName().equals(playlist.getName())) {
                        playlist.setSystemId(systemPlaylistList.get(j).getId());
                        // Removing the match links each system playlist to at most one stored
                        // playlist, so a second stored playlist with the same name gets no id
                        // here.
                        systemPlaylistList.remove(j);
                        break;
                    }

                }
            }

            for (SystemPlaylist systemPlaylist : systemPlaylistList) {
                Playlist newPlaylist = new Playlist(systemPlaylist.getName());
                newPlaylist.setSystemId(systemPlaylist.getId());
                list.add(newPlaylist);
            }
            playlistsView.setPlaylists(list);

        } else
            playlistsView.showProgress();
    }


    /**
     * After this call, loadPlaylist and showPlaylistSong would dereference null.
     */
    public void releaseData() {
        playlistsView = null;
        context = null;
    }

    /**
     * The image view and transition name are not used; only the playlist reaches the view.
     */
    public void showPlaylistSong(Playlist playlist, AppCompatImageView playlistImageView, String transactionName) {
        playlistsView.showPlaylistSong(playlist);

    }

}
