/*
 * Binds the views of a LockscreenThemeListPagerActivity layout into that activity's fields and
 * later clears them again. The constructor looks up each id under a source view and assigns the
 * result, and unbind nulls the same thirteen fields. Both run on the UI thread, and unbind may run
 * only once per binding.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.dd.processbutton.iml.SubmitProcessButton;

public class LockscreenThemeListPagerActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the activity's fields; set to null by unbind, which marks this
   * binding as spent.
   */
  private LockscreenThemeListPagerActivity target;

  @UiThread
  public LockscreenThemeListPagerActivity_ViewBinding(LockscreenThemeListPagerActivity target) {
    // Uses the window's decor view as the lookup root, so the activity must already have set its
    // content view, or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockscreenThemeListPagerActivity_ViewBinding(LockscreenThemeListPagerActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field when the id is absent under source
    // or the view has another class, so no field is left silently null.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.lockscreenThemesViewpager, "field 'viewPager'", ViewPager.class);
    // statusBar is declared as a plain View, so no target class is passed and no cast is made.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.indicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorTextView'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", RelativeLayout.class);
    target.downloadedLayout = Utils.findRequiredViewAsType(source, R.id.downloadedLayout, "field 'downloadedLayout'", LinearLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", AppCompatButton.class);
    target.updateButton = Utils.findRequiredViewAsType(source, R.id.updateButton, "field 'updateButton'", SubmitProcessButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", AppCompatImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", SubmitProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockscreenThemeListPagerActivity target = this.target;
    // A second call to unbind throws instead of quietly doing nothing, which exposes a double
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding holds no activity even though the field
    // clearing follows.
    this.target = null;

    target.backDrop = null;
    target.background = null;
    target.toolbar = null;
    target.viewPager = null;
    target.statusBar = null;
    target.indicatorTextView = null;
    target.bottomLayout = null;
    target.normalLayout = null;
    target.downloadedLayout = null;
    target.applyButton = null;
    target.updateButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
  }
}
