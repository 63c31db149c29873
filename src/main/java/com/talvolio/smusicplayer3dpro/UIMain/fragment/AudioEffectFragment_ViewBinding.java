/*
 * Connects the header, tab strip and pager views of the audio-effect screen to fields of
 * AudioEffectFragment in its constructor, and sets them back to null in unbind. unbind may run
 * only once after construction.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * The fragment stores this object as a plain Unbinder and calls unbind from releaseData.
 */
public class AudioEffectFragment_ViewBinding implements Unbinder {
  private AudioEffectFragment target;

  /**
   * Each lookup throws if its id is missing from source or belongs to a view of the wrong class,
   * so the inflated layout must contain all ten views.
   */
  @UiThread
  public AudioEffectFragment_ViewBinding(AudioEffectFragment target, View source) {
    this.target = target;

    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    // statusBar is used only as a plain View, so it is looked up without a type check.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.iconDrawer = Utils.findRequiredViewAsType(source, R.id.iconDrawer, "field 'iconDrawer'", AppCompatImageView.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.saveIcon, "field 'saveIcon'", AppCompatImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.audioViewPager, "field 'viewPager'", CustomViewPager.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.presetLayout = Utils.findRequiredViewAsType(source, R.id.presetLayout, "field 'presetLayout'", LinearLayout.class);
    target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader, "field 'audioEffectHeader'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectFragment target = this.target;
    // A repeated unbind fails here; releaseData calls it once for each created view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code that reads these fields sees null. AudioEffectFragment
    // unregisters from EventBus before this runs, so a late preset event cannot reach them.
    target.mainLayout = null;
    target.statusBar = null;
    target.smartTabLayout = null;
    target.iconDrawer = null;
    target.iconSpinner = null;
    target.saveIcon = null;
    target.viewPager = null;
    target.spinner = null;
    target.presetLayout = null;
    target.audioEffectHeader = null;
  }
}
