/*
 * Looks up each of AboutFragment's bound views in the inflated layout by id and writes them into
 * the fragment's fields, checking each against its expected class. unbind nulls the same eight
 * fields and drops target, so a second unbind fails. ButterKnife.bind returns this object as the
 * fragment's Unbinder.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.view.CustomNestedScrollView;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already released.
   */
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // A missing id makes the lookup throw, naming the field in the message, so every view here
    // must be in the layout.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.show_permission = Utils.findRequiredViewAsType(source, R.id.show_permission, "field 'show_permission'", Button.class);
    target.rateApp = Utils.findRequiredViewAsType(source, R.id.rateApp, "field 'rateApp'", Button.class);
    target.moreApp = Utils.findRequiredViewAsType(source, R.id.moreApp, "field 'moreApp'", Button.class);
    target.aboutContent = Utils.findRequiredViewAsType(source, R.id.aboutContent, "field 'aboutContent'", CustomNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Fails fast on a repeated unbind rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.appBarLayout = null;
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.show_permission = null;
    target.rateApp = null;
    target.moreApp = null;
    target.aboutContent = null;
  }
}
