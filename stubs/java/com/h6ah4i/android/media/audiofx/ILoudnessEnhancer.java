/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

public interface ILoudnessEnhancer extends IAudioEffect {
    Settings getProperties();

    void setProperties(Settings settings);

    class Settings {
        public int targetGainmB;
    }
}
