/*
 * Builds and drives a set of OpenSL-based sound effects for one media player: equalizer,
 * environmental reverb ("3D"), bass boost, virtualizer, loudness enhancer and pre-amp. Settings
 * live in public static fields and are mirrored in app preferences. The constructor loads settings
 * from a database audio preset, a built-in preset or loose preference keys, then creates the
 * effects and applies each enable flag without saving. Each public setter updates a static field,
 * pushes the value to its effect, and, if a named audio preset was active, switches to the custom
 * preset -1, writes all state to preferences and posts an AudioPresetChangeEvent. Effect wrappers
 * report errors through onError, and release() frees the effects.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.UIMain.even.AudioPresetChangeEvent;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyLog;
import com.talvolio.smusicplayer3dpro.data.database.dao.AudioPresetDao;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.BassBoostWrapper;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.EnvironmentWrapper;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.ErrorListener;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.HQEqualizerWrapper;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.LoudnessEnhancerWrapper;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.PreAmpWrapper;
import com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper.VirtualizerWrapper;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IAudioEffect;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.ILoudnessEnhancer;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as the error listener of every wrapper it constructs, so a failure in any
 * effect ends up in onError below and sets the matching failure flag.
 */
public class AudioEffect implements ErrorListener{

    private static final String TAG = "audioeffect";
    /**
     * Left and right channel gains, passed together to the player's setVolume at start-up, when a
     * preset is applied and from either volume setter; both default to 1.
     */
    public static float volumeLeft = 1;
    public static float volumeRight = 1;
    /**
     * Ten equalizer band levels, index i stored under preference key "equalizer" + i.
     * saveBandLevel reads indexes 0 to 9, so any array put here must have at least ten entries.
     */
    public static short[] equalizerBandLevels = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Seven reverb values in a fixed order: decayHFRatio, decayTime, density, diffusion,
     * reverbLevel, roomHFLevel, roomLevel. This order matches keys "3d0" to "3d6", the switch in
     * set3DBandLevel and getSetting3DFromBandLevel.
     */
    public static short[] environmentBandLevels = {0, 0, 0, 0, 0, 0, 0};
    public static boolean isPreAmpEnable = true;
    /**
     * Linear gain handed to the pre-amp wrapper; 0 means silent.
     */
    public static float preAmpLevel = 10;
    /**
     * Slider value tied to preAmpLevel by a 40 dB scale: UI 1 is gain 1, UI 0.5 is gain 0.1, UI 0
     * or below is gain 0.
     */
    public static float preAmpLevelUI = 1;
    /**
     * Target gain for the loudness enhancer, written into ILoudnessEnhancer.Settings.targetGainmB.
     */
    public static int loudnessEnhancerLength;
    public static short virtualizerLength;
    public static short bassBoosterLength;
    /**
     * Active audio preset: -1 is the custom state kept in loose preference keys, 0 and above is a
     * database preset id, and -2 or below picks built-in preset |p + 2| (-2 is index 0, -3 is
     * index 1).
     */
    public static short currentAudioPreset;
    /**
     * -1 means the custom band levels in equalizerBandLevels; any other value indexes
     * HQEqualizerUtil.PRESETS.
     */
    public static short currentEqualizerPreset;
    /**
     * -1 means the custom reverb values stored under "3d0" to "3d6"; any other value is passed to
     * EnvironmentalReverbUtil.getPreset.
     */
    public static short currentEnvironmentPreset;
    public static boolean isEqualizerEnable;
    public static boolean isVirtualizerEnable;
    public static boolean isBassboosterEnable;
    public static boolean isLoudnessEnhancerEnable;
    public static boolean is3DEnable;
    /**
     * One callback per effect. onError calls it after setting the matching failure flag, and only
     * while a listener is set.
     */
    public interface AudioEffectFailedListener {
        void onEqualizerFailed();

        void onBassBoostFailed();

        void onVirtualizerFailed();

        void onEnvironmentFailed();

        void onLoudnessEnhancerFailed();

        void onPreAmpFailed();
    }
    private BassBoostWrapper openslBassBoost; // OpenSL ES IBassBoost
    private VirtualizerWrapper openslVirtualizer; // OpenSL ES IVirtualizer
    private EnvironmentWrapper environmentalReverb; // OpenSL ES
    private HQEqualizerWrapper openslEqualizer; // OpenSL ES
    private PreAmpWrapper preAmp; // OpenSL ES
    private LoudnessEnhancerWrapper loudnessEnhancer; // OpenSL ES
    private IMediaPlayerFactory openslFactory = null; // Factory class for creating media player objects and AuxEffect objects
    private IBasicMediaPlayer openslMediaPlayer = null; // OpenSL media player
    private AudioEffectFailedListener audioEffectFailedListener;
    private boolean isAudioEffectFailed = false;
    /**
     * Each "Initialed" flag holds the boolean returned by its wrapper's create call. Setters for
     * that effect return early while it is false, so nothing reaches an effect that failed to
     * build.
     */
    private boolean isEqualizerInitialed;
    private boolean isEqualizerFailed = false;
    private boolean isBassBoostFailed = false;
    private boolean isVirtualizerFailed = false;
    private boolean isLoudnessEnhancerFailed = false;
    private boolean isEnvironmentFailed = false;
    private boolean isPreAmpFailed = false;
    /**
     * Decibel span of the pre-amp slider: the UI range 0 to 1 covers -40 dB to 0 dB, since gain =
     * 10^(40 * (ui - 1) / 20).
     */
    private static final double UI_LEVEL_RANGE_DB = 40;
    private boolean isLoudnessEnhancerInitialed;
    private boolean isVirtualizerInitialed;
    private boolean isBassboostInitialed;
    private boolean is3dInitialed;
    private Context context;
    private boolean isPreAmpInitialed;

    /**
     * init() runs inside the constructor and already calls getAudioSessionId and setVolume on the
     * player, so the player must be non-null here; the factory is handed to every wrapper's create
     * call.
     */
    public AudioEffect(Context context, IMediaPlayerFactory openslFactory, IBasicMediaPlayer openslMediaPlayer) {
        this.context = context;
        this.openslFactory = openslFactory;
        this.openslMediaPlayer = openslMediaPlayer;
        init();
    }

