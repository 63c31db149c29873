/*
 * Shows and edits seven band levels of a 3D environment audio effect, with an on/off switch and a
 * horizontal preset list. onCreateView binds the views, and onViewCreated copies the global
 * AudioEffect.is3DEnable into the fragment. It then either shows an error overlay (when
 * MusicPlayerRemote reports an environment failure while a music service exists) or builds the
 * preset adapter, animates the seekbars to the stored levels and fills the labels. A user drag on
 * a seekbar sends progress as a fraction of SEEKBAR_MAX to MusicPlayerRemote, while animated
 * changes only refresh labels. Outside callers use updateAllDataWithAnimate and
 * onEnvironmentFailed, which check unbinder so they do nothing once onDestroyView has released
 * listeners, animation and bindings.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.Audio3DPresetAdapter;
import com.talvolio.smusicplayer3dpro.framework.layoutmanager.CenterLayoutManager;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.EnvironmentalReverbUtil;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AudioEffect3DFragment extends MainFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    /**
     * Divisor that turns a seekbar position into the fraction sent to set3DBandLevel: a user
     * position of 5000 becomes 5000 / 10000 = 0.5.
     */
    private static final int SEEKBAR_MAX = 10000;

    @BindView(R.id.audio3DLayout) protected ScrollView audio3DLayout;

    // adaptor
    @BindView(R.id.audioPresetRecycleView) protected RecyclerView presetRecyclerView;
    /**
     * Created only in the non-error branch of loadState and nulled in releaseData, so every use
     * must allow null.
     */
    Audio3DPresetAdapter audio3DPresetAdapter;

    // input
    @BindView(R.id.environmentSwitch) protected AppCompatImageView    environmentSwitch;
    @BindView(R.id.environmentErrorBlocker) protected LinearLayout environmentErrorBlocker;
    @BindView(R.id.environmentBlocker) protected    RelativeLayout environmentBlocker;
    @BindView(R.id.environmentSeekbarLayout) protected  LinearLayout   environmentSeekbarLayout;
    @BindView(R.id.warningButton) protected  AppCompatImageView   warningButton;

    // seekbar 1-7
    @BindView(R.id.seekbar3d_0) protected AppCompatSeekBar seekBar1;
    @BindView(R.id.seekbar3d_1) protected AppCompatSeekBar seekBar2;
    @BindView(R.id.seekbar3d_2) protected AppCompatSeekBar seekBar3;
    @BindView(R.id.seekbar3d_3) protected AppCompatSeekBar seekBar4;
    @BindView(R.id.seekbar3d_4) protected AppCompatSeekBar seekBar5;
    @BindView(R.id.seekbar3d_5) protected AppCompatSeekBar seekBar6;
    @BindView(R.id.seekbar3d_6) protected AppCompatSeekBar seekBar7;
    /**
     * Holds the seven progress animations that run together; it is cancelled before each new run
     * and on release, so two runs never drive the same bars at once.
     */
    AnimatorSet animatorSet;

    /**
     * Each band N has two labels: text_N_0 shows AudioEffect.environmentBandLevels[N], and
     * text_N_1 gets a fixed number in loadState.
     */
    @BindView(R.id.text_0_0) protected TextView text_0_0;
    @BindView(R.id.text_0_1) protected TextView text_0_1;
    @BindView(R.id.text_1_0) protected TextView text_1_0;
    @BindView(R.id.text_1_1) protected TextView text_1_1;
    @BindView(R.id.text_2_0) protected TextView text_2_0;
    @BindView(R.id.text_2_1) protected TextView text_2_1;
    @BindView(R.id.text_3_0) protected TextView text_3_0;
    @BindView(R.id.text_3_1) protected TextView text_3_1;
    @BindView(R.id.text_4_0) protected TextView text_4_0;
    @BindView(R.id.text_4_1) protected TextView text_4_1;
    @BindView(R.id.text_5_0) protected TextView text_5_0;
    @BindView(R.id.text_5_1) protected TextView text_5_1;
    @BindView(R.id.text_6_0) protected TextView text_6_0;
    @BindView(R.id.text_6_1) protected TextView text_6_1;

    /**
     * Non-null only between binding in onCreateView and releaseData; the public entry points use
     * it as the test that the views still exist.
     */
    private Unbinder unbinder;
    /**
     * Fragment copy of the global flag; the switch listener flips this copy and pushes the new
     * value to MusicPlayerRemote.
     */
    boolean is3DEnable = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_main_audio_effect_setting_3d, container, false);
        // Binding has to happen here, before onViewCreated and loadState read any bound field.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialConfiguration();

        initialListener();
    }

    private void initialConfiguration() {
        // Reads the global flag so the switch matches the effect state, which lives on after
        // earlier views of this fragment are gone.
        is3DEnable  = AudioEffect.is3DEnable;
        loadState(is3DEnable);
    }

    private void loadState(boolean isEnable) {
        // Error case: both the error overlay and the seekbar layout are shown, and no adapter,
        // warning listener or labels are set up.
        if(MusicPlayerRemote.isEnvironmentFailed() && MusicPlayerRemote.getMusicService()!=null){
            environmentErrorBlocker.setVisibility(View.VISIBLE);
            environmentSeekbarLayout.setVisibility(View.VISIBLE);
        }
        else{

            // When disabled, the blocker stays visible over the controls.
            if(isEnable){
                environmentSwitch.setBackgroundResource(R.drawable.switchbar_on);
                environmentBlocker.setVisibility(View.GONE);
            }else{
                environmentSwitch.setBackgroundResource(R.drawable.switchbar_off);
                environmentBlocker.setVisibility(View.VISIBLE);
            }

            // The adapter gets the application context and this fragment.
            audio3DPresetAdapter = new Audio3DPresetAdapter(getActivity().getApplicationContext(), this);

            // config recycle view
            presetRecyclerView.setHasFixedSize(true);
            CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            presetRecyclerView.setLayoutManager(linearLayoutManager);

            presetRecyclerView.setAdapter(audio3DPresetAdapter);
            environmentErrorBlocker.setVisibility(View.GONE);

            // Bars start at their current progress (a fresh view starts from its layout state) and
            // animate to the stored levels; this also scrolls the list to the current preset.
            updateSeekbarPresetWithAnimate();

            // Fixed numbers for each band's second label; they stay the same when the levels
            // change.
            text_0_1.setText("" + 2000);
            text_1_1.setText("" + 7000);
            text_2_1.setText("" + 1000);
            text_3_1.setText("" + 1000);
            text_4_1.setText("" + 2000);
            text_5_1.setText("" + 0);
            text_6_1.setText("" + 0);

            // First labels show the raw stored level, not the normalized seekbar position.
            text_0_0.setText("" + AudioEffect.environmentBandLevels[0]);
            text_1_0.setText("" + AudioEffect.environmentBandLevels[1]);
            text_2_0.setText("" + AudioEffect.environmentBandLevels[2]);
            text_3_0.setText("" + AudioEffect.environmentBandLevels[3]);
            text_4_0.setText("" + AudioEffect.environmentBandLevels[4]);
            text_5_0.setText("" + AudioEffect.environmentBandLevels[5]);
            text_6_0.setText("" + AudioEffect.environmentBandLevels[6]);

            environmentSeekbarLayout.setVisibility(View.VISIBLE);
            environmentErrorBlocker.setVisibility(View.GONE);

            // The warning button reaches onClick(View) below, which opens the explanation dialog.
            warningButton.setOnClickListener(this);
            warningButton.setImageResource(R.drawable.ic_warning_white_36dp);

        }
    }

    private void initialListener(){

        // The tap flips the local flag, updates the blocker, pushes the new state to
        // MusicPlayerRemote, then swaps the switch image.
        environmentSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                is3DEnable  = !is3DEnable;
                environmentBlocker.setVisibility(is3DEnable ? View.GONE : View.VISIBLE);

                MusicPlayerRemote.setEnable3D(is3DEnable);

                if (is3DEnable){
                    environmentSwitch.setBackgroundResource(R.drawable.switchbar_on);
                } else {
                    environmentSwitch.setBackgroundResource(R.drawable.switchbar_off);
                }

            }

        });

        // All seven bars share this fragment as listener; seekBarToBandNo tells them apart by view
        // id.
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        seekBar6.setOnSeekBarChangeListener(this);
        seekBar7.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onBackPress() { }

    /**
     * Both touch callbacks are empty because the level is sent on every progress change, not when
     * the touch ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Release runs after super.onDestroyView, while the bound fields still point at the views.
        releaseData();
    }
    /**
     * Steps run in this order: drop the adapter, remove listeners so no callback reaches cleared
     * fields, cancel the animation so it stops setting progress, then unbind. Unbind nulls the
     * view fields, so it has to come last.
     */
    private void releaseData(){
        if (audio3DPresetAdapter != null){
            audio3DPresetAdapter.releaseData();
            audio3DPresetAdapter = null;
        }
        environmentSwitch.setOnClickListener(null);
        seekBar1.setOnSeekBarChangeListener(null);
        seekBar2.setOnSeekBarChangeListener(null);
        seekBar3.setOnSeekBarChangeListener(null);
        seekBar4.setOnSeekBarChangeListener(null);
        seekBar5.setOnSeekBarChangeListener(null);
        seekBar6.setOnSeekBarChangeListener(null);
        seekBar7.setOnSeekBarChangeListener(null);
        if (animatorSet != null) animatorSet.cancel();
        animatorSet = null;

        if (unbinder != null){
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Called from outside the fragment. It does nothing once the view is unbound. It reads the
     * global flag into the field, so the next switch tap toggles the state shown.
     */
    public void updateAllDataWithAnimate(){

        if (unbinder == null) return;
        is3DEnable = AudioEffect.is3DEnable;
        Log.d("kimkakaaudio3d", "is3DEnable" + is3DEnable);
        if (is3DEnable){
            environmentBlocker.setVisibility(View.GONE);
        } else {
            environmentBlocker.setVisibility(View.VISIBLE);
        }
        if (is3DEnable){
            environmentSwitch.setBackgroundResource(R.drawable.switchbar_on);
        } else {
            environmentSwitch.setBackgroundResource(R.drawable.switchbar_off);
        }

        // Animates the bars to the current global levels and scrolls the list to the current
        // preset.
        updateSeekbarPresetWithAnimate();

        // No preset list is set up when the environment failed at creation.
        if (audio3DPresetAdapter != null) audio3DPresetAdapter.notifyDataSetChanged();
    }

    /**
     * Cancels any running animation, then returns early if the global levels are null, leaving the
     * bars where they stopped. Otherwise each bar animates from its current progress to
     * EnvironmentalReverbUtil.normalize(band, level) over 550 ms. These changes arrive in
     * onProgressChanged with fromUser false, so they only refresh labels and never send levels
     * back to the player.
     */
    public void updateSeekbarPresetWithAnimate() {

        if (animatorSet != null) animatorSet.cancel();

        if (AudioEffect.environmentBandLevels == null) return;

        // A copy, so all seven targets come from one snapshot even if the shared array changes
        // while the animators are built.
        short[] environmentBandLevels = AudioEffect.environmentBandLevels.clone();

        // Each bar's index in the "progress" property matches its band number passed to normalize,
        // 0 through 6.
        ObjectAnimator animator_0 = ObjectAnimator.ofInt(seekBar1, "progress",
                seekBar1.getProgress(), EnvironmentalReverbUtil.normalize((short) 0, environmentBandLevels[0]));

        ObjectAnimator animator_1 = ObjectAnimator.ofInt(seekBar2, "progress",
                seekBar2.getProgress(), EnvironmentalReverbUtil.normalize((short) 1, environmentBandLevels[1]));

        ObjectAnimator animator_2 = ObjectAnimator.ofInt(seekBar3, "progress",
                seekBar3.getProgress(), EnvironmentalReverbUtil.normalize((short) 2, environmentBandLevels[2]));

        ObjectAnimator animator_3 = ObjectAnimator.ofInt(seekBar4, "progress",
                seekBar4.getProgress(), EnvironmentalReverbUtil.normalize((short) 3, environmentBandLevels[3]));

        ObjectAnimator animator_4 = ObjectAnimator.ofInt(seekBar5, "progress",
                seekBar5.getProgress(), EnvironmentalReverbUtil.normalize((short) 4, environmentBandLevels[4]));

        ObjectAnimator animator_5 = ObjectAnimator.ofInt(seekBar6, "progress",
                seekBar6.getProgress(), EnvironmentalReverbUtil.normalize((short) 5, environmentBandLevels[5]));

        ObjectAnimator animator_6 = ObjectAnimator.ofInt(seekBar7, "progress",
                seekBar7.getProgress(), EnvironmentalReverbUtil.normalize((short) 6, environmentBandLevels[6]));

        // A new set on each call; the previous one was cancelled above.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator_0, animator_1, animator_2,
                animator_3, animator_4, animator_5, animator_6);

        animatorSet.setDuration(550);
        animatorSet.start();

        animateScrollRecyclerView();
    }

    private void animateScrollRecyclerView() {
        // No preset list exists in the error state, so there is nothing to scroll.
        if (audio3DPresetAdapter == null) return;
        presetRecyclerView.smoothScrollToPosition(audio3DPresetAdapter.getPositionCurrentPreset());
    }

    private void animateScrollToBeginRecyclerView() {
        presetRecyclerView.smoothScrollToPosition(1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Needed whether or not the change came from the user, because the label refresh at the
        // end uses it too; a bar with an unknown id throws.
        final short bandNo = seekBarToBandNo(seekBar);

        if (fromUser) {

            // When the user drags a band while a preset is selected (currentEnvironmentPreset not
            // -1), the list scrolls back to position 1.
            if (AudioEffect.currentEnvironmentPreset != -1)
                animateScrollToBeginRecyclerView();

            // Progress is sent as a fraction, e.g. 2500 becomes 2500 / 10000 = 0.25 for this band,
            // and the preset rows are then rebound.
            MusicPlayerRemote.set3DBandLevel(bandNo, ((float) progress) / SEEKBAR_MAX);
            audio3DPresetAdapter.notifyDataSetChanged();
        }

        // The label reads the global array, so it shows whatever value is stored there for this
        // band, during animations as well.
        setTextBand(bandNo);
    }

    /**
     * Maps the seven bar ids to bands 0 to 6; any other id throws IllegalArgumentException.
     */
    private static short seekBarToBandNo(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar3d_0:
                return 0;
            case R.id.seekbar3d_1:
                return 1;
            case R.id.seekbar3d_2:
                return 2;
            case R.id.seekbar3d_3:
                return 3;
            case R.id.seekbar3d_4:
                return 4;
            case R.id.seekbar3d_5:
                return 5;
            case R.id.seekbar3d_6:
                return 6;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Updates only the first label of one band. A null level array leaves the label as it is, and
     * a band outside 0 to 6 throws.
     */
    private void setTextBand(int bandNo) {
        if (AudioEffect.environmentBandLevels == null) return;

        switch (bandNo) {
            case 0:
                text_0_0.setText("" + AudioEffect.environmentBandLevels[0]);
                break;
            case 1:
                text_1_0.setText("" + AudioEffect.environmentBandLevels[1]);
                break;
            case 2:
                text_2_0.setText("" + AudioEffect.environmentBandLevels[2]);
                break;
            case 3:
                text_3_0.setText("" + AudioEffect.environmentBandLevels[3]);
                break;
            case 4:
                text_4_0.setText("" + AudioEffect.environmentBandLevels[4]);
                break;
            case 5:
                text_5_0.setText("" + AudioEffect.environmentBandLevels[5]);
                break;
            case 6:
                text_6_0.setText("" + AudioEffect.environmentBandLevels[6]);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    private void initialTheme() { }

    /**
     * Only warningButton registers this listener, so every click here opens the dialog.
     */
    @Override
    public void onClick(View view) {
        showExplainDialog();
    }

    /**
     * The dialog gets an empty FrameLayout as its view, and the info layout is then inflated into
     * that container before show.
     */
    private void showExplainDialog() {

        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(container)
                .setTitle("3D Mode Information")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the dialog; there is nothing else to apply.
                        dialog.cancel();
                    }
                })
                .create();

        alertDialog.getLayoutInflater();
        // Passing container as the root attaches the inflated layout to it; findViewById then
        // searches that tree for the content view.
        TextView view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_3d_info, container)
                .findViewById(R.id.content);
        view.setText("Switch audio mode will stop current playing song!");
        view.setVisibility(View.GONE);

        alertDialog.show();
    }

    /**
     * Called from outside when the environment fails. After the view is released it does nothing;
     * otherwise it logs a custom Answers event and shows the error overlay and seekbar layout, as
     * the error branch of loadState does.
     */
    public void onEnvironmentFailed() {
        
        if(unbinder!=null){
            Answers.getInstance().logCustom(new CustomEvent("3D effect error!!!"));
            environmentErrorBlocker.setVisibility(View.VISIBLE);
            environmentSeekbarLayout.setVisibility(View.VISIBLE);
        }
    }
}
