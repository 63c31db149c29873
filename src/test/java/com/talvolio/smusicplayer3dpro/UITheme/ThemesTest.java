/*
 * Walks the themes and skins screens under Robolectric with the Screens helpers, from a fresh
 * process state. It checks the stored theme state, read back through MyThemeStore and
 * MainThemeData, and how views look once main comes back. Main is paused and stopped before
 * another screen opens, then restarted and resumed afterwards, as when the user returns. The last
 * test instead saves two themes in MainThemeDao and reloads MainThemeData before building the
 * pager activity directly.
 */
package com.talvolio.smusicplayer3dpro.UITheme;

import android.app.Application;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MainThemeListPagerActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.database.dao.MainThemeDao;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 14: main themes and skins from the side menu's Themes screen, and the rules of saved themes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ThemesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
    }

    @Test
    public void applyingAMainThemeRestylesTheScreens() throws Exception {
        ActivityController<MainActivity> main = Screens.start(app);
        TextView song = Screens.text(main.get().getWindow().getDecorView(), "Blue Lantern");
        // Before any change, the song text uses the default normal text color.
        assertEquals(ContextCompat.getColor(app, R.color.defaultTextNormal), song.getCurrentTextColor());

        Screens.menu(main.get(), 5);
        // Main is paused and stopped, as when the themes pager covers it, so the later restart is
        // a true return.
        main.pause().stop();
        MainThemeListPagerActivity pager = Screens.open(main.get(), main.get().findViewById(R.id.themesMain),
                MainThemeListPagerActivity.class).get();
        ((ViewPager) pager.findViewById(R.id.mainThemesViewpager)).setCurrentItem(1);
        Screens.idle(1000);
        // Page 1 of the pager holds Light Theme, and the activity title follows the shown page.
        assertEquals("Light Theme", pager.getTitle().toString());
        pager.findViewById(R.id.applyButton).performClick();
        Screens.idle(1000);

        assertEquals("Theme: Light Theme applied", ShadowToast.getTextOfLatestToast());
        assertFalse(MyThemeStore.isDark(app));
        int text = ContextCompat.getColor(app, R.color.lightDefaultTextNormal);
        // Applying confirms with a toast and stores a light theme, so MyThemeStore reports not
        // dark and gives the light text color.
        assertEquals(text, MyThemeStore.textColorPrimary(app));
        main.restart().resume();
        Screens.idle(1000);
        Screens.menu(main.get(), 3);
        song = Screens.text(main.get().getWindow().getDecorView(), "Blue Lantern");
        // Restarting main and reopening side-menu entry 3 rebuilds the song list, which must now
        // use the light text color and show the light toolbar.
        assertEquals(text, song.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.toolBarLight).getVisibility());
    }

    @Test
    public void aSkySurfaceIsStoredAndShown() throws Exception {
        ActivityController<MainActivity> main = Screens.start(app);
        // A null adapter makes find match by type only.
        View mainSky = Screens.find(main.get().getWindow().getDecorView(), SkyNoteBackgroundView.class, null);
        assertEquals(View.VISIBLE, mainSky.getVisibility());
        Screens.menu(main.get(), 5);
        main.pause().stop();
        SkinSelectActivity skin = Screens.open(main.get(), main.get().findViewById(R.id.themesSkin),
                SkinSelectActivity.class).get();
        ((SmartTabLayout) skin.findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        // Tab 1 of the skin screen lists the sky surfaces that are tapped below.
        Screens.idle(1000);

        Screens.tap(skin.getWindow().getDecorView(), "None");
        assertEquals(-1, MainThemeData.getCurrentSurfaceThemeId(app));
        assertEquals(View.GONE, skin.findViewById(R.id.skyBackgroundView).getVisibility());
        Screens.tap(skin.getWindow().getDecorView(), "Stars");
        // None stores surface id -1 and hides the sky view in the skin screen; Stars stores 0 and
        // shows it.
        assertEquals(0, MainThemeData.getCurrentSurfaceThemeId(app));
        assertEquals(View.VISIBLE, skin.findViewById(R.id.skyBackgroundView).getVisibility());
        Screens.tap(skin.getWindow().getDecorView(), "None");
        main.restart().resume();
        Screens.idle(1000);
        // None is left selected, so main's sky view, found before the change, must be gone after
        // the restart.
        assertEquals(View.GONE, mainSky.getVisibility());
    }

    @Test
    public void onlySavedThemesDeleteAndDeletingTheAppliedOneShowsTheNext() throws Exception {
        MainThemeDao saved = MainThemeDao.getInstance(app);
        MainTheme mine = MainThemeData.getDefaultTheme(app).get(2);
        mine.setName("Mine");
        saved.create(mine);
        mine.setName("Mine 2");
        saved.create(mine);
        // Two copies of the third default theme are saved under new names. MainThemeData.init
        // reloads the list so the pager includes them.
        MainThemeData.init(app);
        // The saved themes are the last two entries, so first is the index of Mine. With 7
        // entries, for example, first is 5.
        int first = MainThemeData.mainThemes.size() - 2;
        MainThemeListPagerActivity pager = Robolectric.buildActivity(MainThemeListPagerActivity.class).setup().get();
        ViewPager pages = pager.findViewById(R.id.mainThemesViewpager);
        pages.setCurrentItem(0);
        Screens.idle(500);
        // The theme on page 0 cannot be deleted, so it shows no delete button.
        assertEquals(View.GONE, pager.findViewById(R.id.deleteButton).getVisibility());
        pages.setCurrentItem(first);
        Screens.idle(500);
        assertEquals("Mine", pager.getTitle().toString());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.deleteButton).getVisibility());

        pager.findViewById(R.id.applyButton).performClick();
        Screens.idle(1000);
        assertEquals(MainThemeData.mainThemes.get(first).getId(), MainThemeData.getCurrentThemeId(app));
        // A newly built pager opens at the applied theme, so delete acts on Mine without choosing
        // a page.
        pager = Robolectric.buildActivity(MainThemeListPagerActivity.class).setup().get();
        pager.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(1000);

        assertEquals(1, saved.getList().size());
        assertEquals("Mine 2", pager.getTitle().toString());
        int count = first + 1;
        // One saved theme is left and Mine 2 takes the deleted page, now the last one. The
        // indicator, with spaces removed, must read count/count: with first 5 it reads 6/6.
        assertEquals(count + "/" + count, ((TextView) pager.findViewById(R.id.indicator)).getText().toString().replace(" ", ""));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.deleteButton).getVisibility());
    }
}