    @Override
    public void onError(String text, IAudioEffect effect) {
        System.out.println("effect error:"+audioEffectFailedListener+"-"+text);
        if (text.contains("EQ")) {
            isEqualizerFailed = true;
            if (audioEffectFailedListener != null) {
                System.out.println("effect error1:"+audioEffectFailedListener+"-"+text);

                audioEffectFailedListener.onEqualizerFailed();
            }
        } else if (text.contains("BB")) {
            isBassBoostFailed = true;
            if (audioEffectFailedListener != null) {
                audioEffectFailedListener.onBassBoostFailed();
            }
        } else if (text.contains("VT")) {
            isVirtualizerFailed = true;
            if (audioEffectFailedListener != null) {
                audioEffectFailedListener.onVirtualizerFailed();
            }
        } else if (text.contains("ER")) {
            isEnvironmentFailed = true;
            if (audioEffectFailedListener != null) {
                audioEffectFailedListener.onEnvironmentFailed();
            }
        } else if (text.contains("PA")) {
            isPreAmpFailed = true;
            if (audioEffectFailedListener != null) {
                audioEffectFailedListener.onPreAmpFailed();
            }
        } else if (text.contains("LE")) {
            isLoudnessEnhancerFailed = true;
            if (audioEffectFailedListener != null) {
                audioEffectFailedListener.onLoudnessEnhancerFailed();
            }
        }
    }

    public void setAudioEffectFailedListener(AudioEffectFailedListener listener) {
        this.audioEffectFailedListener = listener;
    }

    public boolean isAudioEffectFailed() {
        return isAudioEffectFailed;
    }

    public boolean isEqualizerFailed() {
        return isEqualizerFailed;
    }

    public boolean isBassBoostFailed() {
        return isBassBoostFailed;
    }


    public boolean isVirtualizerFailed() {
        return isVirtualizerFailed;
    }

    public boolean isLoudnessEnhancerFailed() {
        return isLoudnessEnhancerFailed;
    }

    public boolean isPreAmpFailed() {
        return isPreAmpFailed;
    }

    public boolean isEnvironmentFailed() {
        return isEnvironmentFailed;
    }

    /**
     * Settings are loaded before any effect is built, so the enable calls below see the stored
     * flags and levels. Bass boost and virtualizer only get wrapper objects here; their effects
     * are built inside their setEnable methods, and only when enabling. All enable calls pass
     * saveUI false, so start-up neither resets the audio preset nor writes preferences.
     */
    private void init() {
        final AppPreferents appPreferents = AppPreferents.getInstance(context);

        initAudioData(appPreferents);
        create3DEffect();
        createEqualizer();
        if (openslBassBoost == null) {
            openslBassBoost = new BassBoostWrapper();
            openslBassBoost.setErrorListener(this);
        }
        if (openslVirtualizer == null) {
            openslVirtualizer = new VirtualizerWrapper();
            openslVirtualizer.setErrorListener(this);
        }
        createLoudnessEnchancer();

        createPreAmp();
        setEnable3D(is3DEnable,false);
        setEnableEqualizer(isEqualizerEnable,false);
        setEnableBassbooster(isBassboosterEnable,false);
        setEnableVirtualizer(isVirtualizerEnable,false);
        setEnableLoudnessEnhancer(isLoudnessEnhancerEnable,false);
        setEnablePreAmp(isPreAmpEnable,false);
        intialHeadPhoneVolume(appPreferents);
    }

    /**
     * Pushes the static channel volumes to the player; the preferences argument is not read.
     */
    private void intialHeadPhoneVolume(AppPreferents appPreferents) {
        openslMediaPlayer.setVolume(volumeLeft,volumeRight);
    }

    /**
     * Reads the stored audio preset, with Short.MIN_VALUE meaning nothing stored. On first run it
     * becomes -2, and built-in preset 0 is written into the loose keys so a later switch to -1
     * finds values. Examples: stored 5 loads database preset 5, stored -4 loads built-in
     * PRESETS[2], stored -1 reads the loose keys.
     */
    private void initAudioData(AppPreferents appPreferents) {
        currentAudioPreset=(short) appPreferents.getInt("audioEffect",Short.MIN_VALUE);
        Log.d("devtagaudioeffect1","initAudioData currentAudioPreset"+currentAudioPreset);
        if (currentAudioPreset == Short.MIN_VALUE) {
            currentAudioPreset = -2;
            saveAudioSettingToData(MyAudioPreset.getPreset(Math.abs(currentAudioPreset + 2)), appPreferents);
        }
        if (currentAudioPreset != -1) {
            loadSettingFromAudioSetting(currentAudioPreset>-1?AudioPresetDao.getInstance(context).findById((int)currentAudioPreset).getSettings():MyAudioPreset.PRESETS[Math.abs(currentAudioPreset+2)]);
        } else {
            loadSettingFromData(appPreferents);
        }

    }

    /**
     * Rebuilds the whole custom state from loose preference keys, with defaults for absent keys.
     * Reverb values come from the "3d" keys when the environment preset is -1; otherwise they come
     * from the named reverb preset, adapted to the API level by getRealPresetFromBasePreset.
     */
    private void loadSettingFromData(AppPreferents appPreferents) {
        Log.d("devtagaudioeffect","loadSettingFromData");
        isEqualizerEnable = appPreferents.getBoolean("equalizer",false);
        isBassboosterEnable = appPreferents.getBoolean("bassbooster",false);
        isVirtualizerEnable = appPreferents.getBoolean("virtualizer",false);
        isLoudnessEnhancerEnable = appPreferents.getBoolean("loudnessenhancer",false);
        is3DEnable = appPreferents.getBoolean("3d",false);
        volumeLeft = appPreferents.getFloat("volumeLeft",1.0f);
        volumeRight = appPreferents.getFloat("volumeRight",1.0f);
        currentEnvironmentPreset = (short) appPreferents.getInt("3dPreset",-2);
        currentEqualizerPreset = (short) appPreferents.getInt("equalizerPreset",-3);
        // Both strengths default to 250 when never saved; the loudness gain defaults to 0 and the
        // pre-amp gain to 1, which maps to slider value 1.
        bassBoosterLength = (short) AppPreferents.getInstance(context).getInt("bassboostervalue",250);
        virtualizerLength = (short)AppPreferents.getInstance(context).getInt("virtualizervalue",250);
        loudnessEnhancerLength = AppPreferents.getInstance(context).getInt("loudnessenhancervalue",0);
        preAmpLevel = AppPreferents.getInstance(context).getFloat("preampvalue",1);
        // Converts the stored gain to the slider scale. Example: gain 0.1 gives 1 + (-1 * 20 / 40)
        // = 0.5; gain 1 gives 1. A gain of 0 or less is pinned to 0, since log10 would not be
        // finite there.
        if (preAmpLevel <= 0) {
            preAmpLevelUI = 0;
        } else {
            preAmpLevelUI = (float)(1+(Math.log10(preAmpLevel)*20/UI_LEVEL_RANGE_DB));
        }
        Log.d("devtagaudioeffect2","loadSettingFromData preAmpLevel"+preAmpLevel);
        Log.d("devtagaudioeffect2","loadSettingFromData preAmpLevelUI"+preAmpLevelUI);
        IEnvironmentalReverb.Settings environmentSetting =currentEnvironmentPreset == -1? getSetting3D():getRealPresetFromBasePreset(EnvironmentalReverbUtil.getPreset(currentEnvironmentPreset));

        if (currentEqualizerPreset != -1) {
            // With no preset table, or an empty slot at that index, the stored custom band levels
            // are used instead. The preset's array is cloned, so later band edits do not change
            // the preset table.
            if (HQEqualizerUtil.PRESETS == null|| HQEqualizerUtil.PRESETS[currentEqualizerPreset]==null) {
                createBandLevelsFromData(appPreferents);
            }else {
                equalizerBandLevels = HQEqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels.clone();
            }

        } else {
            createBandLevelsFromData(appPreferents);
        }
        create3DBandLevelsFromSetting(environmentSetting);
    }

