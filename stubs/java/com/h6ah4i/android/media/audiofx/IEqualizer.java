/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

/**
 * Band levels are in millibels, frequencies in milliHertz.
 */
public interface IEqualizer extends IAudioEffect {
    short getNumberOfBands();

    short getNumberOfPresets();

    void usePreset(short preset);

    String getPresetName(short preset);

    short getCurrentPreset();

    int getCenterFreq(short band);

    int[] getBandFreqRange(short band);

    short getBand(int frequency);

    short[] getBandLevelRange();

    void setBandLevel(short band, short level);

    short getBandLevel(short band);

    Settings getProperties();

    void setProperties(Settings settings);

    class Settings {
        /** -1 when the levels follow no preset. */
        public short curPreset;
        public short numBands;
        public short[] bandLevels;
    }
}
