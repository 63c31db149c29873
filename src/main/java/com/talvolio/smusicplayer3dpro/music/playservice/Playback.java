/*
 * Contract the music service uses to drive one player: loading and transport (playSong, start,
 * pause, seek, stop, release), position and session id queries, and audio effect control whose
 * setters take normalized floats or raw levels and whose is*Failed methods report effects that
 * could not be used.
 */
package com.talvolio.smusicplayer3dpro.music.playservice;

import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;

public interface Playback {

    void playSong(Song song);


    boolean isInitialized();

    boolean start();

    boolean pause();

    void stop();

    int position();

    boolean isPlaying();


    /**
     * In OpenslMediaPlayer this returns the target on success and -1 when the seek is deferred or
     * fails.
     */
    int seek(int whereto);

    int getAudioSessionId();

    int getOpenslAudioSessionId();

    void release();

    void setEnableEqualizer(boolean apply);

    /**
     * The normalized value is converted to a device level by the implementation.
     */
    void set3DBandLevel(short band, float normalize);

    void setEqualizerBandLevel(short band, float normalize);

    void applyEqualizerPreset(short presetId);

    void apply3DPreset(short presetId);

    void applyAudioPreset(short presetId);

    void setVolumeLeft(float normalize);

    void setVolumeRight(float normalize);

    void setBassboostLevel(short level);

    void setVirtualizerLevel(short level);

    void setLoudnessEnhancerLevel(int level);

    void setPreAmpLevel(float level);


    void saveAllToDatabase(String presetName);

    boolean isAudioEffectFailed();


    boolean isEqualizerFailed();

    boolean isBassBoostFailed();

    boolean isVirtualizerFailed();

    boolean isEnvironmentFailed();

    boolean isLoudnessEnhancerFailed();

    boolean isPreAmpFailed();

    void setAudioEffectErrorListener(AudioEffect.AudioEffectFailedListener audioEffectErrorListener);

    void setEnable3D(boolean apply);

    void setEnableBassboost(boolean apply);

    void setEnableVirtualizer(boolean apply);

    void setEnableLoudnessEnhancer(boolean apply);

    void setEnablePreAmp(boolean apply);

    void reInitVisualizer();
}
