/*
 * Shows and edits the left and right channel volumes, a preamp level and the music stream volume.
 * Two vertical seekbars (0..1000) set the channel levels and drive three digit views per side that
 * show the percentage. Two circular dials set the preamp (steps of 1/20) and the stream volume.
 * Values are read from AudioEffect and the AudioManager when the view is created, and are sent to
 * MusicPlayerRemote or the AudioManager only for user changes; releaseData undoes listeners,
 * observer and bindings, after which unbinder and the views are null.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.SharkCircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.mbh.timelyview.TimelyView;

public class AudioEffectVolumeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, CircleSeekbarButton.onProgressChangedListener
{
    /**
     * Seekbar scale: progress = level * 1000, so level 0.75 is progress 750 and shows as 75%.
     */
    private static final int SEEKBAR_MAX = 1000;
    /**
     * Preamp dial steps, with level = progress / 20, e.g. progress 10 gives 0.5.
     */
    private static final int CIRCLE_SEEKBAR_MAX = 20;

    @BindView(R.id.seekbarLeft) protected VerticalSeekBar seekbarLeft;
    @BindView(R.id.seekbarRight) protected VerticalSeekBar seekbarRight;
    @BindView(R.id.preAmp) protected SharkCircleSeekbarButton preAmp;
    @BindView(R.id.volume) protected SharkCircleSeekbarButton volume;
    @BindView(R.id.preAmpError) protected RelativeLayout preAmpError;
    @BindView(R.id.preAmpErrorBackground) protected RelativeLayout preAmpErrorBackground;

    @BindView(R.id.percentLeft) protected TimelyView percentLeft;
    @BindView(R.id.percentLeft1) protected TimelyView percentLeft1;
    @BindView(R.id.percentLeft2) protected TimelyView percentLeft2;
    @BindView(R.id.percentRight) protected TimelyView percentRight;
    @BindView(R.id.percentRight1) protected TimelyView percentRight1;
    @BindView(R.id.percentRight2) protected TimelyView percentRight2;

    AnimatorSet animatorSet;
    /**
     * Last progress seen from each dial; -1 lets a first reported value of 0 or more through the
     * repeat check.
     */
    private int progressPreAmp = -1;
    private int progressVolume = -1;
    private AudioManager mAudioManager;
    SettingsContentObserver settingsContentObserver;
    private Unbinder unbinder;


    /**
     * Digits currently shown per side (hundreds, tens, units of the percentage), kept so a seekbar
     * change can animate each digit from its old value.
     */
    int volumeLeftNumber1 = 0;
    int volumeLeftNumber2 = 0;
    int volumeLeftNumber3 = 0;
    int volumeRightNumber1 = 0;
    int volumeRightNumber2 = 0;
    int volumeRightNumber3 = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.d("kimkakaaudiob","oncreateview");
        View rootView = inflater.inflate(R.layout.fragment_main_audio_effect_setting_volume, container, false);
        // Fills the @BindView fields; the returned unbinder also serves as the "views are live"
        // flag that updateAllDataWithAnimate and releaseData check.
        unbinder = ButterKnife.bind(AudioEffectVolumeFragment.this, rootView);
        initialTheme();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        Log.d("kimkakaaudiob","onviewcreated");
        super.onViewCreated(view, savedInstanceState);
        // Values are loaded before listeners are attached, so the initial setProgress calls on the
        // seekbars never reach onProgressChanged and nothing is sent back to the player; that is
        // why initialConfiguration fills the digit fields itself.
        initialConfiguration();
        initialListener();
        settingsContentObserver = new SettingsContentObserver(new Handler());
        // Watches every system setting, descendants included, through the application context's
        // resolver; releaseData must unregister from that same resolver.
        getContext().getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsContentObserver );
    }

    private void initialListener()
    {
        seekbarLeft.setOnSeekBarChangeListener(this);
        seekbarRight.setOnSeekBarChangeListener(this);
        preAmp.setOnProgressChangedListener(new SharkCircleSeekbarButton.onProgressChangedListener()
        {
            @Override
            public void onProgressChanged(int progress, boolean fromUser)
            {
                // The cache updates for every change, including values set from code, but only
                // user changes go to the player, so programmatic syncs never echo back.
                if (progress == progressPreAmp)
                    return;

                progressPreAmp = progress;
                if (fromUser)
                {
                    // For example, progress 7 sends 7 / 20 = 0.35.
                    float value = (float) progress / (float) CIRCLE_SEEKBAR_MAX;
                    Log.d("kimkakaaudio2","preAmp"+value+"progress" + progress);
                    MusicPlayerRemote.setPreAmpLevel(value);
                }
            }
        });
        volume.setOnProgressChangedListener(new SharkCircleSeekbarButton.onProgressChangedListener()
        {
            @Override
            public void onProgressChanged(int progress, boolean fromUser)
            {
                if (progress == progressVolume)
                    return;
                progressVolume = progress;
                if (fromUser && mAudioManager != null)
                {
                    try
                    {
                        // The dial range matches the stream's 0..max, so the step is passed
                        // straight through as the volume index; FLAG_PLAY_SOUND asks the system to
                        // play its volume feedback sound.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                    } catch (Exception e)
                    {

                    }
                }

            }
        });
    }

    private void initialConfiguration()
    {
        percentLeft.setTextColor(Color.WHITE);
        percentLeft1.setTextColor(Color.WHITE);
        percentLeft2.setTextColor(Color.WHITE);
        percentRight.setTextColor(Color.WHITE);
        percentRight1.setTextColor(Color.WHITE);
        percentRight2.setTextColor(Color.WHITE);


        if (getActivity() != null)
        {
            mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        // The error banner shows only when the preamp is reported failed and a music service
        // exists; otherwise it is hidden.
        if (MusicPlayerRemote.isPreAmpFailed() && MusicPlayerRemote.getMusicService() != null)
        {
            preAmpError.setVisibility(View.VISIBLE);
        }
        else
        {
            preAmpError.setVisibility(View.GONE);
        }
        // For example, volumeLeft 0.5 gives progress 500.
        seekbarLeft.setProgress((int) (AudioEffect.volumeLeft * SEEKBAR_MAX));
        seekbarRight.setProgress((int) (AudioEffect.volumeRight * SEEKBAR_MAX));
        // The cast truncates, so 0.757 gives 75.
        int percentagePercentLeft = (int)( AudioEffect.volumeLeft * 100);
        int percentagePercentRight = (int) (AudioEffect.volumeRight * 100);
        // split the percentage into hundreds, tens and units digits for the digit views
        if (percentagePercentLeft == 100)
        {
            volumeLeftNumber1 = 1;
            volumeLeftNumber2 = 0;
            volumeLeftNumber3 = 0;
        }
        else
        {
            volumeLeftNumber1 = 0;
            volumeLeftNumber2 = percentagePercentLeft/10;
            volumeLeftNumber3 = percentagePercentLeft-volumeLeftNumber2*10;

        }

        if (percentagePercentRight == 100)
        {
            volumeRightNumber1 = 1;
            volumeRightNumber2 = 0;
            volumeRightNumber3 = 0;
        }
        else
        {
            volumeRightNumber1 = 0;
            volumeRightNumber2 = percentagePercentRight/10;
            volumeRightNumber3 = percentagePercentRight-volumeRightNumber2*10;

        }
        percentLeft.animate(volumeLeftNumber1).setDuration(400).start();
        percentLeft1.animate(volumeLeftNumber2).setDuration(400).start();
        percentLeft2.animate(volumeLeftNumber3).setDuration(400).start();
        percentRight.animate(volumeRightNumber1).setDuration(400).start();
        percentRight1.animate(volumeRightNumber2).setDuration(400).start();
        percentRight2.animate(volumeRightNumber3).setDuration(400).start();

        // e.g. level 0.5 gives progress 0.5 * 20 = 10.
        preAmp.setProgress(Math.round(AudioEffect.preAmpLevelUI * CIRCLE_SEEKBAR_MAX));
        if (mAudioManager != null)
        {
            // Adds one and then subtracts it, so the dial max equals getStreamMaxVolume; with a
            // max of 15 the dial runs 0..15, one step per system volume step.
            int streamMax = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) + 1;
            volume.setMax(streamMax - 1);
            // The volume listener is not attached yet, so progressVolume stays -1 after this call.
            volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Override
    public void onDestroyView()
    {
        Log.d("kimkakaaudiob","ondestroy");
        super.onDestroyView();
        // releaseData runs while the bound views are still non-null, because unbinding happens
        // inside it.
        releaseData();
    }

    private void releaseData()
    {
        // Unregisters from the same application-context resolver used at registration; nulling the
        // field drops the fragment's reference to the observer.
        getContext().getApplicationContext().getContentResolver().unregisterContentObserver(settingsContentObserver);
        settingsContentObserver = null;
        // Detaching the listeners stops destroyed views from calling into the fragment or the
        // player.
        preAmp.setOnProgressChangedListener(null);
        volume.setOnProgressChangedListener(null);
        seekbarLeft.setOnSeekBarChangeListener(null);
        seekbarRight.setOnSeekBarChangeListener(null);
        // A running animator set would otherwise keep setting progress on views that are being
        // released.
        if (animatorSet != null)
        {
            animatorSet.cancel();
        }
        if (unbinder != null)
        {
            // Unbinding nulls every bound view field; the null unbinder then makes
            // updateAllDataWithAnimate return early.
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Log.d("kimkakaaudiob","onProgressChanged");
        // For example, progress 755 gives 75.5, which is cast down to 75.
        int percentagePercent = (int) (((float) progress / (float) SEEKBAR_MAX)*100);
        switch (seekBar.getId())
        {
            case R.id.seekbarLeft:
                {
                    // The old digits are captured before they are overwritten, so each TimelyView
                    // animates from the digit it shows to the new one over 400 ms.
                    int oldVolumeLeftNumber1 = volumeLeftNumber1;
                    int oldVolumeLeftNumber2 = volumeLeftNumber2;
                    int oldVolumeLeftNumber3 = volumeLeftNumber3;
                    if (percentagePercent == 100)
                    {
                        volumeLeftNumber1 = 1;
                        volumeLeftNumber2 = 0;
                        volumeLeftNumber3 = 0;
                    }
                    else
                    {
                        volumeLeftNumber1 = 0;
                        volumeLeftNumber2 = percentagePercent/10;
                        volumeLeftNumber3 = percentagePercent-volumeLeftNumber2*10;

                    }
                    percentLeft.animate(oldVolumeLeftNumber1,volumeLeftNumber1).setDuration(400).start();
                    percentLeft1.animate(oldVolumeLeftNumber2,volumeLeftNumber2).setDuration(400).start();
                    percentLeft2.animate(oldVolumeLeftNumber3,volumeLeftNumber3).setDuration(400).start();
                    break;
                }
            case R.id.seekbarRight:
                {
                    int oldVolumeRightNumber1 = volumeRightNumber1;
                    int oldVolumeRightNumber2 = volumeRightNumber2;
                    int oldVolumeRightNumber3 = volumeRightNumber3;
                    if (percentagePercent == 100)
                    {
                        volumeRightNumber1 = 1;
                        volumeRightNumber2 = 0;
                        volumeRightNumber3 = 0;
                    }
                    else
                    {
                        volumeRightNumber1 = 0;
                        volumeRightNumber2 = percentagePercent/10;
                        volumeRightNumber3 = percentagePercent-volumeRightNumber2*10;

                    }
                    percentRight.animate(oldVolumeRightNumber1,volumeRightNumber1).setDuration(400).start();
                    percentRight1.animate(oldVolumeRightNumber2,volumeRightNumber2).setDuration(400).start();
                    percentRight2.animate(oldVolumeRightNumber3,volumeRightNumber3).setDuration(400).start();
                    break;
                }
        }

        // ObjectAnimator and initialConfiguration change progress through setProgress, which a
        // standard SeekBar reports with fromUser false. Only user drags reach MusicPlayerRemote;
        // for example, progress 250 sends 0.25.
        if (fromUser)
        {
            switch (seekBar.getId())
            {
                case R.id.seekbarLeft:
                    MusicPlayerRemote.setVolumeLeft((float) progress / (float) SEEKBAR_MAX);
                    break;
                case R.id.seekbarRight:
                    MusicPlayerRemote.setVolumeRight((float) progress / (float) SEEKBAR_MAX);
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(int progress, boolean fromUser)
    {
        Log.d("kimkakaaudiob","onProgressChanged2");
    }

    /**
     * This may be called when no view is bound; the null check covers that case.
     */
    public void onPreAmpFailed()
    {
        if (preAmpError != null)
        {
            preAmpError.setVisibility(View.VISIBLE);
        }
    }

    public void updateAllDataWithAnimate()
    {
        // Cancelling the previous set first keeps two animator sets from driving the same views at
        // once.
        if (animatorSet != null)
        {
            animatorSet.cancel();
        }
        // A null unbinder means the views have been released, so there is nothing to animate.
        if (unbinder == null)
        {
            return;
        }
        // Each animator calls setProgress through the "progress" property, moving from the current
        // position to the stored level. Seekbar steps pass through onProgressChanged, so the
        // digits follow the animation without sending values back.
        ObjectAnimator anim = ObjectAnimator.ofInt(seekbarLeft, "progress", seekbarLeft.getProgress(), (int) (AudioEffect.volumeLeft * SEEKBAR_MAX));
        ObjectAnimator anim2 = ObjectAnimator.ofInt(seekbarRight, "progress", seekbarRight.getProgress(), (int) (AudioEffect.volumeRight * SEEKBAR_MAX));
        // For example, preAmpLevelUI 0.35 targets dial step 7.
        ObjectAnimator anim3 = ObjectAnimator.ofInt(preAmp, "progress", preAmp.getProgress(), (int) (AudioEffect.preAmpLevelUI * CIRCLE_SEEKBAR_MAX));
        Log.d("kimkakaaudio2","progress" + (int) AudioEffect.preAmpLevelUI * CIRCLE_SEEKBAR_MAX);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim, anim2, anim3);
        animatorSet.setDuration(550);
        animatorSet.start();

    }


    /**
     * onChange runs on the given Handler's looper for any change under the system settings URI,
     * and resets the dial from the stream volume.
     */
    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // volume is null once the views are unbound. The dial is set to the stream volume, as
            // at setup.
            if (mAudioManager != null&&volume != null) {
                int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volume.setProgress(currentVolume);
            }
        }
    }


    private void initialTheme()
    {
    }

}
