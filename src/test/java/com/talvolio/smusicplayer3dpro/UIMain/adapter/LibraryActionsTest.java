/*
 * Exercises the library's row menus, the tag and album editors and the album cover, end to end
 * from a fresh launch over the sample music that Host copies. Each test reaches a list by tab
 * index, finds a laid-out row by its text among RecyclerViews whose adapter has a given type, taps
 * the row's button and fires the chosen popup item through its listener, then answers the latest
 * dialog. Results are read from the playing queue in AudioManager, the songs in
 * LocalMusicProvider, tags read back from the files with jaudiotagger, and the media store's
 * playlist tables. Library scans finish off the main thread, so rescanned polls for the scan's
 * toast.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.AlbumEditActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.SongEditActivity;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.HostMediaProvider;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the song, album, folder and file menus, the tag editor and the album cover, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LibraryActionsTest {
    private Application app;
    private File music;
    private MainActivity main;
    /** The intent that started the tag editor, whose result goes back to MainActivity. */
    private Intent edited;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        // The copied folder is kept so tests can check files by their relative path, such as
        // Rock/iron_bridge.mp3.
        music = Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music"));
        Host.install(app, music);
        Activity logo = Start.launch(app);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        Start.waitForLibrary();
    }

    @Test
    public void songMenuQueuesPlaysNextSharesAndSetsTheRingtone() throws Exception {
        // A snapshot of the queue taken before any menu action; the expected list is built from it
        // below.
        List<String> queue = titles(AudioManager.getInstance().getPlayingList());
        menu(row(SongAdapter.class, "Morning Run"), R.id.buttonMore, R.id.menu_addtoqueue);
        menu(row(SongAdapter.class, "Iron Bridge"), R.id.buttonMore, R.id.menu_addtoqueue);
        menu(row(SongAdapter.class, "Slow River"), R.id.buttonMore, R.id.menu_playnext);
        queue.addAll(Arrays.asList("Morning Run", "Iron Bridge"));
        // Play next inserts right after the current position. With the current song at 0, Slow
        // River lands at index 1, ahead of songs already in the queue.
        queue.add(AudioManager.getInstance().getLinearPostion() + 1, "Slow River");
        assertEquals(queue, titles(AudioManager.getInstance().getPlayingList()));

        Song song = song("Slow River");
        // Share and ringtone are both expected to use the media content URI built from the song's
        // id.
        Uri uri = Uri.parse("content://media/external/audio/media/" + song.getId());
        menu(row(SongAdapter.class, "Slow River"), R.id.buttonMore, R.id.menu_share);
        // The started activity is a chooser; the ACTION_SEND intent it wraps sits in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));

        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // With write settings refused, the ringtone item must send the user to
        // ACTION_MANAGE_WRITE_SETTINGS and leave the default ringtone unset. Once the mode is
        // allowed, the same item sets it.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        menu(row(SongAdapter.class, "Slow River"), R.id.buttonMore, R.id.menu_set_ringstone);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        menu(row(SongAdapter.class, "Slow River"), R.id.buttonMore, R.id.menu_set_ringstone);
        assertEquals(uri, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void songMenuAddsToANewPlaylistAndAnEmptyNameIsRefused() throws Exception {
        menu(row(SongAdapter.class, "Quiet Street"), R.id.buttonMore, R.id.menu_add_playlist);
        // The first positive answer leads to the naming dialog, which is captured as the latest
        // dialog before its own buttons are pressed.
        button(DialogInterface.BUTTON_POSITIVE);
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing positive with an empty name must leave the dialog showing.
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(named.isShowing());
        ((EditText) named.findViewById(R.id.playlistNameEditText)).setText("Road");
        button(DialogInterface.BUTTON_POSITIVE);

        assertFalse(named.isShowing());
        // The playlist is read from the media store, so the check covers what was written there,
        // not just the screen.
        assertEquals(Arrays.asList("Quiet Street"), playlist("Road"));
    }

    @Test
    public void deleteFromTheSongAndAlbumListsRemovesTheFilesAndTheRows() throws Exception {
        menu(row(SongAdapter.class, "Iron Bridge"), R.id.buttonMore, R.id.menu_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(music, "Rock/iron_bridge.mp3").exists());
        // rows() idles first, so the list has redrawn after the delete before its texts are read.
        assertFalse(rows(SongAdapter.class).contains("Iron Bridge"));

        // Tab 2 is Albums in the default tab order: Search, Songs, Albums.
        tab(2);
        row(AlbumAdapter.class, "Late Hours").findViewById(R.id.albumCardView).performClick();
        idle();
        menu(row(AlbumSongAdapter.class, "Blue Lantern"), R.id.buttonMore, R.id.menu_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(music, "Jazz/blue_lantern.mp3").exists());
        assertFalse(rows(AlbumSongAdapter.class).contains("Blue Lantern"));
        assertTrue(rows(AlbumSongAdapter.class).contains("Slow River"));
        // Six sample songs minus the two deleted leaves 4.
        assertEquals(4, LocalMusicProvider.getInstance().getAllSong().size());
    }

    @Test
    public void editTagsWritesTheFileKeepsTheGenreAndTheListsFollow() throws Exception {
        File file = new File(music, "Rock/iron_bridge.mp3");
        // The genre is read before the edit so the checks after it show the save kept the existing
        // value; the length check makes sure there was a genre that could be lost.
        String genre = tag(file).getFirst(FieldKey.GENRE);
        SongEditActivity edit = openEditor("Iron Bridge");
        ((EditText) edit.findViewById(R.id.title1)).setText("Iron Gate");
        ((EditText) edit.findViewById(R.id.artist)).setText("Dee Ray");
        edit.findViewById(R.id.saveSong).performClick();
        // Hands the editor's result to MainActivity with the intent that started it, so
        // MainActivity handles the finished edit.
        returnResult(edit);

        assertEquals("Iron Gate", tag(file).getFirst(FieldKey.TITLE));
        assertEquals("Dee Ray", tag(file).getFirst(FieldKey.ARTIST));
        // The album was not touched in the editor and must read as before.
        assertEquals("Night Roads", tag(file).getFirst(FieldKey.ALBUM));
        assertTrue(genre.length() > 0);
        assertEquals(genre, tag(file).getFirst(FieldKey.GENRE));
        // Waits for the rescan toast before the song list is checked for the new title.
        rescanned();
        assertTrue(rows(SongAdapter.class).contains("Iron Gate"));
        assertFalse(rows(SongAdapter.class).contains("Iron Bridge"));
    }

    @Test
    public void editErrorsAnEmptyFieldAndAFileThatCannotBeWritten() throws Exception {
        File file = new File(music, "Jazz/slow_river.mp3");
        SongEditActivity edit = openEditor("Slow River");
        ((EditText) edit.findViewById(R.id.title2)).setText("");
        edit.findViewById(R.id.saveSong).performClick();
        // The save with an emptied field is checked on the file: its album and title tags must
        // read as before.
        assertEquals("", tag(file).getFirst(FieldKey.ALBUM));
        assertEquals("Slow River", tag(file).getFirst(FieldKey.TITLE));

        File other = new File(music, "Jazz/quiet_street.mp3");
        edit = openEditor("Quiet Street");
        // The file is deleted after the editor has opened, so the save cannot write it and the
        // editor finishes with RESULT_CANCELED.
        assertTrue(other.delete());
        ((EditText) edit.findViewById(R.id.title1)).setText("Loud Street");
        edit.findViewById(R.id.saveSong).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
    }

    @Test
    public void albumEditorOpensWritesTheFileAndKeepsTheGenre() throws Exception {
        File file = new File(music, "Rock/iron_bridge.mp3");
        String genre = tag(file).getFirst(FieldKey.GENRE);
        // The album editor is opened directly, with the song's id in EXTRA_ID, rather than through
        // a menu.
        AlbumEditActivity edit = Robolectric.buildActivity(AlbumEditActivity.class, new Intent(app, AlbumEditActivity.class)
                .putExtra(AlbumEditActivity.EXTRA_ID, song("Iron Bridge").getId())).setup().get();
        ((EditText) edit.findViewById(R.id.title1)).setText("Iron Gate");
        edit.findViewById(R.id.saveSong).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Iron Gate", tag(file).getFirst(FieldKey.TITLE));
        assertTrue(genre.length() > 0);
        assertEquals(genre, tag(file).getFirst(FieldKey.GENRE));
    }

    @Test
    public void editOfAFileInUseReportsTheFailure() throws Exception {
        File file = new File(music, "Jazz/slow_river.mp3");
        SongEditActivity songEdit = openEditor("Slow River");
        AlbumEditActivity albumEdit = Robolectric.buildActivity(AlbumEditActivity.class, new Intent(app, AlbumEditActivity.class)
                .putExtra(AlbumEditActivity.EXTRA_ID, song("Slow River").getId())).setup().get();
        // Both editors are built before the file is locked; while the exclusive lock is held, each
        // save must finish cancelled with the "Could not edit song" toast.
        try (FileChannel channel = FileChannel.open(file.toPath(), StandardOpenOption.WRITE);
             FileLock lock = channel.lock()) {
            for (Activity edit : Arrays.asList(songEdit, albumEdit)) {
                ((EditText) edit.findViewById(R.id.title1)).setText("Fast River");
                edit.findViewById(R.id.saveSong).performClick();
                idle();
                assertTrue(edit.isFinishing());
                assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
                assertEquals("Could not edit song", ShadowToast.getTextOfLatestToast());
            }
        }
        // The lock is released when the try block closes, and the title must still be the
        // original.
        assertEquals("Slow River", tag(file).getFirst(FieldKey.TITLE));
    }

    @Test
    public void albumMenuSetsThePickedCover() throws Exception {
        // A small cover.png is written into the music folder so the picker result can point at a
        // real file.
        File cover = new File(music, "cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        tab(2);
        menu(row(AlbumAdapter.class, "First Light"), R.id.button, R.id.menu_edit);
        // The edit item starts a chooser for a result; the ACTION_GET_CONTENT intent sits in its
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Delivers the file's URI as the picked content, as if the user had chosen cover.png.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));

        rescanned();
        assertEquals(cover.getPath(), album("First Light").getArlUrl());
        // The other album's art must be null or a different path, so the cover reaches only the
        // picked album.
        assertTrue(album("Night Roads").getArlUrl() == null || !album("Night Roads").getArlUrl().equals(cover.getPath()));
    }

    @Test
    public void folderTabHidesAndShowsAFolder() throws Exception {
        // Tab 5 is Folders in the default order, after Search, Songs, Albums, Artists and Genres.
        tab(5);
        menu(row(FolderAdapter.class, "Jazz"), R.id.button, R.id.menu_hide_track);
        // The hidden state is marked on the row itself by the text "hidden".
        assertTrue(Start.shownTexts(row(FolderAdapter.class, "Jazz")).contains("hidden"));
        rescan();
        assertFalse(titles(LocalMusicProvider.getInstance().getAllSong()).contains("Slow River"));
        // Jazz holds three of the six samples, so hiding it leaves 3 after the rescan.
        assertEquals(3, LocalMusicProvider.getInstance().getAllSong().size());

        menu(row(FolderAdapter.class, "Jazz"), R.id.button, R.id.menu_show_track);
        rescan();
        // Showing the folder again and rescanning brings back all six songs.
        assertEquals(6, LocalMusicProvider.getInstance().getAllSong().size());
    }

    @Test
    public void fileTabHidesAndShowsAFolderAndPlaysAFile() throws Exception {
        tab(6);
        // Tab 6 is Files; the rows open Sdcard and then Music, and each tap needs an idle before
        // the next level is listed.
        row(FileAdapter.class, "Sdcard").findViewById(R.id.fileCardView).performClick();
        idle();
        row(FileAdapter.class, "Music").findViewById(R.id.fileCardView).performClick();
        idle();
        menu(row(FileAdapter.class, "Rock"), R.id.button, R.id.menu_hide_track);
        assertTrue(Start.shownTexts(row(FileAdapter.class, "Rock")).contains("hidden"));
        rescan();
        // Rock also holds three samples, so hiding it leaves 3.
        assertEquals(3, LocalMusicProvider.getInstance().getAllSong().size());

        menu(row(FileAdapter.class, "Rock"), R.id.button, R.id.menu_show_track);
        rescan();
        assertEquals(6, LocalMusicProvider.getInstance().getAllSong().size());

        row(FileAdapter.class, "Jazz").findViewById(R.id.fileCardView).performClick();
        idle();
        row(FileAdapter.class, "slow_river.mp3").findViewById(R.id.fileCardView).performClick();
        idle();
        assertEquals("Slow River", AudioManager.getInstance().getCurrentSong().getTitle());
        // Tapping a file plays its folder: the queue holds the three Jazz songs, with the tapped
        // one current.
        assertEquals(3, AudioManager.getInstance().getPlayingList().size());
    }

    @Test
    public void favouritesMenuQueuesPlaysNextAndRemoves() throws Exception {
        // Tapping the row plays Harbour Lights, so the favourite button below marks that song.
        row(SongAdapter.class, "Harbour Lights").findViewById(R.id.songLayout).performClick();
        idle();
        main.findViewById(R.id.favoriteButton).performClick();
        main.showNavigationDrawer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View v : all(main.getWindow().getDecorView())) {
            // Finds the drawer's list by its adapter type, scrolls entry 4 into view and taps it;
            // entry 4 is the playlists screen in LaunchTest's table.
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof NavigationDrawerAdapter) {
                ((RecyclerView) v).scrollToPosition(4);
                idle();
                ((RecyclerView) v).findViewHolderForAdapterPosition(4).itemView.performClick();
            }
        }
        // Two seconds lets the drawer close and the playlist screen replace the library before its
        // rows are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(RecyclerView.Adapter.class, "Favourites").performClick();
        idle();

        // The queue list is fetched once, and the checks after each menu action read from this
        // same reference.
        List<Song> queue = AudioManager.getInstance().getPlayingList();
        menu(row(FavoritePlaylistSongAdapter.class, "Harbour Lights"), R.id.button, R.id.menu_addtoqueue);
        assertEquals("Harbour Lights", queue.get(queue.size() - 1).getTitle());
        menu(row(FavoritePlaylistSongAdapter.class, "Harbour Lights"), R.id.button, R.id.menu_playnext);
        // Play next places the song right after the current position, even though it was already
        // queued at the end.
        assertEquals("Harbour Lights", queue.get(AudioManager.getInstance().getLinearPostion() + 1).getTitle());
        menu(row(FavoritePlaylistSongAdapter.class, "Harbour Lights"), R.id.button, R.id.menu_remove_from_playlist);
        // Removing it from the favourites playlist also clears the player's favourite button.
        assertFalse(PlaylistUtils.isFavorite(app, song("Harbour Lights")));
        assertFalse(((ShineButton) main.findViewById(R.id.favoriteButton)).isChecked());
    }

    @Test
    public void songMenusAddTheTappedSongAfterTheListChanged() throws Exception {
        // A popup is opened for Iron Bridge, then Blue Lantern is deleted, and only then is the
        // earlier popup's item picked; the added song must be the tapped one, not whatever took
        // its position.
        row(SongAdapter.class, "Iron Bridge").findViewById(R.id.buttonMore).performClick();
        PopupMenu open = ShadowPopupMenu.getLatestPopupMenu();
        menu(row(SongAdapter.class, "Blue Lantern"), R.id.buttonMore, R.id.menu_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        pick(open, R.id.menu_add_playlist);
        button(DialogInterface.BUTTON_POSITIVE);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.playlistNameEditText)).setText("Road");
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Iron Bridge"), playlist("Road"));

        tab(2);
        row(AlbumAdapter.class, "First Light").findViewById(R.id.albumCardView).performClick();
        idle();
        row(AlbumSongAdapter.class, "Morning Run").findViewById(R.id.buttonMore).performClick();
        open = ShadowPopupMenu.getLatestPopupMenu();
        menu(row(AlbumSongAdapter.class, "Harbour Lights"), R.id.buttonMore, R.id.menu_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        pick(open, R.id.menu_add_playlist);
        // The second time, the existing playlist is chosen by clicking the clickable view in the
        // dialog that shows "Road".
        for (View v : all(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            if (v.hasOnClickListeners() && Start.shownTexts(v).contains("Road")) {
                v.performClick();
                break;
            }
        }
        idle();
        // Road holds both songs, in the order they were added.
        assertEquals(Arrays.asList("Iron Bridge", "Morning Run"), playlist("Road"));
    }

    /** A device that refuses to delete the song's media row: the song stays in the album. */
    @Test
    public void albumSongDeleteTheDeviceRefusesKeepsTheSong() throws Exception {
        // Registers RefusingMedia under the "media" authority, so every media delete throws and
        // both the file and the row must stay.
        Robolectric.buildContentProvider(RefusingMedia.class).create("media");
        tab(2);
        row(AlbumAdapter.class, "Late Hours").findViewById(R.id.albumCardView).performClick();
        idle();
        menu(row(AlbumSongAdapter.class, "Blue Lantern"), R.id.buttonMore, R.id.menu_delete);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(music, "Jazz/blue_lantern.mp3").exists());
        assertTrue(rows(AlbumSongAdapter.class).contains("Blue Lantern"));
    }

    public static class RefusingMedia extends HostMediaProvider {
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Every delete is refused with a SecurityException, whatever the URI or selection.
            throw new SecurityException("owned by another app");
        }
    }

    @Test
    public void fileMenuPlaysTheFolderInOrderAsARowTap() throws Exception {
        tab(6);
        // Walks down Sdcard, Music and Jazz, idling after each tap so the next level is listed.
        for (String folder : new String[]{"Sdcard", "Music", "Jazz"}) {
            row(FileAdapter.class, folder).findViewById(R.id.fileCardView).performClick();
            idle();
        }
        menu(row(FileAdapter.class, "quiet_street.mp3"), R.id.button, R.id.menu_play);
        assertEquals("Quiet Street", AudioManager.getInstance().getCurrentSong().getTitle());
        // The menu's play item must match a row tap: the folder's three songs in file name order,
        // with the tapped one current.
        assertEquals(Arrays.asList("Blue Lantern", "Quiet Street", "Slow River"), titles(AudioManager.getInstance().getPlayingList()));
    }

    /** Picks the item of a popup menu opened earlier. */
    private static void pick(PopupMenu popup, int item) {
        // Uses the listener of the popup that was kept, not the latest one, which later menu
        // actions have replaced.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private SongEditActivity openEditor(String title) {
        menu(row(SongAdapter.class, title), R.id.buttonMore, R.id.menu_edit);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The editor must be started for a result with REQUEST_EDIT_SONG, which returnResult
        // relies on.
        assertEquals(MainActivity.REQUEST_EDIT_SONG, started.requestCode);
        edited = started.intent;
        return Robolectric.buildActivity(SongEditActivity.class, started.intent).setup().get();
    }

    private void returnResult(Activity edit) {
        assertTrue(edit.isFinishing());
        // The result code and intent the editor set are delivered to main, together with the
        // intent stored when the editor was opened.
        shadowOf(main).receiveResult(edited, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** The toolbar's scan action: the library is scanned again. */
    private void rescan() throws Exception {
        // clickMenuItem returns false when no toolbar item with that id handled the click.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_scan_song));
        rescanned();
    }

    /** Waits for the rescan's own toast, after the library has reloaded. */
    private static void rescanned() throws Exception {
        // The toast text is read each round, so a toast from an earlier rescan would also satisfy
        // it.
        await(() -> "Song rescanned".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Tag tag(File file) throws Exception {
        return AudioFileIO.read(file).getTag();
    }

    /**
     * Returns the first loaded song with that exact title; an AssertionError names a title that is
     * not found.
     */
    private static Song song(String title) {
        for (Song song : LocalMusicProvider.getInstance().getAllSong()) {
            if (song.getTitle().equals(title)) return song;
        }
        throw new AssertionError(title);
    }

    private static Album album(String name) {
        for (Album album : LocalMusicProvider.getInstance().getAlbums()) {
            if (album.getName().equals(name)) return album;
        }
        throw new AssertionError(name);
    }

    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.getTitle());
        return titles;
    }

    /** The titles of the playlist's members, from the device's media library. */
    private List<String> playlist(String name) {
        List<String> titles = new ArrayList<>();
        // Looks up the playlist's id by its exact name and fails if there is none; if names
        // repeat, the first row is used.
        try (android.database.Cursor p = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "name=?", new String[]{name}, null)) {
            assertTrue(p.moveToFirst());
            // The members are read in the order the cursor returns them.
            try (android.database.Cursor c = app.getContentResolver().query(MediaStore.Audio.Playlists.Members
                    .getContentUri("external", p.getLong(0)), new String[]{"title"}, null, null, null)) {
                while (c.moveToNext()) titles.add(c.getString(0));
            }
        }
        return titles;
    }

    /**
     * Used only in row()'s error message to list everything on screen.
     */
    private List<String> shown() {
        idle();
        return Start.shownTexts(main.getWindow().getDecorView());
    }

    /**
     * Taps the tab at the index in every SmartTabLayout in the window; the index counts tabs that
     * are switched on.
     */
    private void tab(int index) {
        for (View v : all(main.getWindow().getDecorView())) {
            if (v instanceof SmartTabLayout) {
                ((SmartTabLayout) v).getTabAt(index).performClick();
            }
        }
        idle();
    }

    /** The texts of the shown lists of the adapter's type. */
    private List<String> rows(Class<?> adapter) {
        // Texts from every matching list are joined into one list, so the same text can appear
        // more than once.
        idle();
        List<String> texts = new ArrayList<>();
        for (View v : all(main.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) {
                texts.addAll(Start.shownTexts(v));
            }
        }
        return texts;
    }

    /** The shown row of a list of the adapter's type that holds the text. */
    private View row(Class<?> adapter, String text) {
        // Returns the first attached child whose texts contain the text; rows scrolled out of view
        // are not searched.
        idle();
        for (View v : all(main.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) {
                RecyclerView list = (RecyclerView) v;
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (Start.shownTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + shown());
    }

    /** Taps the row's menu button, then the item of the popup menu. */
    private static void menu(View row, int button, int item) {
        // The popup is taken as the latest one shown, so it must be the one this tap opened.
        row.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    private static void button(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * Lists the view first and then its descendants, depth first.
     */
    private static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of an idle plus 50 ms sleep, about ten seconds, giving work off the
        // main thread time to post its results.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        // Checks once more after the loop, so a wait that ran out fails here.
        assertTrue(done.call());
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now; delayed tasks are not run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
