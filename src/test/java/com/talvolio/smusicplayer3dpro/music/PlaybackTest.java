/*
 * Robolectric tests of playback driven the way a user drives it. start() copies the sample music
 * to external storage and builds MainActivity from the intent that Start.launch starts. It then
 * waits for the library scan, after which tests tap songs and buttons and read the current song
 * through AudioManager and MusicPlayerRemote. The looper helpers move shadow time forward in whole
 * seconds, which lets songs play, finish and advance with no real time passing. deliver() passes
 * intents started for MusicService to the live service's onStartCommand, so notification buttons,
 * media buttons, widgets and alarms can act on it.
 */
package com.talvolio.smusicplayer3dpro.music;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.SongQueueAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.widget.AppWidgetBig;
import com.talvolio.smusicplayer3dpro.data.database.MostPlayedDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.database.RecentPlayedListDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6, 7, 11, 12 and 16: playback from a tap, the players, the queue and its rules, the
 * notification, media buttons, widgets and the sleep timer. The queue the songs tab sets is
 * Blue Lantern, Harbour Lights, Iron Bridge, Morning Run, Quiet Street, Slow River.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class PlaybackTest {
    private Application app;
    /**
     * Set by start() and used by click, mini and the taps, so each test calls start() first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
    }

    private void start() throws Exception {
        // Samples go under Music on external storage, the same root the failing-song test deletes
        // a file from.
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        // Builds the activity from the intent Start.launch starts, then waits for the library so
        // the songs tab is filled before any tap.
        Intent next = shadowOf(Start.launch(app)).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Start.waitForLibrary();
    }

    private static void idle(int seconds) {
        // Runs main-looper tasks that fall due within the given seconds of shadow time; 0 runs
        // only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void click(int id) {
        // Each click is followed by one second so the service and players react before the next
        // check.
        main.findViewById(id).performClick();
        idle(1);
    }

    /** Taps the row or button that shows the text. */
    private static void tap(View root, String text) {
        // Climbs from the matching text to the nearest ancestor with a click listener, so a title
        // inside a list row clicks the row; the text must be visible, since find returns null
        // otherwise.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle(1);
    }

    private static View find(View view, String text) {
        // Depth-first search: a view that is not VISIBLE hides its whole subtree, and the first
        // match in child order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String current() {
        // Title of the song AudioManager currently holds, whether playing or paused.
        return AudioManager.getInstance().getCurrentSong().getTitle();
    }

    private List<String> mini() {
        return Start.shownTexts(main.findViewById(R.id.mediaMiniBoxLayout));
    }

    /** Hands the service the commands sent to it (pending intents, alarms, receivers), as the system would. */
    private void deliver() {
        // The looper is drained first so queued sends are recorded. Each started intent with an
        // action whose component ends in MusicService then goes to the live service in order, with
        // start id 1.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getAction() != null && intent.getComponent().getClassName().endsWith("MusicService"))
                MusicPlayerRemote.musicService.onStartCommand(intent, 0, 1);
        }
        idle(1);
    }

    @Test
    public void tapPlaysTheSongAndThePlayersShowItEachSecond() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Harbour Lights");
        idle(2);

        assertTrue(MusicPlayerRemote.isPlaying());
        // After the tap plus two seconds, the mini box shows title and artist, and its progress
        // bar is at 1000 or more.
        assertTrue(mini().containsAll(Arrays.asList("Harbour Lights", "Ada Stone")));
        assertTrue(((ProgressBar) main.findViewById(R.id.miniBoxProgress)).getProgress() >= 1000);
        click(R.id.mediaMiniBoxLayout);
        idle(2);
        assertEquals("Harbour Lights", ((TextView) main.findViewById(R.id.playsong_title)).getText().toString());
        // The full player's elapsed time must have moved off 00:00, and the song becomes the
        // newest recent play.
        assertFalse("00:00".contentEquals(((TextView) main.findViewById(R.id.playsong_current_time)).getText()));
        assertEquals("Harbour Lights", RecentPlayedListDatabaseHelper.getInstance(app).getRecentPlayedList(app).get(0).getTitle());
    }

    @Test
    public void nextPreviousRepeatShuffleSeekAndPauseActOnTheQueue() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Harbour Lights");
        click(R.id.mediaMiniBoxLayout);

        // The queue runs Blue Lantern to Slow River. Next from Harbour Lights gives Iron Bridge,
        // and three backs stop at Blue Lantern, the third back leaving it in place with a toast.
        click(R.id.media_button_next);
        assertEquals("Iron Bridge", current());
        click(R.id.media_button_back);
        click(R.id.media_button_back);
        click(R.id.media_button_back);
        assertEquals("Blue Lantern", current());
        assertEquals("First song in queue", ShadowToast.getTextOfLatestToast());
        // Two repeat clicks make back from the first song wrap to the last, Slow River.
        click(R.id.modeRepeat);
        click(R.id.modeRepeat);
        click(R.id.media_button_back);
        assertEquals("Slow River", current());

        // With shuffle on, six nexts reach six different songs, the whole queue, and end on Slow
        // River, the song playing when shuffle began.
        click(R.id.modeShuffle);
        Set<String> heard = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            click(R.id.media_button_next);
            heard.add(current());
        }
        assertEquals(6, heard.size());
        assertEquals("Slow River", current());

        SeekBar bar = main.findViewById(R.id.playsong_seek_bar);
        long t = SystemClock.uptimeMillis();
        // A press and release at the bar's middle seek the song; both events share one timestamp.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicPlayerRemote.getSongProgressMillis() > 5000);
        click(R.id.media_button_toggle);
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void aFinishedSongAdvancesAsTheRepeatModeSays() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Slow River");
        // Twenty seconds let Slow River, last in the queue, finish. In the starting repeat mode
        // playback stops there instead of wrapping.
        idle(20);
        assertFalse(MusicPlayerRemote.isPlaying());
        assertEquals("Slow River", current());

        // One repeat click makes the finished song start over, so twenty seconds later Slow River
        // is still playing and under 3000 ms in.
        click(R.id.modeRepeat);
        click(R.id.miniBoxToggle);
        idle(20);
        assertTrue(MusicPlayerRemote.isPlaying());
        assertEquals("Slow River", current());
        assertTrue(MusicPlayerRemote.getSongProgressMillis() < 3000);

        // A second click makes the end of the last song move to the first. The plays of Slow River
        // put it at the top of the most-played list.
        click(R.id.modeRepeat);
        idle(20);
        assertEquals("Blue Lantern", current());
        assertTrue(MusicPlayerRemote.isPlaying());
        List<Song> most = MostPlayedDatabaseHelper.getInstance(app).getTopPlayedResults(app, 10);
        assertEquals("Slow River", most.get(0).getTitle());
    }

    @Test
    public void theQueueAndPositionComeBackAfterTheServiceRestarts() throws Exception {
        start();
        // Morning Run plays six seconds in all, one after the tap and five more, is paused, and
        // the service is destroyed before the fresh process.
        tap(main.getWindow().getDecorView(), "Morning Run");
        idle(5);
        click(R.id.miniBoxToggle);
        MusicPlayerRemote.musicService.onDestroy();

        FreshProcess.start();
        start();
        // After the restart the mini box shows Morning Run again. Resuming starts at 6000 ms or
        // later, and next follows the old queue to Quiet Street.
        assertTrue(mini().contains("Morning Run"));
        click(R.id.miniBoxToggle);
        assertTrue(MusicPlayerRemote.getSongProgressMillis() >= 6000);
        click(R.id.media_button_next);
        assertEquals("Quiet Street", current());
    }

    @Test
    public void theQueueDialogJumpsToASongAndReorders() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Blue Lantern");
        click(R.id.btn_songs_queue);
        // The queue opens as the latest dialog; tapping Quiet Street in it plays that song.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();

        tap(dialog, "Quiet Street");
        assertEquals("Quiet Street", current());
        assertTrue(MusicPlayerRemote.isPlaying());
        RecyclerView list = dialog.findViewById(R.id.songQueueList);
        // The drag manager's drop of the first row on the last.
        ((SongQueueAdapter) WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), SongQueueAdapter.class)).onMoveItem(0, 5);
        click(R.id.media_button_next);
        assertEquals("Slow River", current());
        click(R.id.media_button_next);
        assertEquals("Blue Lantern", current());
    }

    @Test
    public void theNotificationAndMediaButtonsActOnTheService() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Iron Bridge");
        // The foreground notification's content view is inflated with apply so its texts can be
        // read and its buttons clicked.
        View notification = shadowOf(MusicPlayerRemote.musicService).getLastForegroundNotification().contentView.apply(app, null);
        assertTrue(Start.shownTexts(notification).containsAll(Arrays.asList("Iron Bridge", "Ben Crow")));

        notification.findViewById(R.id.action_play_pause).performClick();
        deliver();
        assertFalse(MusicPlayerRemote.isPlaying());

        // A media-button broadcast with KEYCODE_MEDIA_NEXT moves from Iron Bridge to Morning Run
        // and leaves playback running, though it was paused before.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        deliver();
        assertEquals("Morning Run", current());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void artworkThatLandsAfterQuitLeavesTheNotificationRemoved() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Iron Bridge");
        MusicService service = MusicPlayerRemote.musicService;
        // Quit is clicked on the inflated notification and delivered, stopping the foreground
        // state.
        shadowOf(service).getLastForegroundNotification().contentView.apply(app, null)
                .findViewById(R.id.action_quit).performClick();
        deliver();
        assertTrue(shadowOf(service).isForegroundStopped());

        // Glide hands over the song's artwork (under this host it cannot read image files itself).
        Field notification = MusicService.class.getDeclaredField("playingNotification");
        notification.setAccessible(true);
        Field target = notification.get(service).getClass().getDeclaredField("notificationTarget");
        target.setAccessible(true);
        ((SimpleTarget<Bitmap>) target.get(notification.get(service)))
                .onResourceReady(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), null);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void aWidgetShowsTheSongAndItsNextButtonSkips() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Iron Bridge");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A big widget is created and given one second to show the playing song.
        int id = widgets.createWidget(AppWidgetBig.class, R.layout.app_widget_big);
        idle(1);
        assertTrue(Start.shownTexts(widgets.getViewFor(id)).contains("Iron Bridge"));

        // The widget's next button goes through deliver(), and the widget then shows the new song.
        widgets.getViewFor(id).findViewById(R.id.widget_next).performClick();
        deliver();
        assertEquals("Morning Run", current());
        assertTrue(Start.shownTexts(widgets.getViewFor(id)).contains("Morning Run"));
    }

    @Test
    public void theSleepTimerStopsPlaybackWhenItRunsOut() throws Exception {
        start();
        tap(main.getWindow().getDecorView(), "Iron Bridge");
        // The sleep-timer menu item opens a dialog whose positive button confirms the default
        // time.
        shadowOf(main).clickMenuItem(R.id.action_sleep_timer);
        idle(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose saved intent carries ACTION_PAUSE are checked and fired; each must
            // be set more than 29 minutes ahead.
            if (MusicService.ACTION_PAUSE.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                assertTrue(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime() > 29 * 60000L);
                alarms.fireAlarm(alarm);
            }
        }
        deliver();
        assertFalse(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void aSongThatFailsReachesTheErrorHandlingAndTheQueueMovesOn() throws Exception {
        start();
        String path = new File(Environment.getExternalStorageDirectory(), "Music/Rock/iron_bridge.mp3").getPath();
        // The file is deleted and the shadow player is set to throw IOException for its path, so
        // starting Iron Bridge fails.
        new File(path).delete();
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("deleted"));
        tap(main.getWindow().getDecorView(), "Iron Bridge");
        // The failure shows the error toast and keeps the mini box toggle visible. One second
        // later the next song, Morning Run, is playing.
        assertEquals("Music file error or deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.miniBoxToggle).getVisibility());
        idle(1);
        assertEquals("Morning Run", current());
        assertTrue(MusicPlayerRemote.isPlaying());
    }
}
