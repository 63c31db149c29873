/*
 * Robolectric tests that drive the audio effect screens, opened from the side menu or from the
 * full player, while a sample song plays. Each test starts from a fresh process, and start()
 * installs the samples, launches the app, plays a song and opens the effects. The tests then move
 * sliders, knobs and presets and check three places: the playing engine (read by reflection or
 * through AudioEffect's static fields), the stored preferences and the controls. restart() tears
 * every opened screen down and starts again, to show that values come back. A shadow that makes
 * the reverb constructor throw covers devices without that effect.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.EnvironmentalReverb;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.AudioEffectSettingActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.Host;
import com.talvolio.smusicplayer3dpro.host.Start;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.BassboostUtil;
import com.talvolio.smusicplayer3dpro.music.audioeffect.EnvironmentalReverbUtil;
import com.talvolio.smusicplayer3dpro.music.audioeffect.HQEqualizerUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the audio effect screens from the side menu and the full player, while a sample song plays. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AudioEffectTest {
    /**
     * Set in every test through start(), which runs after setUp, and passed to the helpers and
     * preferences.
     */
    private Application app;
    /**
     * The most recent MediaPlayer created, captured by the create listener in start(), so volume
     * checks read the player actually in use.
     */
    private MediaPlayer player;
    /**
     * Every activity controller built so far, in order of creation, so restart() can end them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        // A fresh process state before each test, so statics and preferences from an earlier test
        // do not leak in.
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
    }

    /** Starts the program, plays the first sample song and opens the side menu's audio effects. */
    private MainActivity start() throws Exception {
        // Registered before launch so the player made for the sample song is caught; each later
        // creation replaces the field.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        Host.install(app, Host.copySamples(new File(Environment.getExternalStorageDirectory(), "Music")));
        Activity logo = Start.launch(app);
        // MainActivity is built from the intent the logo screen started, so it receives the same
        // extras a real launch would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(logo).getNextStartedActivity()).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        // Waits for the library before searching for the song row, since the row only exists once
        // the library has loaded.
        Start.waitForLibrary();
        click(find(main.getWindow().getDecorView(), "Morning Run"));
        main.showNavigationDrawer();
        idle();
        RecyclerView drawer = drawer(main.getWindow().getDecorView());
        // Scrolling first makes the RecyclerView bind the row at position 6;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        drawer.scrollToPosition(6);
        idle();
        click(drawer.findViewHolderForAdapterPosition(6).itemView);
        return main;
    }

    /** Ends the screens and starts the program anew, as after the service and process restart. */
    private MainActivity restart() throws Exception {
        // Ends the screens newest first, as a back stack unwinds, so a screen opened from the full
        // player goes before the MainActivity beneath it.
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
        // Cleared so a second restart() does not try to end controllers that are already
        // destroyed.
        screens.clear();
        idle();
        FreshProcess.start();
        return start();
    }

    @Test
    public void equalizerBandReachesTheEngineAndABuiltInPresetSetsAllBands() throws Exception {
        MainActivity main = start();
        // The third bar is band index 2, so 750 set here is expected both in the engine's band 2
        // and under the key equalizer2.
        userSets((SeekBar) main.findViewById(R.id.seekbarBasic3), 750);

        assertEquals(750, equalizer().getBandLevel((short) 2));
        assertEquals(750, prefs().getInt("equalizer2", 0));
        // Moving a band by hand is expected to store -1 as the preset; the default of 0 in getInt
        // makes this fail if the key was never written.
        assertEquals(-1, prefs().getInt("equalizerPreset", 0));

        click(find(main.findViewById(R.id.audioPresetRecycleView), "Rock"));
        // Rock is entry 9 of the built-in presets, and the same index is expected as the stored
        // preset below.
        short[] rock = HQEqualizerUtil.PRESETS[9].settings.bandLevels;
        int[] bars = {R.id.seekbarBasic1, R.id.seekbarBasic2, R.id.seekbarBasic3, R.id.seekbarBasic4, R.id.seekbarBasic5,
                R.id.seekbarBasic6, R.id.seekbarBasic7, R.id.seekbarBasic8, R.id.seekbarBasic9, R.id.seekbarBasic10};
        for (short band = 0; band < 10; band++) {
            assertEquals(rock[band], equalizer().getBandLevel(band));
            // Each bar shows the engine level run through HQEqualizerUtil.normalize, which maps
            // the band range onto 0 to 1000.
            assertEquals(HQEqualizerUtil.normalize(rock[band]), ((SeekBar) main.findViewById(bars[band])).getProgress());
        }
        assertEquals(9, prefs().getInt("equalizerPreset", 0));
    }

    @Test
    public void volumeAndPreAmpFromTheFullPlayerReachThePlayerAndComeBack() throws Exception {
        AudioEffectSettingActivity screen = openFromFullPlayer(start());
        userSets((SeekBar) screen.findViewById(R.id.seekbarLeft), 500);
        // Half way round the knob gives progress 10, checked inside turnToMiddle.
        turnToMiddle(screen.findViewById(R.id.preAmp));

        // Progress 500 on the left bar is expected to be stored as the fraction 0.5.
        assertEquals(0.5f, prefs().getFloat("volumeLeft", 0), 0.001f);
        assertEquals(0.5f * 0.1f, shadowOf(player).getLeftVolume(), 0.001f);
        // The right side was not touched, so it stays at full volume under the same factor as the
        // left.
        assertEquals(1f * 0.1f, shadowOf(player).getRightVolume(), 0.001f);

        // After the restart, both controls must show the stored values and the new player must get
        // the same left volume again.
        screen = openFromFullPlayer(restart());
        assertEquals(500, ((SeekBar) screen.findViewById(R.id.seekbarLeft)).getProgress());
        assertEquals(10, ((CircleSeekbarButton) screen.findViewById(R.id.preAmp)).getProgress());
        assertEquals(0.5f * 0.1f, shadowOf(player).getLeftVolume(), 0.001f);
    }

    @Test
    public void bassBoostKnobReachesTheEngineAndComesBackAfterARestart() throws Exception {
        MainActivity main = start();
        // Progress 10 is the middle of the knob's 0 to 20 range, which is expected to reach the
        // engine as 500.
        turnToMiddle(main.findViewById(R.id.bassBooster));

        assertEquals(500, AudioEffect.bassBoosterLength);
        assertEquals(500, prefs().getInt("bassboostervalue", 0));

        main = restart();
        assertEquals(500, AudioEffect.bassBoosterLength);
        // After the restart the knob is expected to show 10 again, and the static engine value to
        // hold 500.
        assertEquals(10, ((CircleSeekbarButton) main.findViewById(R.id.bassBooster)).getProgress());
    }

    @Test
    public void reverbPresetSetsTheSevenBands() throws Exception {
        MainActivity main = start();
        click(find(main.getWindow().getDecorView(), "Room"));

        // Room is preset 3; its seven band levels come from the reverb settings, and the same
        // index is expected in the 3dPreset preference.
        short[] room = EnvironmentalReverbUtil.getBandLevelsFromSettings(EnvironmentalReverbUtil.getPreset(3));
        int[] bars = {R.id.seekbar3d_0, R.id.seekbar3d_1, R.id.seekbar3d_2, R.id.seekbar3d_3, R.id.seekbar3d_4,
                R.id.seekbar3d_5, R.id.seekbar3d_6};
        for (short band = 0; band < 7; band++) {
            assertEquals(room[band], AudioEffect.environmentBandLevels[band]);
            // Unlike the equalizer, reverb normalization depends on the band, because each band
            // has its own range.
            assertEquals(EnvironmentalReverbUtil.normalize(band, room[band]), ((SeekBar) main.findViewById(bars[band])).getProgress());
        }
        assertEquals(3, prefs().getInt("3dPreset", 0));
    }

    @Test
    public void aSavedPresetJoinsTheListAndComesBackAfterARestart() throws Exception {
        MainActivity main = start();
        TextView header = main.findViewById(R.id.spinner);
        // A fresh process opens on the Normal Bass preset, and any hand-moved band turns the
        // header to Custom.
        assertEquals("Normal Bass", header.getText().toString());
        // 900 of the bar's 0 to 1000 range is the fraction 0.9, which the check after the restart
        // turns back into a band level through denormalize(0.9f).
        userSets((SeekBar) main.findViewById(R.id.seekbarBasic1), 900);
        assertEquals("Custom", header.getText().toString());

        click(main.findViewById(R.id.saveIcon));
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) save.findViewById(R.id.presetNameEditText)).setText("Evening");
        click(save.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Evening", header.getText().toString());
        // After the custom curve is saved under a name, the save icon is expected to hide.
        assertEquals(View.GONE, main.findViewById(R.id.saveIcon).getVisibility());

        main = restart();
        assertEquals("Evening", ((TextView) main.findViewById(R.id.spinner)).getText().toString());
        assertEquals(HQEqualizerUtil.denormalize(0.9f), equalizer().getBandLevel((short) 0));
        click(main.findViewById(R.id.presetLayout));
        // The preset list opens as a dialog, and its texts must include the saved name.
        assertTrue(Start.shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Evening"));
    }

    @Test
    public void valuesMapOntoTheControlsAndBack() {
        assertEquals(0, BassboostUtil.normalize(BassboostUtil.BASS_LEVEL_MIN));
        assertEquals(20, BassboostUtil.normalize(BassboostUtil.BASS_LEVEL_MAX));
        // Round trip for each of the 21 knob steps, for example step 10 becomes the fraction 0.5,
        // then a level, then 10 again, so no step is lost to rounding.
        for (int step = 0; step <= 20; step++) {
            assertEquals(step, BassboostUtil.normalize(BassboostUtil.denormalize(step / 20f)));
        }
        assertEquals(0, HQEqualizerUtil.normalize(HQEqualizerUtil.BAND_LEVEL_MIN));
        assertEquals(1000, HQEqualizerUtil.normalize(HQEqualizerUtil.BAND_LEVEL_MAX));
        for (short band = 0; band < 7; band++) {
            // For every reverb band the two ends of the fraction range must map to progress 0 and
            // 10000.
            assertEquals(0, EnvironmentalReverbUtil.normalize(band, EnvironmentalReverbUtil.denormalize(band, 0f)));
            assertEquals(10000, EnvironmentalReverbUtil.normalize(band, EnvironmentalReverbUtil.denormalize(band, 1f)));
        }
    }

    /** A device without the reverb: its tab shows the error banner, and picking a preset still works. */
    @Test
    @Config(shadows = AudioEffectTest.MissingReverb.class)
    public void aReverbThatFailsToStartShowsItsBannerAndPresetsStillApply() throws Exception {
        MainActivity main = start();
        // With the shadow in place, the reverb cannot be created, so the environment tab is
        // expected to show its error banner as soon as the screen opens.
        assertEquals(View.VISIBLE, main.findViewById(R.id.environmentErrorBlocker).getVisibility());

        click(main.findViewById(R.id.presetLayout));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Strong Bass"));
        assertEquals("Strong Bass", ((TextView) main.findViewById(R.id.spinner)).getText().toString());
        // The banner stays after a preset is picked, because the preset does not create the reverb
        // again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.environmentErrorBlocker).getVisibility());
    }

    /** The screen opened after the reverb failed: its 3D tab shows the banner, and a preset refreshes every tab. */
    @Test
    @Config(shadows = AudioEffectTest.MissingReverb.class)
    public void aReverbFailedBeforeTheScreenOpenedStillLetsAPresetApply() throws Exception {
        AudioEffectSettingActivity screen = openFromFullPlayer(start());
        // The 3D tab is selected first, so its page is created and the banner can be checked.
        click(find(screen.findViewById(R.id.viewpagertab), "3D Effect"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.environmentErrorBlocker).getVisibility());

        click(screen.findViewById(R.id.presetLayout));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Strong Bass"));
        assertEquals("Strong Bass", ((TextView) screen.findViewById(R.id.spinner)).getText().toString());
        // Each EventBus log item must be below ERROR, so a failure in one tab's refresh, posted
        // through the bus, would fail the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    /** Band levels of an engine preset with five bands: the screen opens on a flat curve. */
    @Test
    public void bandLevelsShortOfTenOpenOnAFlatCurve() throws Exception {
        MainActivity main = start();
        // Set after start() but before the screen opens, so the screen reads five levels and is
        // expected to put bands it lacks at level 0.
        AudioEffect.equalizerBandLevels = new short[]{300, 300, 300, 300, 300};
        AudioEffectSettingActivity screen = openFromFullPlayer(main);
        assertEquals(HQEqualizerUtil.normalize((short) 0), ((SeekBar) screen.findViewById(R.id.seekbarBasic10)).getProgress());
    }

    /** The volume keys: the stream volume changes, and the system settings with it. */
    @Test
    public void theVolumeDialFollowsTheStreamVolume() throws Exception {
        MainActivity main = start();
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The settings key is written as well as the stream volume, and after idling the dial is
        // expected to show 5.
        Settings.System.putInt(app.getContentResolver(), "volume_music_speaker", 5);
        idle();
        assertEquals(5, ((CircleSeekbarButton) main.findViewById(R.id.volume)).getProgress());
    }

    @Implements(EnvironmentalReverb.class)
    public static class MissingReverb {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no reverb on this device");
        }
    }

    private AudioEffectSettingActivity openFromFullPlayer(MainActivity main) {
        // The equalizer button on the full player starts AudioEffectSettingActivity, which is then
        // built by hand from that intent and kept for restart().
        click(main.findViewById(R.id.media_button_equalizer_settings));
        ActivityController<AudioEffectSettingActivity> controller = Robolectric.buildActivity(
                AudioEffectSettingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screens.add(controller);
        idle();
        return controller.get();
    }

    private AppPreferents prefs() {
        return AppPreferents.getInstance(app);
    }

    /** The engine's equalizer, inside the playing service. */
    private static IEqualizer equalizer() throws Exception {
        Object effect = field(field(MusicPlayerRemote.getMusicService(), "playback"), "audioEffect");
        return (IEqualizer) field(field(effect, "openslEqualizer"), "equalizer");
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** What a user's drag (here through accessibility) does: a progress change from the user. */
    private static void userSets(SeekBar bar, int progress) {
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        assertTrue(bar.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args));
        idle();
    }

    /** A touch at the top of a knob, half way round its sweep. */
    private static void turnToMiddle(View knob) {
        // A touch at the horizontal centre and y 0 is the top of the knob; a DOWN and an UP
        // together make a whole tap.
        float x = knob.getWidth() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 0, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
        assertEquals(10, ((CircleSeekbarButton) knob).getProgress());
        idle();
    }

    /**
     * Climbs from a matched text to the nearest ancestor with a click listener, so a text found by
     * find() can stand for the row that holds it.
     */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs posted tasks and any delayed ones due within the next two seconds of the main
        // looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Depth first search that returns the first TextView whose text matches exactly, or null if
     * none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Depth first search for the RecyclerView whose adapter is the navigation drawer's, which
     * tells the drawer apart from the other lists on screen.
     */
    private static RecyclerView drawer(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NavigationDrawerAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = drawer(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
