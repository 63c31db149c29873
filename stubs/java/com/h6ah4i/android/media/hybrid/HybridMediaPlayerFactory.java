/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): the hybrid
 * factory, called members only. The player, bass boost, virtualizer, loudness enhancer, reverb and
 * visualizer hand on to android.media; the HQ equalizer keeps its state (OpenSLHQEqualizer); the
 * pre-amp scales the volume of this factory's players.
 */
package com.h6ah4i.android.media.hybrid;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;

import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IAudioEffect;
import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;
import com.h6ah4i.android.media.audiofx.ILoudnessEnhancer;
import com.h6ah4i.android.media.audiofx.IPreAmp;
import com.h6ah4i.android.media.audiofx.IVirtualizer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerContext;
import com.h6ah4i.android.media.opensl.audiofx.OpenSLHQEqualizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HybridMediaPlayerFactory implements IMediaPlayerFactory {
    private final Context context;
    private final List<Player> players = new ArrayList<>();

    public HybridMediaPlayerFactory(Context context) {
        this.context = context;
    }

    @Override
    public IBasicMediaPlayer createMediaPlayer() {
        Player player = new Player();
        players.add(player);
        return player;
    }

    @Override
    public IBassBoost createBassBoost(IBasicMediaPlayer player) {
        return new StandardBassBoost(new BassBoost(0, player.getAudioSessionId()));
    }

    @Override
    public IVirtualizer createVirtualizer(IBasicMediaPlayer player) {
        return new StandardVirtualizer(new Virtualizer(0, player.getAudioSessionId()));
    }

    @Override
    public ILoudnessEnhancer createLoudnessEnhancer(IBasicMediaPlayer player) {
        return new StandardLoudnessEnhancer(new LoudnessEnhancer(player.getAudioSessionId()));
    }

    /** On session 0, the output mix. */
    @Override
    public IEnvironmentalReverb createEnvironmentalReverb() {
        return new StandardEnvironmentalReverb(new EnvironmentalReverb(0, 0));
    }

    @Override
    public IEqualizer createHQEqualizer() {
        OpenSLMediaPlayerContext.Parameters params = new OpenSLMediaPlayerContext.Parameters();
        params.options = OpenSLMediaPlayerContext.OPTION_USE_HQ_EQUALIZER;
        return new OpenSLHQEqualizer(new OpenSLMediaPlayerContext(context, params));
    }

    @Override
    public IPreAmp createPreAmp() {
        return new PreAmp();
    }

    /** Listens to the session of this factory's first player, or to the output mix without one. */
    @Override
    public IHQVisualizer createHQVisualizer() {
        return new HQVisualizer(new Visualizer(players.isEmpty() ? 0 : players.get(0).getAudioSessionId()));
    }

    private class Player implements IBasicMediaPlayer {
        private final MediaPlayer mediaPlayer = new MediaPlayer();
        private float leftVolume = 1;
        private float rightVolume = 1;
        private float gain = 1;

        @Override
        public void setDataSource(String path) throws IOException {
            mediaPlayer.setDataSource(path);
        }

        @Override
        public void prepareAsync() {
            mediaPlayer.prepareAsync();
        }

        @Override
        public void start() {
            mediaPlayer.start();
        }

        @Override
        public void pause() {
            mediaPlayer.pause();
        }

        @Override
        public void stop() {
            mediaPlayer.stop();
        }

        @Override
        public void reset() {
            mediaPlayer.reset();
        }

        @Override
        public void release() {
            mediaPlayer.release();
            players.remove(this);
        }

        @Override
        public void seekTo(int msec) {
            mediaPlayer.seekTo(msec);
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer.getCurrentPosition();
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        @Override
        public int getAudioSessionId() {
            return mediaPlayer.getAudioSessionId();
        }

        @Override
        public void setAudioStreamType(int streamType) {
            mediaPlayer.setAudioStreamType(streamType);
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            applyVolume();
        }

        void setGain(float gain) {
            this.gain = gain;
            applyVolume();
        }

        /** The platform volume cannot amplify: a gain above 1 reaches full volume at most. */
        private void applyVolume() {
            mediaPlayer.setVolume(Math.min(1f, leftVolume * gain), Math.min(1f, rightVolume * gain));
        }

        @Override
        public void setWakeMode(Context context, int mode) {
            mediaPlayer.setWakeMode(context, mode);
        }

        @Override
        public void attachAuxEffect(int effectId) {
            mediaPlayer.attachAuxEffect(effectId);
        }

        @Override
        public void setAuxEffectSendLevel(float level) {
            mediaPlayer.setAuxEffectSendLevel(level);
        }

        @Override
        public void setOnPreparedListener(final OnPreparedListener listener) {
            mediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    listener.onPrepared(Player.this);
                }
            });
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            mediaPlayer.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.onCompletion(Player.this);
                }
            });
        }

        @Override
        public void setOnErrorListener(final OnErrorListener listener) {
            mediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return listener.onError(Player.this, what, extra);
                }
            });
        }

        @Override
        public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
            mediaPlayer.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    listener.onBufferingUpdate(Player.this, percent);
                }
            });
        }

        @Override
        public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
            mediaPlayer.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    listener.onSeekComplete(Player.this);
                }
            });
        }

        @Override
        public void setOnInfoListener(final OnInfoListener listener) {
            mediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return listener.onInfo(Player.this, what, extra);
                }
            });
        }
    }

    /** Linear gain applied as player volume while enabled; 1 while disabled. */
    private class PreAmp implements IPreAmp {
        private float level = 1;
        private boolean enabled;

        @Override
        public void setLevel(float level) {
            if (level < 0) {
                throw new IllegalArgumentException("level " + level);
            }
            this.level = level;
            apply();
        }

        @Override
        public Settings getProperties() {
            Settings settings = new Settings();
            settings.level = level;
            return settings;
        }

        @Override
        public void setProperties(Settings settings) {
            setLevel(settings.level);
        }

        @Override
        public int setEnabled(boolean enabled) {
            this.enabled = enabled;
            apply();
            return 0;
        }

        @Override
        public boolean getEnabled() {
            return enabled;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void release() {
            enabled = false;
            apply();
        }

        private void apply() {
            for (Player player : players) {
                player.setGain(enabled ? level : 1);
            }
        }
    }

    private abstract static class StandardEffect<T extends AudioEffect> implements IAudioEffect {
        final T effect;

        StandardEffect(T effect) {
            this.effect = effect;
        }

        @Override
        public int setEnabled(boolean enabled) {
            return effect.setEnabled(enabled);
        }

        @Override
        public boolean getEnabled() {
            return effect.getEnabled();
        }

        @Override
        public int getId() {
            return effect.getId();
        }

        @Override
        public void release() {
            effect.release();
        }
    }

    private static class StandardBassBoost extends StandardEffect<BassBoost> implements IBassBoost {
        StandardBassBoost(BassBoost effect) {
            super(effect);
        }

        @Override
        public boolean getStrengthSupported() {
            return effect.getStrengthSupported();
        }

        @Override
        public void setStrength(short strength) {
            effect.setStrength(strength);
        }

        @Override
        public short getRoundedStrength() {
            return effect.getRoundedStrength();
        }

        @Override
        public Settings getProperties() {
            Settings settings = new Settings();
            settings.strength = effect.getRoundedStrength();
            return settings;
        }

        @Override
        public void setProperties(Settings settings) {
            effect.setStrength(settings.strength);
        }
    }

    private static class StandardVirtualizer extends StandardEffect<Virtualizer> implements IVirtualizer {
        StandardVirtualizer(Virtualizer effect) {
            super(effect);
        }

        @Override
        public boolean getStrengthSupported() {
            return effect.getStrengthSupported();
        }

        @Override
        public void setStrength(short strength) {
            effect.setStrength(strength);
        }

        @Override
        public short getRoundedStrength() {
            return effect.getRoundedStrength();
        }

        @Override
        public Settings getProperties() {
            Settings settings = new Settings();
            settings.strength = effect.getRoundedStrength();
            return settings;
        }

        @Override
        public void setProperties(Settings settings) {
            effect.setStrength(settings.strength);
        }
    }

    private static class StandardLoudnessEnhancer extends StandardEffect<LoudnessEnhancer> implements ILoudnessEnhancer {
        StandardLoudnessEnhancer(LoudnessEnhancer effect) {
            super(effect);
        }

        @Override
        public Settings getProperties() {
            Settings settings = new Settings();
            settings.targetGainmB = (int) effect.getTargetGain();
            return settings;
        }

        @Override
        public void setProperties(Settings settings) {
            effect.setTargetGain(settings.targetGainmB);
        }
    }

    private static class StandardEnvironmentalReverb extends StandardEffect<EnvironmentalReverb> implements IEnvironmentalReverb {
        StandardEnvironmentalReverb(EnvironmentalReverb effect) {
            super(effect);
        }

        @Override
        public short getDecayHFRatio() {
            return effect.getDecayHFRatio();
        }

        @Override
        public void setDecayHFRatio(short decayHFRatio) {
            effect.setDecayHFRatio(decayHFRatio);
        }

        @Override
        public int getDecayTime() {
            return effect.getDecayTime();
        }

        @Override
        public void setDecayTime(int decayTime) {
            effect.setDecayTime(decayTime);
        }

        @Override
        public short getDensity() {
            return effect.getDensity();
        }

        @Override
        public void setDensity(short density) {
            effect.setDensity(density);
        }

        @Override
        public short getDiffusion() {
            return effect.getDiffusion();
        }

        @Override
        public void setDiffusion(short diffusion) {
            effect.setDiffusion(diffusion);
        }

        @Override
        public int getReflectionsDelay() {
            return effect.getReflectionsDelay();
        }

        @Override
        public void setReflectionsDelay(int reflectionsDelay) {
            effect.setReflectionsDelay(reflectionsDelay);
        }

        @Override
        public short getReflectionsLevel() {
            return effect.getReflectionsLevel();
        }

        @Override
        public int getReverbDelay() {
            return effect.getReverbDelay();
        }

        @Override
        public void setReverbDelay(int reverbDelay) {
            effect.setReverbDelay(reverbDelay);
        }

        @Override
        public short getReverbLevel() {
            return effect.getReverbLevel();
        }

        @Override
        public void setReverbLevel(short reverbLevel) {
            effect.setReverbLevel(reverbLevel);
        }

        @Override
        public short getRoomHFLevel() {
            return effect.getRoomHFLevel();
        }

        @Override
        public void setRoomHFLevel(short roomHF) {
            effect.setRoomHFLevel(roomHF);
        }

        @Override
        public short getRoomLevel() {
            return effect.getRoomLevel();
        }

        @Override
        public void setRoomLevel(short room) {
            effect.setRoomLevel(room);
        }

        @Override
        public Settings getProperties() {
            EnvironmentalReverb.Settings from = effect.getProperties();
            Settings settings = new Settings();
            settings.roomLevel = from.roomLevel;
            settings.roomHFLevel = from.roomHFLevel;
            settings.decayTime = from.decayTime;
            settings.decayHFRatio = from.decayHFRatio;
            settings.reflectionsLevel = from.reflectionsLevel;
            settings.reflectionsDelay = from.reflectionsDelay;
            settings.reverbLevel = from.reverbLevel;
            settings.reverbDelay = from.reverbDelay;
            settings.diffusion = from.diffusion;
            settings.density = from.density;
            return settings;
        }

        @Override
        public void setProperties(Settings settings) {
            EnvironmentalReverb.Settings to = new EnvironmentalReverb.Settings();
            to.roomLevel = settings.roomLevel;
            to.roomHFLevel = settings.roomHFLevel;
            to.decayTime = settings.decayTime;
            to.decayHFRatio = settings.decayHFRatio;
            to.reflectionsLevel = settings.reflectionsLevel;
            to.reflectionsDelay = settings.reflectionsDelay;
            to.reverbLevel = settings.reverbLevel;
            to.reverbDelay = settings.reverbDelay;
            to.diffusion = settings.diffusion;
            to.density = settings.density;
            effect.setProperties(to);
        }
    }

    /**
     * The platform capture gives 8-bit data: waveform bytes are unsigned around 128, FFT bytes are
     * signed real/imaginary pairs. Both are handed on scaled to floats.
     */
    private static class HQVisualizer implements IHQVisualizer {
        private final Visualizer visualizer;

        HQVisualizer(Visualizer visualizer) {
            this.visualizer = visualizer;
        }

        @Override
        public int setCaptureSize(int size) {
            return visualizer.setCaptureSize(size);
        }

        /** The platform computes the FFT itself and takes no window: accepted, not applied. */
        @Override
        public int setWindowFunction(int windowType) {
            return 0;
        }

        @Override
        public int setDataCaptureListener(final OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
            return visualizer.setDataCaptureListener(listener == null ? null : new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] data, int samplingRate) {
                    float[] out = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        out[i] = ((data[i] & 0xff) - 128) / 128f;
                    }
                    // The channel count is always 1 here, because the platform capture is mono,
                    // while the library's HQ visualizer can report two channels.
                    listener.onWaveFormDataCapture(HQVisualizer.this, out, 1, samplingRate);
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] data, int samplingRate) {
                    float[] out = new float[data.length];
                    for (int i = 0; i < data.length; i++) {
                        out[i] = data[i] / 128f;
                    }
                    listener.onFftDataCapture(HQVisualizer.this, out, 1, samplingRate);
                }
            }, rate, waveform, fft);
        }

        @Override
        public int setEnabled(boolean enabled) {
            return visualizer.setEnabled(enabled);
        }

        @Override
        public void release() {
            visualizer.release();
        }
    }
}
