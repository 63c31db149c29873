/*
 * Checks under Robolectric that the settings and about screens start the right activities or show
 * the right dialog. Each test runs in a fresh process state with HostServer started before it and
 * stopped after it. Clicks are made on the views of the fragments that MainRun.open returns. Each
 * started intent is read back with nextActivity(), which takes the next one the application
 * recorded, so each call must directly follow the click it checks.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.ExplainPermissionActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.LockScreenSettingActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.HostServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17 and 18: the settings screen and the about screen, from the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        HostServer.start(app);
    }

    @After
    public void tearDown() {
        // Pairs with the start in setUp, so each test runs against a server started for it alone.
        HostServer.stop();
    }

    @Test
    public void startUpChoiceOpensThePlaylistsOnTheNextStart() throws Exception {
        View settings = MainRun.open(MainRun.start(app), 9).getView();
        ((Spinner) settings.findViewById(R.id.settingStartUp)).setSelection(1);
        // Spinner position 1 is chosen for the start-up setting, then the looper runs 500 ms so
        // the choice takes effect before the other clicks.
        MainRun.idle(500);
        settings.findViewById(R.id.settingManageTabs).performClick();
        assertEquals(ManageTabSettingActivity.class.getName(), nextActivity().getComponent().getClassName());
        settings.findViewById(R.id.settingLockScreen).performClick();
        assertEquals(LockScreenSettingActivity.class.getName(), nextActivity().getComponent().getClassName());

        FreshProcess.start(); // the next start is a new process
        // Only the stored choice carries over into the new process, and it must make
        // MainRun.launch show PlaylistFragment first.
        assertTrue(MainRun.content(MainRun.launch(app)) instanceof PlaylistFragment);
    }

    @Test
    public void aboutOpensTheStoreThePermissionPageTheSkinsAndTheSleepTimer() throws Exception {
        MainActivity main = MainRun.start(app);
        View about = MainRun.open(main, 10).getView();
        about.findViewById(R.id.rateApp).performClick();
        // The rate button must open the store page for this very package.
        assertEquals("market://details?id=" + app.getPackageName(), nextActivity().getDataString());
        about.findViewById(R.id.moreApp).performClick();
        assertTrue(nextActivity().getDataString().startsWith("market://search?q=pub:"));
        about.findViewById(R.id.show_permission).performClick();
        assertEquals(ExplainPermissionActivity.class.getName(), nextActivity().getComponent().getClassName());

        // The skin and sleep timer entries are options-menu items of MainActivity, clicked through
        // its shadow.
        shadowOf(main).clickMenuItem(R.id.skin);
        MainRun.idle(500);
        assertEquals(SkinSelectActivity.class.getName(), nextActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_sleep_timer);
        AlertDialog timer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(timer.isShowing());
        // The sleep timer shows a dialog in place of starting an activity; it is checked by its
        // title.
        assertEquals(app.getString(R.string.sleep_timer), shadowOf(timer).getTitle().toString());
    }

    private Intent nextActivity() {
        // Takes the next started intent from the application's list, so intents are read back in
        // order, one per click.
        return shadowOf(app).getNextStartedActivity();
    }
}
