/*
 * Callback through which every effect wrapper reports a failed operation tag and effect.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import com.h6ah4i.android.media.audiofx.IAudioEffect;

public interface ErrorListener {
    void onError(String tag, IAudioEffect audioEffect);
}
