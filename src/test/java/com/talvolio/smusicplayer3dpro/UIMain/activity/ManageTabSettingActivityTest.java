/*
 * Checks that the changes made in ManageTabSettingActivity — tab order, which tabs are on, and the
 * start-up tab — appear in the library's ViewPager once the manager has closed. setUp launches
 * into MainActivity with the sample music, opens drawer entry 9, taps the tab manager setting and
 * builds the manager from the intent it started, keeping its controller and its list for the
 * helpers. Rows are found by their visible title, a drag goes straight to the adapter's
 * onMoveItem, and library() tears the manager down before reading the pager's titles.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.ManageTabSettingAdapter;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the tab manager, opened from the settings, orders and switches the library's tabs and picks its start-up tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ManageTabSettingActivityTest {
    private MainActivity main;
    /**
     * Kept as a controller rather than an activity, so library() can take the manager through
     * pause, stop and destroy.
     */
    private ActivityController<ManageTabSettingActivity> manager;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        Start.waitForLibrary();
        drawer(9);
        main.findViewById(R.id.settingManageTabs).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        manager = Robolectric.buildActivity(ManageTabSettingActivity.class, next).setup();
        rows = manager.get().findViewById(R.id.tabList);
        // Idling lets the list lay out its rows, which row() searches among attached children.
        idle();
    }

    private static void idle() {
        // idleFor advances the clock by one second, so work posted with a delay also runs, unlike
        // a plain idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void drawer(int position) {
        MainRun.open(main, position);
    }

    /**
     * Searches only attached children, so a title scrolled out of view is not found and an
     * AssertionError names it.
     */
    private View row(String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * A drag by the handle ends in the adapter's drop callback; the drag manager's touch handling did not
     * carry a move under Robolectric, so the drop is made through that callback.
     */
    private void drag(int from, int to) {
        // from and to are adapter positions; findWrappedAdapter unwraps the drag library's wrapper
        // to reach ManageTabSettingAdapter.
        WrapperAdapterUtils.findWrappedAdapter(rows.getAdapter(), ManageTabSettingAdapter.class).onMoveItem(from, to);
        idle();
    }

    private void pickStartUpTab(String title) {
        Spinner spinner = manager.get().findViewById(R.id.startupTabSpinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals against the title, and there is no break, so a title
            // listed twice ends on its last match; a title not listed leaves the selection
            // unchanged.
            if (title.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    /** Leaves the tab manager and opens the library again; returns its tab titles, the shown one first. */
    private List<String> library() {
        // The manager is fully torn down before the library is reopened at drawer entry 3, so the
        // pager is built after the manager has closed.
        manager.pause().stop().destroy();
        drawer(3);
        ViewPager pager = main.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        // The shown tab's title goes first and then every title in pager order, so that title
        // appears twice: in the first test, "Folders" leads the list and again appears sixth.
        titles.add(pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void dragSwitchAndStartUpChoiceReachTheLibrary() {
        // Moves the row at position 4, Genres, to the top. Tapping the Artists row then switches
        // it off, so the pager reads Genres, Search, Songs, Albums, Folders and the rest.
        drag(4, 0);
        row("Artists").performClick();
        pickStartUpTab("Folders");
        assertEquals(Arrays.asList("Folders", "Genres", "Search", "Songs", "Albums", "Folders", "Files",
                "Most played", "Recently played"), library());
    }

    @Test
    public void searchAndSongsStayOnAndAStartUpTabSwitchedOffFallsBackToSongs() {
        // Genres is picked as the start-up tab first, so switching it off below must move the
        // spinner to Songs.
        pickStartUpTab("Genres");
        row("Genres").findViewById(R.id.checkbox).performClick();
        // Tapping the Search row and the Songs checkbox must leave both on; the expected pager
        // below still holds both.
        row("Search").performClick();
        row("Songs").findViewById(R.id.checkbox).performClick();
        Spinner spinner = manager.get().findViewById(R.id.startupTabSpinner);
        assertEquals("Songs", spinner.getSelectedItem());
        assertTrue(((CheckBox) row("Search").findViewById(R.id.checkbox)).isChecked());
        // Genres is gone from the pager and Songs, the fallback start-up tab, is shown first.
        assertEquals(Arrays.asList("Songs", "Search", "Songs", "Albums", "Artists", "Folders", "Files",
                "Most played", "Recently played"), library());
    }
}
