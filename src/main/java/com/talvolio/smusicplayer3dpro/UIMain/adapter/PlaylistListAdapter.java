/*
 * Builds the rows of the add-to-playlist chooser. One public constructor takes a list of songs and
 * the other a single song. Both go through the private one, which has a PlaylistPresenter load the
 * merged playlists into this adapter's list. A row tap adds the list if one was given, otherwise
 * the single song, and then dismisses the dialog. bindPlaylist and PlaylistViewHolder are public
 * and static, so row binding can be used without an instance.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.PlaylistPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlaylistUtils;
import com.talvolio.smusicplayer3dpro.UIMain.view.IPlaylistsView;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlists of the add-to-playlist chooser. A tap adds the song, or the songs, to that
 * playlist and closes the chooser.
 */
public class PlaylistListAdapter extends RecyclerView.Adapter<PlaylistListAdapter.PlaylistViewHolder> {
    private final AlertDialog dialog;
    private final Context context;
    /**
     * Only one of songs and song is set, depending on the constructor; the click handler tests
     * songs first.
     */
    private List<Song> songs;
    private Song song;
    private final List<Playlist> playlists = new ArrayList<>();

    public PlaylistListAdapter(AlertDialog dialog, Context context, List<Song> songs) {
        this(dialog, context);
        this.songs = songs;
    }

    public PlaylistListAdapter(AlertDialog dialog, Context context, Song song) {
        this(dialog, context);
        this.song = song;
    }

    /**
     * The playlists come merged from both stores, as on the playlists screen.
     */
    private PlaylistListAdapter(AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
        // Only setPlaylists matters here: each list it delivers is appended to playlists, which
        // getItemCount reads.
        new PlaylistPresenter(context, new IPlaylistsView() {
            @Override
            public void hideProgress() {
            }

            @Override
            public void showProgress() {
            }

            @Override
            public void setPlaylists(List<Playlist> list) {
                playlists.addAll(list);
            }

            @Override
            public void showPlaylistSong(Playlist playlist) {
            }
        }).loadPlaylist();
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlaylistViewHolder holder = new PlaylistViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false));
        // The chooser only needs a tap on the card, so the row's button is hidden.
        holder.button.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {
        final Playlist playlist = playlists.get(position);
        // Holders are reused, so the click listener is set again on each bind with the playlist at
        // this position.
        bindPlaylist(context, holder, playlist, position);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songs != null) {
                    PlaylistUtils.addSongsToPlaylist(context, songs, playlist);
                } else {
                    PlaylistUtils.addSongToPlaylist(context, song, playlist);
                }
                // The dialog closes after the add, whichever path was taken.
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * Name and cover of a playlist row; rows alternate their background.
     */
    public static void bindPlaylist(Context context, PlaylistViewHolder holder, Playlist playlist, int position) {
        holder.name.setText(playlist.getName());
        holder.name.setTextColor(MyThemeStore.textColorPrimary(context));
        // The button is tinted here even though this adapter hides it.
        holder.button.setColorFilter(MyThemeStore.textColorPrimary(context));
        // The music icon shows both while the cover loads and when it fails or is missing.
        Glide.with(context).load(playlist.getImageUrl())
                .placeholder(R.drawable.icon_music_64dp)
                .error(R.drawable.icon_music_64dp)
                .into(holder.image);
        // Odd positions take the odd color, so rows 1, 3 and 5 alternate with rows 0, 2 and 4.
        holder.card.setBackgroundColor(position % 2 == 1 ? MyThemeStore.itemBackgroundOddColor(context)
                : MyThemeStore.itemBackgroundNormalColor(context));
    }

    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView image;
        public TextView name;
        public AppCompatImageView button;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.playlistCardView);
            image = itemView.findViewById(R.id.playlistImage);
            name = itemView.findViewById(R.id.playlistName);
            button = itemView.findViewById(R.id.button);
        }
    }
}
