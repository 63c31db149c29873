/*
 * Shows the bass boost, virtualizer and loudness enhancer controls of the audio effect screen and
 * keeps them in step with the player. When the view is created, ButterKnife binds the views. Then
 * loadState copies the enable flags from AudioEffect and shows an error panel for each effect that
 * failed while the service is connected, and updateSeekbarWithAnimate moves the three dials to the
 * stored strengths. Switch taps and dial moves made by the user are sent to the player through
 * MusicPlayerRemote. The public refresh and failure methods check the unbinder first, because
 * after onDestroyView the bound view fields are cleared.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.SharkCircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.BassboostUtil;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AudioEffectEffectFragment extends Fragment implements CircleSeekbarButton.onProgressChangedListener {

    /**
     * Dial scale used when sending a level: progress is divided by this before denormalize, so
     * progress 10 becomes the fraction 0.5f.
     */
    private static final int CIRCLE_SEEKBAR_MAX = 20;
    @BindView(R.id.bassBooster)
    protected SharkCircleSeekbarButton bassBooster;
    @BindView(R.id.virtualizer)
    protected SharkCircleSeekbarButton virtualizer;
    @BindView(R.id.loudnessEnhancer)
    protected SharkCircleSeekbarButton loudnessEnhancer;

    @BindView(R.id.bassBoosterSwitch)
    protected AppCompatImageView bassBoosterSwitch;
    @BindView(R.id.virtualizerSwitch)
    protected AppCompatImageView virtualizerSwitch;
    @BindView(R.id.loudnessEnhancerSwitch)
    protected AppCompatImageView loudnessEnhancerSwitch;

    @BindView(R.id.bassboostError)
    protected RelativeLayout bassboostError;
    @BindView(R.id.virtualizerError)
    protected RelativeLayout virtualizerError;
    @BindView(R.id.loudnessEnhancerError)
    protected RelativeLayout loudnessEnhancerError;

    /**
     * Set in onCreateView and reset to null in releaseData; the public methods treat null as
     * meaning there is no view to update.
     */
    private Unbinder unbinder;
    /**
     * The dial animation that is running, kept so that a later refresh or the view teardown can
     * cancel it.
     */
    AnimatorSet animatorSet;
    /**
     * Local copies of the enable flags, loaded from AudioEffect in loadState and flipped by the
     * switch listeners.
     */
    boolean isBassboosterEnable, isVirtualizerEnable, isLoudnessEnhancerEnable ;

    /**
     * Last dial progress seen for each effect; they start at -1 so the first report is never
     * dropped as a repeat, and updateSeekbarWithAnimate overwrites them.
     */
    private int progressBass = -1, progressVir = -1, progressLoud = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("traceraudiob", "oncreateview");
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_setting_effect, container, false);
        // Binding has to come before initialTheme, which uses the bound dials.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();

        return view;
    }

    private void initialTheme() {
        virtualizer.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        bassBooster.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("traceraudiob", "onviewcreated");
        super.onViewCreated(view, savedInstanceState);
        // State is loaded before the animation so the dials move toward the current AudioEffect
        // values, and the listeners are attached only afterwards.
        initialConfiguration();
        initialListener();
    }

    private void initialListener() {

        // Each switch tap flips its flag first, then sends the new value to the player, enables or
        // disables the matching dial and swaps the switch drawable, so all of them follow the same
        // value.
        bassBoosterSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isBassboosterEnable = !isBassboosterEnable;
                MusicPlayerRemote.setEnableBassboost(isBassboosterEnable);
                bassBooster.setEnabled(isBassboosterEnable);
                if(isBassboosterEnable){
                    bassBoosterSwitch.setBackgroundResource(R.drawable.switchbar_on);
                }else {
                    bassBoosterSwitch.setBackgroundResource(R.drawable.switchbar_off);
                }
            }
        });

        virtualizerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVirtualizerEnable = !isVirtualizerEnable;
                MusicPlayerRemote.setEnableVirtualizer(isVirtualizerEnable);
                virtualizer.setEnabled(isVirtualizerEnable);
                if(isVirtualizerEnable){
                    virtualizerSwitch.setBackgroundResource(R.drawable.switchbar_on);
                }else {
                    virtualizerSwitch.setBackgroundResource(R.drawable.switchbar_off);
                }
            }
        });

        loudnessEnhancerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoudnessEnhancerEnable = !isLoudnessEnhancerEnable;
                MusicPlayerRemote.setEnableLoudnessEnhancer(isLoudnessEnhancerEnable);
                loudnessEnhancer.setEnabled(isLoudnessEnhancerEnable);
                if(isLoudnessEnhancerEnable){
                    loudnessEnhancerSwitch.setBackgroundResource(R.drawable.switchbar_on);
                }else {
                    loudnessEnhancerSwitch.setBackgroundResource(R.drawable.switchbar_off);
                }
            }
        });

        // Only changes made by the user are pushed to the player; repeated values are ignored
        bassBooster.setOnProgressChangedListener(new SharkCircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("tracereffect", "basfrom user: " + progress + fromUser);

                if(progress == progressBass)
                    return;
                progressBass = progress;
                // Progress that is not from the user is only recorded and is not sent back to the
                // player.
                if(fromUser){
                    // Scaled by CIRCLE_SEEKBAR_MAX before denormalize; for example, progress 5
                    // gives 0.25f.
                    MusicPlayerRemote.setBassboostLevel(BassboostUtil.denormalize(progress / (float) CIRCLE_SEEKBAR_MAX));
                }
            }
        });

        virtualizer.setOnProgressChangedListener(new SharkCircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("tracereffect", "vifrom user: " + progress + fromUser);
                if(progress == progressVir)
                    return;
                progressVir = progress;
                if(fromUser){
                    // Uses the same scaling and the same BassboostUtil.denormalize as bass boost.
                    MusicPlayerRemote.setVirtualizerLevel(BassboostUtil.denormalize(progress / (float) CIRCLE_SEEKBAR_MAX));
                }
            }
        });

        loudnessEnhancer.setOnProgressChangedListener(new SharkCircleSeekbarButton.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("tracereffect", "loudnessEnhancer user: " + progress + fromUser);
                if(progress == progressLoud)
                    return;
                progressLoud = progress;
                if(fromUser){
                    // Uses the same scaling as the other two dials before the level is sent.
                    MusicPlayerRemote.setLoudnessEnhancerLevel(BassboostUtil.denormalize(progress / (float) CIRCLE_SEEKBAR_MAX));
                }
            }
        });


    }

    private void initialConfiguration() {
        loadState();
        updateSeekbarWithAnimate();
    }

    private void loadState() {
        // An error panel is shown only when the effect has failed and the music service is
        // connected; with no service, every panel is hidden.
        if (MusicPlayerRemote.isBassBoostFailed() && MusicPlayerRemote.getMusicService() != null) {
            bassboostError.setVisibility(View.VISIBLE);
        } else {
            bassboostError.setVisibility(View.GONE);
        }

        if (MusicPlayerRemote.isVirtualizerFailed() && MusicPlayerRemote.getMusicService() != null) {
            virtualizerError.setVisibility(View.VISIBLE);
        } else {
            virtualizerError.setVisibility(View.GONE);
        }

        if (MusicPlayerRemote.isLoudnessEnhancerFailed() && MusicPlayerRemote.getMusicService() != null) {
            loudnessEnhancerError.setVisibility(View.VISIBLE);
        } else {
            loudnessEnhancerError.setVisibility(View.GONE);
        }

        // AudioEffect's static flags decide the starting state; the dial enabled states and switch
        // drawables below follow from them.
        isBassboosterEnable = AudioEffect.isBassboosterEnable;
        isVirtualizerEnable = AudioEffect.isVirtualizerEnable;
        isLoudnessEnhancerEnable = AudioEffect.isLoudnessEnhancerEnable;

        bassBooster.setEnabled(isBassboosterEnable);
        virtualizer.setEnabled(isVirtualizerEnable);
        loudnessEnhancer.setEnabled(isLoudnessEnhancerEnable);


        if(isBassboosterEnable){
            bassBoosterSwitch.setBackgroundResource(R.drawable.switchbar_on);
        }else {
            bassBoosterSwitch.setBackgroundResource(R.drawable.switchbar_off);
        }

        if(isVirtualizerEnable){
            virtualizerSwitch.setBackgroundResource(R.drawable.switchbar_on);
        }else {
            virtualizerSwitch.setBackgroundResource(R.drawable.switchbar_off);
        }

        if(isLoudnessEnhancerEnable){
            loudnessEnhancerSwitch.setBackgroundResource(R.drawable.switchbar_on);
        }else {
            loudnessEnhancerSwitch.setBackgroundResource(R.drawable.switchbar_off);
        }
    }

    /**
     * Required by the implemented listener interface, but it only logs, because each dial has its
     * own anonymous listener.
     */
    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        Log.d("traceraudiob", "onProgressChanged2");
    }


    public void updateSeekbarWithAnimate() {
        Log.d("traceraudiob", "updateseek");

        // Cancelling first stops an older animation from still writing progress to the same dials.
        if (animatorSet != null) animatorSet.cancel();


        final short bassboostStrength = AudioEffect.bassBoosterLength;
        final short VirStrength = AudioEffect.virtualizerLength;
        final short LoudStrength = (short) AudioEffect.loudnessEnhancerLength;

        Log.d("tracercheck", "bassboostStrength" + bassboostStrength);
        progressBass = bassboostStrength;
        progressVir = VirStrength;
        progressLoud = LoudStrength;

        // ObjectAnimator drives each dial's progress property from its current value to the
        // normalized stored strength, and the three play together.
        ObjectAnimator animatorBassBooster = ObjectAnimator.ofInt(bassBooster, "progress", bassBooster.getProgress(), BassboostUtil.normalize(bassboostStrength));
        ObjectAnimator animatorVirtualizer = ObjectAnimator.ofInt(virtualizer, "progress", virtualizer.getProgress(), BassboostUtil.normalize(VirStrength));
        ObjectAnimator animatorLoudnessEnhancer = ObjectAnimator.ofInt(loudnessEnhancer, "progress", loudnessEnhancer.getProgress(), BassboostUtil.normalize(LoudStrength));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorBassBooster, animatorVirtualizer, animatorLoudnessEnhancer);
        animatorSet.setDuration(650);
        animatorSet.start();
    }

    @Override
    public void onDestroyView() {
        Log.d("traceraudiob", "ondestroy");
        super.onDestroyView();
        releaseData();
    }

    /**
     * Cancels the animation and unbinds the views; setting unbinder to null marks the view as gone
     * for the public methods and keeps unbind from running twice.
     */
    private void releaseData() {
        bassBooster.setOnProgressChangedListener(null);
        virtualizer.setOnProgressChangedListener(null);

        if (animatorSet != null) animatorSet.cancel();
        animatorSet = null;

        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }

    public void onBassBoostFailed() {
        // Returns when no view is bound, since the error panel field would then be null; otherwise
        // it logs a custom Answers event and shows the panel.
        if (unbinder == null) return;
        Answers.getInstance().logCustom(new CustomEvent("BassBoost error!!!"));
        bassboostError.setVisibility(View.VISIBLE);
    }

    public void onVirtualizerFailed() {
        // Uses the same unbinder guard as onBassBoostFailed.
        if (unbinder == null) return;
        Answers.getInstance().logCustom(new CustomEvent("Virtualizer error!!!"));
        virtualizerError.setVisibility(View.VISIBLE);
    }

    public void onLoudnessEnhancerFailed() {
        // Uses the same unbinder guard as onBassBoostFailed.
        if (unbinder == null) return;
        Answers.getInstance().logCustom(new CustomEvent("LoudnessEnhancer error!!!"));
        loudnessEnhancerError.setVisibility(View.VISIBLE);
    }

    /**
     * Public refresh that re-reads the failure and enable state, then animates the dials again; it
     * does nothing when no view is bound.
     */
    public void updateAllDataWithAnimate() {
        if (unbinder == null) return;
        loadState();

        updateSeekbarWithAnimate();
    }
}
