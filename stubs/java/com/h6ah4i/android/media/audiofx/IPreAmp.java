/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

public interface IPreAmp extends IAudioEffect {
    /** Linear gain, 1 = unchanged. */
    void setLevel(float level);

    Settings getProperties();

    void setProperties(Settings settings);

    class Settings {
        public float level;
    }
}
