/*
 * Binds each annotated view field of LockScreenSettingActivity by looking up its layout id under a
 * source view, and clears all of them again on unbind. The activity creates this through
 * ButterKnife.bind and keeps it as its Unbinder, calling unbind from onDestroy. Lookups happen
 * once, in the constructor, so the layout must already be inflated.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;

public class LockScreenSettingActivity_ViewBinding implements Unbinder {
  private LockScreenSettingActivity target;

  @UiThread
  public LockScreenSettingActivity_ViewBinding(LockScreenSettingActivity target) {
    // The one-argument form searches the activity's decor view, so it finds any view in the
    // window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenSettingActivity_ViewBinding(LockScreenSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is of another type, so the
    // layout must contain all fourteen ids with matching types.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.lockscreenBlocker = Utils.findRequiredViewAsType(source, R.id.lockscreenBlocker, "field 'lockscreenBlocker'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", RelativeLayout.class);
    // statusBar is declared as a plain View, so no type check is needed for this lookup.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.iconBack, "field 'backButton'", AppCompatImageView.class);
    target.lockscreenSwitch = Utils.findRequiredViewAsType(source, R.id.lockscreenSwitch, "field 'lockscreenSwitch'", SwitchCompat.class);
    target.shakeSettingHeader = Utils.findRequiredViewAsType(source, R.id.shakeSettingHeader, "field 'shakeSettingHeader'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.item1 = Utils.findRequiredViewAsType(source, R.id.item1, "field 'item1'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.musicIsPlaying = Utils.findRequiredViewAsType(source, R.id.musicIsPlaying, "field 'musicIsPlaying'", RadioButton.class);
    target.alwayShow = Utils.findRequiredViewAsType(source, R.id.alwayShow, "field 'alwayShow'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenSettingActivity target = this.target;
    // The target is cleared first, so a second unbind fails here with an exception instead of
    // silently re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, so callers must finish with the views
    // before calling it.
    target.backDrop = null;
    target.surfaceImage = null;
    target.lockscreenBlocker = null;
    target.background = null;
    target.statusBar = null;
    target.mainLayout = null;
    target.backButton = null;
    target.lockscreenSwitch = null;
    target.shakeSettingHeader = null;
    target.title = null;
    target.item1 = null;
    target.radioGroup = null;
    target.musicIsPlaying = null;
    target.alwayShow = null;
  }
}
