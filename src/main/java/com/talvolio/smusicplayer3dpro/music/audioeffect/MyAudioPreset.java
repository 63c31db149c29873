/*
 * Defines one bundle of audio-effect settings (enable flags, virtualizer, bass boost, loudness,
 * volumes, 10 equalizer band levels and environmental reverb values) and a fixed table of named
 * presets built from it. createPreset makes each preset once, at class load, adjusting the reverb
 * values for the running Android version and copying the band levels. PRESETS and PRESET_NAMES are
 * parallel by index, and getPreset hands out the shared instances. Settings converts itself into
 * the equalizer and environmental reverb settings objects of the audiofx library.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.os.Build;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;

public class MyAudioPreset {
    /**
     * Holds mutable public fields; each preset below is a single shared instance, so changing an
     * object returned by getPreset changes that preset for later callers.
     */
    public static class Settings implements Cloneable {
        public boolean isEqualizerEnable;
        public boolean isVirtualizerEnable;
        public boolean isBassboostEnable;
        public boolean is3DEnable;
        public boolean isLoudnessEnhancerEnable;
        public short virtualizer;
        public short bassboost;
        public int loudnessEnhancer;
        public float preAmp;
        public float volumeLeft;
        public float volumeRight;
        public short equalizerPreset;
        public short environmentPreset;

        public short[] equalizerBandlevel;

        public int decayTime;
        public short decayHFRatio;

        public short reverbLevel;
        public short roomHFLevel;
        public short roomLevel;

        public short diffusion;

        public short density;

        public Settings() {
            equalizerBandlevel = new short[10];
        }

        public IEnvironmentalReverb.Settings getEnvironmentalSettings() {

            // Copies the seven reverb fields into a new library object; environmentPreset is not
            // carried over.
            IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();
            settings.roomLevel = roomLevel;
            settings.roomHFLevel = roomHFLevel;
            settings.decayTime = decayTime;
            settings.decayHFRatio = decayHFRatio;
            settings.reverbLevel = reverbLevel;
            settings.diffusion = diffusion;
            settings.density = density;

            return settings;
        }

        public IEqualizer.Settings getEqualizerSettings() {
            IEqualizer.Settings settings = new IEqualizer.Settings();
            settings.curPreset = PRESET_UNDEFINED;
            // Clones the band levels so that edits to the returned settings do not reach this
            // object; curPreset is PRESET_UNDEFINED even when equalizerPreset holds a number such
            // as 3.
            settings.bandLevels = equalizerBandlevel.clone();
            settings.numBands = HQEqualizerUtil.NUMBER_OF_BANDS;

            return settings;
        }
    }

    public static final int PRESET_UNDEFINED = -1;

    /**
     * Arguments do not follow field order: bassboost comes before virtualizer, and the reverb
     * values run decayHFRatio, decayTime, density, diffusion, reverbLevel, roomHFLevel, roomLevel.
     * In STRONG_BASS, 100, 100, 0, 0, 200, -1000, -1000 therefore set decay HF ratio 100, decay
     * time 100, density 0, diffusion 0, reverb level 200 and room HF and room levels -1000.
     */
    private static Settings createPreset(boolean isEqualizerEnable, boolean isVirtualizerEnable, boolean isBassboostEnable, boolean is3DEnable, boolean isLoudnessEnhancerEnable,
                                         int bassboost, int virtualizer, int loudnessEnhancer,
                                         float preAmp, float volumeLeft, float volumeRight,
                                         short equalizerPreset,
                                         int environmentPreset,
                                         short[] equalizerBandlevel,
                                         int decayHFRatio, int decayTime, int density, int diffusion, int reverbLevel, int roomHFLevel, int roomLevel)
    {
        Settings settings = new Settings();

        settings.isEqualizerEnable = isEqualizerEnable;
        settings.isVirtualizerEnable = isVirtualizerEnable;
        settings.isBassboostEnable = isBassboostEnable;
        settings.is3DEnable = is3DEnable;
        settings.isLoudnessEnhancerEnable = isLoudnessEnhancerEnable;

        settings.virtualizer = (short)virtualizer;
        settings.bassboost = (short)bassboost;
        settings.loudnessEnhancer = loudnessEnhancer;

        settings.preAmp = preAmp;
        settings.volumeLeft = volumeLeft;
        settings.volumeRight = volumeRight;

        settings.equalizerPreset = equalizerPreset;
        settings.environmentPreset = (short)environmentPreset;

        // On Lollipop and later each reverb value is only clamped, so the reverb level -2 in the
        // cave presets becomes 0. Older versions pass AudioEffect.convert the value, its source
        // range and a narrower target range instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.roomLevel = clipShort(roomLevel, -9000, 0);
            settings.roomHFLevel = clipShort(roomHFLevel, -9000, 0);
            settings.decayTime = clipInt(decayTime, 100, 7000);
            settings.decayHFRatio = clipShort(decayHFRatio, 100, 2000);
            settings.reverbLevel = clipShort(reverbLevel, 0, 2000);
            settings.diffusion = clipShort(diffusion, 0, 1000);
            settings.density = clipShort(density, 0, 1000);
        } else {
            settings.roomLevel = AudioEffect.convert(roomLevel, -9000, 0, -2000, 0);
            settings.roomHFLevel = AudioEffect.convert(roomHFLevel, -9000, 0, -4000, 0);
            settings.decayTime = AudioEffect.convert(decayTime, 100, 7000, 2000, 7000);
            settings.decayHFRatio = AudioEffect.convert(decayHFRatio, 100, 2000, 500, 2000);
            settings.reverbLevel = AudioEffect.convert(reverbLevel, -9000, 2000, 1500, 2000);
            settings.diffusion = AudioEffect.convert(diffusion, 0, 1000, 100, 1000);
            settings.density = AudioEffect.convert(density, 0, 1000, 100, 1000);
            System.out.println("effect:"+settings.decayHFRatio);
        }

        // Copies NUMBER_OF_BANDS (10) levels into the array that Settings allocated, so a shorter
        // band array throws ArrayIndexOutOfBoundsException. Reading NUMBER_OF_BANDS here means
        // loading this class runs HQEqualizerUtil's equalizer probe.
        System.arraycopy(equalizerBandlevel, 0, settings.equalizerBandlevel, 0, HQEqualizerUtil.NUMBER_OF_BANDS);

        return settings;
    }

    /**
     * Bass boost 1000 and virtualizer 900, with band levels falling from +300 at the first band to
     * -300 at the last.
     */
    public static final Settings STRONG_BASS = createPreset(true, true, true, false, false,
                                                                  1000, 900, 0,
                                                               1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 250, 200, 100, 0, 0, -100, -200, -250, -300 },

            100, 100, 0, 0, 200,
            -1000, -1000);

    public static final Settings NORMALL_BASS = createPreset(true, true, true, false, false,
            600, 600, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },

            100, 100, 0, 0, 200,
            -1000, -1000);

    public static final Settings THIN_BASS = createPreset(true, true, true, false, false,
            200, 400, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },

            100, 100, 0, 0, 200,
            -1000, -1000);

    /**
     * Zero bass boost, virtualizer and loudness with flat bands; it is the only preset here whose
     * equalizer preset is 3 rather than -1.
     */
    public static final Settings ORIGINAL = createPreset(true, true, true,  false, false,
                                                           0, 0, 0,
                                                           1.0f, 1.0f, 1.0f,
            (short) 3,
                                                                    -1,
            new short[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },

                100, 100, 0, 0, 200,
                                                                   -1000, -1000);

    /**
     * Only the 3D flag is on; the bass boost, virtualizer and band values are stored, but their
     * enable flags are false.
     */
    public static final Settings PURE_3D = createPreset(false, false,  false, true, false,
                                                          200, 400, 0,
                                                          1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            830, 1490, 1000, 1000, 200,
            -100, -1000);

    /**
     * Within each group, the cave, hallway and bathroom variants differ only in their reverb
     * numbers; the THIN and STRONG groups share those numbers and differ in bass boost and
     * virtualizer (200/400 versus 1000/900).
     */
    public static final Settings THIN_BASS_CAVE_3D = createPreset(true, true,  true, true, false,
            200, 400, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            1300, 2910, 1000, 1000, -2,
            0, -1000);

    public static final Settings THIN_BASS_HALLWAY_3D = createPreset(true, true,  true, true, false,
            200, 400, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            590 , 1490, 1000, 1000, 441,
            -300, -1000);

    public static final Settings THIN_BASS_BATHROOM_3D = createPreset(true, true,  true, true, false,
            200, 400, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            540, 1490, 600, 1000, 1030,
            -1200, -1000);

    public static final Settings STRONG_BASS_CAVE_3D = createPreset(true, true,  true, true, false,
            1000, 900, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            1300, 2910, 1000, 1000, -2,
            0, -1000);

    public static final Settings STRONG_BASS_HALLWAY_3D = createPreset(true, true,  true, true, false,
            1000, 900, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            590 , 1490, 1000, 1000, 441,
            -300, -1000);

    public static final Settings STRONG_BASS_BATHROOM_3D = createPreset(true, true,  true, true, false,
            1000, 900, 0,
            1.0f, 1.0f, 1.0f,
            (short) -1,
            -1,
            new short[] { 300, 200, 100, 50, 0, 0, -50, -100, -200, -300 },

            540, 1490, 600, 1000, 1030,
            -1200, -1000);

    /**
     * Must stay below the presets it lists, because static fields initialize in text order and an
     * earlier position would fill it with nulls. Its order differs from declaration order
     * (NORMALL_BASS is index 0) and must match PRESET_NAMES entry by entry; both hold 11 entries.
     */
    public static final Settings[] PRESETS = {
            NORMALL_BASS,
            STRONG_BASS,
            THIN_BASS,
            ORIGINAL,
            PURE_3D,

            THIN_BASS_CAVE_3D,
            THIN_BASS_HALLWAY_3D,
            THIN_BASS_BATHROOM_3D,

            STRONG_BASS_CAVE_3D,
            STRONG_BASS_HALLWAY_3D,
            STRONG_BASS_BATHROOM_3D
    };

    public static Settings getPreset(int presetIndex) {
        // Returns the shared instance, not a copy; an index outside 0 to 10 throws
        // ArrayIndexOutOfBoundsException.
        return PRESETS[presetIndex];
    }


    public static final String[] PRESET_NAMES = {
            "Normal Bass",
            "Strong Bass",
            "Thin Bass",
            "Original",
            "Pure 3D",

            "Thin Bass + Cave3D",
            "Thin Bass + Hallway 3D",
            "Thin Bass + Bathroom 3D",

            "Strong Bass + Cave3D",
            "Strong Bass + Hallway 3D",
            "Strong Bass + Bathroom 3D"
    };

    /**
     * Clamps the value to [min, max]; it is used only for decayTime, whose 100–7000 range is kept
     * as an int.
     */
    private static int clipInt(int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }

    /**
     * Clamps like clipInt, then narrows to short; every range passed in createPreset fits a short,
     * so clipShort(-2, 0, 2000) returns 0 without wrapping.
     */
    public static short clipShort(int value, int min, int max) {
        if (value < min) {
            return (short) min;
        } else if (value > max) {
            return (short) max;
        } else {
            return (short) value;
        }
    }

}
