/*
 * Converts environmental reverb parameters between the ranges below and slider scales, and
 * supplies the library's named reverb presets by index. normalize maps a raw value to 0..10000,
 * while denormalize expects a fraction in 0..1, so a slider position must be divided by 10000
 * before it goes back. Both dispatch on the same seven-index parameter order that
 * getBandLevelsFromSettings uses when unpacking a preset.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.utils.EnvironmentalReverbPresets;

public class EnvironmentalReverbUtil {
    /**环境混响音变量初始化*/

    public final static short DECAY_HF_RATIO_MIN = 100;
    /**
     * Raw parameter ranges: each pair is the minimum and maximum that the normalize helpers divide
     * by and the denormalize helpers scale to.
     */
    public final static short DECAY_HF_RATIO_MAX = 2000;

    public final static int DECAY_TIME_MIN = 100;
    /**
     * Held as int, yet denormalizeDecayTime returns short; the 100..7000 range fits within a
     * short.
     */
    public final static int DECAY_TIME_MAX = 7000;

    public final static short DENSITY_MIN = 0;
    public final static short DENSITY_MAX = 1000;

    public final static short DIFFUSION_MIN = 0;
    public final static short DIFFUSION_MAX = 1000;

    public final static short REVERB_LEVEL_MIN = -9000;
    public final static short REVERB_LEVEL_MAX = 2000;

    public final static short ROOM_LEVEL_MIN = -9000;
    public final static short ROOM_LEVEL_MAX = 0;

    public final static short ROOM_HF_LEVEL_MIN = -9000;
    public final static short ROOM_HF_LEVEL_MAX = 0;

    /**
     * The order matches PRESET_NAMES entry for entry, 30 each, so one index picks both a preset
     * and its label.
     */
    private static final IEnvironmentalReverb.Settings mEnvReverbPresetTable[] = {
            EnvironmentalReverbPresets.DEFAULT,
            EnvironmentalReverbPresets.GENERIC,
            EnvironmentalReverbPresets.PADDEDCELL,
            EnvironmentalReverbPresets.ROOM,
            EnvironmentalReverbPresets.BATHROOM,
            EnvironmentalReverbPresets.LIVINGROOM,
            EnvironmentalReverbPresets.STONEROOM,
            EnvironmentalReverbPresets.AUDITORIUM,
            EnvironmentalReverbPresets.CONCERTHALL,
            EnvironmentalReverbPresets.CAVE,
            EnvironmentalReverbPresets.ARENA,
            EnvironmentalReverbPresets.HANGAR,
            EnvironmentalReverbPresets.CARPETEDHALLWAY,
            EnvironmentalReverbPresets.HALLWAY,
            EnvironmentalReverbPresets.STONECORRIDOR,
            EnvironmentalReverbPresets.ALLEY,
            EnvironmentalReverbPresets.FOREST,
            EnvironmentalReverbPresets.CITY,
            EnvironmentalReverbPresets.MOUNTAINS,
            EnvironmentalReverbPresets.QUARRY,
            EnvironmentalReverbPresets.PLAIN,
            EnvironmentalReverbPresets.PARKINGLOT,
            EnvironmentalReverbPresets.SEWERPIPE,
            EnvironmentalReverbPresets.UNDERWATER,
            EnvironmentalReverbPresets.SMALLROOM,
            EnvironmentalReverbPresets.MEDIUMROOM,
            EnvironmentalReverbPresets.LARGEROOM,
            EnvironmentalReverbPresets.MEDIUMHALL,
            EnvironmentalReverbPresets.LARGEHALL,
            EnvironmentalReverbPresets.PLATE
    };
    public static final String[] PRESET_NAMES = new String[]{
            "Default",
            "Generic",
            "Padded cell",
            "Room",
            "Bath room",
            "Living room",
            "Stone room",
            "Auditorium",
            "Concert hall",
            "Cave",
            "Arena",
            "Hangar",
            "Carpeted hallway",
            "Hallway",
            "Stone corridor",
            "Alley",
            "Forest",
            "City",
            "Mountains",
            "Quarry",
            "Plain",
            "Parking lot",
            "Sewer pipe",
            "Under water",
            "Small room",
            "Medium room",
            "Large room",
            "Medium hall",
            "Large hall",
            "Plate"
    };

    public static IEnvironmentalReverb.Settings getPreset(int which) {
        // There is no bounds check, so an index outside 0..29 throws
        // ArrayIndexOutOfBoundsException.
        return mEnvReverbPresetTable[which];
    }

    // 参数下标: 0 decayHFRatio, 1 decayTime, 2 density, 3 diffusion, 4 reverbLevel, 5 roomHFLevel, 6 roomLevel
    public static int normalize(short param, short value) {
        // Returns 0..10000 for in-range input. For example, param 2 with density 250 gives 2500.
        switch (param) {
            case 0:
                return normalizeDecayHF(value);

            case 1:
                return normalizeDecayTime(value);

            case 2:
                return normalizeDensity(value);

            case 3:
                return normalizeDiffusion(value);

            case 4:
                return normalizeReverbLevel(value);

            case 5:
                return normalizeRoomHF(value);

            case 6:
                return normalizeRoom(value);

            default:
                // Any index other than 0..6 is rejected, here and in denormalize.
                throw new IllegalArgumentException();
        }
    }

    /**
     * The value is a 0..1 fraction, not the 0..10000 scale that normalize returns. For example,
     * param 3 with 0.25 gives diffusion 250.
     */
    public static short denormalize(short param, float value) {
        switch (param) {
            case 0:
                return denormalizeDecayHF(value);

            case 1:
                return denormalizeDecayTime(value);

            case 2:
                return denormalizeDensity(value);

            case 3:
                return denormalizeDiffusion(value);

            case 4:
                return denormalizeReverbLevel(value);

            case 5:
                return denormalizeRoomHF(value);

            case 6:
                return denormalizeRoom(value);

            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Packs a preset into the seven-slot order shared with normalize and denormalize. decayTime is
     * an int in the settings and is narrowed to short here.
     */
    public static short[] getBandLevelsFromSettings(IEnvironmentalReverb.Settings settings) {
        short[] levels = new short[7];
        levels[0] = settings.decayHFRatio;
        levels[1] = (short) settings.decayTime;
        levels[2] = settings.density;
        levels[3] = settings.diffusion;
        levels[4] = settings.reverbLevel;
        levels[5] = settings.roomHFLevel;
        levels[6] = settings.roomLevel;
        return levels;
    }

    /**
     * Input is not clamped, so a fraction above 1 or below 0 yields a value outside the range. For
     * example, 0.5 gives 1050.
     */
    public static short denormalizeDecayHF(float value) {
        return (short) (value * (DECAY_HF_RATIO_MAX - DECAY_HF_RATIO_MIN) + DECAY_HF_RATIO_MIN);
    }

    public static short denormalizeDecayTime(float value) {
        // For example, 0.5 gives 3550.
        return (short) (value * (DECAY_TIME_MAX - DECAY_TIME_MIN) + DECAY_TIME_MIN);
    }

    /**
     * The cast truncates: 0.3333 gives 333.3, stored as 333.
     */
    public static short denormalizeDensity(float value) {
        return (short) (value * (DENSITY_MAX - DENSITY_MIN) + DENSITY_MIN);
    }

    public static short denormalizeDiffusion(float value) {
        return (short) (value * (DIFFUSION_MAX - DIFFUSION_MIN) + DIFFUSION_MIN);
    }

    public static short denormalizeReverbLevel(float value) {
        // 0 gives -9000, 0.5 gives -3500, and 1 gives 2000.
        return (short) (value * (REVERB_LEVEL_MAX - REVERB_LEVEL_MIN) + REVERB_LEVEL_MIN);
    }

    public static short denormalizeRoom(float value) {
        // 0.5 gives -4500. The same holds for denormalizeRoomHF.
        return (short) (value * (ROOM_LEVEL_MAX - ROOM_LEVEL_MIN) + ROOM_LEVEL_MIN);
    }

    public static short denormalizeRoomHF(float value) {
        return (short) (value * (ROOM_HF_LEVEL_MAX - ROOM_HF_LEVEL_MIN) + ROOM_HF_LEVEL_MIN);
    }

    public static int normalizeDecayHF(short value) {
        // For example, 1000 gives 900/1900*10000 = 4736.8, truncated to 4736.
        return (int) (10000.0f * ((value - DECAY_HF_RATIO_MIN) / (float) (DECAY_HF_RATIO_MAX - DECAY_HF_RATIO_MIN)));
    }

    /**
     * For example, 3550 gives 3450/6900 of 10000, which is 5000, the inverse of
     * denormalizeDecayTime at 0.5.
     */
    public static int normalizeDecayTime(short value) {
        return (int) (10000.0f * ((value - DECAY_TIME_MIN) / (float) (DECAY_TIME_MAX - DECAY_TIME_MIN)));
    }

    public static int normalizeDensity(short value) {
        return (int) (10000.0f * ((value - DENSITY_MIN) / (float) (DENSITY_MAX - DENSITY_MIN)));
    }

    public static int normalizeDiffusion(short value) {
        return (int) (10000.0f * ((value - DIFFUSION_MIN) / (float) (DIFFUSION_MAX - DIFFUSION_MIN)));
    }

    /**
     * A value of 0 gives 9000/11000 of 10000, about 8181.8, truncated to 8181.
     */
    public static int normalizeReverbLevel(short value) {
        return (int) (10000.0f * ((value - REVERB_LEVEL_MIN) / (float) (REVERB_LEVEL_MAX - REVERB_LEVEL_MIN)));
    }

    /**
     * -4500 gives 5000 and the maximum 0 gives 10000; normalizeRoomHF maps the same way.
     */
    public static int normalizeRoom(short value) {
        return (int) (10000.0f * ((value - ROOM_LEVEL_MIN) / (float) (ROOM_LEVEL_MAX - ROOM_LEVEL_MIN)));
    }

    public static int normalizeRoomHF(short value) {
        return (int) (10000.0f * ((value - ROOM_HF_LEVEL_MIN) / (float) (ROOM_HF_LEVEL_MAX - ROOM_HF_LEVEL_MIN)));
    }
}