    /**
     * Copies a stored or built-in audio preset into the static fields. Nothing is written to
     * preferences here; callers that need the loose keys updated call saveAudioSettingToData
     * first.
     */
    private void loadSettingFromAudioSetting(MyAudioPreset.Settings audioSetting) {
        is3DEnable = audioSetting.is3DEnable;
        isEqualizerEnable = audioSetting.isEqualizerEnable;
        isBassboosterEnable = audioSetting.isBassboostEnable;
        isVirtualizerEnable = audioSetting.isVirtualizerEnable;
        isLoudnessEnhancerEnable = audioSetting.isLoudnessEnhancerEnable;
        currentEnvironmentPreset = audioSetting.environmentPreset;
        currentEqualizerPreset = audioSetting.equalizerPreset;
        volumeLeft = audioSetting.volumeLeft;
        volumeRight = audioSetting.volumeRight;
        bassBoosterLength = audioSetting.bassboost;
        virtualizerLength = audioSetting.virtualizer;
        loudnessEnhancerLength = audioSetting.loudnessEnhancer;
        preAmpLevel = audioSetting.preAmp;
        if (preAmpLevel <= 0) {
            preAmpLevelUI = 0;
        } else {
            preAmpLevelUI = (float)(1+(Math.log10(preAmpLevel)*20/UI_LEVEL_RANGE_DB));
        }
        // Custom (-1) reverb and equalizer values come from the preset object itself; named
        // sub-presets come from the shared preset tables.
        IEnvironmentalReverb.Settings environmentSetting = currentEnvironmentPreset==-1?audioSetting.getEnvironmentalSettings():EnvironmentalReverbUtil.getPreset(currentEnvironmentPreset);
        IEqualizer.Settings equalizerSettings = HQEqualizerUtil.PRESETS==null||currentEqualizerPreset==-1?audioSetting.getEqualizerSettings():HQEqualizerUtil.PRESETS[currentEqualizerPreset].settings;
        // Cloned so that editing a single band later leaves the source settings unchanged.
        equalizerBandLevels = equalizerSettings.bandLevels.clone();
        create3DBandLevelsFromSetting(environmentSetting);
    }

    /**
     * Writes an audio preset into the same loose keys loadSettingFromData reads. The band array is
     * written only when its length equals HQEqualizerUtil.NUMBER_OF_BANDS; otherwise the
     * previously stored bands stay.
     */
    private void saveAudioSettingToData(MyAudioPreset.Settings audioSetting, AppPreferents appPreferents) {
        MyLog.d("audioeffect", "settings:" + audioSetting + HQEqualizerUtil.NUMBER_OF_BANDS + " app: " + appPreferents);
        Log.d("devtagaudioeffect","saveAudioSettingToData");
        appPreferents.setBoolean("equalizer",audioSetting.isEqualizerEnable);
        appPreferents.setBoolean("3d",audioSetting.is3DEnable);
        appPreferents.setBoolean("bassbooster",audioSetting.isBassboostEnable);
        appPreferents.setBoolean("virtualizer",audioSetting.isVirtualizerEnable);
        appPreferents.setBoolean("loudnessenhancer",audioSetting.isLoudnessEnhancerEnable);
        appPreferents.setInt("loudnessenhancervalue",audioSetting.loudnessEnhancer);
        appPreferents.setFloat("preampvalue",audioSetting.preAmp);
        appPreferents.setFloat("volumeLeft",audioSetting.volumeLeft);
        appPreferents.setFloat("volumeRight",audioSetting.volumeRight);
        appPreferents.setInt("virtualizervalue",audioSetting.virtualizer);
        appPreferents.setInt("bassboostervalue",audioSetting.bassboost);
        appPreferents.setInt("3dPreset",audioSetting.environmentPreset);
        appPreferents.setInt("equalizerPreset",audioSetting.equalizerPreset);
        if (audioSetting.equalizerBandlevel.length == HQEqualizerUtil.NUMBER_OF_BANDS) {
            appPreferents.setInt("equalizer0",audioSetting.equalizerBandlevel[0]);
            appPreferents.setInt("equalizer1",audioSetting.equalizerBandlevel[1]);
            appPreferents.setInt("equalizer2",audioSetting.equalizerBandlevel[2]);
            appPreferents.setInt("equalizer3",audioSetting.equalizerBandlevel[3]);
            appPreferents.setInt("equalizer4",audioSetting.equalizerBandlevel[4]);
            appPreferents.setInt("equalizer5",audioSetting.equalizerBandlevel[5]);
            appPreferents.setInt("equalizer6",audioSetting.equalizerBandlevel[6]);
            appPreferents.setInt("equalizer7",audioSetting.equalizerBandlevel[7]);
            appPreferents.setInt("equalizer8",audioSetting.equalizerBandlevel[8]);
            appPreferents.setInt("equalizer9",audioSetting.equalizerBandlevel[9]);
        }

        appPreferents.setInt("3d0",audioSetting.decayHFRatio);
        appPreferents.setInt("3d1",audioSetting.decayTime);
        appPreferents.setInt("3d2",audioSetting.density);
        appPreferents.setInt("3d3",audioSetting.diffusion);
        appPreferents.setInt("3d4",audioSetting.reverbLevel);
        appPreferents.setInt("3d5",audioSetting.roomHFLevel);
        appPreferents.setInt("3d6",audioSetting.roomLevel);
    }

    /**
     * Replaces the array instead of filling it in place. decayTime is narrowed to short here; the
     * other six fields are stored as they are.
     */
    private void create3DBandLevelsFromSetting(IEnvironmentalReverb.Settings environmentSetting) {
        environmentBandLevels = new short[7];
        environmentBandLevels[0] = environmentSetting.decayHFRatio;
        environmentBandLevels[1] =(short) environmentSetting.decayTime;
        environmentBandLevels[2] = environmentSetting.density;
        environmentBandLevels[3] = environmentSetting.diffusion;
        environmentBandLevels[4] = environmentSetting.reverbLevel;
        environmentBandLevels[5] = environmentSetting.roomHFLevel;
        environmentBandLevels[6] = environmentSetting.roomLevel;
    }


