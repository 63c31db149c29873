/*
 * Copies thirteen views from the inflated layout into the activity's fields in one constructor
 * call, so the activity then reads them as plain fields. The fields must be visible from this
 * package. Each id must exist in the layout with the view type given here, or the constructor
 * throws before the activity can use them. After unbind the fields are null, and code still
 * reading them fails.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Binds the audio effect screen's header, tabs, pager and backdrop into the activity's fields;
 * unbind() sets them back to null and may run only once.
 */
public class AudioEffectSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is caught.
   */
  private AudioEffectSettingActivity target;

  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target) {
    // Searches from the decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups search only the views below source.
   */
  @UiThread
  public AudioEffectSettingActivity_ViewBinding(AudioEffectSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    // The quoted field name goes into the failure message when a lookup fails.
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.audioViewPager, "field 'viewPager'", CustomViewPager.class);
    target.presetLayout = Utils.findRequiredViewAsType(source, R.id.presetLayout, "field 'presetLayout'", LinearLayout.class);
    target.iconSpinner = Utils.findRequiredViewAsType(source, R.id.iconSpinner, "field 'iconSpinner'", AppCompatImageView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", TextView.class);
    target.saveIcon = Utils.findRequiredViewAsType(source, R.id.saveIcon, "field 'saveIcon'", AppCompatImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", FrameLayout.class);
    // statusBar is bound as a plain View, so any view type is accepted for this id.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    // A layout that turns backDrop or surfaceImage into something other than an ImageView fails at
    // bind time.
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.audioEffectHeader = Utils.findRequiredViewAsType(source, R.id.audioEffectHeader, "field 'audioEffectHeader'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioEffectSettingActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the binding as spent and stops it keeping the activity reachable.
    this.target = null;

    // Only the fields are nulled; the views themselves stay in the layout.
    target.backButton = null;
    target.smartTabLayout = null;
    target.viewPager = null;
    target.presetLayout = null;
    target.iconSpinner = null;
    target.spinner = null;
    target.saveIcon = null;
    target.mainLayout = null;
    target.statusBar = null;
    target.background = null;
    target.backDrop = null;
    target.surfaceImage = null;
    target.audioEffectHeader = null;
  }
}
