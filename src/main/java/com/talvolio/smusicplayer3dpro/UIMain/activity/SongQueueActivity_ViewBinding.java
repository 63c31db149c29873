/*
 * Assigns the activity's annotated view fields from views found by id under a root view, and
 * clears them again. The one-argument constructor uses the window's decor view as that root.
 * unbind nulls every field and works only once per binding.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;

import xyz.danoz.recyclerviewfastscroller.AbsRecyclerViewFastScroller;

public class SongQueueActivity_ViewBinding implements Unbinder {
  private SongQueueActivity target;

  @UiThread
  public SongQueueActivity_ViewBinding(SongQueueActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here, and the quoted
   * field name appears in the message.
   */
  @UiThread
  public SongQueueActivity_ViewBinding(SongQueueActivity target, View source) {
    this.target = target;

    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    target.surfaceImageQueue = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImageQueue'", ImageView.class);
    target.surfaceImageQueue2 = Utils.findRequiredViewAsType(source, R.id.surfaceImage2, "field 'surfaceImageQueue2'", ImageView.class);
    target.surfaceImageQueue3 = Utils.findRequiredViewAsType(source, R.id.surfaceImage3, "field 'surfaceImageQueue3'", ImageView.class);
    target.songQueueList = Utils.findRequiredViewAsType(source, R.id.songQueueList, "field 'songQueueList'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", AbsRecyclerViewFastScroller.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongQueueActivity target = this.target;
    // The target is cleared before the fields, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backDrop = null;
    target.surfaceImageQueue = null;
    target.surfaceImageQueue2 = null;
    target.surfaceImageQueue3 = null;
    target.songQueueList = null;
    target.fastScroller = null;
  }
}
