/*
 * Exercises the exit interstitial, the banner threshold, the rating prompt and the drawer's
 * promoted app, all through MainActivity launched with MainRun. Each test begins in a fresh
 * process with HostServer running; the ad and rating tests stop it at once, so only the promotion
 * test sees a server that answers. The launch count stored in AppPreferents under KEY_OPEN_TIMES
 * steers the ad and prompt behaviour. The promo helper opens the drawer and returns its second
 * row, whose visibility and title show whether a promotion was received.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager.AdManager;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the ads on their stand-in, the rating prompt, and the drawer's promoted app from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AdsRatingPromotionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        HostServer.start(app);
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    @Test
    public void loadedInterstitialShowsOnExitAndThenTheAppExits() throws Exception {
        HostServer.stop();
        AppPreferents.getInstance(app).setInt("KEY_OPEN_TIMES", 1); // launched before: ads show from now on
        MainActivity main = MainRun.start(app);
        MainRun.idle(1000);

        // With the interstitial loaded, the back press shows the ad dialog instead of closing the
        // activity.
        main.onBackPressed();
        MainRun.idle(500);
        // Finishing waits for the ad dialog: only its positive button lets the activity close.
        assertFalse(main.isFinishing());
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainRun.idle(500);
        assertTrue(main.isFinishing());
    }

    @Test
    public void adsWaitForALaunchCountSetAfterTheManagerStarts() throws Exception {
        HostServer.stop();
        AppPreferents.getInstance(app).setInt("KEY_OPEN_TIMES", 1);
        MainActivity main = MainRun.start(app);
        // The threshold is raised to 3 after the manager has started, with the stored count at 1,
        // so neither this launch nor the next may place a banner.
        AdManager.showAdAfterOpenTimes(3);
        MainRun.idle(1000);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_banner_container)).getChildCount());

        // A second launch raises the count but stays under the threshold of 3, so the banner
        // container is still empty.
        main = MainRun.launch(app);
        MainRun.idle(1000);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_banner_container)).getChildCount());
        // No interstitial is in the way here, so a single back press finishes the activity at
        // once.
        main.onBackPressed();
        MainRun.idle(500);
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingPromptAppearsOnTheThirdLaunch() throws Exception {
        HostServer.stop();
        MainRun.start(app);
        MainRun.launch(app);
        // Neither the first nor the second launch shows a prompt; the dialog only appears on the
        // third.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainRun.launch(app);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the click's queued work without advancing the clock, so the store intent is
        // recorded before it is read.
        MainRun.idle(0);
        // The positive button opens the store page for this package, whose data string ends with
        // "details?id=" followed by the package name.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void drawerPromotesTheServedApp() throws Exception {
        MainActivity main = MainRun.start(app);
        // settle waits until the promotion fetched from the running server has been applied to the
        // drawer.
        MainRun.settle();
        View promo = promo(main);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals("Pocket Radio", ((TextView) promo.findViewById(R.id.drawerPromoTitle)).getText().toString());
    }

    @Test
    public void drawerPromotesNoneWhenTheServerIsUnreachable() throws Exception {
        HostServer.stop();
        MainActivity main = MainRun.start(app);
        MainRun.settle();
        // With the server stopped the drawer row is GONE, not merely empty.
        assertEquals(View.GONE, promo(main).getVisibility());
    }

    /**
     * Opens the drawer, scrolls to the top and idles so the row at adapter position 1 is laid out;
     * findViewHolderForAdapterPosition gives null for a position that is not bound.
     */
    private static View promo(MainActivity main) {
        RecyclerView drawer = MainRun.showDrawer(main);
        drawer.scrollToPosition(0);
        MainRun.idle(0);
        return drawer.findViewHolderForAdapterPosition(1).itemView;
    }
}
