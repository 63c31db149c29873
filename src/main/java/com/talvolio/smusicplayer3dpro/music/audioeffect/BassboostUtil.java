package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.util.Log;

public class BassboostUtil {
    public final static short BASS_LEVEL_MIN = 0;
    public final static short BASS_LEVEL_MAX = 1000;

    /**
     * Maps strength 0..1000 onto the knob's 0..20, to the nearest step. For example, 349 gives 7,
     * 500 gives 10 and 1000 gives 20.
     */
    public static int normalize(short value) {
        Log.d("kimkakaUtil", "normalize:  VALUE " + value);
        return Math.round(20f * ((value - BassboostUtil.BASS_LEVEL_MIN) / (float) (BassboostUtil.BASS_LEVEL_MAX - BassboostUtil.BASS_LEVEL_MIN)));
    }

    /**
     * 将归一化的值转换为低音强度
     */
    public static short denormalize(float value) {
        // Scales a 0..1 fraction to strength 0..1000, so 0.5 gives 500; normalize takes the strength
        // back to its knob step.
        return (short) (value * (BassboostUtil.BASS_LEVEL_MAX - BassboostUtil.BASS_LEVEL_MIN) + BassboostUtil.BASS_LEVEL_MIN);
    }
}
