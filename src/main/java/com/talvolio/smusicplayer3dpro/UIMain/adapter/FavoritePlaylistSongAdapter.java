/*
 * Shows the favorite-playlist songs as rows with title, artist, album art and an mm:ss duration.
 * The row whose song id matches the one AudioManager reports as current gets a tinted, animated
 * equalizer icon and a selected background. A row tap hands a copy of the whole list, plus the
 * tapped song, to the presenter and then rebinds every row so the highlight follows playback. The
 * overflow menu removes the song from favorites, queues it or sets it to play next; after a
 * removal the activity and the presenter are asked to refresh. Tint lists are static and shared by
 * every instance, and release() drops the activity and presenter references.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.FavoritePlaylistSongPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FavoritePlaylistSongAdapter extends RecyclerView.Adapter<FavoritePlaylistSongAdapter.SongViewHolder> {
    /**
     * Typed as MainActivity rather than plain Context because a successful removal calls its
     * updateFavorite().
     */
    private MainActivity context;
    /**
     * Held by reference, not copied, so the owner's later changes to this list appear in
     * getItemCount() and the next bind.
     */
    private List<Song> songList;
    private FavoritePlaylistSongPresenter playlistSongPresenter;
    /**
     * Thumbnail edge in pixels for Glide; 100 holds only until the constructor replaces it with
     * the item_song_normal_image dimension.
     */
    private int width = 100;

    public FavoritePlaylistSongAdapter(List<Song> songList, MainActivity context, FavoritePlaylistSongPresenter playlistSongPresenter) {
        this.songList = songList;
        this.context = context;
        this.playlistSongPresenter = playlistSongPresenter;
        // The tint lists are static, so they are built from the first adapter's context and reused
        // by every later instance.
        if (colorStateNotPlaying == null || colorStatePlaying == null)
            initializeColorStateLists(context);
        width = context.getResources().getDimensionPixelSize(R.dimen.item_song_normal_image);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_playlist, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, final int position) {
        final Song song = songList.get(position);
        holder.titleTextView.setText(song.getTitle());
        holder.songCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets a copy, so its play list stays as it is now even if songList
                // is later changed or reloaded.
                List<Song> songListForPlay = new ArrayList<>();
                songListForPlay.addAll(songList);
                playlistSongPresenter.onSongClick(songListForPlay, song);
                // Rebinding every row makes each one re-read the current song id, so the playing
                // highlight moves once AudioManager reports the tapped song.
                notifyDataSetChanged();
            }
        });

        holder.menubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionMenu(v, position, song);
            }
        });
        holder.menubutton.setColorFilter(MyThemeStore.textColorPrimary(context));

        holder.onlineFavoriteImage.setColorFilter(MyThemeStore.textColorPrimary(context));
        // Holders are recycled, so the state icon and the online block are reset here; the playing
        // check below decides whether the icon is shown again.
        holder.stateOfflineImageView.setVisibility(View.GONE);
        holder.onlineLinearLayout.setVisibility(View.GONE);
        holder.userNameTextView.setText("");
        // Converts milliseconds to minutes and seconds, each printed as its tens digit followed by
        // its units digit. For 125000 ms: i = 125, s = 5, i = 2, giving "02:05". For 100 minutes
        // the tens part is 10, so the result is "100:00".
        int i = song.getDuration() / 1000;
        int s = i % 60;
        i = i / 60;
        String duration = "" + i / 10 + (i % 10) + ":" + (s / 10) + (s % 10);
        holder.durationTextView.setText(duration);

        // Id equality alone decides the selected background and the equalizer; every other row
        // gets the striped colors.
        boolean isPlaying = AudioManager.getInstance().getCurrentSongId() == song.getId();
        holder.userNameTextView.setText(song.getArtist());
        // override(width, width) decodes the art at the row's square thumbnail size; the
        // placeholder shows while the image loads.
        Glide.with(context).load(song.getAlbumArt()).placeholder(R.drawable.icon_music_64dp).override(width, width).into(holder.imageView);
        if (isPlaying) {
            holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));
            holder.stateOfflineImageView.setVisibility(View.VISIBLE);
            // The cast needs ic_equalizer_white_36dp to be an AnimationDrawable. A new instance is
            // fetched on each bind, tinted with the playing color, and started.
            AnimationDrawable equalizerAnimation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
            DrawableCompat.setTintList(equalizerAnimation, colorStatePlaying);
            holder.stateOfflineImageView.setImageDrawable(equalizerAnimation);
            holder.stateOfflineImageView.setVisibility(View.VISIBLE);
            equalizerAnimation.start();
        } else {
            // Odd positions get the alternate background and even ones the normal one, which
            // stripes the list.
            if (position % 2 == 1) {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));
            } else {
                holder.songCardView.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
            }
            holder.stateOfflineImageView.setVisibility(View.GONE);
        }

    }
    /**
     * Builds the per-row popup menu. Every item returns true, so the click is consumed whichever
     * branch ran.
     */
    public void openOptionMenu(View v, final int position, final Song song) {
        PopupMenu optionMenu = new PopupMenu(v.getContext(), v);

        optionMenu.getMenuInflater().inflate(R.menu.playlist_song_menu, optionMenu.getMenu());
        optionMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_remove_from_playlist:
                        // Only a successful removal refreshes the activity's favorites and makes
                        // the presenter reload the list; a failed one shows nothing.
                        boolean ok = PlaylistUtils.removeFromFavorite(context, song);
                        if (ok) {
                            context.updateFavorite();
                            Toast.makeText(context, "Delete success", Toast.LENGTH_SHORT).show();
                            playlistSongPresenter.loadSongs();
                        }
                        break;
                    case R.id.menu_addtoqueue:
                        // The confirmation toast is shown before addToQueue runs and regardless of
                        // its outcome.
                        Toast.makeText(context, "Added to queue: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        AudioManager.getInstance().addToQueue(song);
                        break;
                    case R.id.menu_playnext:
                        // Unlike addToQueue, addPlayNext reports a result, and a false result
                        // shows an error message instead of the confirmation.
                        boolean isSucess = AudioManager.getInstance().addPlayNext(song);
                        if (isSucess) {
                            Toast.makeText(context, "Playnext: " + song.getTitle(), Toast.LENGTH_SHORT).show();
                        } else {
                            MyToast.showMessage("Sorry, we got some error, please try again", context);
                        }
                        break;
                }
                return true;
            }
        });   // to implement on click event on items of menu
        optionMenu.show();
    }
    @Override
    public int getItemCount() {
        return songList.size();
    }

    /**
     * Looks up the row's subviews once, when the row is inflated, so every later bind reuses them.
     */
    public static class SongViewHolder extends RecyclerView.ViewHolder {
        private CardView songCardView;
        ImageView imageView;
        ImageView onlineFavoriteImage;
        TextView titleTextView;
        TextView descriptionTextView;
        AppCompatImageButton menubutton;
        LinearLayout onlineLinearLayout;
        LinearLayout onlinePlaycountLayout;
        LinearLayout onlineFavoriteLayout;
        LinearLayout onlineNowPlayingLayout;
        TextView onlinePlayCountTextView;
        TextView onlineFavoriteCountTextView;
        TextView userNameTextView;
        TextView durationTextView;
        ImageView stateOnlineImageView;
        ImageView stateOfflineImageView;

        public SongViewHolder(View itemView) {
            super(itemView);

            songCardView = itemView.findViewById(R.id.songLayout);
            imageView = itemView.findViewById(R.id.icon_music);
            onlineFavoriteImage = itemView.findViewById(R.id.favouriteIcon);
            titleTextView = itemView.findViewById(R.id.songTitle);
            descriptionTextView = itemView.findViewById(R.id.description);
            menubutton = itemView.findViewById(R.id.button);
            onlineLinearLayout = itemView.findViewById(R.id.onlineContent);
            onlinePlaycountLayout = itemView.findViewById(R.id.playCountLayout);
            onlineFavoriteLayout = itemView.findViewById(R.id.favoriteLayout);
            onlineNowPlayingLayout = itemView.findViewById(R.id.nowPlaying);
            onlinePlayCountTextView = itemView.findViewById(R.id.playCountText);
            onlineFavoriteCountTextView = itemView.findViewById(R.id.favoriteText);
            userNameTextView = itemView.findViewById(R.id.uploadUser);
            durationTextView = itemView.findViewById(R.id.songDuration);
            stateOnlineImageView = itemView.findViewById(R.id.iconStateOnline);
            stateOfflineImageView = itemView.findViewById(R.id.iconStateOffline);
        }
    }

    /**
     * Static, so shared by every adapter instance; the constructor fills them lazily.
     */
    private static ColorStateList colorStateNotPlaying;
    private static ColorStateList colorStatePlaying;

    private static void initializeColorStateLists(Context context) {
        colorStateNotPlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.media_item_icon_not_playing));
        colorStatePlaying = ColorStateList.valueOf(context.getResources().getColor(R.color.orange_sound_cloud));
    }
    /**
     * Drops the activity and the presenter. Binding or menu actions after this would dereference
     * null, so call it only once the list is no longer shown.
     */
    public void release() {
        context = null;
        playlistSongPresenter = null;
    }
}