    /**
     * Attaches the reverb effect to the player by its id, so the reverb is heard on the player's
     * output. Does nothing when no reverb wrapper exists.
     */
    public void applyAttachedAuxEffectSettings() {
        MyLog.d("audioeffect", "on prepared|pre");
        if (environmentalReverb != null) {
            int auxId = environmentalReverb.getId();
            openslMediaPlayer.attachAuxEffect(auxId);
            MyLog.d("audioeffect", "on prepared|after");
        }
    }

    /**
     * Reads ten saved bands, defaulting each to 0 dB. The array is sized by NUMBER_OF_BANDS but
     * indexes 0 to 9 are always written.
     */
    private void createBandLevelsFromData(AppPreferents appPreferents) {
        equalizerBandLevels = new short[HQEqualizerUtil.NUMBER_OF_BANDS];
        equalizerBandLevels[0] =(short) appPreferents.getInt("equalizer0",0);
        equalizerBandLevels[1] =(short) appPreferents.getInt("equalizer1",0);
        equalizerBandLevels[2] =(short) appPreferents.getInt("equalizer2",0);
        equalizerBandLevels[3] =(short) appPreferents.getInt("equalizer3",0);
        equalizerBandLevels[4] =(short) appPreferents.getInt("equalizer4",0);
        equalizerBandLevels[5] =(short) appPreferents.getInt("equalizer5",0);
        equalizerBandLevels[6] =(short) appPreferents.getInt("equalizer6",0);
        equalizerBandLevels[7] =(short) appPreferents.getInt("equalizer7",0);
        equalizerBandLevels[8] =(short) appPreferents.getInt("equalizer8",0);
        equalizerBandLevels[9] =(short) appPreferents.getInt("equalizer9",0);

    }

    public boolean isEnableEqualizer() {
        return isEqualizerEnable;
    }

    /**
     * The MusicService session call runs first, even if the equalizer failed to build; everything
     * after it is skipped while isEqualizerInitialed is false. With saveUI true, the flag is saved
     * and an active named preset becomes the custom preset -1.
     */
    public void setEnableEqualizer( boolean enabled, boolean saveUI) {

        if (enabled==true) {
            MusicService.closeEqualizerSessions(true,context,openslMediaPlayer.getAudioSessionId());
        }
        else {
            MusicService.openEqualizerSessions(true,context,openslMediaPlayer.getAudioSessionId());
        }
        if(isEqualizerInitialed){
        isEqualizerEnable = enabled;
            if (saveUI) {
                Log.d("devtagaudioeffect","setEnableEqualizer ");
                AppPreferents.getInstance(context).setBoolean("equalizer",enabled);
                if (currentAudioPreset!=-1) {
                    currentAudioPreset=-1;
                    saveAudioSettingToData();
                    Log.d("devtagaudioeffect5","setEnabledEqualizer AudioPresetChangeEvent");
                    EventBus.getDefault().post(new AudioPresetChangeEvent(false));
                }
            }
        if (enabled) {
            // Enabling reapplies the current curve: a named equalizer preset by index, or the
            // custom bands as a fresh Settings with curPreset -1. The bands are cloned so the
            // effect does not share the static array.
            if (currentEqualizerPreset != -1) {
                openslEqualizer.usePreset(currentEqualizerPreset);
            } else {
                IEqualizer.Settings equalizerSettings = new IEqualizer.Settings();
                equalizerSettings.bandLevels = equalizerBandLevels.clone();
                equalizerSettings.curPreset = -1;
                equalizerSettings.numBands = HQEqualizerUtil.NUMBER_OF_BANDS;
                openslEqualizer.setProperties(equalizerSettings);
            }
        }
        openslEqualizer.setEnabled(enabled);
        }
    }

    /**
     * Enabling calls create every time, and disabling releases the effect, so each off-then-on
     * cycle rebuilds it. If create fails, the method returns before isBassboosterEnable changes,
     * so the stored flag keeps its old value.
     */
    public void setEnableBassbooster( boolean enabled,boolean saveUI) {
        if (enabled) {
            createBassboost();
        }
        if (!isBassboostInitialed) {
            return;
        }
        isBassboosterEnable = enabled;
        if (saveUI) {
            AppPreferents.getInstance(context).setBoolean("bassbooster",enabled);
            if (currentAudioPreset != -1) {
                currentAudioPreset = -1;
                saveAudioSettingToData();
                Log.d("devtagaudioeffect5","setEnableBassbooster AudioPresetChangeEvent");

                EventBus.getDefault().post(new AudioPresetChangeEvent(false));
            }
        }
        if (enabled) {
            // Strength is set before enabling, so the effect starts at the stored level and not at
            // its own default.
            openslBassBoost.setStrength(bassBoosterLength);
            openslBassBoost.setEnabled(true);
        } else {
            openslBassBoost.setEnabled(false);
            openslBassBoost.release();
        }
    }

    /**
     * Same create-on-enable, release-on-disable cycle as the bass boost, with the same early
     * return when create fails.
     */
    public void setEnableVirtualizer( boolean enabled, boolean saveUI) {
        if (enabled) {
            createVirtualizer();
        }
        if (!isVirtualizerInitialed) {
            return;
        }
        isVirtualizerEnable = enabled;
        if (saveUI) {
            AppPreferents.getInstance(context).setBoolean("virtualizer",enabled);
            if (currentAudioPreset != -1) {
                currentAudioPreset = -1;
                saveAudioSettingToData();
                Log.d("devtagaudioeffect5","setEnableVirtualizer AudioPresetChangeEvent");
                EventBus.getDefault().post(new AudioPresetChangeEvent(false));
            }
        }
        if (enabled) {
            openslVirtualizer.setStrength(virtualizerLength);
            openslVirtualizer.setEnabled(true);
        } else {
            openslVirtualizer.setEnabled(false);
            openslVirtualizer.release();
        }
    }

