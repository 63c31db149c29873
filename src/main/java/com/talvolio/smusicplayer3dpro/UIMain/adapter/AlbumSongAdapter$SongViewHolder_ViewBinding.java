/*
 * Fills the view fields of AlbumSongAdapter.SongViewHolder from an inflated item view, and clears
 * them again in unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which
 * throws if a view is missing or has another type, and names the field in the message. unbind
 * nulls the same eight fields and the stored target. A second call to unbind throws
 * IllegalStateException, because target is already null by then.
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

public class AlbumSongAdapter$SongViewHolder_ViewBinding implements Unbinder {
    private AlbumSongAdapter.SongViewHolder target;

    @UiThread
    public AlbumSongAdapter$SongViewHolder_ViewBinding(AlbumSongAdapter.SongViewHolder target, View source) {
        this.target = target;

        // Each id and field name here must match the @BindView annotations in SongViewHolder; for
        // example, buttonMore fills menubutton.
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
        AlbumSongAdapter.SongViewHolder target = this.target;
        // Clearing the target first makes unbind a one-time operation.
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
