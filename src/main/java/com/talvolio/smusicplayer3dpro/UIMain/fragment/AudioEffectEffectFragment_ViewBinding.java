/*
 * Connects AudioEffectEffectFragment's nine annotated view fields to the views in an inflated
 * layout, and clears them again later. The constructor finds each view by id and casts it to the
 * field's type; ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong
 * type. unbind sets every field back to null and can run only once.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.SharkCircleSeekbarButton;

/**
 * Created through ButterKnife.bind in the fragment's onCreateView, which keeps it as the
 * fragment's Unbinder.
 */
public class AudioEffectEffectFragment_ViewBinding implements Unbinder {
  /**
   * Not null while the views are bound; unbind sets it to null so that a second call can be
   * detected.
   */
  private AudioEffectEffectFragment target;

  @UiThread
  public AudioEffectEffectFragment_ViewBinding(AudioEffectEffectFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the exception message if the lookup fails.
    target.bassboostError = Utils.findRequiredViewAsType(source, R.id.bassboostError, "field 'bassboostError'", RelativeLayout.class);
    target.virtualizerError = Utils.findRequiredViewAsType(source, R.id.virtualizerError, "field 'virtualizerError'", RelativeLayout.class);
    target.loudnessEnhancerError = Utils.findRequiredViewAsType(source, R.id.loudnessEnhancerError, "field 'loudnessEnhancerError'", RelativeLayout.class);
    target.bassBooster = Utils.findRequiredViewAsType(source, R.id.bassBooster, "field 'bassBooster'", SharkCircleSeekbarButton.class);
    target.virtualizer = Utils.findRequiredViewAsType(source, R.id.virtualizer, "field 'virtualizer'", SharkCircleSeekbarButton.class);
    target.loudnessEnhancer = Utils.findRequiredViewAsType(source, R.id.loudnessEnhancer, "field 'loudnessEnhancer'", SharkCircleSeekbarButton.class);
    target.bassBoosterSwitch = Utils.findRequiredViewAsType(source, R.id.bassBoosterSwitch, "field 'bassBoosterSwitch'", AppCompatImageView.class);
    target.virtualizerSwitch = Utils.findRequiredViewAsType(source, R.id.virtualizerSwitch, "field 'virtualizerSwitch'", AppCompatImageView.class);
    target.loudnessEnhancerSwitch = Utils.findRequiredViewAsType(source, R.id.loudnessEnhancerSwitch, "field 'loudnessEnhancerSwitch'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectEffectFragment target = this.target;
    // A second unbind throws; the fragment sets its unbinder to null after calling unbind once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the destroyed views be released, and the fragment methods check the
    // unbinder so they do not touch these fields afterwards.
    target.bassboostError = null;
    target.virtualizerError = null;
    target.loudnessEnhancerError = null;
    target.bassBooster = null;
    target.virtualizer = null;
    target.loudnessEnhancer = null;
    target.bassBoosterSwitch = null;
    target.virtualizerSwitch = null;
    target.loudnessEnhancerSwitch = null;
  }
}