    /**
     * The loudness enhancer is built once in init and is not released when turned off, only
     * disabled.
     */
    public void setEnableLoudnessEnhancer( boolean enabled, boolean saveUI) {
        if (!isLoudnessEnhancerInitialed) {
            return;
        }
        isLoudnessEnhancerEnable = enabled;
        if (saveUI) {
            AppPreferents.getInstance(context).setBoolean("loudnessenhancer",enabled);
            if (currentAudioPreset != -1) {
                currentAudioPreset = -1;
                saveAudioSettingToData();
                Log.d("devtagaudioeffect5","setEnableLoudnessEnhancer AudioPresetChangeEvent");
                EventBus.getDefault().post(new AudioPresetChangeEvent(false));
            }
        }
        if (enabled) {
            // Enabling rebuilds the settings from loudnessEnhancerLength, so a gain changed while
            // off takes effect now.
            ILoudnessEnhancer.Settings settings = new ILoudnessEnhancer.Settings();
            settings.targetGainmB = loudnessEnhancerLength;
            loudnessEnhancer.setProperties(settings);
        }
        loudnessEnhancer.setEnabled(enabled);
    }

    public void setEnablePreAmp(boolean enabled, boolean saveUI) {
        if(!isPreAmpInitialed){
            return;
        }
        if (saveUI) {
            if (currentAudioPreset != -1) {
                Log.d("devtagaudioeffect5","setEnablePreAmp AudioPresetChangeEvent"+currentAudioPreset);

                currentAudioPreset = -1;
                saveAudioSettingToData();
                EventBus.getDefault().post(new AudioPresetChangeEvent(false));
            }
        }
        // Reapplies the current gain when turned on. Unlike setPreAmpLevel, this leaves the audio
        // preset and the saved values alone, so start-up keeps a chosen preset.
        if (enabled) {
            preAmp.setLevel(preAmpLevel);
        }
        preAmp.setEnabled(enabled);
    }

    /**
     * Enabling pushes all seven values from environmentBandLevels as one Settings object, so edits
     * to single bands made while off are applied.
     */
    public void setEnable3D( boolean enable3D,boolean saveUI) {
        if (!is3dInitialed) {
            return;
        }
        is3DEnable = enable3D;
        if (saveUI) {
            AppPreferents.getInstance(context).setBoolean("3d",enable3D);
            if (currentAudioPreset != -1) {
                Log.d("devtagaudioeffect5","setEnable3D AudioPresetChangeEvent"+currentAudioPreset);

                currentAudioPreset = -1;
                saveAudioSettingToData();
                EventBus.getDefault().post(new AudioPresetChangeEvent(false));
            }
        }
        if (enable3D) {
            IEnvironmentalReverb.Settings settings3D = getSetting3DFromBandLevel();
            environmentalReverb.setProperties(settings3D);
        }
        environmentalReverb.setEnabled(enable3D);
    }

