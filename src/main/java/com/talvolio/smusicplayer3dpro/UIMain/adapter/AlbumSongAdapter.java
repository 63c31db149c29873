/*
 * Lists songs in a RecyclerView with title, artist, an mm:ss duration and a thumbnail. The current
 * song is marked with an equalizer icon and a highlighted background, and the other rows are
 * striped. A row tap calls SongClickPresenter.onSongClick with the whole list. The overflow popup
 * sends single-song actions to the presenter, AudioManager, the system settings screen,
 * SongEditActivity or a delete confirmation dialog. The dialog deletes through LocalMusicProvider
 * and posts a SongDeleteEvent, while deleteSong(int) deletes directly through MediaStore and trims
 * the list. The class also implements SectionIndexer with one section per row. The two tint lists
 * are static and are set by the first adapter constructed.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StringUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumSongAdapter extends RecyclerView.Adapter<AlbumSongAdapter.SongViewHolder> implements SectionIndexer {
    /**
     * Pixel edge of the square thumbnail. The constructor replaces the default with the
     * item_song_normal_image dimension.
     */
    private int width = 100;
    /**
     * The caller's list, kept by reference. updateNewData and deleteSong change it in place, so
     * the caller sees those changes too.
     */
    private List<Song> SongList;

    private SongClickPresenter songClickPresenter;
    private MainActivity context;
    /**
     * Static, so it is shared by every adapter instance and filled in only once.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;


    public static class SongViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iconSong)
        ImageView iconImageView;
        @BindView(R.id.title)
        TextView titleTextView;
        @BindView(R.id.description)
        TextView descriptionTextView;
        @BindView(R.id.iconState)
        ImageView stateImageView;
        @BindView(R.id.songLayout)
        CardView songCardView;
        @BindView(R.id.buttonMore)
        AppCompatImageView menubutton;
        @BindView(R.id.songDuration)
        TextView songDuration;
        @BindView(R.id.checkbox)
        AppCompatCheckBox checkBox;

        public SongViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The tint lists are built only while either one is still null, so later adapters reuse the
     * first context's colors.
     */
    public AlbumSongAdapter(MainActivity context, List<Song> lstSong, SongClickPresenter songClickPresenter) {
        this.SongList = lstSong;
        this.songClickPresenter = songClickPresenter;
        if (colorStateNotPlaying == null || colorStatePlaying == null) {
            initializeColorStateLists(context);
        }
        this.context = context;
        this.width = context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_normal, parent, false);
        return new SongViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SongViewHolder holder, final int position) {
        final Song song = SongList.get(position);

        holder.titleTextView.setText(song.getTitle());
        holder.descriptionTextView.setText(song.getArtist());
        // The overflow icon is tinted on every bind with the theme's primary text color.
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));

        // Duration is in milliseconds, and integer division drops any partial second. For example,
        // 185400 ms gives 185 s, then remainminute 3 and remainseconds 5, shown as "03:05".
        int seconds = song.getDuration() / 1000;
        int remainseconds = seconds % 60;
        int remainminute = seconds / 60;
        // The /10 and %10 pairs zero-pad each part to two digits. Minutes of 100 or more still
        // print in full: 6000 s gives "100:00".
        String timestring = remainminute / 10 + "" + remainminute % 10 + ":" + remainseconds / 10 + "" + remainseconds % 10;
        holder.songDuration.setText(timestring);

        // Without album art the static track icon is shown. Otherwise Glide shows a placeholder
        // while it loads a width x width image without disk caching.
        if (!StringUtils.isEmpty(song.getAlbumArt())) {


            Glide.with(context).load(song.getAlbumArt())
                    .placeholder(R.drawable.icon_music_64dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(width, width)
                    .into(holder.iconImageView);


        } else {
            holder.iconImageView.setImageResource(R.drawable.icon_track);
        }
        holder.songCardView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        songClickPresenter.onSongClick(SongList, song);
                        // Rebinding every row moves the current-song highlight to the tapped song.
                        notifyDataSetChanged();
                    }
                }
        );
        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the bind-time position; the menu acts on the bound Song object.
                openOptionMenu(v, position, song);
            }
        });
        // The highlight reflects the playing song and playback state at the moment of binding. It
        // changes only when the row is bound again.
        boolean isCurrentSong = AudioManager.getInstance().getCurrentSongId() == song.getId();
        if (isCurrentSong) {
            boolean isPlaying = MusicPlayerRemote.isPlaying();
            if (isPlaying) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));

                // The cast requires this drawable to be an animation list. It is tinted and shown
                // before start() so the animation runs in view.
                AnimationDrawable animationDrawable = ((AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp));
                DrawableCompat.setTintList(animationDrawable, colorStatePlaying);
                holder.stateImageView.setImageDrawable(animationDrawable);
                holder.stateImageView.setVisibility(View.VISIBLE);
                animationDrawable.start();
            } else {
                holder.stateImageView.setVisibility(View.VISIBLE);
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));

                // When paused, the current song shows a static equalizer frame instead of the
                // animation.
                Drawable equilzerDrawable = ContextCompat.getDrawable(context, R.drawable.ic_equalizer1_white_36dp);
                DrawableCompat.setTintList(equilzerDrawable, colorStateNotPlaying);
                holder.stateImageView.setImageDrawable(equilzerDrawable);
            }
        } else {
            // Every branch sets both the background and the state icon's visibility, because
            // recycled holders keep the previous row's look. For example, position 3 gets the odd
            // color and position 4 the normal color.
            if (position % 2 == 1)
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            else
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            holder.stateImageView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return SongList.size();
    }

    /**
     * The new items are copied into the list already held, so the adapter keeps the same list
     * reference.
     */
    public void updateNewData(List<Song> SongList) {
        this.SongList.clear();
        this.SongList.addAll(SongList);
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        // Each row is its own section, labelled by its title, so a section index equals a row
        // position.
        String[] strings = new String[SongList.size()];
        for (int i = 0; i < SongList.size(); i++) {

            strings[i] = SongList.get(i).getTitle();

        }
        return strings;
    }

    @Override
    public int getPositionForSection(int position) {
        // Clamps into the row range. With 10 songs, 12 gives 9 and -3 gives 0. With an empty list,
        // any position of 0 or more gives -1.
        if (position < 0) {
            return 0;
        }

        if (position >= SongList.size()) {

            return SongList.size() - 1;
        }


        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the same one-to-one mapping and clamping as getPositionForSection.
        if (position < 0) {
            return 0;
        }

        if (position >= SongList.size()) {

            return SongList.size() - 1;
        }
        return position;
    }

    /**
     * Every action works on the Song object captured at bind time. menu_play also passes the full
     * SongList, so the queue matches a row tap.
     */
    public void openOptionMenu(View v, final int pos, final Song song) {
        final PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.getMenuInflater().inflate(R.menu.normal_song_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_add_playlist:
                        songClickPresenter.addToPlaylist(song);
                        break;
                    case R.id.menu_play:

                        Toast.makeText(context, "Playing song: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        songClickPresenter.onSongClick(SongList, song);
                        notifyDataSetChanged();
                        break;


                    case R.id.menu_set_ringstone:
                        // From API 23 on, setting a ringtone needs the WRITE_SETTINGS grant.
                        // Without it, the settings page for this package opens, and the user has
                        // to choose the action again after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(context)) {
                                AudioManager.getInstance().setAsRingtoneAction(context, song);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                // NEW_TASK is added to the intent. Any failure to start the
                                // settings page is swallowed, so the menu then does nothing.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            AudioManager.getInstance().setAsRingtoneAction(context, song);
                        }
                        break;
                    case R.id.menu_playnext:
                        // addPlayNext reports success. When it returns false, only the error
                        // message is shown.
                        if (AudioManager.getInstance().addPlayNext(song)) {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareSong(context, song);
                        break;
                    case R.id.menu_addtoqueue:


                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(song);

                        break;
                    case R.id.menu_delete:
                        showDialogDeleteSong(song);
                        break;
                    case R.id.menu_edit:
                        // The song id goes as "extra_id" with REQUEST_EDIT_SONG, and MainActivity
                        // receives the result.
                        Intent intent = new Intent(context, SongEditActivity.class);
                        intent.putExtra("extra_id", song.getId());
                        // MainActivity.REQUEST_EDIT_SONG is the request code the result comes back
                        // with.
                        context.startActivityForResult(intent, MainActivity.REQUEST_EDIT_SONG);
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

    /**
     * Show dialog hỏi xem có muốn xóa bài này hay không?
     */
    private void showDialogDeleteSong(final Song song) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)

                .setTitle("Confirm delete!")
                .setMessage("Are you sure you want to permanently delete the selected song?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The adapter's own list is not changed here. Listeners of SongDeleteEvent
                        // receive the id and must update their own lists.
                        LocalMusicProvider.getInstance().deleteSong(song);
                        EventBus.getDefault().post(new SongDeleteEvent(song.getId()));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Deletes the MediaStore row with _ID realId, then the file paths listed in a cursor opened
     * before that delete. Matching entries are then removed from SongList. Returns the remaining
     * count and does not notify the adapter. When the device refuses, an error is shown and the
     * list stays as it is.
     */
    public int deleteSong(int realId) {
        Cursor cursor = null;
        try {
            // For example, realId 42 gives the clause "_ID IN (42)". The query returns each row's
            // _ID and DATA, and DATA at column 1 is the file path.
            String where = MediaStore.Audio.Media._ID + " IN (" + realId + ")";
            cursor = context.getContentResolver().
                    query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[]{
                                    MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.DATA
                            }, where, null, null);

            if (cursor != null) {
                context.getContentResolver().delete(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, null);

                cursor.moveToFirst();

                // Every branch advances the cursor, so a file that cannot be deleted or found is
                // logged or skipped and the loop still finishes.
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(1);
                    try {
                        File f = new File(name);
                        if (!f.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + name);
                        }
                        cursor.moveToNext();
                    } catch (SecurityException ex) {
                        cursor.moveToNext();
                    } catch (NullPointerException e) {
                        Log.e("MusicUtils", "Failed to find file " + name);
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
            // Observers of the media provider are told the store changed, so other lists can
            // reload.
            context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            Toast.makeText(context, "Song deleted", Toast.LENGTH_SHORT).show();

        } catch (SecurityException e) {
            // When a SecurityException occurs, the cursor is closed if open and the list is
            // returned unchanged.
            if (cursor != null) cursor.close();
            MyToast.showMessage("Sorry, we got some error, please try again", context);
            return SongList.size();
        }
        // Rows are matched by id against realId, because an id may sit at any position in the
        // list.
        for (int i = 0; i < SongList.size(); i++) {
            if (SongList.get(i).getId() == realId) {
                SongList.remove(i);
                if (i > 0) {
                    i--;
                }
            }
        }
        return SongList.size();
    }

    /**
     * Both click handlers and the menu actions use these fields, so release should be called only
     * after the list stops taking input.
     */
    public void release() {
        songClickPresenter = null;
        context = null;
    }


    /**
     * Both lists are built from the same color resource, so the playing and paused icons share one
     * tint.
     */
    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.orange_sound_cloud));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.orange_sound_cloud));
    }
}
