/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): the
 * player interface, called members only.
 */
package com.h6ah4i.android.media;

import android.content.Context;

import java.io.IOException;

public interface IBasicMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_SERVER_DIED = 100;
    int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    void setDataSource(String path) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec);

    int getCurrentPosition();

    boolean isPlaying();

    int getAudioSessionId();

    void setAudioStreamType(int streamType);

    void setVolume(float leftVolume, float rightVolume);

    void setWakeMode(Context context, int mode);

    void attachAuxEffect(int effectId);

    void setAuxEffectSendLevel(float level);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnInfoListener(OnInfoListener listener);

    interface OnPreparedListener {
        void onPrepared(IBasicMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IBasicMediaPlayer mp);
    }

    /**
     * Returning false lets the player call the completion listener afterwards.
     */
    interface OnErrorListener {
        boolean onError(IBasicMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IBasicMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IBasicMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IBasicMediaPlayer mp, int what, int extra);
    }
}
