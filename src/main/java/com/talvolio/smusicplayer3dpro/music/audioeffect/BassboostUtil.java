package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.util.Log;

public class BassboostUtil {
    public final static short BASS_LEVEL_MIN = 0;
    public final static short BASS_LEVEL_MAX = 1000;

    /**
     * Maps strength 0..1000 onto 1..21. For example, 500 gives 11, 999 gives 20 and 1000 gives 21.
     */
    public static int normalize(short value) {
        Log.d("kimkakaUtil", "normalize:  VALUE " + value);
        return (int) (20f * ((value - BassboostUtil.BASS_LEVEL_MIN) / (float) (BassboostUtil.BASS_LEVEL_MAX - BassboostUtil.BASS_LEVEL_MIN))) + 1;
    }

    /**
     * 将归一化的值转换为低音强度
     */
    public static short denormalize(float value) {
        // Scales a 0..1 fraction to strength 0..1000, so 0.5 gives 500. This is not the inverse of
        // normalize.
        return (short) (value * (BassboostUtil.BASS_LEVEL_MAX - BassboostUtil.BASS_LEVEL_MIN) + BassboostUtil.BASS_LEVEL_MIN);
    }
}
