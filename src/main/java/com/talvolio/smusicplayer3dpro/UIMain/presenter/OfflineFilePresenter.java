/*
 * Plays audio files picked from a folder browser: a folder tap asks the view to list that folder.
 * A file tap turns the file into a Song through MusicFileUtils and starts playback with a queue
 * built from the same folder. The context and view are held until releaseData clears them.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.content.Context;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.MusicFileUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineFileView;
import com.talvolio.smusicplayer3dpro.data.model.MusicFile;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFilePresenter {
    private IOfflineFileView offlineFileView;
    private Context context;
    String playlistName;

    public OfflineFilePresenter(IOfflineFileView offlineFileView, Context context) {
        this.offlineFileView = offlineFileView;
        this.context = context;
    }

    public void onFolderClick(MusicFile musicFile) {
        offlineFileView.showSongsForFolder(musicFile.getUrl());
    }

    public void onFileClick(MusicFile musicFile, List<MusicFile> musicFileList) {

        // Converts the clicked file first; a null result means it cannot be played, so a toast is
        // shown and no queue is built.
        Song song = MusicFileUtils.getSongForFile(new File(musicFile.getUrl()), context);

        if (song == null) {
            Toast.makeText(context, "Cant play this song", Toast.LENGTH_LONG).show();
            return;
        }

        // Small folders queue every playable file; large ones queue only the clicked song
        List<Song> songList = new ArrayList<>();
        // Example: a folder of 12 files where 2 fail conversion queues 10 songs. With 50 or more
        // files only the clicked song is queued, which avoids converting every file.
        if (musicFileList.size() < 50) {
            for (int i = 0; i < musicFileList.size(); i++) {
                Song temp = MusicFileUtils.getSongForFile(new File(musicFileList.get(i).getUrl()), context);
                if (temp != null)
                    songList.add(temp);


            }
        } else {
            songList.add(song);
        }
        // The clicked song is passed alongside the queue built above.
        MusicPlayerRemote.playSong(song, songList);

    }


    public void addToPlaylist(Song song) {
        PlaylistUtils.addToPlaylist(song, context);
    }

    public void refreshData(String sortBy) {
    }





    /**
     * Drops the context and view references; any later call that uses them would hit null, so this
     * must be the last call.
     */
    public void releaseData() {
        this.context = null;
        this.offlineFileView = null;
    }
}