    /**
     * Returns at once without a player. The value is saved before the preset check, so
     * saveAudioSettingToData writes the new left volume; both channels are then reapplied
     * together, because setVolume takes the pair.
     */
    public void setVolumeLeft(float vol) {
        if(openslMediaPlayer==null){
            return;
        }
        AppPreferents.getInstance(context).setFloat("volumeLeft",vol);
        volumeLeft = vol;
        if (currentAudioPreset!=-1) {
            Log.d("devtagaudioeffect5","setVolumeLeft AudioPresetChangeEvent"+currentAudioPreset);
            currentAudioPreset = -1;
            saveAudioSettingToData();
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        openslMediaPlayer.setVolume(volumeLeft,volumeRight);
    }

    public void setVolumeRight(float vol) {
        if(openslMediaPlayer==null){
            return;
        }
        AppPreferents.getInstance(context).setFloat("volumeRight",vol);
        volumeRight = vol;
        if (currentAudioPreset != -1) {
            Log.d("devtagaudioeffect5","setVolumeRight AudioPresetChangeEvent"+currentAudioPreset);

            currentAudioPreset = -1;
            saveAudioSettingToData();
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        openslMediaPlayer.setVolume(volumeLeft,volumeRight);
    }

    /**
     * Persists the new gain and applies it even while the enhancer is disabled;
     * setEnableLoudnessEnhancer reads the same field when it turns the effect on.
     */
    public void setLoudnessEnhancerLevel(int gain) {
        if (!isLoudnessEnhancerInitialed) {
            return;
        }
        loudnessEnhancerLength = gain;
        AppPreferents.getInstance(context).setInt("loudnessenhancervalue",gain);
        if (currentAudioPreset != -1) {
            Log.d("devtagaudioeffect5","setLoudnessEnhancerLevel AudioPresetChangeEvent"+currentAudioPreset);

            currentAudioPreset = -1;
            saveAudioSettingToData();
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        ILoudnessEnhancer.Settings settings = new ILoudnessEnhancer.Settings();
        settings.targetGainmB = gain;
        loudnessEnhancer.setProperties(settings);
    }

    /**
     * Slider value to linear gain, the inverse of the mapping in loadSettingFromData. Example:
     * value 0.5 gives 10^(40 * (0.5 - 1) / 20) = 10^-1 = 0.1; value 1 gives 1; value 0 or below
     * gives gain 0. Both forms are stored in the static fields, but only the linear gain is saved.
     */
    public void setPreAmpLevel(float value) {
        if(!isPreAmpInitialed){
            return;
        }
        Log.d("devtagaudio","setPreAmpLevel value"+value);
        preAmpLevelUI = value;
        if (value <= 0) {
            preAmpLevel = 0;
        } else {
            preAmpLevel =(float) Math.pow(10,(UI_LEVEL_RANGE_DB*(value-1.0)/20));
        }
        AppPreferents.getInstance(context).setFloat("preampvalue",preAmpLevel);
        if (currentAudioPreset != -1) {
            Log.d("devtagaudioeffect5","setPreAmpLevel AudioPresetChangeEvent"+currentAudioPreset);

            currentAudioPreset = -1;
            saveAudioSettingToData();
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        Log.d("devtagaudio","setPreAmpLevel preAmpLevel"+preAmpLevel);
        preAmp.setLevel(preAmpLevel);
    }

    /**
     * Is a no-op until the bass boost has been built once by setEnableBassbooster(true). The field
     * is updated before the preset check, so the full save already carries the new strength.
     */
    public void setBassboosterLevel(short progress) {
        if (!isBassboostInitialed) {
            return;
        }
        bassBoosterLength = progress;
        Log.d("devtagaudioeffect","bassBoosterLength"+bassBoosterLength);

        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("devtagaudioeffect5","setBassboosterLevel AudioPresetChangeEvent");

            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        openslBassBoost.setStrength(bassBoosterLength);
        AppPreferents.getInstance(context).setInt("bassboostervalue",progress);
    }

    /**
     * Is a no-op until the virtualizer has been built once by setEnableVirtualizer(true);
     * otherwise it mirrors setBassboosterLevel.
     */
    public void setVirtualizerLevel(short progress) {
        if (!isVirtualizerInitialed) {
            return;
        }
        virtualizerLength = progress;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("devtagaudioeffect5","setBassboosterLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        openslVirtualizer.setStrength(virtualizerLength);
        AppPreferents.getInstance(context).setInt("virtualizervalue",progress);
    }

    /**
     * Any single-band edit leaves the named equalizer preset: currentEqualizerPreset is set to -1
     * before the full save, so the saved state is custom. band must be an index from 0 to 9. The
     * new band is then applied and all ten bands are saved again.
     */
    public void setEqualizerBandLevel(short band, short value) {
        currentEqualizerPreset = -1;
       if (currentAudioPreset != -1) {
          currentAudioPreset = -1;
          saveAudioSettingToData();
           Log.d("devtagaudioeffect5","setEqualizerBandLevel AudioPresetChangeEvent");
          EventBus.getDefault().post(new AudioPresetChangeEvent(false));
      }
       AppPreferents.getInstance(context).setInt("equalizerPreset",currentEqualizerPreset);
        equalizerBandLevels[band] = value;
        openslEqualizer.setBandLevel(band, value);
        saveBandLevel();
    }

    /**
     * Marks the reverb as custom (-1) before the full save, like the equalizer band setter. band
     * must be 0 to 6: an index outside that range throws on the array write before the switch is
     * reached. Each case sets one parameter, in the environmentBandLevels order.
     */
    public void set3DBandLevel(short band, short value) {
        currentEnvironmentPreset = -1;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("devtagaudioeffect5","set3DBandLevel AudioPresetChangeEvent");

            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        AppPreferents.getInstance(context).setInt("3dPreset",currentEnvironmentPreset);
        environmentBandLevels[band] = value;
        switch (band) {
            case 0:
                environmentalReverb.setDecayHFRatio(value);
                break;
            case 1:
                environmentalReverb.setDecayTime(value);
                break;
            case 2:
                environmentalReverb.setDensity(value);
                break;
            case 3:
                environmentalReverb.setDiffusion(value);
                break;
            case 4:
                environmentalReverb.setReverbLevel(value);
                break;
            case 5:
                environmentalReverb.setRoomHFLevel(value);
                break;
            case 6:
                environmentalReverb.setRoomLevel(value);
                break;
        }
        save3DBandLevel();
    }

    /**
     * Writes the entire in-memory state to the loose keys and sets "audioEffect" to -1, so the
     * next start loads this custom state. Band arrays are written through saveBandLevel and
     * save3DBandLevel; the pre-amp enable flag is not saved.
     */
    private void saveAudioSettingToData() {
        saveBandLevel();
        save3DBandLevel();
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        AppPreferents.getInstance(context).setFloat("volumeLeft",volumeLeft);
        AppPreferents.getInstance(context).setFloat("volumeRight",volumeRight);
        appPreferents.setInt("3dPreset",currentEnvironmentPreset);
        appPreferents.setInt("audioEffect",-1);
        appPreferents.setInt("equalizerPreset",currentEqualizerPreset);
        appPreferents.setBoolean("equalizer",isEqualizerEnable);
        appPreferents.setBoolean("bassbooster",isBassboosterEnable);
        appPreferents.setBoolean("virtualizer",isVirtualizerEnable);
        appPreferents.setBoolean("loudnessenhancer",isLoudnessEnhancerEnable);
        appPreferents.setBoolean("3d",is3DEnable);
        appPreferents.setInt("bassboostervalue",bassBoosterLength);
        appPreferents.setInt("virtualizervalue",virtualizerLength);
        appPreferents.setInt("loudnessenhancervalue",loudnessEnhancerLength);
        appPreferents.setFloat("preampvalue",preAmpLevel);
    }

    /**
     * Reads the custom reverb keys. Defaults when absent: decayHFRatio 100, decayTime 100, density
     * 0, diffusion 0, and -9000 for reverbLevel, roomHFLevel and roomLevel.
     */
    private IEnvironmentalReverb.Settings getSetting3D() {
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        IEnvironmentalReverb.Settings environmentSettings = new IEnvironmentalReverb.Settings();
        environmentSettings.decayHFRatio = (short)appPreferents.getInt("3d0",100);
        environmentSettings.decayTime = appPreferents.getInt("3d1",100);
        environmentSettings.density = (short)appPreferents.getInt("3d2",0);
        environmentSettings.diffusion = (short) appPreferents.getInt("3d3",0);
        environmentSettings.reverbLevel = (short) appPreferents.getInt("3d4",-9000);
        environmentSettings.roomHFLevel = (short) appPreferents.getInt("3d5",-9000);
        environmentSettings.roomLevel = (short) appPreferents.getInt("3d6",-9000);
        return environmentSettings;
    }

    /**
     * Inverse of create3DBandLevelsFromSetting, building a fresh Settings from the seven static
     * values in the same order.
     */
    private IEnvironmentalReverb.Settings getSetting3DFromBandLevel() {
        IEnvironmentalReverb.Settings environmentSettings = new IEnvironmentalReverb.Settings();
        environmentSettings.decayHFRatio = environmentBandLevels[0];
        environmentSettings.decayTime = environmentBandLevels[1];
        environmentSettings.density = environmentBandLevels[2];
        environmentSettings.diffusion = environmentBandLevels[3];
        environmentSettings.reverbLevel = environmentBandLevels[4];
        environmentSettings.roomHFLevel = environmentBandLevels[5];
        environmentSettings.roomLevel = environmentBandLevels[6];
        return environmentSettings;
    }

    private void save3DBandLevel() {
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("3d0",environmentBandLevels[0]);
        appPreferents.setInt("3d1",environmentBandLevels[1]);
        appPreferents.setInt("3d2",environmentBandLevels[2]);
        appPreferents.setInt("3d3",environmentBandLevels[3]);
        appPreferents.setInt("3d4",environmentBandLevels[4]);
        appPreferents.setInt("3d5",environmentBandLevels[5]);
        appPreferents.setInt("3d6",environmentBandLevels[6]);
    }

    private void saveBandLevel() {
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("equalizer0",equalizerBandLevels[0]);
        appPreferents.setInt("equalizer1",equalizerBandLevels[1]);
        appPreferents.setInt("equalizer2",equalizerBandLevels[2]);
        appPreferents.setInt("equalizer3",equalizerBandLevels[3]);
        appPreferents.setInt("equalizer4",equalizerBandLevels[4]);
        appPreferents.setInt("equalizer5",equalizerBandLevels[5]);
        appPreferents.setInt("equalizer6",equalizerBandLevels[6]);
        appPreferents.setInt("equalizer7",equalizerBandLevels[7]);
        appPreferents.setInt("equalizer8",equalizerBandLevels[8]);
        appPreferents.setInt("equalizer9",equalizerBandLevels[9]);
    }

    /**
     * Selecting the preset that is already active returns before anything is saved or applied.
     * Preset -1 reloads the last saved custom bands from preferences. Any other value copies that
     * preset's bands into equalizerBandLevels, so later single-band edits start from the preset's
     * curve.
     */
    public void applyEqualizerPreset(short preset) {
        Log.d("devtagaudioeffect","applyEqualizerPreset"+preset);
        if (currentEqualizerPreset == preset) {
            return;
        }
        AppPreferents.getInstance(context).setInt("equalizerPreset",preset);
        currentEqualizerPreset = preset;
       if (currentAudioPreset != -1) {
        currentAudioPreset = -1;
        saveAudioSettingToData();
           Log.d("devtagaudioeffect5","applyEqualizerPreset AudioPresetChangeEvent");
        EventBus.getDefault().post(new AudioPresetChangeEvent(false));
    }
        if (preset == -1) {
            createBandLevelsFromData(AppPreferents.getInstance(context));
            IEqualizer.Settings equalizerSettings = new IEqualizer.Settings();
            equalizerSettings.bandLevels = equalizerBandLevels.clone();
            equalizerSettings.curPreset = -1;
            equalizerSettings.numBands = HQEqualizerUtil.NUMBER_OF_BANDS;
            openslEqualizer.setProperties(equalizerSettings);
        } else {
            equalizerBandLevels = HQEqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels.clone();
            openslEqualizer.usePreset(currentEqualizerPreset);

        }
    }

    /**
     * Same flow as applyEqualizerPreset for the reverb: -1 restores the saved custom values, any
     * other value loads the named preset after API-level adjustment. Both paths refresh
     * environmentBandLevels before the effect is updated.
     */
    public void apply3DPreset(short preset) {
        if (currentEnvironmentPreset == preset) {
            return;
        }
        AppPreferents.getInstance(context).setInt("3dPreset",preset);
        currentEnvironmentPreset = preset;
                if (currentAudioPreset != -1) {
                    currentAudioPreset = -1;
                    saveAudioSettingToData();
                    Log.d("devtagaudioeffect5","apply3DPreset AudioPresetChangeEvent");

                    EventBus.getDefault().post(new AudioPresetChangeEvent(false));
                }
        if (preset == -1) {
            IEnvironmentalReverb.Settings setting3D = getSetting3D();
            environmentBandLevels = EnvironmentalReverbUtil.getBandLevelsFromSettings(setting3D);
            environmentalReverb.setProperties(setting3D);
        } else {
            IEnvironmentalReverb.Settings setting3D = getRealPresetFromBasePreset(EnvironmentalReverbUtil.getPreset(preset));
            environmentBandLevels = EnvironmentalReverbUtil.getBandLevelsFromSettings(setting3D);
            environmentalReverb.setProperties(setting3D);
        }

    }

    /**
     * Returns a new Settings object and leaves the base preset untouched. On API 21 and later all
     * ten fields are copied; below that, seven fields are rescaled by convert, and the two
     * reflection fields and reverbDelay are copied.
     */
    private IEnvironmentalReverb.Settings getRealPresetFromBasePreset(IEnvironmentalReverb.Settings basePreset) {
        IEnvironmentalReverb.Settings finalPreset = new IEnvironmentalReverb.Settings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finalPreset.roomLevel =  basePreset.roomLevel;
            finalPreset.decayHFRatio = basePreset.decayHFRatio;
            finalPreset.decayTime = basePreset.decayTime;
            finalPreset.density =  basePreset.density;
            finalPreset.reflectionsDelay = basePreset.reflectionsDelay;
            finalPreset.reverbLevel = basePreset.reverbLevel;
            finalPreset.diffusion = basePreset.diffusion;
            finalPreset.reflectionsLevel = basePreset.reflectionsLevel;
            finalPreset.roomHFLevel = basePreset.roomHFLevel;
            finalPreset.reverbDelay = basePreset.reverbDelay;
        } else {
            // Older devices: squeeze each value into a narrower, audible range
            finalPreset.roomLevel = convert(basePreset.roomLevel,-9000,0,-2000,0);
            // Example: a base decayHFRatio of 100 becomes 500 and 2000 stays 2000, so the full 100
            // to 2000 range is mapped onto 500 to 2000.
            finalPreset.decayHFRatio =convert( basePreset.decayHFRatio,100,2000,500,2000);
            finalPreset.decayTime = convert(basePreset.decayTime,100,7000,2000,7000);
            finalPreset.density =  convert(basePreset.density,0,1000,100,1000);
            finalPreset.reflectionsDelay = basePreset.reflectionsDelay;
            // Example: reverbLevel -9000 maps to 1500 and 2000 maps to 2000; the midpoint -3500
            // maps to 1750.
            finalPreset.reverbLevel =  convert(basePreset.reverbLevel,-9000,2000,1500,2000);
            finalPreset.diffusion =  convert(basePreset.diffusion,0,1000,100,1000);
            finalPreset.reflectionsLevel = basePreset.reflectionsLevel;
            finalPreset.roomHFLevel = convert(basePreset.roomHFLevel,-9000,0,-4000,0);
            finalPreset.reverbDelay = basePreset.reverbDelay ;
            System.out.println("effect:"+finalPreset.decayHFRatio);

        }

        return finalPreset;
    }

    /**
     * Linear remap of value from [originalMin, originalMax] onto [newMin, newMax], done in float
     * and then narrowed to short, which drops the fraction. Example: convert(-4500, -9000, 0,
     * -2000, 0) gives 4500 / 9000 * 2000 - 2000 = -1000. Values outside the original range are
     * extrapolated, not clamped.
     */
    public static short convert(int value, int originalMin, int originalMax, int newMin, int newMax) {
        return (short)(((float)(value - originalMin)) / (originalMax - originalMin) * (newMax - newMin) + newMin);
    }

    /**
     * Choosing the preset already active does nothing. Otherwise the id is saved, the matching
     * settings are loaded into the static fields, listeners are told with
     * AudioPresetChangeEvent(true), and every effect is re-enabled or disabled with saveUI false,
     * so the preset just chosen is kept.
     */
    public void applyAudioPreset(short preset) {
        Log.d("devtagaudioeffect","applyAudioPreset preset"+preset);
        if (currentAudioPreset == preset) {
            return;
        }
        AppPreferents.getInstance(context).setInt("audioEffect",preset);
        currentAudioPreset = preset;

        if (currentAudioPreset == -1) {
            loadSettingFromData(AppPreferents.getInstance(context));
        } else {
            // Uses the same preset encoding as initAudioData: a database id for 0 and above, a
            // built-in index |p + 2| for -2 and below.
            loadSettingFromAudioSetting(currentAudioPreset > -1 ? AudioPresetDao.getInstance(context).findById((int) currentAudioPreset).getSettings() : MyAudioPreset.PRESETS[Math.abs(currentAudioPreset + 2)]);
        }
        Log.d("devtagaudioeffect5","applyAudioPreset AudioPresetChangeEvent");

        EventBus.getDefault().post(new AudioPresetChangeEvent(true));
        reset3DSetting();
        // Enabling rebuilds bass boost and virtualizer and disabling releases them, so a preset
        // that switches these off frees their effects.
        setEnable3D(is3DEnable,false);
        setEnableEqualizer(isEqualizerEnable,false);
        setEnableBassbooster(isBassboosterEnable,false);
        setEnableVirtualizer(isVirtualizerEnable,false);
        setEnableLoudnessEnhancer(isLoudnessEnhancerEnable,false);
        setEnablePreAmp(isPreAmpEnable,false);
        intialHeadPhoneVolume(AppPreferents.getInstance(context));
    }

    /**
     * Pushes the seven stored reverb values one parameter at a time, in the same band order used
     * by set3DBandLevel.
     */
    private void reset3DSetting() {
        if (environmentalReverb == null) return;
        if (is3dInitialed) return;
        environmentalReverb.setDecayHFRatio(environmentBandLevels[0]);
        environmentalReverb.setDecayTime(environmentBandLevels[1]);
        environmentalReverb.setDensity(environmentBandLevels[2]);
        environmentalReverb.setDiffusion(environmentBandLevels[3]);
        environmentalReverb.setReverbLevel(environmentBandLevels[4]);
        environmentalReverb.setRoomHFLevel(environmentBandLevels[5]);
        environmentalReverb.setRoomLevel(environmentBandLevels[6]);
    }

    /**
     * Keeps any existing wrapper and only repeats the create call; isEqualizerInitialed then gates
     * every later equalizer change in setEnableEqualizer.
     */
    private void createEqualizer() {
        if (openslEqualizer == null) {
            openslEqualizer = new HQEqualizerWrapper();
            openslEqualizer.setErrorListener(this);
        }
        isEqualizerInitialed = (openslEqualizer.createEqualizer(openslFactory));
    }


    /**
     * Builds the reverb from the factory alone, with no player, which is why
     * applyAttachedAuxEffectSettings attaches it to the player separately by id.
     */
    private void create3DEffect() {
        if (environmentalReverb == null) {
            environmentalReverb = new EnvironmentWrapper();
            environmentalReverb.setErrorListener(this);
        }
        is3dInitialed = (environmentalReverb.create(openslFactory));
    }

    /**
     * Called on every enable, so the wrapper is reused while create runs again with the factory
     * and the player.
     */
    private void createBassboost() {
        if (openslBassBoost == null) {
            openslBassBoost = new BassBoostWrapper();
            openslBassBoost.setErrorListener(this);
        }
        isBassboostInitialed = (openslBassBoost.create(openslFactory, openslMediaPlayer));
    }

    /**
     * Like the reverb, the pre-amp is built from the factory alone; its result gates
     * setEnablePreAmp and setPreAmpLevel.
     */
    private void createPreAmp() {
        if (preAmp == null) {
            preAmp = new PreAmpWrapper();
            preAmp.setErrorListener(this);
        }
        isPreAmpInitialed = (preAmp.create(openslFactory));
    }

    /**
     * Built once from init with the factory and the player; its result gates both loudness
     * enhancer setters.
     */
    private void createLoudnessEnchancer() {
        if (loudnessEnhancer == null) {
            loudnessEnhancer = new LoudnessEnhancerWrapper();
            loudnessEnhancer.setErrorListener(this);
        }
        isLoudnessEnhancerInitialed = (loudnessEnhancer.create(openslFactory, openslMediaPlayer));
    }

    private void createVirtualizer() {
        if (openslVirtualizer == null) {
            openslVirtualizer = new VirtualizerWrapper();
            openslVirtualizer.setErrorListener(this);
        }
        isVirtualizerInitialed = (openslVirtualizer.create(openslFactory, openslMediaPlayer));
    }


    private void releaseEQ() {
        openslEqualizer.release();
    }

    private void releaseBB() {
        openslBassBoost.release();
    }

    private void releaseVT() {
        openslVirtualizer.release();
    }

    private void releaseLE() {
        loudnessEnhancer.release();
    }

    private void releasePA() {
        preAmp.release();
    }

    /**
     * The listener is cleared first, so errors raised while effects are being freed are not
     * forwarded. Each wrapper is released in turn, ending with the reverb.
     */
    public void release() {
        audioEffectFailedListener=null;
        releaseEQ();
        releaseVT();
        releaseBB();
        releaseLE();
        releasePA();
        environmentalReverb.setEnabled(false);
        if (environmentalReverb != null) {
            environmentalReverb.release();
        }
    }

    /**
     * Snapshots the current static state into a new non-default database preset.
     * equalizerBandlevel is assigned the static array itself.
     */
    public void saveAllToDatabase(String presetName) {
         MyPreset preset = new MyPreset(presetName);
        preset.setDefault(false);
        MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
        settings.equalizerBandlevel = equalizerBandLevels;
        settings.decayHFRatio = environmentBandLevels[0];
        settings.decayTime = environmentBandLevels[1];
        settings.density = environmentBandLevels[2];
        settings.diffusion = environmentBandLevels[3];
        settings.reverbLevel = environmentBandLevels[4];
        settings.roomHFLevel = environmentBandLevels[5];
        settings.roomLevel = environmentBandLevels[6];
        settings.is3DEnable = is3DEnable;
        settings.isEqualizerEnable = isEqualizerEnable;
        settings.isBassboostEnable = isBassboosterEnable;
        settings.isVirtualizerEnable = isVirtualizerEnable;
        settings.isLoudnessEnhancerEnable = isLoudnessEnhancerEnable;
        settings.equalizerPreset = currentEqualizerPreset;
        settings.environmentPreset = currentEnvironmentPreset;
        settings.bassboost = bassBoosterLength;
        settings.virtualizer = virtualizerLength;
        settings.loudnessEnhancer = loudnessEnhancerLength;
        settings.preAmp = preAmpLevel;
        settings.volumeLeft = volumeLeft;
        settings.volumeRight = volumeRight;
        preset.setSettings(settings);
        // Only a result other than -1 is applied. The id is cast to short and becomes
        // currentAudioPreset through applyAudioPreset, which reloads these same settings from the
        // database.
        long id = AudioPresetDao.getInstance(context).createInt(preset);
        if (id != -1) {
            applyAudioPreset((short) id);
        }

    }

    /**
     * Reports whether the last equalizer create call succeeded, the same flag that gates
     * setEnableEqualizer.
     */
    public boolean isEqualizerInitialed() {
        return isEqualizerInitialed;
    }



}
