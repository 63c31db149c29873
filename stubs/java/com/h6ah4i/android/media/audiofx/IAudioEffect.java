/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

public interface IAudioEffect {
    int setEnabled(boolean enabled);

    boolean getEnabled();

    int getId();

    void release();
}
