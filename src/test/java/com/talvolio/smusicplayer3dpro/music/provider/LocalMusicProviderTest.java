/*
 * Robolectric tests of LocalMusicProvider's scan over six sample files. setUp copies them into the
 * external Music folder, indexes them through Host.install's media provider and then builds a
 * fresh provider. Each test calls init, reScan or reScanPlaylist and reads the lists the provider
 * built: songs, albums, artists, genres, years, folders, recently added songs and playlists.
 * Changes go through the same content resolver the provider reads, such as a hidden folder, edited
 * date_added values and a new playlist. One test swaps in a media provider that refuses every
 * query. Most expected lists are in title or name order.
 */
package com.talvolio.smusicplayer3dpro.music.provider;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.SystemPlaylistUtils;
import com.talvolio.smusicplayer3dpro.data.database.dao.HideFolderDao;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Artist;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.HostMediaProvider;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The library scan over the sample files: Rock/ holds Morning Run and Harbour Lights (Ada Stone, First
 * Light, 2019) and Iron Bridge (Ben Crow, Night Roads, 2020); Jazz/ holds Blue Lantern and Slow River
 * (Cleo Marsh, Late Hours, 2018) and Quiet Street (Ben Crow, Night Roads, 2020).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicProviderTest {
    private Application app;
    private File music;
    // Built here rather than through createInstance: its first instance outlives each test's app.
    private LocalMusicProvider provider;

    @Before
    public void setUp() {
        // Static state and singletons left by the last test are dropped before this test's
        // application, files and provider are set up.
        FreshProcess.start();
        app = RuntimeEnvironment.getApplication();
        music = Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music"));
        Host.install(app, music);
        provider = new LocalMusicProvider(app);
    }

    @Test
    public void scanReadsTheLibraryFromTheFilesTags() {
        provider.init();

        assertTrue(provider.isSongLoaded());
        assertEquals(Arrays.asList("Blue Lantern", "Harbour Lights", "Iron Bridge", "Morning Run",
                "Quiet Street", "Slow River"), titles(provider.getAllSong()));
        // Index 2 of the title-sorted list is Iron Bridge. Its duration is compared in whole
        // seconds, because integer division drops the milliseconds.
        Song iron = provider.getAllSong().get(2);
        assertEquals("Ben Crow", iron.getArtist());
        assertEquals("Night Roads", iron.getAlbum());
        assertEquals("Rock", iron.getGenre());
        assertEquals(2020, iron.getYear());
        assertEquals(1, iron.getTrackNumber());
        assertEquals(22, iron.getDuration() / 1000);
        assertEquals(new File(music, "Rock/iron_bridge.mp3").getAbsolutePath(), iron.getUrl());

        List<String> albums = new ArrayList<>();
        for (Album album : provider.getAlbums()) {
            albums.add(album.getName() + "/" + album.getArtist() + "/" + album.getSongNumber());
        }
        // Albums and artists come in name order, and each of them counts two songs.
        assertEquals(Arrays.asList("First Light/Ada Stone/2", "Late Hours/Cleo Marsh/2",
                "Night Roads/Ben Crow/2"), albums);
        List<String> artists = new ArrayList<>();
        for (Artist artist : provider.getArtists()) {
            artists.add(artist.getName() + "/" + artist.getSongNumber());
        }
        assertEquals(Arrays.asList("Ada Stone/2", "Ben Crow/2", "Cleo Marsh/2"), artists);
        assertEquals(Arrays.asList("Jazz", "Rock"), provider.getGenres());
        // Genres are in name order, so index 0 is Jazz, whose three songs are listed by title.
        assertEquals(Arrays.asList("Blue Lantern", "Quiet Street", "Slow River"),
                titles(provider.getSongsByGenre(provider.getGenres().get(0))));
        assertEquals(Arrays.asList("2018", "2019", "2020"), provider.getYears());

        List<String> folders = new ArrayList<>();
        for (MusicFolder folder : provider.getFolders()) {
            folders.add(folder.getName() + "/" + folder.getSongNumber());
        }
        assertEquals(Arrays.asList("Jazz/3", "Rock/3"), folders);
        // Folders are in name order, so index 1 is Rock, whose three songs are expected in title
        // order.
        assertEquals(Arrays.asList("Harbour Lights", "Iron Bridge", "Morning Run"),
                titles(provider.getSongsByFolder(provider.getFolders().get(1).getUrl())));
    }

    @Test
    public void hiddenFolderLeavesOutItsSongsAndWhatOnlyTheyHad() {
        provider.init();
        MusicFolder rock = new MusicFolder();
        rock.setName("Rock");
        // The first character of the absolute path is dropped, which is the leading '/' on a Unix
        // path, before the folder is stored as hidden.
        rock.setUrl(new File(music, "Rock").getAbsolutePath().substring(1));
        new HideFolderDao(app).create(rock);

        // The lists are read after reScan, which must apply the hidden folder stored above.
        provider.reScan();

        assertEquals(Arrays.asList("Blue Lantern", "Quiet Street", "Slow River"), titles(provider.getAllSong()));
        List<String> albums = new ArrayList<>();
        for (Album album : provider.getAlbums()) {
            albums.add(album.getName() + "/" + album.getSongNumber());
        }
        // Night Roads keeps one song, Quiet Street from Jazz, while First Light had only Rock
        // songs and is gone. Likewise, Ada Stone drops out of the artists, Rock out of the genres
        // and 2019 out of the years.
        assertEquals(Arrays.asList("Late Hours/2", "Night Roads/1"), albums);
        assertEquals(2, provider.getArtists().size());
        assertEquals(Arrays.asList("Jazz"), provider.getGenres());
        assertEquals(Arrays.asList("2018", "2020"), provider.getYears());
        assertEquals("Jazz", provider.getFolders().get(0).getName());
    }

    @Test
    public void recentlyAddedKeepsSongsAddedWithinTheChosenTimeNewestFirst() {
        // The window is chosen before init. The expected result keeps songs added 60 seconds, 10
        // days and 40 days ago and leaves out those added 200 and 400 days ago, so the cut falls
        // between 40 and 200 days.
        AppPreferents.getInstance(app).setString("lasttimecheck", "past_three_months");
        provider.init();
        long now = System.currentTimeMillis() / 1000;
        long day = 24 * 3600;
        // The dates are written after init through the content resolver, so the expected list
        // holds only if getRencentAddedSong reads date_added at the time it is called.
        setDateAdded("Blue Lantern", now - 10 * day);
        setDateAdded("Morning Run", now - 60);
        setDateAdded("Harbour Lights", now - 40 * day);
        setDateAdded("Iron Bridge", now - 200 * day);
        setDateAdded("Quiet Street", now - 200 * day);
        setDateAdded("Slow River", now - 400 * day);

        assertEquals(Arrays.asList("Morning Run", "Blue Lantern", "Harbour Lights"),
                titles(provider.getRencentAddedSong()));
    }

    @Test
    public void playlistSongsFollowThePlayOrderAndDeletingDropsThePlaylist() {
        provider.init();
        List<Song> songs = provider.getAllSong();
        int id = SystemPlaylistUtils.createPlaylist(app, "Road trip");
        // The songs list is in title order, so index 5 is Slow River and index 0 is Blue Lantern.
        // Because they are added in that order, the media provider gives them play orders 1 and 2.
        SystemPlaylistUtils.addToPlaylist(app, id, songs.get(5).getId());
        SystemPlaylistUtils.addToPlaylist(app, id, songs.get(0).getId());
        // The playlist was made through SystemPlaylistUtils rather than the provider, so its lists
        // are read only after reScanPlaylist.
        provider.reScanPlaylist();

        assertEquals("Road trip", provider.getPlaylists().get(0).getName());
        assertEquals(Arrays.asList("Slow River", "Blue Lantern"), titles(provider.getSongsByPlaylistId(app, id)));
        assertTrue(provider.deletePlaylist(id));
        assertTrue(provider.getPlaylists().isEmpty());
        assertTrue(provider.getSongsByPlaylistId(app, id).isEmpty());
    }

    @Test
    public void aFirstScanRefusedByTheMediaLibraryLeavesARescanToLoadIt() {
        // Registering another provider for the "media" authority replaces the one Host.install set
        // up, so every query from here on throws SecurityException. init must absorb that
        // exception and report that nothing is loaded.
        Robolectric.buildContentProvider(DeniedMedia.class).create("media");
        provider.init();
        assertFalse(provider.isSongLoaded());

        // A fresh HostMediaProvider takes the authority back, and its folder scan makes the six
        // songs available to query; reScan must then load them.
        Robolectric.buildContentProvider(HostMediaProvider.class).create("media").get().scanFolder(music);
        provider.reScan();
        assertTrue(provider.isSongLoaded());
        assertEquals(6, provider.getAllSong().size());
    }

    /** The media library as it answers an app whose storage permission was taken away. */
    public static class DeniedMedia extends HostMediaProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query fails as a denied read does, whatever the uri, while inserts, updates
            // and deletes still reach the inherited tables.
            throw new SecurityException("Permission Denial: reading " + uri);
        }
    }

    private void setDateAdded(String title, long seconds) {
        // The row is matched by title, so every song with that title gets the new date; only the
        // date_added column is changed.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATE_ADDED, seconds);
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media.TITLE + " = ?", new String[]{title});
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }
}
