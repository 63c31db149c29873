/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

public interface IVirtualizer extends IAudioEffect {
    boolean getStrengthSupported();

    /** 0..1000 */
    void setStrength(short strength);

    short getRoundedStrength();

    Settings getProperties();

    void setProperties(Settings settings);

    class Settings {
        public short strength;
    }
}
