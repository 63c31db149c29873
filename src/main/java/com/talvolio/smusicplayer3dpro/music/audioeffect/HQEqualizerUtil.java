/*
 * Probes an OpenSL high-quality equalizer once, in the static initializer, and keeps what it
 * reports as constants: the presets with their names and settings, the band center frequencies and
 * the band level range. The probe builds a context and an equalizer, reads from them, then
 * releases both in a finally block. normalize and denormalize convert between band levels and a
 * 0–1000 or 0.0–1.0 scale using the captured range.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerContext;
import com.h6ah4i.android.media.opensl.audiofx.OpenSLHQEqualizer;

public class HQEqualizerUtil {
    public static final int NUMBER_OF_PRESETS;
    public static final short NUMBER_OF_BANDS;
    public static final short BAND_LEVEL_MIN;
    public static final short BAND_LEVEL_MAX;
    /**
     * Has one entry per band the probe reported, not per NUMBER_OF_BANDS, and stays empty when the
     * probe throws UnsupportedOperationException.
     */
    public static final int[] CENTER_FREQUENCY; // mHz
    public static final PresetInfo[] PRESETS;

    private HQEqualizerUtil() {
    }

    /**
     * Normalize to [0, 1000] (int)
     */
    public static int normalize(short value) {
        Log.d("kimkakaUtil", "normalize:  VALUE " + (int) value);
        // Maps BAND_LEVEL_MIN to 0 and BAND_LEVEL_MAX to 1000, truncating toward zero; for a range
        // of -1500 to 1500, a level of 0 gives 1500 / 3000 * 1000 = 500. If the probe failed, both
        // bounds are 0, the float division yields NaN and the cast gives 0.
        return (int)(((float)(value - BAND_LEVEL_MIN) / (float)(BAND_LEVEL_MAX - BAND_LEVEL_MIN))*1000.0f);
    }

    /**
     * Maps a value in [0.0, 1.0] to a band level
     */
    public static short denormalize(float value) {
        Log.d("kimkakaUtil", "max: " + BAND_LEVEL_MAX+" MIN:"+BAND_LEVEL_MIN+" VALUE "+(short) ((BAND_LEVEL_MAX - BAND_LEVEL_MIN) * value + BAND_LEVEL_MIN));
        // Works as the inverse of normalize on a 0.0–1.0 scale: with a range of -1500 to 1500, 0.5
        // gives 0.5 * 3000 - 1500 = 0.
        return (short) (value * (BAND_LEVEL_MAX - BAND_LEVEL_MIN) + BAND_LEVEL_MIN);
    }

    public static String formatFrequencyText(int millihertz) {
        // Integer division truncates at each step: 62500 mHz becomes "62 Hz", while 1500000 mHz is
        // 1500 Hz and is shown as "1 kHz".
        final int hz = millihertz / 1000;

        if (hz < 1000) {
            return (hz) + " Hz";
        } else {
            return (hz / 1000) + " kHz";
        }
    }

    /**
     * Presets information
     */
    public static final class PresetInfo {
        public String name;
        public short index;
        public IEqualizer.Settings settings;
    }


    static {
        IEqualizer mHQEqualizer = null;
        OpenSLMediaPlayerContext mContext = null;
        short numberOfBands = 0;
        int numberOfPresets = 0;
        PresetInfo[] presets = null;
        int[] centerFrequency = new int[0];
        short[] bandLevelRange = new short[] {0, 0};

        // Only UnsupportedOperationException is swallowed, leaving the defaults above in place;
        // any other exception escapes the static initializer, so loading the class fails.
        try {

            OpenSLMediaPlayerContext.Parameters params = new OpenSLMediaPlayerContext.Parameters();
            params.options = OpenSLMediaPlayerContext.OPTION_USE_HQ_EQUALIZER;

            mContext = new OpenSLMediaPlayerContext(null, params);

            mHQEqualizer = new OpenSLHQEqualizer(mContext);
            numberOfBands = mHQEqualizer.getNumberOfBands();
            numberOfPresets = mHQEqualizer.getNumberOfPresets();

            presets = new PresetInfo[numberOfPresets];

            for (short i = 0; i < numberOfPresets; i++) {
                PresetInfo pi = new PresetInfo();

                // The preset must be applied before getProperties so that the captured settings
                // are those of preset i.
                mHQEqualizer.usePreset(i);

                pi.index = i;
                pi.name = mHQEqualizer.getPresetName(pi.index);
                pi.settings = mHQEqualizer.getProperties();

                presets[i] = pi;
            }

            centerFrequency = new int[numberOfBands];
            for (short i = 0; i < numberOfBands; i++) {
                centerFrequency[i] = mHQEqualizer.getCenterFreq(i);
            }

            bandLevelRange = mHQEqualizer.getBandLevelRange();
        } catch (UnsupportedOperationException e) {
            // NOTE: Ignore this exception
        } finally {
            // Releases the equalizer before the context it was built on, each in its own catch, so
            // that a failing release does not skip the other.
            if (mHQEqualizer != null) {
                try {
                    mHQEqualizer.release();
                } catch (Exception e) {
                    // ignore
                }
            }
            if (mContext != null) {
                try {
                    mContext.release();
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        if (numberOfBands != 10) {
            Answers.getInstance().logCustom(
                    new CustomEvent("numband#10")
                            .putCustomAttribute("band", numberOfBands)
            );
        }

        // Fixed at 10 whatever the probe reported, which matches the 10-entry band array in
        // MyAudioPreset.Settings; a different count only shows up in the event above.
        NUMBER_OF_BANDS = 10;

        NUMBER_OF_PRESETS = numberOfPresets;
        PRESETS = presets;

        CENTER_FREQUENCY = centerFrequency;

        BAND_LEVEL_MIN = bandLevelRange[0];
        BAND_LEVEL_MAX = bandLevelRange[1];
    }
}
