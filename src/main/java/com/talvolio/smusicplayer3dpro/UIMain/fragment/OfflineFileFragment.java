/*
 * Browses storage folder by folder. loadData shows a single entry for the storage root, and
 * showSongsForFolder lists a folder's visible subfolders and song files, folders first. Both paths
 * end in setFiles, which wraps each entry in a MusicFile and flags the folders the library knows
 * or hides. currentDir records where the browser is, and reload and onBackPressed use it to redraw
 * the folder or move up.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.FileAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineFilePresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.view.IOfflineFileView;
import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.model.MusicFile;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Library tab 6: browses the device storage from its root, listing folders and song files.
 */
public class OfflineFileFragment extends TabFragment implements IOfflineFileView {
    /**
     * Extensions counted as songs, all lower-case; names are lower-cased before they are checked
     * against this list.
     */
    private static final List<String> SONG_EXTENSIONS = Arrays.asList("mp3", "m4a", "aac", "ogg", "oga", "opus", "wav", "flac", "wma", "amr", "mid");
    private OfflineFilePresenter presenter;
    private final List<MusicFile> files = new ArrayList<>();
    private FileAdapter fileAdapter;
    /**
     * The folder shown, or null on the root list.
     */
    private String currentDir;

    @Override
    protected void loadData() {
        if (presenter == null) {
            presenter = new OfflineFilePresenter(this, getContext());
            fileAdapter = new FileAdapter(files, getContext(), presenter);
        }
        // Back on the root list, so reload and onBackPressed treat the tab as being at the top.
        currentDir = null;
        show(fileAdapter, new LinearLayoutManager(getContext()));
        // The root list has one entry, the storage root itself.
        setFiles(Collections.singletonList(new File(AppPreferents.EXTERNAL_STORAGE_PATH)));
    }

    @Override
    protected void reload() {
        // A reload keeps the open folder instead of returning to the root list.
        if (currentDir != null) {
            showSongsForFolder(currentDir);
        } else {
            loadData();
        }
    }

    @Override
    public void showSongsForFolder(String url) {
        currentDir = url;
        File dir = new File(url);
        // The folder's name becomes the title the parent shows in its second state.
        secondTitle = dir.getName();
        parent().loadSecondState(secondTitle);
        List<File> entries = new ArrayList<>();
        // listFiles returns null when the path is not a readable folder, which leaves the list
        // empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Names starting with a dot are skipped, whether they are folders or files.
                if (child.getName().startsWith(".")) continue;
                String name = child.getName().toLowerCase(Locale.US);
                // The extension is the text after the last dot, so "Song.MP3" gives "mp3" and
                // matches, while a name without a dot, such as "readme", is checked whole because
                // lastIndexOf returns -1.
                if (child.isDirectory() || SONG_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1))) {
                    entries.add(child);
                }
            }
        }
        // Folders first, each group by name.
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // A folder "Zed" sorts before a file "a.mp3", and folders "beta" and "Alpha" sort
                // as Alpha then beta, because case is ignored.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        setFiles(entries);
    }

    /**
     * Folder flags use the library's form of a folder path, without the leading '/'.
     */
    private void setFiles(List<File> entries) {
        List<String> songFolders = LocalMusicProvider.getInstance().getFolderUrls();
        List<String> hiddenFolders = HideFolderDao.getInstance(getContext()).getListString();
        files.clear();
        for (File entry : entries) {
            MusicFile musicFile = new MusicFile(entry);
            if (musicFile.isFolder()) {
                // For example, "/storage/music" becomes "storage/music" before it is looked up in
                // both lists.
                String path = musicFile.getUrl().substring(1);
                musicFile.setIsHidden(hiddenFolders.contains(path));
                // A hidden folder is also marked as a song folder, even when the library's list
                // leaves it out.
                musicFile.setSongFolder(musicFile.isHidden() || songFolders.contains(path));
            }
            files.add(musicFile);
        }
        fileAdapter.notifyDataSetChanged();
        // An empty folder shows the no-song text; otherwise null is passed to showEmpty.
        showEmpty(files.isEmpty() ? getString(R.string.lib_no_song) : null);
    }

    /**
     * Back goes up one folder, and from the root folder to the root list.
     */
    @Override
    public void onBackPressed() {
        if (currentDir == null) {
            super.onBackPressed();
        } else if (currentDir.equals(AppPreferents.EXTERNAL_STORAGE_PATH) || new File(currentDir).getParent() == null) {
            closeSecondState();
        } else {
            showSongsForFolder(new File(currentDir).getParent());
        }
    }
}
