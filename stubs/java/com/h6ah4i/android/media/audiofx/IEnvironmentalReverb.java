/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

/**
 * Levels in millibels, times in milliseconds, ratios and diffusion/density in permille.
 */
public interface IEnvironmentalReverb extends IAudioEffect {
    short getDecayHFRatio();

    void setDecayHFRatio(short decayHFRatio);

    int getDecayTime();

    void setDecayTime(int decayTime);

    short getDensity();

    void setDensity(short density);

    short getDiffusion();

    void setDiffusion(short diffusion);

    int getReflectionsDelay();

    void setReflectionsDelay(int reflectionsDelay);

    /**
     * This getter has no setter in this stub, unlike the library's reverb, which also has
     * setReflectionsLevel.
     */
    short getReflectionsLevel();

    int getReverbDelay();

    void setReverbDelay(int reverbDelay);

    short getReverbLevel();

    void setReverbLevel(short reverbLevel);

    short getRoomHFLevel();

    void setRoomHFLevel(short roomHF);

    short getRoomLevel();

    void setRoomLevel(short room);

    Settings getProperties();

    void setProperties(Settings settings);

    class Settings {
        public short roomLevel;
        public short roomHFLevel;
        public int decayTime;
        public short decayHFRatio;
        public short reflectionsLevel;
        public int reflectionsDelay;
        public short reverbLevel;
        public int reverbDelay;
        public short diffusion;
        public short density;
    }
}
