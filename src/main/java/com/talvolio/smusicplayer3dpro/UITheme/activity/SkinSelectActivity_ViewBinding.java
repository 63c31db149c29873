/*
 * Binds SkinSelectActivity's view fields by id through ButterKnife's Utils and clears them again
 * on unbind. The one-argument constructor searches the whole window from the decor view, and
 * unbind can run only once.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class SkinSelectActivity_ViewBinding implements Unbinder {
    private SkinSelectActivity target;

    @UiThread
    public SkinSelectActivity_ViewBinding(SkinSelectActivity target) {
        // The decor view is the window's root, so every view in the content layout can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SkinSelectActivity_ViewBinding(SkinSelectActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view is not of
        // the named class; the quoted field name goes into the message.
        target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", LinearLayout.class);
        target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
        target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
        target.skyBackgroundView = Utils.findRequiredViewAsType(source, R.id.skyBackgroundView, "field 'skyBackgroundView'", SkyNoteBackgroundView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
        target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewPagerTab'", SmartTabLayout.class);
        // statusBar is a plain View, so no type check is needed.
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SkinSelectActivity target = this.target;
        // target is cleared before the fields, so a second unbind fails here instead of quietly
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backDrop = null;
        target.background = null;
        target.toolBarDark = null;
        target.toolBarLight = null;
        target.skyBackgroundView = null;
        target.viewPager = null;
        target.viewPagerTab = null;
        target.statusBar = null;
    }
}
