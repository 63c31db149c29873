/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): the
 * factory interface, called members only.
 */
package com.h6ah4i.android.media;

import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;
import com.h6ah4i.android.media.audiofx.ILoudnessEnhancer;
import com.h6ah4i.android.media.audiofx.IPreAmp;
import com.h6ah4i.android.media.audiofx.IVirtualizer;

public interface IMediaPlayerFactory {
    IBasicMediaPlayer createMediaPlayer();

    IBassBoost createBassBoost(IBasicMediaPlayer player);

    IVirtualizer createVirtualizer(IBasicMediaPlayer player);

    ILoudnessEnhancer createLoudnessEnhancer(IBasicMediaPlayer player);

    /**
     * An auxiliary effect on the output mix; players attach it by its id.
     */
    IEnvironmentalReverb createEnvironmentalReverb();

    IEqualizer createHQEqualizer();

    IPreAmp createPreAmp();

    IHQVisualizer createHQVisualizer();
}
