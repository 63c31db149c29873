/*
 * Fills a RecyclerView with one card per song, showing title, artist, zero-padded duration, album
 * art and, for the current song, an equalizer icon. onBindViewHolder also attaches click,
 * checkbox, long-click and menu listeners to every row. A long click switches into multi-select,
 * where clicks toggle each Song's selected flag and report the running count to MainActivity. The
 * adapter keeps the caller's list itself rather than a copy, and updateNewData and deleteSong edit
 * it in place. The two static tint lists are shared by every instance, and release clears them so
 * that the next constructor rebuilds them.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.SongEditActivity;
import com.talvolio.smusicplayer3dpro.UIMain.even.SongDeleteEvent;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.SongClickPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.DialogUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MusicFileUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder>
        implements SectionIndexer {

    /**
     * Static, so every adapter uses the same tints. The constructor creates them only when one is
     * null, and release sets both back to null.
     */
    private static ColorStateList colorStateNotPlaying = null;
    private static ColorStateList colorStatePlaying = null;
    private ColorStateList colorTextPrimary;
    /**
     * Pixel size Glide scales album art to. The 100 is replaced in the constructor by the
     * item_song_normal_image dimension.
     */
    private int width=100;
    /**
     * While true, rows show a checkbox instead of the menu button, and clicks toggle selection
     * instead of playing.
     */
    private boolean mutilSelect=false;
    /**
     * Running count of selected songs, changed step by step in the click handlers and setCheckAll
     * rather than recomputed from the songs' flags.
     */
    public int numberSelected;

    /**
     * Same list object the caller passed in, so changes made here are visible to the caller and
     * the reverse.
     */
    private List<Song> SongList;
    private SongClickPresenter songClickPresenter;
    private MainActivity context;
    public SongAdapter(MainActivity context, List<Song> list, SongClickPresenter songClickPresenter) {
        this.SongList = list;
        this.songClickPresenter = songClickPresenter;
        // The colors are built from the constructor argument, because this.context is not assigned
        // until further down.
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }
        // colorTextPrimary is an instance field and is still null in a new adapter, so this branch
        // runs on every construction.
        if (colorTextPrimary == null) {
            initializeColorStateList(context);
        }

        this.context=context;
        width=context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_song_normal, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
        // Listeners are created again on every bind and capture this song and position, so a
        // recycled view never acts on the song it showed before.
        final Song song = SongList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.descriptionTextView.setText(song.getArtist());
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));
        CompoundButtonCompat.setButtonTintList(holder.checkBox, colorTextPrimary);

        // Duration is in milliseconds. For example, 185000 ms gives 185 s, so minutes = 3 and
        // seconds = 5, shown as "03:05".
        int duration = song.getDuration() / 1000;
        int seconds = duration % 60;
        int minutes = duration / 60;
        // Builds each part from its tens and ones digits to zero-pad it to two places. At 100
        // minutes or more, minutes / 10 has several digits, so 125 minutes still shows as "125:00".
        String strDuration = "" + minutes / 10 + minutes % 10 + ":" + seconds / 10 + seconds % 10;
        holder.songDuration.setText(strDuration);


        // With art, Glide loads it at width by width with no disk cache and shows a placeholder
        // meanwhile. Without art, a fixed track icon is shown.
        if (!StringUtils.isEmpty(song.getAlbumArt())) {
            Glide.with(context)
                    .load(song.getAlbumArt())
                    .placeholder(R.drawable.icon_music_64dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(width,width)
                    .into(holder.iconImageView);
        } else {
            holder.iconImageView
                    .setImageResource(R.drawable.icon_track);
        }
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In multi-select a click flips this song's flag and updates only this row's
                // checkbox. Otherwise the presenter gets the whole list plus the song, and a full
                // redraw moves the playing highlight.
                if(SongAdapter.this.mutilSelect){
                    song.setSelected(!song.isSelected());
                    if(song.isSelected()){
                        numberSelected++;
                    }else {
                        numberSelected--;
                    }
                    // The second argument reports whether everything is selected, for example true
                    // when numberSelected is 5 and the list holds 5 songs.
                    context.setMultiSelectedQuantity(numberSelected,numberSelected==SongAdapter.this.getItemCount());
                    holder.checkBox.setChecked(song.isSelected());
                }else {
                    songClickPresenter.onSongClick(SongList, song);
                    notifyDataSetChanged();
                }
            }

        });
        // The checkbox has already toggled its own checked state, so this handler only mirrors
        // that in the song's flag and the count.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               song.setSelected(!song.isSelected());
                if(song.isSelected()){
                    numberSelected++;
                }else {
                    numberSelected--;
                }
                context.setMultiSelectedQuantity(numberSelected,numberSelected==SongAdapter.this.getItemCount());
            }
        });
        holder.songCardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mutilSelect){
                    // Already in multi-select: the long press is consumed and changes nothing.
                    return true;
                }else {
                    // Entering multi-select makes this song the only counted selection. The full
                    // redraw shows checkboxes on every row. The press is consumed, so its release
                    // is no click that would toggle the song off again.
                    mutilSelect=true;
                    numberSelected=1;
                    context.toolbarMultiMode();

                    context.setMultiSelectedQuantity(numberSelected,numberSelected==SongAdapter.this.getItemCount());
                    song.setSelected(true);
                    notifyDataSetChanged();
                    return true;
                }
            }
        });
        // Applies the mode on every bind, so recycled rows get the right controls after a full
        // redraw.
        if(mutilSelect){
            holder.checkBox.setChecked(song.isSelected());
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.menubutton.setVisibility(View.GONE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
            holder.menubutton.setVisibility(View.VISIBLE);
        }
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v,position,song);

            }
        });

        // The current song is found by comparing its id with AudioManager's current id. It gets
        // the selected background and either an animated equalizer while playing or a still one
        // while paused.
        if (AudioManager.getInstance().getCurrentSongId()==song.getId()) {
            boolean isPlaying = MusicPlayerRemote.isPlaying();
            holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));

            if (isPlaying) {
                // The cast requires the ic_equalizer_white_36dp resource to be an animation
                // drawable. The animation is started only after it is set on the view.
                AnimationDrawable animationDrawable = (AnimationDrawable) ContextCompat.getDrawable(
                        context,R.drawable.ic_equalizer_white_36dp);
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateImageView.setImageDrawable(animationDrawable);
                holder.stateImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                holder.stateImageView.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(
                        context, R.drawable.ic_equalizer1_white_36dp);
                DrawableCompat.setTintList(drawable, colorStateNotPlaying);
                holder.stateImageView.setImageDrawable(drawable);
            }
        } else {
            // Other rows alternate backgrounds by position: 0, 2 and 4 get the normal color, 1 and
            // 3 the odd color.
            if (position % 2 == 0) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            } else {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            }

            // Hides the equalizer a recycled row may still show from an earlier bind to the
            // playing song.
            holder.stateImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return SongList.size();
    }

    public void updateNewData(List<Song> data) {
        // Refills the existing list object instead of replacing the reference, so the caller's
        // list changes too.
        this.SongList.clear();
        this.SongList.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // One section per song, its title, so section indices equal positions.
        String[] sections=new String[SongList.size()];
        for(int i=0 ;i<SongList.size();i++) {
            sections[i]=SongList.get(i).getTitle();
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int i) {
        if (i < 0) {
            return 0;
        } else if (i >= SongList.size()) {
            return SongList.size() - 1;
        } else {
            return i;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0) {
            return 0;
        } else if (position >= SongList.size()) {
            return SongList.size() - 1;
        } else {
            return position;
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, from the ids given in the
     * annotations.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconState) ImageView stateImageView;
        @BindView(R.id.title) TextView titleTextView;
        @BindView(R.id.description) TextView descriptionTextView;
        @BindView(R.id.songDuration) TextView songDuration;
        @BindView(R.id.iconSong) ImageView iconImageView;
        @BindView(R.id.songLayout) CardView songCardView;
        @BindView(R.id.buttonMore) AppCompatImageView menubutton;
        @BindView(R.id.checkbox) AppCompatCheckBox checkBox;




        public SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public void openOptionMenu(View v, int position, final Song song) {
        // Menu anchored to the pressed button. Every item calls some action on the given song, and
        // the listener always reports the click as handled.
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater()
                .inflate(R.menu.normal_song_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        AudioManager.getInstance().shareSong(context, song);
                        break;
                    case R.id.menu_play:
                        Toast.makeText(context, "Playing song: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        // Same path as a normal card click: the presenter gets the whole list and
                        // the song, followed by a full redraw.
                        songClickPresenter.onSongClick(SongList, song);
                        notifyDataSetChanged();
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;

                    case R.id.menu_playnext:
                        // addPlayNext's boolean result chooses between the success toast and the
                        // error message.
                        if (AudioManager.getInstance().addPlayNext(song))
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        else
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        break;
                    case R.id.menu_add_playlist:
                        songClickPresenter.addToPlaylist(song);
                        break;
                    case R.id.menu_set_ringstone:
                        // From Android 6.0 (API 23), setting a ringtone here requires the system
                        // WRITE_SETTINGS grant. Without it, this press only opens that settings
                        // screen for the app's package, and any exception from starting it is
                        // ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (android.provider.Settings.System.canWrite(context)) {
                                AudioManager.getInstance().setAsRingtoneAction(context, song);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                }catch (Exception ex){}
                            }
                        }
                        else AudioManager.getInstance().setAsRingtoneAction(context, song);
                        break;
                    case R.id.menu_edit:
                        // The edit screen receives the song id under "extra_id". Its result comes
                        // back to the activity with REQUEST_EDIT_SONG.
                        Intent intent = new Intent(context, SongEditActivity.class);
                        intent.putExtra("extra_id", song.getId());
                        context.startActivityForResult(intent, MainActivity.REQUEST_EDIT_SONG);
                        break;
                    case R.id.menu_delete:
                        // Deletion happens only after the confirmation dialog.
                        showDialogDeleteSong(song);
                        break;
                    default:
                        Toast.makeText(context, "We will update this function soon", Toast.LENGTH_LONG).show();
                        break;
                }
                return true;
            }
        });

        popup.show();
    }
    public boolean isMutilSelect() {
        return mutilSelect;
    }

    public void setMutilSelect(boolean mutilSelect) {
        // Turning the mode off clears every song's flag, but it neither resets numberSelected nor
        // redraws the list.
        this.mutilSelect = mutilSelect;
        if(!mutilSelect){
            for(Song s:SongList){
                s.setSelected(false);
            }
        }
    }

    public void setCheckAll(boolean isCheck){
            // Sets every song's flag, redraws, and then sets the count to all songs or zero,
            // reported through the one-argument setMultiSelectedQuantity.
            for(Song s:SongList){
                s.setSelected(isCheck);
            }
            notifyDataSetChanged();
        if(isCheck){
            numberSelected=getItemCount();
            context.setMultiSelectedQuantity(numberSelected);
        }else {
            numberSelected=0;
            context.setMultiSelectedQuantity(0);
        }
    }
    private void showDialogDeleteSong(final Song song) {
        // On confirm, removes the file from the device by id, removes the song from
        // LocalMusicProvider and posts a SongDeleteEvent with the id. This adapter's own list is
        // not changed here.
        DialogUtils.showNormalDialog(context, "Confirm delete!", "Are you sure you want to permanently delete the selected song?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MusicFileUtils.deleteFromDevice(context,song.getId());
                        LocalMusicProvider.getInstance().deleteSong(song);
                        EventBus.getDefault().post(new SongDeleteEvent(song.getId()));
                    }
                });
    }
    public List<Song> getListSeletedSongs(){
        // Collects selected songs in list order into a new list, which is empty when none are
        // selected.
        List<Song> list= new ArrayList<>();
        for(Song song:SongList){
            if(song.isSelected()){
                list.add(song);
            }
        }
        return list;
    }
    public int deleteSong(int idSong){
        // Removes entries whose id matches and returns how many remain. For i above 0, stepping
        // back lets the loop's increment land on index i again, where the next element has moved.
        for(int i=0;i<SongList.size();i++){
            if(SongList.get(i).getId()==idSong){
                SongList.remove(i);
                if(i>0) i--;
            }
        }
       return SongList.size();
    }

    public int deleteSong(List<Song> songs){
        // Each position is compared with every given song's id, and a match removes the entry at
        // once. The count of songs left is returned.
        for(int i=0;i<SongList.size();i++){
            for(Song song:songs) {
                if (SongList.get(i).getId() == song.getId()) {
                    SongList.remove(i);
                    if (i > 0) i--;
                }
            }
        }

       return SongList.size();
    }

    public void release(){
        // Because the tint lists are static, nulling them affects every adapter until a
        // constructor runs and builds them again.
        songClickPresenter=null;
        colorStatePlaying=null;
        colorStateNotPlaying=null;
        colorTextPrimary=null;
    }

    private static void initializeColorStateLists(Context context) {
        // Both states use the same orange tint, so playing and paused differ only by the
        // animation.
        colorStateNotPlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.orange_sound_cloud));
        colorStatePlaying = ColorStateList.valueOf(
                context.getResources().getColor(R.color.orange_sound_cloud));
    }

    private void initializeColorStateList(Context context) {
        // Read once at construction, so a later theme change does not reach this tint.
        colorTextPrimary = ColorStateList.valueOf(MyThemeStore.textColorPrimary(context));

    }

}
