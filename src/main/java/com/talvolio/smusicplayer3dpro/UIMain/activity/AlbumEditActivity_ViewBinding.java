/*
 * Connects AlbumEditActivity's @BindView fields to the views in its layout for ButterKnife.bind().
 * The constructor looks up each id in the source view and assigns the result, failing when a view
 * is missing or of another type. unbind() sets every field back to null and may run only once. The
 * one-argument constructor searches the window's decor view, so setContentView() must have run
 * first.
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

public class AlbumEditActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a second call is detected.
   */
  private AlbumEditActivity target;

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target) {
    // Searches the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumEditActivity_ViewBinding(AlbumEditActivity target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the id is absent or the
    // view has a different type.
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
    AlbumEditActivity target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the bindings count as released even though the
    // fields are reset afterwards.
    this.target = null;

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
