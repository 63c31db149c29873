/*
 * Shows a ten-band equalizer: vertical seek bars under frequency labels, a smoothed line chart
 * that follows the bars, an on/off switch with a blocker over the controls, and a horizontal
 * preset list. onCreateView inflates and binds the views, then onViewCreated runs
 * initialConfiguration and registers with EventBus. Initial state comes from the static fields of
 * AudioEffect and HQEqualizerUtil. Drags flow through onProgressChanged into the chart points and
 * out to MusicPlayerRemote. Outside callers resync the screen through the public update methods,
 * and onDestroyView unregisters and releases everything.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.AudioPresetAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.OnConfigureChangeEvent;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.CircleSeekbarButton;
import com.talvolio.smusicplayer3dpro.framework.layoutmanager.CenterLayoutManager;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.HQEqualizerUtil;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own seek bars through SeekBar.OnSeekBarChangeListener. The CircleSeekbarButton
 * callback is implemented only to log.
 */
public class AudioEffectEqualizerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, CircleSeekbarButton.onProgressChangedListener {

    private static final int CIRCLE_SEEKBAR_MAX = 20;
    /**
     * Divisor that turns a bar's progress into the fraction sent to the player, so a progress of
     * 250 is sent as 0.25.
     */
    private static final int SEEKBAR_MAX = 1000;
    @BindView(R.id.audioBasicLayout)
    protected RelativeLayout basicLayout;
    @BindView(R.id.equalizerSwitch)
    protected ImageView equalizerSwitch;
    @BindView(R.id.equalizerBlocker)
    protected ImageView equalizerBlocker;
    @BindView(R.id.equalizerErrorBlocker)
    protected LinearLayout equalizerErrorBlocker;
    @BindView(R.id.audioPresetRecycleView)
    protected RecyclerView presetRecyclerView;
    @BindView(R.id.equalizerSeekbarLinear)
    protected LinearLayout equalizerSeekbarLinear;
    @BindView(R.id.seekbarBasic1)
    protected VerticalSeekBar seekBar1;
    @BindView(R.id.seekbarBasic2)
    protected VerticalSeekBar seekBar2;
    @BindView(R.id.seekbarBasic3)
    protected VerticalSeekBar seekBar3;
    @BindView(R.id.seekbarBasic4)
    protected VerticalSeekBar seekBar4;
    @BindView(R.id.seekbarBasic5)
    protected VerticalSeekBar seekBar5;
    @BindView(R.id.seekbarBasic6)
    protected VerticalSeekBar seekBar6;
    @BindView(R.id.seekbarBasic7)
    protected VerticalSeekBar seekBar7;
    @BindView(R.id.seekbarBasic8)
    protected VerticalSeekBar seekBar8;
    @BindView(R.id.seekbarBasic9)
    protected VerticalSeekBar seekBar9;
    @BindView(R.id.seekbarBasic10)
    protected VerticalSeekBar seekBar10;
    @BindView(R.id.equalizerTitleLinear)
    protected LinearLayout equalizerTitleLinear;
    @BindView(R.id.equalizerTitle1)
    protected ATEPrimaryTextView equalizerTitle1;
    @BindView(R.id.equalizerTitle2)
    protected ATEPrimaryTextView equalizerTitle2;
    @BindView(R.id.equalizerTitle3)
    protected ATEPrimaryTextView equalizerTitle3;
    @BindView(R.id.equalizerTitle4)
    protected ATEPrimaryTextView equalizerTitle4;
    @BindView(R.id.equalizerTitle5)
    protected ATEPrimaryTextView equalizerTitle5;
    @BindView(R.id.equalizerTitle6)
    protected ATEPrimaryTextView equalizerTitle6;
    @BindView(R.id.equalizerTitle7)
    protected ATEPrimaryTextView equalizerTitle7;
    @BindView(R.id.equalizerTitle8)
    protected ATEPrimaryTextView equalizerTitle8;
    @BindView(R.id.equalizerTitle9)
    protected ATEPrimaryTextView equalizerTitle9;
    @BindView(R.id.equalizerTitle10)
    protected ATEPrimaryTextView equalizerTitle10;
    @BindView(R.id.lineChart)
    protected LineChartView chartView;

    private AudioPresetAdapter audioPresetAdapter;

    private Unbinder unbinder;

    private LineSet dataset;

