/*
 * Wires thirty-seven views of MainActivity's layout into its fields in one pass and clears the
 * same fields on unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. Each lookup needs its id present with the view type named
 * here, or it throws. The lookups and the clearings run in the same order. A field added to one
 * list needs a matching entry in the other, or a view stays referenced or a field is never set.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Fills MainActivity's @BindView fields from activity_main; unbind() sets them back to null.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view spans the whole window, so the activity's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Kept so unbind can reach the fields it clears.
    this.target = target;

    // Fails with a message naming the field if the id is missing or the view is not the class
    // given.
    target.backDrop = Utils.findRequiredViewAsType(source, R.id.backDrop, "field 'backDrop'", ImageView.class);
    // statusbarMain is found as a plain View with no type check, so any view may hold this id.
    target.statusbarMain = Utils.findRequiredView(source, R.id.statusbarMain, "field 'statusbarMain'");
    // Any view type other than a FrameLayout or its subclass fails here.
    target.visualizerScreenLayout = Utils.findRequiredViewAsType(source, R.id.visualizerScreenLayout, "field 'visualizerScreenLayout'", FrameLayout.class);
    // The five header buttons must each be an AppCompatImageView or a subclass of it.
    target.mediaMenu = Utils.findRequiredViewAsType(source, R.id.btn_media_menu, "field 'mediaMenu'", AppCompatImageView.class);
    target.queueButton = Utils.findRequiredViewAsType(source, R.id.btn_songs_queue, "field 'queueButton'", AppCompatImageView.class);
    target.choseVisualizerButton = Utils.findRequiredViewAsType(source, R.id.btn_media_visualization, "field 'choseVisualizerButton'", AppCompatImageView.class);
    target.exitVisualScreenButton = Utils.findRequiredViewAsType(source, R.id.media_button_exit, "field 'exitVisualScreenButton'", AppCompatImageView.class);
    target.audioEffectButton = Utils.findRequiredViewAsType(source, R.id.media_button_equalizer_settings, "field 'audioEffectButton'", AppCompatImageView.class);
    target.songTitle = Utils.findRequiredViewAsType(source, R.id.playsong_title, "field 'songTitle'", TextView.class);
    target.songArtist = Utils.findRequiredViewAsType(source, R.id.playsong_artist, "field 'songArtist'", TextView.class);
    target.songCurentTime = Utils.findRequiredViewAsType(source, R.id.playsong_current_time, "field 'songCurentTime'", TextView.class);
    target.songTotalTime = Utils.findRequiredViewAsType(source, R.id.playsong_total_time, "field 'songTotalTime'", TextView.class);
    // The toggle, next and back fields come from the media_button_toggle, media_button_next and
    // media_button_back ids.
    target.mediaButtonToggle = Utils.findRequiredViewAsType(source, R.id.media_button_toggle, "field 'mediaButtonToggle'", AppCompatImageView.class);
    target.mediaButtonNext = Utils.findRequiredViewAsType(source, R.id.media_button_next, "field 'mediaButtonNext'", AppCompatImageView.class);
    target.mediaButtonBack = Utils.findRequiredViewAsType(source, R.id.media_button_back, "field 'mediaButtonBack'", AppCompatImageView.class);
    // seekBar and progressBar use distinct ids. A ProgressBar lookup would also accept a SeekBar,
    // since SeekBar descends from ProgressBar.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.playsong_seek_bar, "field 'seekBar'", SeekBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    // The sliding panel must be the library's SlidingUpPanelLayout or a subclass of it.
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.mediaControlLayout = Utils.findRequiredViewAsType(source, R.id.media_control_layout, "field 'mediaControlLayout'", RelativeLayout.class);
    target.mediaPlayerLayout = Utils.findRequiredViewAsType(source, R.id.media_player_box, "field 'mediaPlayerLayout'", FrameLayout.class);
    // The lock, screen-on and sensor buttons share the AppCompatImageView rule of the other header
    // buttons.
    target.lockFullScreenButton = Utils.findRequiredViewAsType(source, R.id.btn_media_lock, "field 'lockFullScreenButton'", AppCompatImageView.class);
    target.screenOnButton = Utils.findRequiredViewAsType(source, R.id.btn_media_screen_on, "field 'screenOnButton'", AppCompatImageView.class);
    target.sensorButton = Utils.findRequiredViewAsType(source, R.id.btn_media_sensor, "field 'sensorButton'", AppCompatImageView.class);
    target.modeRepeat = Utils.findRequiredViewAsType(source, R.id.modeRepeat, "field 'modeRepeat'", AppCompatImageView.class);
    target.modeShuffle = Utils.findRequiredViewAsType(source, R.id.modeShuffle, "field 'modeShuffle'", AppCompatImageView.class);
    // Uses the same id name as surfaceImage in the audio effect screen; each binding searches only
    // its own window.
    target.surfaceImage = Utils.findRequiredViewAsType(source, R.id.surfaceImage, "field 'surfaceImage'", ImageView.class);
    // The layout must use ShineButton, or a subclass of it, for this id.
    target.favoriteButton = Utils.findRequiredViewAsType(source, R.id.favoriteButton, "field 'favoriteButton'", ShineButton.class);
    // mainLayout and mainLayout2 are separate ids, and both must be present.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", LinearLayout.class);
    target.mainLayout2 = Utils.findRequiredViewAsType(source, R.id.mainLayout2, "field 'mainLayout2'", LinearLayout.class);
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.media_layout, "field 'mediaLayout'", RelativeLayout.class);
    target.mediaHeaderLayout = Utils.findRequiredViewAsType(source, R.id.header_box_layout, "field 'mediaHeaderLayout'", RelativeLayout.class);
    // The dark and light toolbars, count texts and select-all boxes are all bound together, so all
    // six ids must exist in the layout.
    target.toolbarMultiSelectDark = Utils.findRequiredViewAsType(source, R.id.toolBarMultiSelectDark, "field 'toolbarMultiSelectDark'", Toolbar.class);
    target.toolbarMultiSelectLight = Utils.findRequiredViewAsType(source, R.id.toolBarMultiSelectLight, "field 'toolbarMultiSelectLight'", Toolbar.class);
    target.selectedNumberTextDark = Utils.findRequiredViewAsType(source, R.id.selectedNumberTextDark, "field 'selectedNumberTextDark'", TextView.class);
    target.selectedNumberTextLight = Utils.findRequiredViewAsType(source, R.id.selectedNumberTextLight, "field 'selectedNumberTextLight'", TextView.class);
    target.selectedAllCheckBoxDark = Utils.findRequiredViewAsType(source, R.id.selectedAllCheckBoxDark, "field 'selectedAllCheckBoxDark'", AppCompatCheckBox.class);
    target.selectedAllCheckBoxLight = Utils.findRequiredViewAsType(source, R.id.selectedAllCheckBoxLight, "field 'selectedAllCheckBoxLight'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws rather than doing nothing, so callers must run it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first marks the binding as spent before any field is touched.
    this.target = null;

    // Only the fields are nulled. The views stay in the window, and listeners set on them stay
    // attached.
    target.backDrop = null;
    target.statusbarMain = null;
    target.visualizerScreenLayout = null;
    target.mediaMenu = null;
    target.queueButton = null;
    target.choseVisualizerButton = null;
    target.exitVisualScreenButton = null;
    target.audioEffectButton = null;
    target.songTitle = null;
    target.songArtist = null;
    target.songCurentTime = null;
    target.songTotalTime = null;
    target.mediaButtonToggle = null;
    target.mediaButtonNext = null;
    target.mediaButtonBack = null;
    target.seekBar = null;
    target.progressBar = null;
    // Clears in the same order as the constructor bound them, which makes a missing pair easy to
    // spot.
    target.slidingUpPanelLayout = null;
    target.mediaControlLayout = null;
    target.mediaPlayerLayout = null;
    target.lockFullScreenButton = null;
    target.screenOnButton = null;
    target.sensorButton = null;
    target.modeRepeat = null;
    target.modeShuffle = null;
    target.surfaceImage = null;
    target.favoriteButton = null;
    target.mainLayout = null;
    target.mainLayout2 = null;
    target.mediaLayout = null;
    target.mediaHeaderLayout = null;
    target.toolbarMultiSelectDark = null;
    target.toolbarMultiSelectLight = null;
    target.selectedNumberTextDark = null;
    target.selectedNumberTextLight = null;
    target.selectedAllCheckBoxDark = null;
    target.selectedAllCheckBoxLight = null;
  }
}
