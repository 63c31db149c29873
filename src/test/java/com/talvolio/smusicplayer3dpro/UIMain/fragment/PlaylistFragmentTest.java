/*
 * Drives the main screen under Robolectric over sample songs to check playlists end to end,
 * judging results both on screen and in two stores: the app's PlaylistDao and the MediaStore
 * playlists table. Every test calls start(), which launches the launcher activity, builds
 * MainActivity from the intent it started and waits for the library. After that, tests act only
 * through views, popup menus, dialogs and the multi-select toolbar. The private helpers find rows
 * by their visible text, pick items from the latest popup or dialog, and advance the main looper
 * with idle so that posted work and delays run.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.data.database.dao.PlaylistDao;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: playlists, add to playlist, favourites and most played, from the side menu's playlists screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class PlaylistFragmentTest {
    private Application app;
    /**
     * Set by start(); openPlaylists, multiSelect and the favourite and most-played checks read
     * views through it, so they only work after start() has run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A fresh process state comes first, then the sample music is placed under external
        // storage's Music folder, before any activity starts, so the library that start() waits
        // for is built from it.
        FreshProcess.start();
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
    }

    /**
     * Builds MainActivity from the intent the launcher activity started, as the system would.
     * waitForLibrary must follow setup so that the song rows exist before a test looks for them.
     * Returns the decor view so that rows can be found by their text anywhere in the window.
     */
    private View start() throws Exception {
        Activity logo = Start.launch(app);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        Start.waitForLibrary();
        return main.getWindow().getDecorView();
    }

    @Test
    public void createAndFillAPlaylistThenPlayAndRemoveItsSongs() throws Exception {
        View root = start();
        // Adds Harbour Lights through its more-button popup. Pressing the first dialog's positive
        // button brings up the name dialog, which name() fills with Road.
        menu(row(root, "Harbour Lights").findViewById(R.id.buttonMore), R.id.menu_add_playlist);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        name("Road");
        // A long click starts multi-select with Iron Bridge and a plain click adds Blue Lantern.
        // The toolbar action then shows the playlists in a dialog, where Road is picked.
        row(root, "Iron Bridge").performLongClick();
        row(root, "Blue Lantern").performClick();
        multiSelect(R.id.menu_add_playlist);
        row(dialog().getWindow().getDecorView(), "Road").performClick();
        idle(1);

        View content = openPlaylists();
        row(content, "Road").performClick();
        idle(1);
        // All three songs must show in Road: the one added alone and the two added by
        // multi-select.
        assertTrue(Start.shownTexts(content).containsAll(Arrays.asList("Harbour Lights", "Iron Bridge", "Blue Lantern")));
        row(content, "Iron Bridge").performClick();
        idle(1);
        // Clicking a row inside the playlist makes that song the current one.
        assertEquals("Iron Bridge", AudioManager.getInstance().getCurrentSong().getTitle());
        row(content, "Blue Lantern").performLongClick();
        multiSelect(R.id.menu_delete);
        // Multi-select delete removes only the selected Blue Lantern from the open playlist;
        // Harbour Lights stays.
        assertFalse(Start.shownTexts(content).contains("Blue Lantern"));
        assertTrue(Start.shownTexts(content).contains("Harbour Lights"));
    }

    @Test
    public void renameAndDeleteAPlaylistInBothStores() throws Exception {
        start();
        View content = openPlaylists();
        // The create button on the playlists screen opens the same name dialog that name() fills.
        content.findViewById(R.id.createPlaylistButton).performClick();
        name("Road");
        // menu() looks the item up by id in the popup, so the playlist row's popup must use these
        // string resource ids as its item ids.
        menu(row(content, "Road").findViewById(R.id.button), R.string.lib_rename_playlist);
        name("Trip");
        assertTrue(Start.shownTexts(content).contains("Trip"));
        assertEquals(Arrays.asList("Trip"), PlaylistDao.getInstance(app).getListString());
        // The rename must reach both stores: the app's table and MediaStore.
        assertEquals(Arrays.asList("Trip"), systemPlaylists());

        menu(row(content, "Trip").findViewById(R.id.button), R.string.lib_delete_playlist);
        // Deleting asks for confirmation first; the playlist must go from the screen and from both
        // stores.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertFalse(Start.shownTexts(content).contains("Trip"));
        assertTrue(PlaylistDao.getInstance(app).getListString().isEmpty());
        assertTrue(systemPlaylists().isEmpty());
    }

    @Test
    public void theFavouriteButtonAddsAndRemovesThePlayingSong() throws Exception {
        // Playing Morning Run first makes it the song that the favourite button acts on.
        row(start(), "Morning Run").performClick();
        idle(1);
        ShineButton favourite = main.findViewById(R.id.favoriteButton);
        favourite.performClick();
        View content = openPlaylists();
        row(content, "Favourites").performClick();
        idle(1);
        assertTrue(Start.shownTexts(content).contains("Morning Run"));
        // A second click, with Favourites still open, must remove the song from the shown list
        // without reopening it.
        favourite.performClick();
        idle(1);
        assertFalse(Start.shownTexts(content).contains("Morning Run"));

        favourite.performClick();
        idle(1);
        // The song is added back, then removed through its row's popup instead. The button must
        // then be unchecked, so the list and the button stay in step.
        menu(row(content, "Morning Run").findViewById(R.id.button), R.id.menu_remove_from_playlist);
        assertFalse(Start.shownTexts(content).contains("Morning Run"));
        assertFalse(favourite.isChecked());
    }

    @Test
    public void mostPlayedListsASongPlayedPastHalfItsLength() throws Exception {
        row(start(), "Morning Run").performClick();
        // Morning Run gets about ten seconds of playback before the skip. The next song gets only
        // about three seconds, and the assertions need the first one counted and the second one
        // not.
        idle(10);
        main.findViewById(R.id.media_button_next).performClick();
        idle(1);
        String skipped = AudioManager.getInstance().getCurrentSong().getTitle();
        idle(3);
        main.findViewById(R.id.media_button_next).performClick();
        idle(1);

        View content = openPlaylists();
        row(content, "Most played").performClick();
        idle(1);
        assertTrue(Start.shownTexts(content).contains("Morning Run"));
        assertFalse(Start.shownTexts(content).contains(skipped));
    }

    /** Recently added lists, newest first, the songs added within the period that Settings gives. */
    @Test
    public void recentlyAddedFollowsThePeriodChosenInSettings() throws Exception {
        // MediaStore's date_added is in seconds, so the clock is divided by 1000. The % pattern
        // first sets every song to 400 days ago; the next two calls move Slow River to 40 days ago
        // and Iron Bridge to now.
        long now = System.currentTimeMillis() / 1000;
        dateAdded("%", now - 400 * 86400);
        dateAdded("Slow River", now - 40 * 86400);
        dateAdded("Iron Bridge", now);
        // Dates are changed before start(), so the library loads them already changed.
        start();
        View content = openPlaylists();
        row(content, "Recently added").performClick();
        idle(1);
        assertTrue(Start.shownTexts(content).contains("Iron Bridge"));
        // With the default period, Iron Bridge (now) is listed and Slow River (40 days) is not.
        assertFalse(Start.shownTexts(content).contains("Slow River"));
        row(content, "Iron Bridge").performClick();
        idle(1);
        assertEquals("Iron Bridge", AudioManager.getInstance().getCurrentSong().getTitle());

        ((Spinner) MainRun.open(main, 9).getView().findViewById(R.id.settingRecentlyAdded)).setSelection(3);
        idle(1);
        content = openPlaylists();
        row(content, "Recently added").performClick();
        idle(1);
        List<String> texts = Start.shownTexts(content);
        // After spinner position 3 is chosen, Slow River at 40 days falls in range but Morning Run
        // at 400 days does not. Iron Bridge is newer, so it must come first.
        assertTrue(texts.indexOf("Iron Bridge") < texts.indexOf("Slow River"));
        assertFalse(texts.contains("Morning Run"));
    }

    /** A playlist in one store only (-1 for the other) gets its other record with its first song; a name taken in either store is refused. */
    @Test
    public void aPlaylistInOneStoreGetsTheOtherRecordAndNamesStayUnique() throws Exception {
        // Radio is made only in MediaStore and Desk only in the app's table, both before start(),
        // so each playlist lacks its record in the other store.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, "Radio");
        app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        PlaylistDao.getInstance(app).createInt(new Playlist("Desk"));
        View root = start();
        menu(row(root, "Harbour Lights").findViewById(R.id.buttonMore), R.id.menu_add_playlist);
        row(dialog().getWindow().getDecorView(), "Radio").performClick();
        menu(row(root, "Iron Bridge").findViewById(R.id.buttonMore), R.id.menu_add_playlist);
        row(dialog().getWindow().getDecorView(), "Desk").performClick();
        idle(1);
        // Adding a song creates the missing record. Each store keeps creation order: Desk was
        // already in the app's table before Radio was added there. MediaStore, sorted by _ID, had
        // Radio first.
        assertEquals(Arrays.asList("Desk", "Radio"), PlaylistDao.getInstance(app).getListString());
        assertEquals(Arrays.asList("Radio", "Desk"), systemPlaylists());

        View content = openPlaylists();
        row(content, "Desk").performClick();
        idle(1);
        assertTrue(Start.shownTexts(content).contains("Iron Bridge"));
        // Back leaves Desk's songs for the playlist list, where the create button is.
        main.onBackPressed();
        idle(1);
        content.findViewById(R.id.createPlaylistButton).performClick();
        name("Radio");
        // Radio already exists in MediaStore, so the name is refused: the dialog stays open and
        // the app's store still holds two playlists.
        assertTrue(dialog().isShowing());
        assertEquals(2, PlaylistDao.getInstance(app).getListString().size());
    }

    /** Sets when the songs whose title is like the pattern (% for all) were added to the media library. */
    private void dateAdded(String title, long seconds) {
        // Uses LIKE on the title, so % matches every song. A pattern that matches no title changes
        // nothing, since the update count is ignored.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATE_ADDED, seconds);
        app.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Media.TITLE + " LIKE ?", new String[]{title});
    }

    /**
     * Returns the MediaStore playlist names in ascending _ID order, to compare with the app's own
     * list.
     */
    private List<String> systemPlaylists() {
        List<String> names = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists.NAME}, null, null, MediaStore.Audio.Playlists._ID);
        while (cursor.moveToNext()) names.add(cursor.getString(0));
        cursor.close();
        return names;
    }

    private View openPlaylists() {
        // Finds the side-menu list before opening the drawer. The row at adapter position 4 only
        // has a view holder once the drawer is shown and laid out, hence the idle between. The
        // content container is returned, so callers always search whatever screen is shown in it.
        RecyclerView drawer = find(main.getWindow().getDecorView());
        main.showNavigationDrawer();
        idle(1);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        idle(1);
        return main.findViewById(R.id.content);
    }

    private void multiSelect(int action) {
        // The multi-select bar exists as a dark and a light toolbar; the one shown gets the action
        // by id, as if it were tapped.
        Toolbar dark = main.findViewById(R.id.toolBarMultiSelectDark);
        Toolbar toolbar = dark.isShown() ? dark : (Toolbar) main.findViewById(R.id.toolBarMultiSelectLight);
        toolbar.getMenu().performIdentifierAction(action, 0);
        idle(1);
    }

    /**
     * Clicks the button, takes the popup that Robolectric recorded last, and calls its item
     * listener directly with the item of that id, since a shadow popup cannot be tapped.
     */
    private static void menu(View button, int item) {
        button.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle(1);
    }

    /**
     * Always the latest dialog, so callers must open the one they want just before.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types into the name field of the latest dialog and confirms; used alike for creating and
     * renaming.
     */
    private static void name(String name) {
        ((EditText) dialog().findViewById(R.id.playlistNameEditText)).setText(name);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    /**
     * Moves the main looper forward by whole seconds plus 100 ms, so work posted exactly at the
     * mark also runs. For example, idle(1) advances 1100 ms.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 100));
    }

    /** The clickable row around the shown text. */
    private static View row(View root, String text) {
        // Climbs from the matching TextView to its first ancestor with a click listener, so the
        // text must be visible somewhere under root.
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Searches depth first, children in order. Any view that is not VISIBLE is skipped together
     * with its subtree. Returns the first TextView whose text equals text exactly, or null.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView find(View view) {
        // The adapter type tells the side-menu list apart from the song lists, which are
        // RecyclerViews too.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NavigationDrawerAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
