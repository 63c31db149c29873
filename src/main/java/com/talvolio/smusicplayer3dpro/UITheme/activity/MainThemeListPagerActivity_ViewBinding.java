/*
 * Binds the views of MainThemeListPagerActivity's layout into its fields and clears them again.
 * The constructor resolves fifteen ids under a source view, and unbind nulls the same fields.
 * currentToolbar is not among them, because the activity sets it itself from one of the two bound
 * toolbars. Both run on the UI thread, and unbind may run only once.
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

public class MainThemeListPagerActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that the fields can be cleared; null afterwards marks the binding as
   * spent.
   */
  private MainThemeListPagerActivity target;

  @UiThread
  public MainThemeListPagerActivity_ViewBinding(MainThemeListPagerActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it
    // does in the activity's onCreate before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainThemeListPagerActivity_ViewBinding(MainThemeListPagerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here with an error naming the quoted field,
    // instead of leaving a null behind.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
    // Both toolbar variants must exist in the layout, even though the activity hides one of them
    // at runtime.
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainThemesViewpager, "field 'viewPager'", ViewPager.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    // statusBar is declared as a plain View, so no target class is given.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.indicatorTextView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorTextView'", TextView.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", RelativeLayout.class);
    target.downloadedLayout = Utils.findRequiredViewAsType(source, R.id.downloadedLayout, "field 'downloadedLayout'", LinearLayout.class);
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyButton, "field 'applyButton'", AppCompatButton.class);
    target.appliedButton = Utils.findRequiredViewAsType(source, R.id.appliedButton, "field 'appliedButton'", AppCompatButton.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.editButton, "field 'editButton'", AppCompatImageView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteButton, "field 'deleteButton'", AppCompatImageView.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", SubmitProcessButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainThemeListPagerActivity target = this.target;
    // Calling unbind a second time throws, so the activity guards its own call with a null check
    // on its Unbinder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any use of the fields throws a NullPointerException, which is why
    // the activity's onDestroy touches the pager and backdrop before calling unbind.
    target.backDrop = null;
    target.background = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.viewPager = null;
    target.bottomLayout = null;
    target.statusBar = null;
    target.indicatorTextView = null;
    target.normalLayout = null;
    target.downloadedLayout = null;
    target.applyButton = null;
    target.appliedButton = null;
    target.editButton = null;
    target.deleteButton = null;
    target.downloadButton = null;
  }
}
