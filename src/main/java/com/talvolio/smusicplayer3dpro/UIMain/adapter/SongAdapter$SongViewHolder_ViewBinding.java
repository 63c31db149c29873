/*
 * Connects each view field of a song row holder to the view with its id in the row layout, and
 * clears those fields again. The constructor looks up all eight views at once. Unbind nulls the
 * same fields and drops the holder reference, so it succeeds only once per binding.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;

public class SongAdapter$SongViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It becomes null after unbind, which is how a second unbind is detected.
   */
  private SongAdapter.SongViewHolder target;

  @UiThread
  public SongAdapter$SongViewHolder_ViewBinding(SongAdapter.SongViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the given
    // class. The quoted text names the field in that error message.
    target.songCardView = Utils.findRequiredViewAsType(source, R.id.songLayout, "field 'songCardView'", CardView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconSong, "field 'iconImageView'", ImageView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.iconState, "field 'stateImageView'", ImageView.class);
    target.menubutton = Utils.findRequiredViewAsType(source, R.id.buttonMore, "field 'menubutton'", AppCompatImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.songDuration = Utils.findRequiredViewAsType(source, R.id.songDuration, "field 'songDuration'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongAdapter.SongViewHolder target = this.target;
    // A repeated unbind throws instead of doing nothing, since the target was already nulled by
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songCardView = null;
    target.iconImageView = null;
    target.stateImageView = null;
    target.menubutton = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.songDuration = null;
    target.checkBox = null;
  }
}
