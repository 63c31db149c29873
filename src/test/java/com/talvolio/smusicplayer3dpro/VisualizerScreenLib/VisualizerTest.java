/*
 * Robolectric tests of the visualizer and its themes. The first test seeds a theme row and a
 * rotation sensor, then opens the full player from the mini box. It checks that rendering runs,
 * that the sensor button registers the fragment as a listener, and that a theme picked in the
 * dialog reaches the renderer's palette. It also checks that going back stops continuous
 * rendering. Two tests drive the theme catalogue against the local host server, once reachable and
 * once stopped. The last pushes a hand-made FFT capture through proxy objects into the shared
 * spectrum array.
 */
package com.talvolio.smusicplayer3dpro.VisualizerScreenLib;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.graphics.Color;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UITheme.Screens;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MoreVisualizerThemeActivity;
import com.talvolio.smusicplayer3dpro.UITheme.fragment.VisualizerThemeInstalledFragment;
import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.smusicplayer3dpro.data.VisualizerData;
import com.talvolio.smusicplayer3dpro.data.database.ThemeDatabaseHelper;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.HostServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the full player's visualizer, its theme dialog and the visualizer theme catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class VisualizerTest {
    /**
     * The application Robolectric supplies; the theme database helper and the sensor service are
     * both reached through it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs after the application is taken, so every test begins from the state of a newly
        // started process.
        FreshProcess.start();
    }

    @After
    public void tearDown() {
        // Stops the host server after every test, including tests that never started it, so a
        // running server cannot carry over into the next test.
        HostServer.stop();
    }

    @Test
    public void aThemeChosenInTheDialogReachesTheVisualizer() throws Exception {
        // A theme row with id 7 named Aurora whose config sets only BACKGROUND_COLOR. The dialog
        // later lists it by that name, and palette entry 0 must equal that colour with full alpha,
        // 001A33 followed by FF.
        ContentValues row = new ContentValues();
        row.put("id", 7);
        row.put("name", "Aurora");
        row.put("jsonConfig", "{\"BACKGROUND_COLOR\":\"#001A33\"}");
        // The row is written straight into tbVPresetFolder before any screen starts, so the
        // visualizer reads it on its first load.
        SQLiteDatabase database = new ThemeDatabaseHelper(app).getWritableDatabase();
        database.insert("tbVPresetFolder", null, row);
        database.close();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a rotation-vector sensor with the shadow sensor service; without one, the
        // hasListener check below would have no sensor to listen on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        MainActivity main = Screens.start(app).get();
        // Tapping a song starts playback, and tapping the mini box opens the full player; 60
        // frames after each step let the screens settle before content2 is read.
        Screens.tap(main.getWindow().getDecorView(), "Blue Lantern");
        Screens.frames(main, 60);
        main.getSupportFragmentManager().findFragmentById(R.id.mediaMiniBoxLayout).getView().performClick();
        Screens.frames(main, 60);

        // The fragment in content2 must be a VisualizerFragment once the full player is open, or
        // the cast throws.
        VisualizerFragment visualizer = (VisualizerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content2);
        // Continuous rendering is on while the visualizer shows, and is checked to be off again
        // after back.
        assertTrue(visualizer.getGraphics().isContinuousRendering());
        main.findViewById(R.id.btn_media_sensor).performClick();
        assertTrue(shadowOf(sensors).hasListener(visualizer));
        main.findViewById(R.id.btn_media_visualization).performClick();
        // Half a second lets the theme dialog appear before Aurora is tapped inside the latest
        // dialog.
        Screens.idle(500);
        Screens.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Aurora");
        // The renderer and its palette are private, so both are read through field().
        Object renderer = field(visualizer, "renderer");
        assertEquals(Color.valueOf("001A33FF"), ((Color[]) field(renderer, "palette"))[0]);

        main.onBackPressed();
        Screens.frames(main, 60);
        // After back and 60 frames, the visualizer no longer renders continuously.
        assertFalse(visualizer.getGraphics().isContinuousRendering());
    }

    /**
     * Looks only at fields declared on the object's own class, so an inherited field makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aDownloadedThemeMovesToInstalled() throws Exception {
        MainActivity main = Screens.start(app).get();
        // The server starts after the main screen and before the catalogue opens, so the
        // catalogue's first request finds it.
        HostServer.start(app);
        Screens.menu(main, 5);
        MoreVisualizerThemeActivity more = Screens.open(main, main.findViewById(R.id.themesVisualizer),
                MoreVisualizerThemeActivity.class).get();
        final View screen = more.getWindow().getDecorView();
        View installed = null;
        // Keeps the view of the installed tab; installed stays null if no fragment of that type is
        // present.
        for (Fragment tab : more.getSupportFragmentManager().getFragments()) {
            if (tab instanceof VisualizerThemeInstalledFragment) installed = tab.getView();
        }
        // Waits for Aurora to appear anywhere on the catalogue, then checks that the installed tab
        // does not list it yet.
        Screens.waitFor(() -> Screens.text(screen, "Aurora") != null);
        assertNull(Screens.text(installed, "Aurora"));

        Screens.tap(screen, "Download (2 KB)");
        // A final copy is needed because the lambda cannot capture installed, which the loop
        // reassigns.
        final View installedTab = installed;
        Screens.waitFor(() -> Screens.text(installedTab, "Aurora") != null);
        assertNotNull(Screens.text(installed, "Aurora"));
        // After the download, the preset manager knows the theme under id 101, and its preview
        // image path names an existing file.
        assertTrue(new java.io.File(MyVisualizationPresetManager.getInstance().getVisualizerById(101).getPreviewImage()).isFile());
    }

    @Test
    public void anUnreachableServerIsSaid() throws Exception {
        // Starting and then stopping the server leaves nothing listening when the catalogue makes
        // its request.
        HostServer.start(app);
        HostServer.stop();
        MoreVisualizerThemeActivity more = Robolectric.buildActivity(MoreVisualizerThemeActivity.class).setup().get();
        // Waits until the loading text is gone, then expects the unreachable-server message in its
        // place.
        Screens.waitFor(() -> Screens.text(more.getWindow().getDecorView(), "Loading themes…") == null);
        assertNotNull(Screens.text(more.getWindow().getDecorView(), "The theme server cannot be reached"));
    }

    @Test
    public void capturedPeaksFillTheirSpectrumSlotsUnlessPaused() {
        // A one-element array lets the proxy's lambda hand back the listener it is given.
        final IHQVisualizer.OnDataCaptureListener[] listener = new IHQVisualizer.OnDataCaptureListener[1];
        // The capture proxy keeps the listener passed to setDataCaptureListener. It answers 0 to
        // methods returning int and null to all other methods.
        final IHQVisualizer capture = (IHQVisualizer) Proxy.newProxyInstance(IHQVisualizer.class.getClassLoader(),
                new Class[]{IHQVisualizer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setDataCaptureListener")) listener[0] = (IHQVisualizer.OnDataCaptureListener) args[0];
                    return method.getReturnType() == int.class ? 0 : null;
                });
        VisualizerData.resume(); // as a new process starts
        // The factory proxy returns the same capture object for every call, so whatever init
        // builds from it registers its listener above.
        VisualizerData.init((IMediaPlayerFactory) Proxy.newProxyInstance(IMediaPlayerFactory.class.getClassLoader(),
                new Class[]{IMediaPlayerFactory.class}, (proxy, method, args) -> capture));
        // The array holds 512 bins as interleaved real and imaginary parts, so bin k sits at index
        // 2k and 2k + 1.
        float[] fft = new float[1024];
        fft[2 * 2] = 0.5f; // bin 2, 86 Hz: the bass band, slot 2 + 2
        fft[2 * 5] = 0.3f; // bin 5, 215 Hz: the low band, tripled, slot 5 + 2
        fft[2 * 30 + 1] = 0.4f; // bin 30, 1.3 kHz (imaginary part): slot 30 / 3 + 8
        fft[2 * 200] = 0.2f; // bin 200, 8.6 kHz: slot 200 / 64 + 56
        // At a 44.1 kHz rate with 1024 values, each bin spans 44100 / 1024, about 43 Hz, which
        // gives the frequencies noted above.
        listener[0].onFftDataCapture(capture, fft, 1, 44100000);

        float[] expected = new float[64];
        // Slots with no peak are expected at 0.1. The four peaks land at 2 + 2, 5 + 2, 30 / 3 + 8
        // and 200 / 64 + 56, that is 4, 7, 18 and 59 with integer division, and only the low
        // band's value is tripled.
        java.util.Arrays.fill(expected, 0.1f);
        expected[4] = 0.5f;
        expected[7] = 0.3f * 3;
        expected[18] = 0.4f;
        expected[59] = 0.2f;
        org.junit.Assert.assertArrayEquals(expected, VisualizerData.spectrum, 1e-6f);
        // A capture of zeros made while paused must leave every slot as it was; resume comes
        // before the second assertion, which reads the spectrum that capture left.
        VisualizerData.pause();
        listener[0].onFftDataCapture(capture, new float[1024], 1, 44100000);
        VisualizerData.resume();
        org.junit.Assert.assertArrayEquals(expected, VisualizerData.spectrum, 1e-6f);
    }
}
