/*
 * Drives the start from the logo activity returned by Start.launch to MainActivity, with storage
 * permissions granted or refused, and then walks the side menu. startGranted installs the sample
 * music folder through Host, expects the logo to finish after handing over an intent for
 * MainActivity, builds that activity and waits for the library, so the main-screen tests see the
 * six sample titles. The refusal test replays the permission result once for each dialog button
 * and checks where each leads. The click helper drains the main looper after each press, so the
 * button's work is done before the checks run.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AboutFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffectFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.OfflineFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.PlaylistFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.SettingsFragment;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.ThemesFragment;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the launch with its permission gate, and the main screen with its side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LaunchTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
    }

    private MainActivity startGranted() throws Exception {
        // The sample songs are copied into the Music folder of external storage and installed
        // before launch, so the library scan has files to find.
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        // The logo finishes once it has started the next screen; a logo still open would mean the
        // permission gate stopped the launch.
        assertTrue(logo.isFinishing());
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup() runs create, start, resume and makes the activity visible before waitForLibrary
        // blocks until the scan has loaded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Start.waitForLibrary();
        return main;
    }

    @Test
    public void grantedLaunchShowsTheLibraryWithTheSampleSongs() throws Exception {
        MainActivity main = startGranted();

        assertTrue(MainRun.content(main) instanceof OfflineFragment);
        // containsAll checks that each sample title is on screen; it does not check their order.
        assertTrue(Start.shownTexts(main.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Morning Run", "Harbour Lights", "Iron Bridge", "Blue Lantern", "Slow River", "Quiet Street")));
    }

    @Test
    public void refusedPermissionsShowTheDialogWhoseButtonsLeadOn() throws Exception {
        String[] wanted = {android.Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] refused = {PackageManager.PERMISSION_DENIED};

        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        // With all three permissions denied, the logo must ask for them instead of moving on.
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.RECORD_AUDIO);
        Activity logo = Start.launch(app);
        assertTrue(shadowOf(logo).getLastRequestedPermission() != null);
        // Request code 1 with a single denied result; the same refusal is replayed before each
        // button, because each click dismisses the dialog it answers.
        logo.onRequestPermissionsResult(1, wanted, refused);
        // The positive button opens this app's details page in the system settings, with data
        // "package:" plus the package name.
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(logo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        logo.onRequestPermissionsResult(1, wanted, refused);
        // The neutral button opens ExplainPermissionActivity and leaves the logo open, so the
        // refusal can be shown again.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(ExplainPermissionActivity.class.getName(),
                shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!logo.isFinishing());

        logo.onRequestPermissionsResult(1, wanted, refused);
        // The negative button finishes the logo. The loop then drains the remaining started
        // intents: implicit ones, which have no component, pass, and none may name MainActivity.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(logo.isFinishing());
        for (Intent started; (started = shadowOf(logo).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !started.getComponent().getClassName().equals(MainActivity.class.getName()));
        }
    }

    /**
     * Asserts that the latest dialog is showing before pressing, so a dialog already closed fails
     * here rather than accepting a silent click.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sideMenuReachesEachScreenAndBackExits() throws Exception {
        MainActivity main = startGranted();
        // Pairs of a drawer position and the fragment class it should show. The last pair returns
        // to the library at position 3, so the back press below is made from the library screen.
        Object[][] entries = {{4, PlaylistFragment.class}, {5, ThemesFragment.class},
                {6, AudioEffectFragment.class}, {9, SettingsFragment.class}, {10, AboutFragment.class},
                {3, OfflineFragment.class}};
        for (Object[] entry : entries) {
            // The position is cast from Object because the table mixes types; MainRun.open returns
            // the fragment now shown.
            assertEquals(entry[1], MainRun.open(main, (Integer) entry[0]).getClass());
        }

        main.onBackPressed();
        // Advancing the clock by one second lets any delayed exit work after the back press run
        // before finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.isFinishing());
    }
}
