/*
 * Robolectric tests for the library tabs of the main screen, filled from sample music copied onto
 * external storage before launch. The tests select tabs by title, click or long-click rows found
 * by their text, and compare the texts each page shows, turning song pages into titles by reading
 * every third text. The static helpers tab, page, find and idle take the activity as an argument.
 * They cover group pages and back navigation, rescanning after a song is deleted, the file
 * browser, multi-select, the search box and the fast scroller.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.data.model.Song;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 5: the library's tabs filled from the sample music, what their rows open, the rescan and the search box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LibraryTabsTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh process, with the samples installed and the library loaded
        // before MainActivity is used.
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        Start.waitForLibrary();
    }

    static void idle() {
        // Advances the main looper one second, running posted work and delayed tasks due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the library tab with this title and returns the texts its page shows. */
    static List<String> tab(MainActivity main, String title) {
        View root = main.getWindow().getDecorView();
        ViewPager pager = root.findViewById(R.id.viewpager);
        SmartTabLayout tabs = root.findViewById(R.id.viewpagertab);
        // Pager order and tab strip order are assumed to match, so the tab is clicked at the same
        // index as the matching page title.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i).toString())) {
                tabs.getTabAt(i).performClick();
                idle();
                return page(main);
            }
        }
        // Fails the test when no page has this title.
        throw new AssertionError("no tab " + title);
    }

    /** The texts the current library page shows. */
    static List<String> page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Reads the view of the fragment at the pager's current index, so the result follows
        // whichever tab was selected last.
        return Start.shownTexts(((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView());
    }

    /** Clicks (or long-clicks) the row that shows this text in the current page and returns what the page shows then. */
    private List<String> row(String text, boolean longClick) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        View view = find(((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView(), text);
        // Climbs from the matched text to the nearest ancestor that can take the wanted kind of
        // click.
        while (!(longClick ? view.isLongClickable() : view.hasOnClickListeners())) {
            view = (View) view.getParent();
        }
        if (longClick) view.performLongClick(); else view.performClick();
        idle();
        return page(main);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private List<String> back() {
        main.onBackPressed();
        idle();
        return page(main);
    }

    @Test
    public void eachGroupOpensItsSongsAndBackReturnsToTheGroups() {
        tab(main, "Albums");
        // An album page shows title, artist and time for each song, so two songs give six texts.
        assertEquals(Arrays.asList("Blue Lantern", "Cleo Marsh", "00:24", "Slow River", "Cleo Marsh", "00:19"), row("Late Hours", false));
        assertEquals("Late Hours", main.getSupportActionBar().getTitle().toString());
        assertTrue(back().contains("First Light"));
        tab(main, "Artists");
        assertEquals(Arrays.asList("Iron Bridge", "Quiet Street"), titles(row("Ben Crow", false)));
        tab(main, "Genres");
        assertEquals(Arrays.asList("Blue Lantern", "Quiet Street", "Slow River"), titles(row("Jazz", false)));
        tab(main, "Folders");
        assertEquals(Arrays.asList("Harbour Lights", "Iron Bridge", "Morning Run"), titles(row("Rock", false)));
        // Back from the Rock folder is expected to return to the folder list, which includes Jazz.
        assertTrue(back().contains("Jazz"));
    }

    /** The song titles among a page's texts (each song row shows title, artist, time). */
    private static List<String> titles(List<String> texts) {
        List<String> titles = new ArrayList<>();
        // Takes indices 0, 3 and 6 and so on; the i + 2 check drops a trailing group with fewer
        // than three texts, so a page of seven texts still yields two titles.
        for (int i = 0; i + 2 < texts.size(); i += 3) titles.add(texts.get(i));
        return titles;
    }

    @Test
    public void rescanMenuRereadsTheLibraryUnderAnOpenGenre() throws Exception {
        tab(main, "Genres");
        row("Rock", false);
        // Removes one song from the media store while its genre page is open, so the rescan has
        // something to drop.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.TITLE + "=?", new String[]{"Iron Bridge"});
        shadowOf(main).clickMenuItem(R.id.action_scan_song);
        // Polls up to 100 times, sleeping 50 ms between, until the rescan toast appears; if it
        // never appears, the assertion checks the page as it stands.
        for (int i = 0; i < 100 && !"Song rescanned".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(Arrays.asList("Harbour Lights", "Morning Run"), titles(page(main)));
    }

    @Test
    public void fileBrowserOpensFoldersAndBackGoesUp() {
        tab(main, "Files");
        row("Sdcard", false);
        assertTrue(row("Music", false).containsAll(Arrays.asList("Jazz", "Rock")));
        assertTrue(row("Rock", false).containsAll(Arrays.asList("iron_bridge.mp3", "morning_run.mp3")));
        assertTrue(back().contains("Jazz"));
    }

    @Test
    public void longPressSelectsSongsForAToolbarAction() {
        tab(main, "Songs");
        // A long press starts multi-select with the first song, and later plain clicks add to the
        // selection.
        row("Blue Lantern", true);
        row("Slow River", false);
        View root = main.getWindow().getDecorView();
        assertTrue(Start.shownTexts(root).contains("2 item selected"));
        Toolbar bar = root.findViewById(R.id.toolBarMultiSelectLight);
        // Only one of the light and dark selection toolbars is visible, so the other is used when
        // the light one is hidden.
        if (bar.getVisibility() != View.VISIBLE) bar = root.findViewById(R.id.toolBarMultiSelectDark);
        bar.getMenu().performIdentifierAction(R.id.menu_addtoqueue, 0);
        idle();
        List<Song> queue = AudioManager.getInstance().getPlayingList();
        // Added songs are expected at the end of the playing list, in the order they were
        // selected.
        assertEquals("Blue Lantern", queue.get(queue.size() - 2).getTitle());
        assertEquals("Slow River", queue.get(queue.size() - 1).getTitle());
    }

    @Test
    public void searchBoxOpensEmptyAfterBack() {
        // Submitting a query and then going back is expected to restore the title and leave the
        // box empty when it opens again.
        search().setQuery("lantern", true);
        idle();
        back();
        assertEquals("My Music", main.getSupportActionBar().getTitle().toString());
        assertEquals("", search().getQuery().toString());
    }

    @Test
    public void searchBoxListsTheSongsWhoseTitleOrArtistMatches() {
        SearchView box = search();
        box.setQuery("lantern", false);
        idle();
        assertEquals(Arrays.asList("Blue Lantern"), titles(page(main)));
        assertEquals("lantern", main.getSupportActionBar().getTitle().toString());
        // Clearing the query is expected to keep the last result list rather than show all songs.
        box.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Blue Lantern"), titles(page(main)));
        // CROW matches the artist Ben Crow regardless of case, which gives his two songs.
        box.setQuery("CROW", true);
        idle();
        assertEquals(Arrays.asList("Iron Bridge", "Quiet Street"), titles(page(main)));
        search().setQuery("zzz", true);
        idle();
        assertEquals(Arrays.asList("No song found"), page(main));
        // Back from a search with no match is expected to show only the hint text.
        assertEquals(Arrays.asList("Type in the search box to find songs"), back());
    }

    private SearchView search() {
        // The search item sits in the current fragment's toolbar; expanding it creates the
        // SearchView that is returned.
        Toolbar bar = ((OfflineFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).getCurrentToolBar();
        MenuItem item = bar.getMenu().findItem(R.id.search);
        item.expandActionView();
        idle();
        return (SearchView) item.getActionView();
    }
    @Test
    public void fastScrollerShowsTheFirstLetterOfTheSongItReaches() {
        tab(main, "Songs");
        ViewPager pager = main.findViewById(R.id.viewpager);
        View page = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
        View scroller = page.findViewById(R.id.fast_scroller);
        // A touch one pixel from the top reaches the first song, and a drag to one pixel above the
        // bottom reaches the last; the indicator is expected to show B and then S.
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, scroller.getWidth() / 2f, 1, 0));
        assertEquals(Arrays.asList("B"), Start.shownTexts(page.findViewById(R.id.sectionIndicator)));
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, scroller.getWidth() / 2f, scroller.getHeight() - 1, 0));
        assertEquals(Arrays.asList("S"), Start.shownTexts(page.findViewById(R.id.sectionIndicator)));
    }
}
