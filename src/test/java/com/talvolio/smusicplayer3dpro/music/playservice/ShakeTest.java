/*
 * Robolectric test of shake control. setUp turns the feature on through the settings views, with
 * action 3 chosen, and then drains the activity starts recorded so far, so each test sees only the
 * starts its own shakes cause. shake() feeds the shadow SensorManager a rest, jolt, rest sequence
 * on a registered accelerometer. A queue that opens is detected as a started SongQueueActivity
 * intent. The first test checks that 15 does nothing while 21 opens a queue screen that lists the
 * playing list and plays a tapped song; the second raises the threshold and checks that 21 then
 * fails and 40 passes.
 */
package com.talvolio.smusicplayer3dpro.music.playservice;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.SongQueueActivity;
import com.talvolio.smusicplayer3dpro.UITheme.Screens;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.HostServer;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: shake control, switched on in the settings, and the queue screen it opens (job 7); the device's accelerometer is the host's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class ShakeTest {
    private Application app;
    private Sensor accelerometer;
    private View settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        HostServer.start(app);
        // The shadow SensorManager has no accelerometer until one is added here, so without this
        // line the app would find no sensor to listen to.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        MainActivity main = MainRun.start(app);
        Screens.tap(main.getWindow().getDecorView(), "Blue Lantern"); // the songs tab becomes the queue
        settings = MainRun.open(main, 9).getView();
        ((Spinner) settings.findViewById(R.id.settingShakeAction)).setSelection(3);
        ((SwitchCompat) settings.findViewById(R.id.settingShake)).performClick();
        // Idling lets the switch's effects run before the loop drains every activity start the
        // setup recorded. Later assertNull checks then see only starts that a shake caused.
        MainRun.idle(1000);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    @Test
    public void shakePastTheThresholdDoesTheChosenActionAndBelowItNothing() {
        // With x and y at 0, the jolt's size is just z. A jolt of 15 must start no activity and 21
        // must open the queue, so the default threshold lies between the two.
        shake(15);
        assertNull(shadowOf(app).getNextStartedActivity());
        shake(21);
        // Robolectric records startActivity intents without launching them, so the queue screen is
        // built from the recorded intent, which assertQueueOpened has checked names
        // SongQueueActivity.
        SongQueueActivity queue = Robolectric.buildActivity(SongQueueActivity.class, assertQueueOpened()).setup().get();
        MainRun.idle(1000);
        RecyclerView list = queue.findViewById(R.id.songQueueList);
        List<String> rows = Start.shownTexts(list);
        // Every song of the playing list, six here, must show up as a row title in the queue list.
        assertEquals(6, AudioManager.getInstance().getPlayingList().size());
        for (Song song : AudioManager.getInstance().getPlayingList()) {
            assertTrue(rows.contains(song.getTitle()));
        }
        MusicPlayerRemote.toggle(); // paused, so that the tap is seen to play
        Screens.tap(list, "Iron Bridge");
        assertEquals("Iron Bridge", AudioManager.getInstance().getCurrentSong().getTitle());
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void aRaisedThresholdTakesEffectAtOnce() {
        SeekBar threshold = (SeekBar) settings.findViewById(R.id.settingShakeThreshold);
        // The progress is set to 250 - 50, so the bar reads 200. setProgress fires only
        // onProgressChanged, so onStopTrackingTouch is called by hand, as a user releasing the bar
        // would trigger it.
        threshold.setProgress(250 - 50);
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        // A jolt of 21 passed the default threshold in the other test; here it must start nothing,
        // and 40 must pass the raised one, with no restart in between.
        shake(21);
        assertNull(shadowOf(app).getNextStartedActivity());
        shake(40);
        assertQueueOpened();
    }

    /** The device at rest, then one jolt of the given magnitude. */
    private void shake(float magnitude) {
        // Rest at gravity before and after the jolt makes one isolated spike; each event reaches
        // the listeners registered with the shadow SensorManager.
        for (float z : new float[]{SensorManager.GRAVITY_EARTH, magnitude, SensorManager.GRAVITY_EARTH}) {
            shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, z}).build());
        }
        MainRun.idle(1000);
    }

    private Intent assertQueueOpened() {
        // This takes the oldest recorded start, and the call consumes it, so a second call would
        // see the next start or null.
        Intent queue = shadowOf(app).getNextStartedActivity();
        assertEquals(SongQueueActivity.class.getName(), queue.getComponent().getClassName());
        return queue;
    }
}
