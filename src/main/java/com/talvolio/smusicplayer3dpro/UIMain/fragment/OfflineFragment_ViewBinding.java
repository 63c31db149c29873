/*
 * Binds OfflineFragment's view pager, tab strip, both toolbars, app bar and status bar from the
 * inflated layout, and unbind clears them again. The constructor has to run on the inflated view
 * before the fragment reads these fields. unbind can succeed only once, because a second call
 * finds target already null and throws.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Fills the fragment's annotated fields from the inflated view. findRequiredView and
 * findRequiredViewAsType throw if an id is missing or has the wrong type.
 */
public class OfflineFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, and that null is what makes a second unbind throw.
   */
  private OfflineFragment target;

  @UiThread
  public OfflineFragment_ViewBinding(OfflineFragment target, View source) {
    this.target = target;

    // Each description string names the field in the exception message when its view is missing or
    // has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    // statusBar is bound as a plain View, so no type check is made for it.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable before the field is cleared, so the fragment's fields below can
    // still be nulled.
    OfflineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every bound view so the fragment keeps no reference to them after unbind.
    target.viewPager = null;
    target.viewPagerTab = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.appBarLayout = null;
    target.statusBar = null;
  }
}
