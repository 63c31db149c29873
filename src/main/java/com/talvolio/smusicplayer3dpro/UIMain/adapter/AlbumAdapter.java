/*
 * Shows albums as a grid of cards in a RecyclerView, each with its name, song count and cover
 * image. A card tap goes to OfflineAlbumPresenter.onAlbumClick. The overflow button opens a popup
 * menu. Each menu choice loads that album's songs from LocalMusicProvider at click time and passes
 * them to the presenter, MusicPlayerRemote, AudioManager or the activity. The adapter reads the
 * caller's album list directly, so rows show whatever that list holds when they are bound.
 * releaseData drops the activity, the presenter and the song list. Call it only once the grid
 * takes no more taps, because the click handlers use those fields.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.OfflineAlbumPresenter;
import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * This is the caller's list, kept by reference. Adapter positions index straight into it, so
     * the caller must notify the adapter after changing it.
     */
    private List<Album> albumList;
    private MainActivity context;
    private OfflineAlbumPresenter albumPresenter;
    /**
     * Rebuilt on every menu click and reused as the argument for that click's action.
     */
    List<Song> songs;
    /**
     * Pixel size that Glide scales each cover to. The constructor always replaces these 400
     * defaults.
     */
    private int width = 400;
    private int height = 400;

    /**
     * Looks up each row view once per inflated item, so binding only has to set values.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView albumImage;
        TextView albumNameTextView;
        TextView songNumberTextView;
        CardView albumLinear;
        AppCompatImageButton menubutton;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumLinear = itemView.findViewById(R.id.albumCardView);
            albumNameTextView = itemView.findViewById(R.id.albumName);
            songNumberTextView = itemView.findViewById(R.id.songNumber);
            albumImage = itemView.findViewById(R.id.albumImage);
            menubutton = itemView.findViewById(R.id.button);
        }

    }

    public AlbumAdapter(List<Album> albumList, MainActivity context, OfflineAlbumPresenter albumPresenter, int width, int height) {
        this.albumList = albumList;
        this.context = context;
        this.albumPresenter = albumPresenter;
        this.width = width;
        this.height = height;
    }


    @Override
    public AlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing parent
        // still lets the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_grid, parent, false);
        return new AlbumAdapter.AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {

        // position is always between 0 and getItemCount() - 1, so it is a valid index into
        // albumList.
        final Album album = albumList.get(position);


        holder.albumNameTextView.setText(album.getName());
        // For example, a song count of 12 shows "12 songs".
        holder.songNumberTextView.setText(album.getSongNumber() + " songs");
        // Glide.with(context) ties the request to the activity's lifecycle. The cover skips the
        // disk cache, is resized to width x height, and falls back to the music icon if loading
        // fails.
        Glide.with(context)
                .load(album.getArlUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width,height)
                .error(R.drawable.icon_music_160dp)
                .into(holder.albumImage);

        // The listener captures the album from this bind. Rebinding a recycled holder replaces the
        // listener, so it never fires for an older album.
        holder.albumLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                albumPresenter.onAlbumClick(album);
            }
        });
        holder.menubutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read when the menu button is tapped, not when the row was bound.
                // This keeps it in step with rows that moved since binding; a row being removed
                // has none.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    openOptionMenu(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * pos must be a valid index into albumList. The album is read now, before the popup shows, so
     * later list changes do not alter which album the menu acts on.
     */
    public void openOptionMenu(View v, int pos) {
        final PopupMenu popup = new PopupMenu(v.getContext(), v);
        final Album album = albumList.get(pos);
        popup.getMenuInflater().inflate(R.menu.album_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // The songs are fetched again on each click, so every action sees the current
                // contents of the music store and not a snapshot from bind time.
                songs= new ArrayList<>();
                songs.addAll(LocalMusicProvider.getInstance().getSongsByAlbum(album.getId()));
                switch (item.getItemId()) {
                    case R.id.menu_add_playlist:
                        // The songs go to the presenter even when the album has none.
                        albumPresenter.addToPlaylist(songs);
                        break;
                    case R.id.menu_play:
                        // An empty album only shows a message. Otherwise playback starts at the
                        // first song, with the whole album as the queue.
                        if (songs.size()==0){
                             Toast.makeText(context,  "Album: " + album.getName() + " doesn't contains song", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context,  "Playing album: " + album.getName(), Toast.LENGTH_LONG).show();
                            MusicPlayerRemote.playSong(songs.get(0), songs);
                        }
                        break;



                    case R.id.menu_playnext:
                        Toast.makeText(context, "Playnext album: " + album.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addPlayNext(songs);

                        break;
                    case R.id.menu_share:
                        AudioManager.getInstance().shareMutiSong(context,songs,album.getName());
                        break;
                    case R.id.menu_addtoqueue:
                        Toast.makeText(context,  "Add to queue album: " + album.getName(), Toast.LENGTH_LONG).show();
                        AudioManager.getInstance().addToQueue(songs);


                        break;
                    case R.id.menu_edit:
                          // Editing is handed to the activity's image picker, together with the
                          // album.
                          context.startPickImage(album);


                        break;
                    default:
                        Toast.makeText(context, "not yet", Toast.LENGTH_LONG).show();
                        break;
                }
                // Returning true marks the click as handled for every item id, the default case
                // included.
                return true;
            }
        });
        popup.show();
    }


    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * The new size applies only to rows bound after this call. Rows already on screen keep their
     * old cover size until they are rebound.
     */
    public void setsize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * After this call the click handlers would dereference null fields, so the adapter should no
     * longer be shown.
     */
    public void releaseData() {
        context = null;
        albumPresenter = null;
        songs = null;
    }
}
