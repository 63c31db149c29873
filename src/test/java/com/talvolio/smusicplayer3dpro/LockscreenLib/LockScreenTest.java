/*
 * Robolectric tests of the lock screen: each starts the app over copied sample music, plays songs
 * from the main screen, then sends ACTION_SCREEN_OFF and checks which lock screen activity, if
 * any, gets started. setUp must finish first, because its final clear of started activities lets
 * screenOff and open read only the starts their own actions cause. Every action is followed by an
 * idle on the main looper's fake clock, so posted work runs before assertions. Theme changes are
 * counted through EventBus while the test object is registered.
 */
package com.talvolio.smusicplayer3dpro.LockscreenLib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType1FireFlyActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType2StarActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.OnlineLockScreenType3ChangePositionActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.SeekbarLockscreenActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.SimpleLockscreenActivity;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.LockThemeChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: the lock screen setting, the lock screens that screen off opens, and the lock theme picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class LockScreenTest {
    private Application app;
    private MainActivity main;
    /**
     * Counts LockThemeChangeEvent deliveries; only the theme test registers, and it expects one
     * per applied page.
     */
    private int events;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        // MainActivity is built from the exact intent LogoActivity started, not from a fresh one.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(logo).getNextStartedActivity()).setup().get();
        Start.waitForLibrary();
        // Drops the starts made during launch, so the first getNextStartedActivity in a test sees
        // only what the test caused.
        shadowOf(app).clearNextStartedActivities();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenWhoseButtonsAct() {
        click(main, "Morning Run");
        assertTrue(MusicPlayerRemote.isPlaying());

        // With default settings and a song playing, this screen-off starts a lock screen.
        Activity lock = screenOff();
        assertEquals(SimpleLockscreenActivity.class, lock.getClass());
        assertTrue(Start.shownTexts(lock.getWindow().getDecorView()).contains("Morning Run"));
        lock.findViewById(R.id.lockPlayPause).performClick();
        assertFalse(MusicPlayerRemote.isPlaying());
        lock.findViewById(R.id.lockNext).performClick();
        // Advances the clock one second so the skip reaches AudioManager and the lock screen's
        // text before both are checked.
        idle(1);
        String next = AudioManager.getInstance().getCurrentSong().getTitle();
        assertNotEquals("Morning Run", next);
        assertTrue(Start.shownTexts(lock.getWindow().getDecorView()).contains(next));
        lock.findViewById(R.id.lockUnlock).performClick();
        assertTrue(lock.isFinishing());
    }

    /**
     * Across the six screen-offs, a lock screen opens only when the switch is on and either a song
     * plays or the mode is 1; with the switch off, neither mode opens one.
     */
    @Test
    public void settingScreenSetsSwitchAndModeThatScreenOffFollows() {
        assertNull(screenOff()); // on, mode 0, paused
        click(main, "Iron Bridge");
        Activity settings = open(9, R.id.settingLockScreen);
        settings.findViewById(R.id.lockscreenSwitch).performClick();
        // The default passed to the read is the opposite of the expected value, so the assertion
        // fails if the click stored nothing; the mode checks below do the same.
        assertFalse(AppPreferents.getInstance(app).getBoolean("lockscreen", true));
        assertNull(screenOff()); // off, mode 0, playing
        settings.findViewById(R.id.alwayShow).performClick();
        assertEquals(1, AppPreferents.getInstance(app).getInt("lockscreenMode", 0));
        assertNull(screenOff()); // off, mode 1, playing

        settings.findViewById(R.id.lockscreenSwitch).performClick();
        Activity lock = screenOff(); // on, mode 1, playing
        lock.findViewById(R.id.lockPlayPause).performClick();
        // Mode 1 keeps opening the lock screen after the pause made through the lock screen's own
        // button.
        assertEquals(SimpleLockscreenActivity.class, screenOff().getClass()); // on, mode 1, paused
        settings.findViewById(R.id.musicIsPlaying).performClick();
        assertEquals(0, AppPreferents.getInstance(app).getInt("lockscreenMode", 1));
        assertNull(screenOff()); // on, mode 0, paused
    }

    @Test
    public void eachAppliedLockThemeOpensItsLockScreen() {
        EventBus.getDefault().register(this);
        // Mode 1 is stored directly so that each screen-off opens a lock screen even though
        // nothing plays.
        AppPreferents.getInstance(app).setInt("lockscreenMode", 1);
        Activity picker = open(5, R.id.themesLockscreen);
        Class[] screens = {SimpleLockscreenActivity.class, SeekbarLockscreenActivity.class,
                OnlineLockScreenType1FireFlyActivity.class, OnlineLockScreenType2StarActivity.class,
                OnlineLockScreenType3ChangePositionActivity.class};
        // types[i] is the value LockStore.themeType must report after page i is applied, index for
        // index with screens.
        int[] types = {-1, -2, 1, 2, 3};
        ViewPager pager = picker.findViewById(R.id.lockscreenThemesViewpager);
        // Each of the five pages is applied once, so the subscriber should see five events.
        for (int i = screens.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i);
            picker.findViewById(R.id.applyButton).performClick();
            assertEquals(types[i], LockStore.themeType(app));
            assertEquals(screens[i], screenOff().getClass());
        }
        // Unregistered before the count is checked, so no later post can change it.
        EventBus.getDefault().unregister(this);
        assertEquals(5, events);
    }

    @Subscribe
    public void onLockThemeChange(LockThemeChangeEvent event) {
        events++;
    }

    /** Sends the host's screen-off broadcast; returns the lock screen it opened, or null. */
    private Activity screenOff() {
        // idle(0) runs the tasks the broadcast queued on the main looper without moving the clock.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) return null;
        try {
            // Robolectric only records the start, so the activity is built and brought through
            // setup from that intent here.
            return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test instead of surfacing a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Opens side menu entry position and clicks the view id on its screen; returns the activity it starts. */
    private Activity open(int position, int id) {
        main.showNavigationDrawer();
        idle(1);
        RecyclerView drawer = find(main.getWindow().getDecorView(), null);
        // The row must be laid out first, because findViewHolderForAdapterPosition finds no holder
        // for a row that is not.
        drawer.scrollToPosition(position);
        idle(0);
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Two seconds of fake time pass before the id is looked up among main's views.
        idle(2);
        main.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle(1);
    }

    /** The drawer's list (text null) or the first shown TextView with the text. */
    private static <T extends View> T find(View view, String text) {
        // Searches depth-first, parent before children, and returns the first match; contentEquals
        // compares the text as a CharSequence, so styled text matches too.
        if (text == null ? view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NavigationDrawerAdapter
                : view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        // Runs every main-looper task that falls due within that many seconds of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