    /**
     * Chart values indexed by band number; onProgressChanged writes a bar's progress at its band's
     * index. Null after releaseData, which the progress callback checks before touching the chart.
     */
    private float[] points = {0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

    private Paint paint;

    /**
     * Local copy of the equalizer on/off flag; the switch flips it and pushes it to
     * MusicPlayerRemote, and updateAllDataWithAnimate reloads it from AudioEffect.
     */
    boolean isEqualizerEnable = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("debugaudiob","oncreateview");
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_setting_equalizer,container,false);
        // The Unbinder is kept until releaseData; a non-null unbinder is what
        // updateAllDataWithAnimate and onEqualizerFailed check to know the views are still bound.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("debugaudiob","onviewcreated");
        super.onViewCreated(view, savedInstanceState);
        // Views are configured before registering for events, and onDestroyView undoes the
        // registration before the views are released.
        initialConfiguration();
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(OnConfigureChangeEvent onConfigureChangeEvent){
        //Redraw the chart
        if(chartView!=null){
            chartView.show();
        }
    }

    private void initialListener(){
        equalizerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, hides the blocker when enabled or shows it when disabled, sends
                // the new state to the player, then swaps the switch artwork to match.
                isEqualizerEnable = !isEqualizerEnable;
                equalizerBlocker.setVisibility(isEqualizerEnable?View.GONE:View.VISIBLE);
                MusicPlayerRemote.setEnableEqualizer(isEqualizerEnable);
                if(isEqualizerEnable)
                    equalizerSwitch.setBackgroundResource(R.drawable.switchbar_on);
                else equalizerSwitch.setBackgroundResource(R.drawable.switchbar_off);
            }
        });

        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        seekBar6.setOnSeekBarChangeListener(this);
        seekBar7.setOnSeekBarChangeListener(this);
        seekBar8.setOnSeekBarChangeListener(this);
        seekBar9.setOnSeekBarChangeListener(this);
        seekBar10.setOnSeekBarChangeListener(this);

        basicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Asks every ancestor not to intercept this touch sequence so vertical drags on
                // the bars are not taken over by a scrolling parent; returning false lets the
                // touch continue to the child views.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private void initialTheme(){

    }

    private void initialConfiguration(){
        // Must be read before loadState, which chooses the blocker and switch state from this
        // flag.
        isEqualizerEnable = AudioEffect.isEqualizerEnable;

        loadState();

        // The adapter receives this fragment as well as the application context.
        audioPresetAdapter = new AudioPresetAdapter(getActivity().getApplicationContext(),this);
        presetRecyclerView.setHasFixedSize(true);
        presetRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), CenterLayoutManager.HORIZONTAL, false));
        presetRecyclerView.setAdapter(audioPresetAdapter);
        // updateTitle must run before setUpChart, since the chart takes its x labels from the
        // title texts. Listeners are attached last, after the bar animation has started, so its
        // later frames reach onProgressChanged and move the chart points.
        updateTitle();
        updateSeekbarWithAnimate();
        setUpChart();
        initialListener();
    }

    private void loadState(){
        // The error blocker is shown only when the equalizer failed and the service exists; in
        // that case the normal blocker is hidden. Otherwise the normal blocker covers the controls
        // while the equalizer is disabled.
        if(MusicPlayerRemote.isEqualizerFailed() && MusicPlayerRemote.getMusicService()!=null){
            equalizerErrorBlocker.setVisibility(View.VISIBLE);
            equalizerBlocker.setVisibility(View.GONE);
        } else {
            equalizerErrorBlocker.setVisibility(View.GONE);
            equalizerBlocker.setVisibility(isEqualizerEnable ? View.GONE : View.VISIBLE);
        }

        if(isEqualizerEnable)
            equalizerSwitch.setBackgroundResource(R.drawable.switchbar_on);
        else equalizerSwitch.setBackgroundResource(R.drawable.switchbar_off);
    }

    private void setUpChart(){
        // Every band starts at 500 on a new array; the running bar animation then moves each point
        // through onProgressChanged.
        points = new float[10];

        for(int i=0;i<10;i++){
            points[i]=500f;
        }

        dataset = new LineSet();

        // With no stored levels the dataset stays empty and the chart is left unconfigured and not
        // shown.
        if(AudioEffect.equalizerBandLevels==null)
            return;

        // Each point is labelled with the text already set on its title view, one point per band
        // in band order.
        dataset.addPoint(equalizerTitle1.getText().toString(), points[0]);
        dataset.addPoint(equalizerTitle2.getText().toString(), points[1]);
        dataset.addPoint(equalizerTitle3.getText().toString(), points[2]);
        dataset.addPoint(equalizerTitle4.getText().toString(), points[3]);
        dataset.addPoint(equalizerTitle5.getText().toString(), points[4]);
        dataset.addPoint(equalizerTitle6.getText().toString(), points[5]);
        dataset.addPoint(equalizerTitle7.getText().toString(), points[6]);
        dataset.addPoint(equalizerTitle8.getText().toString(), points[7]);
        dataset.addPoint(equalizerTitle9.getText().toString(), points[8]);
        dataset.addPoint(equalizerTitle10.getText().toString(), points[9]);
        dataset.setColor(Color.YELLOW) ;
        dataset.setThickness(getResources().getDimensionPixelSize(R.dimen.line_chart));
        dataset.setSmooth(true);

        paint = new Paint();
        paint.setColor(MyThemeStore.primaryColor(getContext()));
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.line_chart));

        chartView.setXAxis(false);
        chartView.setYAxis(false);
        chartView.setYLabels(AxisRenderer.LabelPosition.NONE);
        chartView.setXLabels(AxisRenderer.LabelPosition.NONE);
        // The vertical range runs from -105 to 1080, wider than the 0 to SEEKBAR_MAX span used
        // when sending levels.
        chartView.setAxisBorderValues(-105f, 1080f);
        chartView.addData(dataset);
        chartView.show();
    }

    private void updateTitle(){
        // With fewer than ten centre frequencies all titles keep their layout text, because each
        // of the ten labels reads its own index.
        if (HQEqualizerUtil.CENTER_FREQUENCY == null || HQEqualizerUtil.CENTER_FREQUENCY.length < 10) {
            return;
        }

        equalizerTitle1.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[0]));
        equalizerTitle2.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[1]));
        equalizerTitle3.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[2]));
        equalizerTitle4.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[3]));
        equalizerTitle5.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[4]));
        equalizerTitle6.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[5]));
        equalizerTitle7.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[6]));
        equalizerTitle8.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[7]));
        equalizerTitle9.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[8]));
        equalizerTitle10.setText(HQEqualizerUtil.formatFrequencyText(HQEqualizerUtil.CENTER_FREQUENCY[9]));
    }

    public void updateSeekbar(){
        // Sets the first five bars at once with no animation; a programmatic setProgress reaches
        // onProgressChanged with fromUser false, so only the chart changes and nothing is sent to
        // the player.
        short[] bandLevels = AudioEffect.equalizerBandLevels;

        seekBar1.setProgress(HQEqualizerUtil.normalize(bandLevels[0]));
        seekBar2.setProgress(HQEqualizerUtil.normalize(bandLevels[1]));
        seekBar3.setProgress(HQEqualizerUtil.normalize(bandLevels[2]));
        seekBar4.setProgress(HQEqualizerUtil.normalize(bandLevels[3]));
        seekBar5.setProgress(HQEqualizerUtil.normalize(bandLevels[4]));
    }

    AnimatorSet animatorSet;
    public void updateSeekbarWithAnimate(){
        Log.d("debugaudiob","updateseek");
        // Cancels any running set first so two animations never drive the same bars at once.
        if(animatorSet!=null) animatorSet.cancel();

        if(AudioEffect.equalizerBandLevels==null)
            return;

        // Targets come from a copy, so later writes to the shared array do not alter this
        // animation.
        short[] lastBandLevels = AudioEffect.equalizerBandLevels.clone();

        // Every one of the ten bars reads its band, so fewer levels fall back to a flat curve.
        if(lastBandLevels==null || lastBandLevels.length<10)
            lastBandLevels = new short[]{0,0,0,0,0,0,0,0,0,0};

        // Each animator runs the bar's progress property from its current value to the normalized
        // stored level of its band.
        ObjectAnimator anim1 = ObjectAnimator.ofInt(seekBar1,
                "progress", seekBar1.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[0]));
        ObjectAnimator anim2 = ObjectAnimator.ofInt(seekBar2,
                "progress", seekBar2.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[1]));
        ObjectAnimator anim3 = ObjectAnimator.ofInt(seekBar3,
                "progress", seekBar3.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[2]));
        ObjectAnimator anim4 = ObjectAnimator.ofInt(seekBar4,
                "progress", seekBar4.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[3]));
        ObjectAnimator anim5 = ObjectAnimator.ofInt(seekBar5,
                "progress", seekBar5.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[4]));
        ObjectAnimator anim6 = ObjectAnimator.ofInt(seekBar6,
                "progress", seekBar6.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[5]));
        ObjectAnimator anim7 = ObjectAnimator.ofInt(seekBar7,
                "progress", seekBar7.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[6]));
        ObjectAnimator anim8 = ObjectAnimator.ofInt(seekBar8,
                "progress", seekBar8.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[7]));
        ObjectAnimator anim9 = ObjectAnimator.ofInt(seekBar9,
                "progress", seekBar9.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[8]));
        ObjectAnimator anim10 = ObjectAnimator.ofInt(seekBar10,
                "progress", seekBar10.getProgress(),
                HQEqualizerUtil.normalize(lastBandLevels[9]));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1,anim2,anim3,anim4,anim5,anim6,anim7,anim8,anim9,anim10);
        // All ten bars move together over 750 ms, after which the preset list scrolls to the
        // current preset.
        animatorSet.setDuration(750);
        animatorSet.start();

        animateScrollRecyclerView();
    }

    public void updateAllDataWithAnimate(){
        Log.d("debugaudiob","yupdateall");
        // Does nothing once releaseData has run, since the bound views are gone.
        if(unbinder==null) return;

        isEqualizerEnable=AudioEffect.isEqualizerEnable;
        equalizerBlocker.setVisibility(isEqualizerEnable?View.GONE:View.VISIBLE);
        if(isEqualizerEnable)
            equalizerSwitch.setBackgroundResource(R.drawable.switchbar_on);
        else equalizerSwitch.setBackgroundResource(R.drawable.switchbar_off);

        updateSeekbarWithAnimate();
        // Refreshes the preset list so its items reflect the newly loaded state.
        audioPresetAdapter.notifyDataSetChanged();
    }

    public void updateSeekbarPresetWithAnimate(){
        Log.d("debugaudiob","updatepreset");
        // Same as updateSeekbarWithAnimate but uses the shared array directly, rebuilds the chart
        // points from it and animates over 550 ms.
        if(animatorSet!=null) animatorSet.cancel();

        short[] nextBandLevels = AudioEffect.equalizerBandLevels;

        // The array is rebuilt only while the views are bound; it is sized by NUMBER_OF_BANDS and
        // filled with each band's normalized level in band order.
        if(points!=null){
            points = new float[HQEqualizerUtil.NUMBER_OF_BANDS];
            for(int i=0;i<nextBandLevels.length;i++){
                points[i] = HQEqualizerUtil.normalize(nextBandLevels[i]);
            }
        }

        ObjectAnimator anim1 = ObjectAnimator.ofInt(seekBar1,
                "progress", seekBar1.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[0]));
        ObjectAnimator anim2 = ObjectAnimator.ofInt(seekBar2,
                "progress", seekBar2.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[1]));
        ObjectAnimator anim3 = ObjectAnimator.ofInt(seekBar3,
                "progress", seekBar3.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[2]));
        ObjectAnimator anim4 = ObjectAnimator.ofInt(seekBar4,
                "progress", seekBar4.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[3]));
        ObjectAnimator anim5 = ObjectAnimator.ofInt(seekBar5,
                "progress", seekBar5.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[4]));
        ObjectAnimator anim6 = ObjectAnimator.ofInt(seekBar6,
                "progress", seekBar6.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[5]));
        ObjectAnimator anim7 = ObjectAnimator.ofInt(seekBar7,
                "progress", seekBar7.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[6]));
        ObjectAnimator anim8 = ObjectAnimator.ofInt(seekBar8,
                "progress", seekBar8.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[7]));
        ObjectAnimator anim9 = ObjectAnimator.ofInt(seekBar9,
                "progress", seekBar9.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[8]));
        ObjectAnimator anim10 = ObjectAnimator.ofInt(seekBar10,
                "progress", seekBar10.getProgress(),
                HQEqualizerUtil.normalize(nextBandLevels[9]));

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(anim1,anim2,anim3,anim4,anim5,anim6,anim7,anim8,anim9,anim10);
        animatorSet.setDuration(550);
        animatorSet.start();

        animateScrollRecyclerView();
    }

    private void animateScrollRecyclerView(){
        // The target position comes from the adapter's current preset.
        presetRecyclerView.smoothScrollToPosition(audioPresetAdapter.getPositionCurrentPreset());
    }
    private void animateScrollToBeginRecyclerView(){
        // Scrolls to position 1 of the preset list.
        presetRecyclerView.smoothScrollToPosition(1);
    }

    @Override
    public void onDestroyView() {
        Log.d("debugaudiob","ondestroy");
        super.onDestroyView();
        // Unregistering before releaseData means no event handler can reach views that are about
        // to be unbound.
        EventBus.getDefault().unregister(this);
        releaseData();
    }

    private void releaseData(){
        // Detaches the switch and the first five bar listeners and releases the adapter before the
        // views are unbound.
        equalizerSwitch.setOnClickListener(null);

        audioPresetAdapter.releaseData();
        audioPresetAdapter = null;

        seekBar1.setOnSeekBarChangeListener(null);
        seekBar2.setOnSeekBarChangeListener(null);
        seekBar3.setOnSeekBarChangeListener(null);
        seekBar4.setOnSeekBarChangeListener(null);
        seekBar5.setOnSeekBarChangeListener(null);

        // Cancelling stops animation frames from setting progress on bars that are about to be
        // unbound.
        if(animatorSet != null) animatorSet.cancel();
        animatorSet = null;

        dataset = null;
        // With points null, any later onProgressChanged skips the chart update.
        points = null;
        paint = null;

        // Clearing unbinder marks the views as gone for the methods that check it.
        if(unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("debugaudiob","onProgressChanged");
        // Example: a drag on seekbarBasic4 to 250 gives band 3, stores 250 at points[3], redraws
        // the chart and sends 0.25 for band 3 to the player.
        final short bandNo = seekBarToBandNo(seekBar);

        // points is null once releaseData has run, and the chart is not updated then. While bound,
        // progress is stored at the band's index and the whole array is pushed to the chart.
        if(points!=null) {
            points[bandNo] = progress;
            dataset.updateValues(points);
            chartView.notifyDataUpdate();
        }
        // Only real drags send a band level to the player and refresh the presets.
        // Progress set by the animators only redraws the chart, so animating to stored levels
        // never writes them back to the player.
        if(fromUser) {
            // When any preset index other than -1 is selected, a manual drag scrolls the preset
            // list to position 1.
            if(AudioEffect.currentEqualizerPreset!=-1)
                animateScrollToBeginRecyclerView();
            // The band level is sent as progress divided by SEEKBAR_MAX, so 750 is sent as 0.75.
            // The band index comes from seekBarToBandNo.
            MusicPlayerRemote.setEqualizerBandLevel(bandNo, progress / (float) SEEKBAR_MAX);
            // Refreshes the preset items after the level change.
            audioPresetAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onProgressChanged(int barNo, boolean fromUser) {
        Log.d("debugaudiob","onProgressChanged2");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps each of the ten bar ids to band 0 through 9. Any other id throws
     * IllegalArgumentException, so this listener must be attached to these bars only.
     */
    private static short seekBarToBandNo(final SeekBar bar) {
        switch (bar.getId()) {
            default:
                throw new IllegalArgumentException();
            case R.id.seekbarBasic1:
                return 0;
            case R.id.seekbarBasic2:
                return 1;
            case R.id.seekbarBasic3:
                return 2;
            case R.id.seekbarBasic4:
                return 3;
            case R.id.seekbarBasic5:
                return 4;
            case R.id.seekbarBasic6:
                return 5;
            case R.id.seekbarBasic7:
                return 6;
            case R.id.seekbarBasic8:
                return 7;
            case R.id.seekbarBasic9:
                return 8;
            case R.id.seekbarBasic10:
                return 9;
        }
    }

    public void onEqualizerFailed(){
        // Skipped once the views are unbound.
        if(unbinder==null) return;

        // Records a custom event through Answers.
        Answers.getInstance().logCustom(new CustomEvent("Equalizer error!!!"));

        equalizerErrorBlocker.setVisibility(View.VISIBLE);
        // Shows the error blocker and removes the switch's click listener so the equalizer can no
        // longer be toggled from this screen.
        equalizerSwitch.setOnClickListener(null);
    }

}
