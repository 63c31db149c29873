/*
 * Connects the equalizer page's layout to fields of AudioEffectEqualizerFragment and later
 * disconnects it. The constructor looks up each view in the given root by resource id, checks its
 * class and stores it straight into the fragment's fields, so those fields cannot be private.
 * unbind then sets every one of those fields back to null. The two calls must come in that order,
 * and unbind may run only once, because the held target reference also marks whether the binding
 * is still active.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

/**
 * Implements ButterKnife's Unbinder so the fragment can hold this object through that interface
 * and release its views without knowing this class.
 */
public class AudioEffectEqualizerFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which reads it to detect a repeated call.
   */
  private AudioEffectEqualizerFragment target;

  /**
   * Must run on the UI thread after the layout is inflated, because every lookup searches the
   * source hierarchy. A missing id or a view of the wrong class makes the lookup throw, and the
   * quoted field description appears in that error.
   */
  @UiThread
  public AudioEffectEqualizerFragment_ViewBinding(AudioEffectEqualizerFragment target,
      View source) {
    this.target = target;

    target.presetRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioPresetRecycleView, "field 'presetRecyclerView'", RecyclerView.class);
    target.basicLayout = Utils.findRequiredViewAsType(source, R.id.audioBasicLayout, "field 'basicLayout'", RelativeLayout.class);
    target.equalizerSeekbarLinear = Utils.findRequiredViewAsType(source, R.id.equalizerSeekbarLinear, "field 'equalizerSeekbarLinear'", LinearLayout.class);
    target.equalizerTitleLinear = Utils.findRequiredViewAsType(source, R.id.equalizerTitleLinear, "field 'equalizerTitleLinear'", LinearLayout.class);
    target.equalizerBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerBlocker, "field 'equalizerBlocker'", ImageView.class);
    target.equalizerErrorBlocker = Utils.findRequiredViewAsType(source, R.id.equalizerErrorBlocker, "field 'equalizerErrorBlocker'", LinearLayout.class);
    target.equalizerSwitch = Utils.findRequiredViewAsType(source, R.id.equalizerSwitch, "field 'equalizerSwitch'", ImageView.class);
    // Seek bar N is bound to id seekbarBasicN for N from 1 to 10, so seekBar3 is whichever view
    // carries seekbarBasic3 in the layout. Reordering those ids in the layout reorders the sliders
    // without touching this code.
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic1, "field 'seekBar1'", VerticalSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic2, "field 'seekBar2'", VerticalSeekBar.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic3, "field 'seekBar3'", VerticalSeekBar.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic4, "field 'seekBar4'", VerticalSeekBar.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic5, "field 'seekBar5'", VerticalSeekBar.class);
    target.seekBar6 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic6, "field 'seekBar6'", VerticalSeekBar.class);
    target.seekBar7 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic7, "field 'seekBar7'", VerticalSeekBar.class);
    target.seekBar8 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic8, "field 'seekBar8'", VerticalSeekBar.class);
    target.seekBar9 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic9, "field 'seekBar9'", VerticalSeekBar.class);
    target.seekBar10 = Utils.findRequiredViewAsType(source, R.id.seekbarBasic10, "field 'seekBar10'", VerticalSeekBar.class);
    // Titles follow the same numbering, equalizerTitleN to equalizerTitleN, which keeps each title
    // paired with the slider of the same number.
    target.equalizerTitle1 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle1, "field 'equalizerTitle1'", ATEPrimaryTextView.class);
    target.equalizerTitle2 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle2, "field 'equalizerTitle2'", ATEPrimaryTextView.class);
    target.equalizerTitle3 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle3, "field 'equalizerTitle3'", ATEPrimaryTextView.class);
    target.equalizerTitle4 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle4, "field 'equalizerTitle4'", ATEPrimaryTextView.class);
    target.equalizerTitle5 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle5, "field 'equalizerTitle5'", ATEPrimaryTextView.class);
    target.equalizerTitle6 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle6, "field 'equalizerTitle6'", ATEPrimaryTextView.class);
    target.equalizerTitle7 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle7, "field 'equalizerTitle7'", ATEPrimaryTextView.class);
    target.equalizerTitle8 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle8, "field 'equalizerTitle8'", ATEPrimaryTextView.class);
    target.equalizerTitle9 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle9, "field 'equalizerTitle9'", ATEPrimaryTextView.class);
    target.equalizerTitle10 = Utils.findRequiredViewAsType(source, R.id.equalizerTitle10, "field 'equalizerTitle10'", ATEPrimaryTextView.class);
    // The chart is a library view class, so the layout must declare that class or a subclass of it
    // for the type check to pass.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'chartView'", LineChartView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectEqualizerFragment target = this.target;
    // A second unbind finds null here and throws instead of silently clearing an already cleared
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

    // Clearing every view field lets the destroyed view hierarchy be collected while the fragment
    // object may live on. Fragment code that reads these fields after unbind sees null.
    target.presetRecyclerView = null;
    target.basicLayout = null;
    target.equalizerSeekbarLinear = null;
    target.equalizerTitleLinear = null;
    target.equalizerBlocker = null;
    target.equalizerErrorBlocker = null;
    target.equalizerSwitch = null;
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.seekBar3 = null;
    target.seekBar4 = null;
    target.seekBar5 = null;
    target.seekBar6 = null;
    target.seekBar7 = null;
    target.seekBar8 = null;
    target.seekBar9 = null;
    target.seekBar10 = null;
    target.equalizerTitle1 = null;
    target.equalizerTitle2 = null;
    target.equalizerTitle3 = null;
    target.equalizerTitle4 = null;
    target.equalizerTitle5 = null;
    target.equalizerTitle6 = null;
    target.equalizerTitle7 = null;
    target.equalizerTitle8 = null;
    target.equalizerTitle9 = null;
    target.equalizerTitle10 = null;
    target.chartView = null;
  }
}
