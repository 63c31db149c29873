/*
 * Robolectric tests of the app's own tables. One test hides library folders through HideFolderDao
 * and rescans a LocalMusicProvider to watch their songs leave and return. The other creates,
 * reads, updates and deletes playlists through PlaylistDao, and checks that a new playlist's id is
 * above every earlier one. Each test starts from FreshProcess.start(), and the folder test copies
 * the sample music into a temporary folder first.
 */
package com.talvolio.smusicplayer3dpro.data;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.database.dao.PlaylistDao;
import com.talvolio.smusicplayer3dpro.data.model.MusicFile;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own tables: hidden folders and playlists.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryDatabaseTest {
    /**
     * Root for the copied sample music; JUnit creates it fresh and deletes it after each test.
     */
    @Rule
    public TemporaryFolder musicDir = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        FreshProcess.start();
    }

    @Test
    public void hiddenFoldersLeaveTheLibraryUntilShownAgain() {
        // After the first scan the loop keeps the folder named Rock; the steps below need the
        // samples to contain one.
        Host.install(RuntimeEnvironment.getApplication(), Host.copySamples(musicDir.getRoot()));
        LocalMusicProvider library = new LocalMusicProvider(context);
        library.reScan();
        MusicFolder rock = null;
        for (MusicFolder folder : library.getFolders()) {
            if (folder.getName().equals("Rock")) {
                rock = folder;
            }
        }
        // Hidden from the folder list and from the file browser, which have the path in two forms.
        HideFolderDao dao = new HideFolderDao(context);
        // Rock is hidden as a library folder and Jazz as a file-browser entry. The rescan then
        // finds no songs at all, so every sample song lies in one of these two folders.
        assertTrue(dao.create(rock));
        assertTrue(dao.create(new MusicFile(new File(musicDir.getRoot(), "Jazz"))));
        library.reScan();
        assertTrue(library.getAllSong().isEmpty());

        // Showing Rock again by its URL brings back its three songs only, since Jazz stays hidden
        // and each remaining path contains /Rock/.
        assertTrue(dao.deleteByPath(rock.getUrl()));
        library.reScan();
        assertEquals(3, library.getAllSong().size());
        for (Song song : library.getAllSong()) {
            assertTrue(song.getUrl().contains("/Rock/"));
        }
    }

    @Test
    public void playlistsKeepTheirRowsAndNeverReuseAnId() {
        PlaylistDao dao = new PlaylistDao(context);
        // A fresh database holds no playlists. createInt returns the row id, which getIdByName
        // gives back for the same name, apostrophe included.
        assertEquals(0, dao.count());
        long rock = dao.createInt(new Playlist("Rock'n roll"));
        long jazz = dao.createInt(new Playlist("Jazz", "/art/jazz.jpg"));
        assertEquals(2, dao.count());
        assertEquals(rock, dao.getIdByName("Rock'n roll"));
        assertTrue(dao.isContainsPlaylistName("Jazz"));

        Playlist playlist = dao.getPlaylistByName("Jazz");
        assertEquals(jazz, playlist.getId());
        // A playlist made in the app carries -1 as its system id.
        assertEquals(-1, playlist.getSystemId());
        playlist.setImageUrl("/art/cover.jpg");
        assertTrue(dao.update(playlist));
        // The new image URL is read back through findById, so update wrote it to the row.
        assertEquals("/art/cover.jpg", dao.findById((int) jazz).getImageUrl());

        // After Rock'n roll is deleted, Blues still gets an id above Jazz, so a freed id is not
        // taken again. The names read back are Jazz then Blues, and the deleted name is no longer
        // found.
        assertTrue(dao.delete(context, rock));
        long blues = dao.createInt(new Playlist("Blues"));
        assertTrue(blues > jazz);
        assertEquals(Arrays.asList("Jazz", "Blues"), dao.getListString());
        assertNull(dao.findByName("Rock'n roll"));
    }
}
