/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): the engine
 * context that OpenSL effects are made on, called members only.
 */
package com.h6ah4i.android.media.opensl;

import android.content.Context;

public class OpenSLMediaPlayerContext {
    public static final int OPTION_USE_HQ_EQUALIZER = 1 << 17;

    private final int options;
    private boolean released;

    public OpenSLMediaPlayerContext(Context context, Parameters params) {
        options = params != null ? params.options : 0;
    }

    public boolean hasOption(int option) {
        return (options & option) != 0;
    }

    public void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("context released");
        }
    }

    public void release() {
        released = true;
    }

    public static class Parameters {
        public int options;
    }
}
