/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): the 10-band
 * equalizer. Android has no such effect, so this one keeps its bands, presets and state but does
 * not filter the sound.
 */
package com.h6ah4i.android.media.opensl.audiofx;

import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerContext;

public class OpenSLHQEqualizer implements IEqualizer {
    private static final short NUM_BANDS = 10;
    private static final short LEVEL_MIN = -1500;
    private static final short LEVEL_MAX = 1500;
    /** Octave bands from 31.25 Hz to 16 kHz, in mHz. */
    private static final int[] CENTER_FREQ = {31250, 62500, 125000, 250000, 500000, 1000000, 2000000,
            4000000, 8000000, 16000000};
    private static final String[] PRESET_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    private static final short[][] PRESET_LEVELS = {
            {300, 200, 100, 0, 0, 0, 0, 100, 200, 300},
            {400, 300, 200, 100, 0, 0, 0, 100, 200, 300},
            {600, 500, 300, 100, 0, 0, 100, 200, 300, 300},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {300, 200, 100, 0, 0, 100, 200, 200, 100, 0},
            {400, 300, 100, 0, 100, 300, 200, 100, 300, 400},
            {500, 400, 300, 100, -100, -100, 100, 0, 100, 300},
            {400, 300, 100, 200, -200, -200, 0, 100, 300, 400},
            {-100, 0, 100, 300, 500, 500, 300, 100, 0, -100},
            {500, 400, 300, 100, -100, -100, 100, 300, 400, 500}};

    private final OpenSLMediaPlayerContext context;
    private final short[] levels = new short[NUM_BANDS];
    private short curPreset = -1;
    private boolean enabled;

    /**
     * @throws UnsupportedOperationException when the context was made without
     *         OPTION_USE_HQ_EQUALIZER
     */
    public OpenSLHQEqualizer(OpenSLMediaPlayerContext context) {
        if (!context.hasOption(OpenSLMediaPlayerContext.OPTION_USE_HQ_EQUALIZER)) {
            throw new UnsupportedOperationException("HQ equalizer is not enabled on this context");
        }
        this.context = context;
    }

    @Override
    public int setEnabled(boolean enabled) {
        context.checkNotReleased();
        this.enabled = enabled;
        return 0;
    }

    @Override
    public boolean getEnabled() {
        context.checkNotReleased();
        return enabled;
    }

    /** Not an auxiliary effect: there is nothing to attach. */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void release() {
        // In this stub, release marks the whole context as released, so any other effect made on
        // that context fails afterwards. The library's equalizer releases only itself and leaves
        // the context usable.
        context.release();
    }

    @Override
    public short getNumberOfBands() {
        context.checkNotReleased();
        return NUM_BANDS;
    }

    @Override
    public short getNumberOfPresets() {
        context.checkNotReleased();
        return (short) PRESET_NAMES.length;
    }

    @Override
    public void usePreset(short preset) {
        context.checkNotReleased();
        checkIndex(preset, PRESET_NAMES.length);
        System.arraycopy(PRESET_LEVELS[preset], 0, levels, 0, NUM_BANDS);
        curPreset = preset;
    }

    @Override
    public String getPresetName(short preset) {
        checkIndex(preset, PRESET_NAMES.length);
        return PRESET_NAMES[preset];
    }

    @Override
    public short getCurrentPreset() {
        context.checkNotReleased();
        return curPreset;
    }

    @Override
    public int getCenterFreq(short band) {
        checkIndex(band, NUM_BANDS);
        return CENTER_FREQ[band];
    }

    /** Each band reaches half an octave either side of its centre. */
    @Override
    public int[] getBandFreqRange(short band) {
        checkIndex(band, NUM_BANDS);
        return new int[]{(int) (CENTER_FREQ[band] / Math.sqrt(2)), (int) (CENTER_FREQ[band] * Math.sqrt(2))};
    }

    @Override
    public short getBand(int frequency) {
        for (short band = 0; band < NUM_BANDS - 1; band++) {
            if (frequency < getBandFreqRange(band)[1]) {
                return band;
            }
        }
        return NUM_BANDS - 1;
    }

    @Override
    public short[] getBandLevelRange() {
        return new short[]{LEVEL_MIN, LEVEL_MAX};
    }

    /** A band of its own leaves the preset: the levels follow none after this. */
    @Override
    public void setBandLevel(short band, short level) {
        context.checkNotReleased();
        checkIndex(band, NUM_BANDS);
        if (level < LEVEL_MIN || level > LEVEL_MAX) {
            throw new IllegalArgumentException("level " + level);
        }
        levels[band] = level;
        curPreset = -1;
    }

    @Override
    public short getBandLevel(short band) {
        context.checkNotReleased();
        checkIndex(band, NUM_BANDS);
        return levels[band];
    }

    @Override
    public Settings getProperties() {
        context.checkNotReleased();
        Settings settings = new Settings();
        settings.curPreset = curPreset;
        settings.numBands = NUM_BANDS;
        settings.bandLevels = levels.clone();
        return settings;
    }

    /** A settings object that names a preset applies the preset; otherwise its own levels. */
    @Override
    public void setProperties(Settings settings) {
        if (settings.numBands != NUM_BANDS || settings.bandLevels == null || settings.bandLevels.length != NUM_BANDS) {
            throw new IllegalArgumentException("expected " + NUM_BANDS + " bands");
        }
        if (settings.curPreset >= 0) {
            usePreset(settings.curPreset);
            return;
        }
        for (short band = 0; band < NUM_BANDS; band++) {
            setBandLevel(band, settings.bandLevels[band]);
        }
    }

    private static void checkIndex(int index, int count) {
        if (index < 0 || index >= count) {
            throw new IllegalArgumentException("index " + index);
        }
    }
}
