/*
 * Finds each view the activity needs by its layout id and assigns it to the matching field, then
 * clears those fields again on unbind. The one-argument constructor searches the activity's window
 * decor view; the two-argument form searches any given root.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MoreVisualizerThemeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; its null value marks the bindings as cleared.
     */
    private MoreVisualizerThemeActivity target;

    @UiThread
    public MoreVisualizerThemeActivity_ViewBinding(MoreVisualizerThemeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MoreVisualizerThemeActivity_ViewBinding(MoreVisualizerThemeActivity target, View source) {
        this.target = target;

        // A required lookup: a missing view or one of the wrong type makes this fail during
        // binding instead of leaving a null field.
        target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
        target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
        target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager1, "field 'viewPager'", ViewPager.class);
        target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'viewPagerTab'", SmartTabLayout.class);
        // Looked up without a type cast because statusBar is declared as a plain View.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MoreVisualizerThemeActivity target = this.target;
        // Unbinding twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so this binder no longer
        // refers to the activity.
        this.target = null;

        target.backDrop = null;
        target.background = null;
        target.toolBarDark = null;
        target.toolBarLight = null;
        target.viewPager = null;
        target.viewPagerTab = null;
        target.statusBar = null;
    }
}
