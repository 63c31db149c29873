/*
 * Finds each @BindView field of SongEditActivity by id in a view tree and assigns it, then clears
 * them all again on unbind. ButterKnife.bind(activity) creates it with the window's decor view,
 * and the Unbinder it returns is the one SongEditActivity.onDestroy calls.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;

public class SongEditActivity_ViewBinding implements Unbinder {
  private SongEditActivity target;

  @UiThread
  public SongEditActivity_ViewBinding(SongEditActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run, as it has
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongEditActivity_ViewBinding(SongEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type. A layout change therefore fails when the activity opens, not later as
    // a null.
    target.toolBarDark = Utils.findRequiredViewAsType(source, R.id.toolBarDark, "field 'toolBarDark'", Toolbar.class);
    target.toolBarLight = Utils.findRequiredViewAsType(source, R.id.toolBarLight, "field 'toolBarLight'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mainLayout'", FrameLayout.class);
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.title1, "field 'songTitle'", EditText.class);
    target.albumTitle = Utils.findRequiredViewAsType(source, R.id.title2, "field 'albumTitle'", EditText.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", EditText.class);
    target.genre = Utils.findRequiredViewAsType(source, R.id.genre, "field 'genre'", EditText.class);
    target.saveSong = Utils.findRequiredViewAsType(source, R.id.saveSong, "field 'saveSong'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongEditActivity target = this.target;
    // target is cleared first, so a second unbind() throws instead of quietly repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.toolBarDark = null;
    target.toolBarLight = null;
    target.mainLayout = null;
    target.backDrop = null;
    target.surfaceImage = null;
    target.songTitle = null;
    target.albumTitle = null;
    target.artist = null;
    target.genre = null;
    target.saveSong = null;
  }
}
