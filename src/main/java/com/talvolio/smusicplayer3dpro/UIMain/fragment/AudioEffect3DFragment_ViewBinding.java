/*
 * Connects the fragment's view fields to views in its inflated layout, and later clears them. The
 * constructor looks up each id in source with Utils.findRequiredViewAsType and casts it to the
 * field's type. The field description is used in the exception when a view is missing or of the
 * wrong type. unbind clears the target reference first, then sets the same 28 fields to null. The
 * fragment keeps this object as its Unbinder and calls unbind from releaseData.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;

public class AudioEffect3DFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind throws IllegalStateException.
   */
  private AudioEffect3DFragment target;

  /**
   * Must run on the UI thread. It writes the fragment's fields directly, which works because they
   * are protected in the same package.
   */
  @UiThread
  public AudioEffect3DFragment_ViewBinding(AudioEffect3DFragment target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, so onCreateView fails at bind time rather than when
    // a field is first used.
    target.presetRecyclerView = Utils.findRequiredViewAsType(source, R.id.audioPresetRecycleView, "field 'presetRecyclerView'", RecyclerView.class);
    target.environmentSwitch = Utils.findRequiredViewAsType(source, R.id.environmentSwitch, "field 'environmentSwitch'", AppCompatImageView.class);
    target.environmentErrorBlocker = Utils.findRequiredViewAsType(source, R.id.environmentErrorBlocker, "field 'environmentErrorBlocker'", LinearLayout.class);
    target.environmentBlocker = Utils.findRequiredViewAsType(source, R.id.environmentBlocker, "field 'environmentBlocker'", RelativeLayout.class);
    target.environmentSeekbarLayout = Utils.findRequiredViewAsType(source, R.id.environmentSeekbarLayout, "field 'environmentSeekbarLayout'", LinearLayout.class);
    target.warningButton = Utils.findRequiredViewAsType(source, R.id.warningButton, "field 'warningButton'", AppCompatImageView.class);
    target.audio3DLayout = Utils.findRequiredViewAsType(source, R.id.audio3DLayout, "field 'audio3DLayout'", ScrollView.class);
    target.seekBar1 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_0, "field 'seekBar1'", AppCompatSeekBar.class);
    target.seekBar2 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_1, "field 'seekBar2'", AppCompatSeekBar.class);
    target.seekBar3 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_2, "field 'seekBar3'", AppCompatSeekBar.class);
    target.seekBar4 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_3, "field 'seekBar4'", AppCompatSeekBar.class);
    target.seekBar5 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_4, "field 'seekBar5'", AppCompatSeekBar.class);
    target.seekBar6 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_5, "field 'seekBar6'", AppCompatSeekBar.class);
    target.seekBar7 = Utils.findRequiredViewAsType(source, R.id.seekbar3d_6, "field 'seekBar7'", AppCompatSeekBar.class);
    target.text_0_0 = Utils.findRequiredViewAsType(source, R.id.text_0_0, "field 'text_0_0'", TextView.class);
    target.text_0_1 = Utils.findRequiredViewAsType(source, R.id.text_0_1, "field 'text_0_1'", TextView.class);
    target.text_1_0 = Utils.findRequiredViewAsType(source, R.id.text_1_0, "field 'text_1_0'", TextView.class);
    target.text_1_1 = Utils.findRequiredViewAsType(source, R.id.text_1_1, "field 'text_1_1'", TextView.class);
    target.text_2_0 = Utils.findRequiredViewAsType(source, R.id.text_2_0, "field 'text_2_0'", TextView.class);
    target.text_2_1 = Utils.findRequiredViewAsType(source, R.id.text_2_1, "field 'text_2_1'", TextView.class);
    target.text_3_0 = Utils.findRequiredViewAsType(source, R.id.text_3_0, "field 'text_3_0'", TextView.class);
    target.text_3_1 = Utils.findRequiredViewAsType(source, R.id.text_3_1, "field 'text_3_1'", TextView.class);
    target.text_4_0 = Utils.findRequiredViewAsType(source, R.id.text_4_0, "field 'text_4_0'", TextView.class);
    target.text_4_1 = Utils.findRequiredViewAsType(source, R.id.text_4_1, "field 'text_4_1'", TextView.class);
    target.text_5_0 = Utils.findRequiredViewAsType(source, R.id.text_5_0, "field 'text_5_0'", TextView.class);
    target.text_5_1 = Utils.findRequiredViewAsType(source, R.id.text_5_1, "field 'text_5_1'", TextView.class);
    target.text_6_0 = Utils.findRequiredViewAsType(source, R.id.text_6_0, "field 'text_6_0'", TextView.class);
    target.text_6_1 = Utils.findRequiredViewAsType(source, R.id.text_6_1, "field 'text_6_1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for nulling its fields after this.target is
    // cleared.
    AudioEffect3DFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above catches any repeat call.
    this.target = null;

    // After these assignments the fragment's view fields are null; the fragment checks its own
    // unbinder field, not these, to tell whether its views are live.
    target.presetRecyclerView = null;
    target.environmentSwitch = null;
    target.environmentErrorBlocker = null;
    target.environmentBlocker = null;
    target.environmentSeekbarLayout = null;
    target.warningButton = null;
    target.audio3DLayout = null;
    target.seekBar1 = null;
    target.seekBar2 = null;
    target.seekBar3 = null;
    target.seekBar4 = null;
    target.seekBar5 = null;
    target.seekBar6 = null;
    target.seekBar7 = null;
    target.text_0_0 = null;
    target.text_0_1 = null;
    target.text_1_0 = null;
    target.text_1_1 = null;
    target.text_2_0 = null;
    target.text_2_1 = null;
    target.text_3_0 = null;
    target.text_3_1 = null;
    target.text_4_0 = null;
    target.text_4_1 = null;
    target.text_5_0 = null;
    target.text_5_1 = null;
    target.text_6_0 = null;
    target.text_6_1 = null;
  }
}
