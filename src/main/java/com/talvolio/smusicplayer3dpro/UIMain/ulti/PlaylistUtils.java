/*
 * Drives adding songs to playlists through dialogs and writes the results to two stores: the app's
 * PlaylistDao records and the system playlists reached through SystemPlaylistUtils and
 * LocalMusicProvider. The public entry points first check whether any playlist exists. If none
 * does, they ask the user to create one. Otherwise they show a themed picker whose list comes from
 * PlaylistListAdapter and whose button leads to the same name-entry dialog. Creating a playlist
 * makes both a DAO record and a system playlist, rescans the provider, adds the songs and posts
 * PlaylistChangeEvent. The one piece of static state is the Glide target for the picker's blurred
 * backdrop, which is released when the picker is dismissed.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.PlaylistListAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.even.PlaylistChangeEvent;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.PlaylistDao;
import com.talvolio.smusicplayer3dpro.data.model.Playlist;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.data.model.SystemPlaylist;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlaylistUtils {
    /**
     * Glide target for the picker that is open now. Each picker with album art overwrites it, and
     * that picker's dismiss listener clears the request and resets the field to null.
     */
    private static SimpleTarget<Bitmap> bitmapTarget;

    /**
     * The confirm-create path is taken only when both counts are zero. For example, 0 DAO records
     * and 2 system playlists still opens the picker.
     */
    public static void addToPlaylist(Song song, Context context) {
        if (PlaylistDao.getInstance(context).count() == 0
                && LocalMusicProvider.getInstance().getPlaylists().size() == 0)
            showDialogConfirmCreateNewPlaylist(song, context);
        else
            showDialogAddSongToPlaylist(song, context);
    }

    /**
     * Uses the same rule as the single-song overload, but passes the whole list on so all its
     * songs land in the chosen or new playlist.
     */
    public static void addToPlaylist(final List<Song> songs, final Context context) {
        if (PlaylistDao.getInstance(context).count() == 0
                && LocalMusicProvider.getInstance().getPlaylists().size() == 0) {
            showDialogConfirmCreateNewPlaylist(songs, context);
        } else {
            showDialogAddSongToPlaylist(songs, context);
        }
    }

    /**
     * Create leads to the name-entry dialog with the same songs. Cancel only closes this dialog,
     * so nothing is written.
     */
    private static void showDialogConfirmCreateNewPlaylist(final List<Song> songs, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.no_playlist_msg)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showDialogCreateNewPlaylist(songs, context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Single-song twin of the list version. Create opens the single-song name-entry dialog.
     */
    private static void showDialogConfirmCreateNewPlaylist(final Song song, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.no_playlist_msg)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showDialogCreateNewPlaylist(song, context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private static void showDialogAddSongToPlaylist(final List<Song> songs, final Context context) {
        // The empty FrameLayout becomes the dialog's view before create(). The layout is then
        // inflated into it with the dialog's own inflater, so the views exist before they are
        // looked up below.
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(frameView);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = dialog.getLayoutInflater();
        inflater.inflate(R.layout.dialog_add_song_to_playlist, frameView);

        RecyclerView recyclerView = frameView.findViewById(R.id.playlistList);
        RelativeLayout mainLayout = frameView.findViewById(R.id.mainLayout);
        final ImageView backDrop = frameView.findViewById(R.id.backDrop);
        final ImageView surfaceImage = frameView.findViewById(R.id.surfaceImage);
        TextView title = frameView.findViewById(R.id.title);
        FloatingActionButton createPlaylistButton = frameView.findViewById(R.id.createPlaylistButton);

        title.setBackgroundColor(MyThemeStore.primaryColor(context));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));

        int artSize = context.getResources().getDimensionPixelSize(R.dimen.playlist_list_height);
        int backgroundType = MyThemeStore.getType(context);

        // Clears the backdrop and hides the surface first. Theme types other than 1 and 2 then
        // match no case and keep that empty look. Type 1 decodes the theme drawable sampled to an
        // artSize square; type 2 sets it as the background resource.
        backDrop.setImageBitmap(null);
        surfaceImage.setVisibility(View.GONE);
        switch (backgroundType) {
            case 1:
                backDrop.setImageBitmap(null);
                backDrop.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(context.getResources(),
                        MyThemeStore.backgroundDrawableId(context), artSize, artSize));
                surfaceImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(context));
                surfaceImage.setVisibility(View.VISIBLE);
                break;
        }
        // For any nonzero theme type, the playing song's album art is loaded at artSize with both
        // Glide caches skipped. When it arrives it is blurred and replaces the theme image. With
        // no current song or an empty art string, the theme image from the switch stays.
        if (backgroundType != 0 && AudioManager.getInstance().getCurrentSong() != null) {
            Song song = AudioManager.getInstance().getCurrentSong();
            if (!StringUtils.isEmpty(song.getAlbumArt())) {
                bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        surfaceImage.setVisibility(View.VISIBLE);
                        backDrop.setImageBitmap(StackBlur.blur(resource, 8f));
                    }
                };
                Glide.with(context)
                        .load(song.getAlbumArt())
                        .asBitmap()
                        .override(artSize, artSize)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(bitmapTarget);
            }
        }

        // The adapter is given the dialog and the songs; what a row tap does is decided inside
        // PlaylistListAdapter.
        PlaylistListAdapter adapter = new PlaylistListAdapter(dialog, context, songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Cancels the picker first, which also dismisses it and runs the cleanup below, before the
        // name-entry dialog opens with the same songs.
        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showDialogCreateNewPlaylist(songs, context);
            }
        });
        // Runs on every way of closing the picker. It drops the backdrop bitmap and clears the
        // Glide request, so a late load does not fill a closed dialog, then nulls the shared
        // field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (backDrop != null) {
                    backDrop.setImageBitmap(null);
                }
                if (bitmapTarget != null) {
                    Glide.clear(bitmapTarget);
                    bitmapTarget = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * Single-song twin of the picker above. The only differences are the adapter, which receives
     * one song, and the create button, which opens the single-song name dialog.
     */
    private static void showDialogAddSongToPlaylist(final Song song, final Context context) {
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(frameView);

        AlertDialog dialog = builder.create();

        LayoutInflater inflater = dialog.getLayoutInflater();
        inflater.inflate(R.layout.dialog_add_song_to_playlist, frameView);

        RecyclerView recyclerView = frameView.findViewById(R.id.playlistList);
        RelativeLayout mainLayout = frameView.findViewById(R.id.mainLayout);
        final ImageView backDrop = frameView.findViewById(R.id.backDrop);
        final ImageView surfaceImage = frameView.findViewById(R.id.surfaceImage);
        TextView title = frameView.findViewById(R.id.title);
        FloatingActionButton createPlaylistButton = frameView.findViewById(R.id.createPlaylistButton);

        title.setBackgroundColor(MyThemeStore.primaryColor(context));
        mainLayout.setBackgroundColor(MyThemeStore.listBackgroundColor(context));

        surfaceImage.setVisibility(View.GONE);

        int artSize = context.getResources().getDimensionPixelSize(R.dimen.playlist_list_height);
        int backgroundType = MyThemeStore.getType(context);

        backDrop.setImageBitmap(null);
        surfaceImage.setVisibility(View.GONE);
        switch (backgroundType) {
            case 1:
                backDrop.setImageBitmap(null);
                backDrop.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(context.getResources(),
                        MyThemeStore.backgroundDrawableId(context), artSize, artSize));
                surfaceImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                backDrop.setBackgroundResource(MyThemeStore.backgroundDrawableId(context));
                surfaceImage.setVisibility(View.VISIBLE);
                break;
        }
        if (backgroundType != 0 && AudioManager.getInstance().getCurrentSong() != null) {
            Song currentSong = AudioManager.getInstance().getCurrentSong();
            if (!StringUtils.isEmpty(currentSong.getAlbumArt())) {
                bitmapTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        surfaceImage.setVisibility(View.VISIBLE);
                        backDrop.setImageBitmap(StackBlur.blur(resource, 8f));
                    }
                };
                Glide.with(context)
                        .load(currentSong.getAlbumArt())
                        .asBitmap()
                        .override(artSize, artSize)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(bitmapTarget);
            }
        }

        // The adapter gets the single song in place of a list.
        PlaylistListAdapter adapter = new PlaylistListAdapter(dialog, context, song);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showDialogCreateNewPlaylist(song, context);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (backDrop != null)
                    backDrop.setImageBitmap(null);
                if (bitmapTarget != null) {
                    Glide.clear(bitmapTarget);
                    bitmapTarget = null;
                }
            }
        });
        dialog.show();
    }

    /**
     * An id of -1 means the playlist has no DAO record, and a system id of -1 means it has no
     * system playlist. Each missing one is created in that order. A failure at either step shows
     * the same toast and returns before any song is added.
     */
    public static void addSongToPlaylist(Context context, Song song, Playlist playlist) {
        if (playlist.getId() == -1) {
            long id = PlaylistDao.getInstance(context).createInt(playlist);
            if (id == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            playlist.setId(id);
        }
        if (playlist.getSystemId() == -1) {
            // On success the provider is rescanned so its playlist list includes the new system
            // playlist, then the id is stored on the Playlist object.
            int systemId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
            if (systemId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            } else {
                LocalMusicProvider.getInstance().reScanPlaylist();
                playlist.setSystemId(systemId);
            }
        }
        // Unlike the list version, no PlaylistChangeEvent is posted here for the creation steps.
        // An event comes only from addOneSongToPlaylist when it sets a cover.
        addOneSongToPlaylist(playlist, song, context);
        Toast.makeText(context, context.getString(R.string.added_song_to_playlist_msg, song.getTitle(), playlist.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Same two creation steps as the single-song version, but each successful step posts a
     * PlaylistChangeEvent. With an empty list, any missing playlists are still created and the
     * toast reports 0.
     */
    public static void addSongsToPlaylist(Context context, List<Song> songs, Playlist playlist) {
        if (playlist.getId() == -1) {
            long id = PlaylistDao.getInstance(context).createInt(playlist);
            if (id == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            }
            playlist.setId(id);
            EventBus.getDefault().post(new PlaylistChangeEvent());
        }
        if (playlist.getSystemId() == -1) {
            int systemId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
            if (systemId == -1) {
                Toast.makeText(context, R.string.cant_add_to_playlist_msg, Toast.LENGTH_SHORT).show();
                return;
            } else {
                LocalMusicProvider.getInstance().reScanPlaylist();
                playlist.setSystemId(systemId);
                EventBus.getDefault().post(new PlaylistChangeEvent());
            }
        }
        for (Song song : songs) {
            addOneSongToPlaylist(playlist, song, context);
        }
        // The count is formatted as text, so 3 songs gives "3" in the message.
        Toast.makeText(context, context.getString(R.string.added_songs_to_playlist_msg, "" + songs.size(), playlist.getName()), Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds the song to the system playlist by system id and song id. It also gives a coverless
     * playlist its first art.
     */
    private static void addOneSongToPlaylist(Playlist playlist, Song song, Context context) {
        SystemPlaylistUtils.addToPlaylist(context, playlist.getSystemId(), song.getId());
        // Only the first song with art sets the cover. After that imageUrl is non-empty, so for
        // songs [no art, A, B] the cover becomes A, with one DAO update and one event.
        if (StringUtils.isEmpty(playlist.getImageUrl()) && !StringUtils.isEmpty(song.getAlbumArt())) {
            playlist.setImageUrl(song.getAlbumArt());
            PlaylistDao.getInstance(context.getApplicationContext()).update(playlist);
            EventBus.getDefault().post(new PlaylistChangeEvent());
        }
    }

    /**
     * Name-entry dialog for a list of songs. It writes nothing until a valid, unused name is
     * accepted.
     */
    private static void showDialogCreateNewPlaylist(final List<Song> songs, final Context context) {
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(frameView)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // replaced after show() so the dialog stays open on invalid input
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();

        LayoutInflater inflater = dialog.getLayoutInflater();
        inflater.inflate(R.layout.dialog_create_playlist, frameView);

        final EditText playlistNameEditText = frameView.findViewById(R.id.playlistNameEditText);

        // Back and a touch outside both close the dialog without creating anything.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // getButton returns the positive button only once the dialog has been shown, so the real
        // listener must be set after show().
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open. The check compares
                // against "" exactly, so a name of only spaces passes.
                if (playlistNameEditText.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.enter_playlist_name_msg, Toast.LENGTH_LONG).show();
                } else {
                    Playlist playlist = new Playlist(playlistNameEditText.getText().toString());
                    // The name must be free in both the DAO and the system playlists. A clash in
                    // either shows a toast and returns with the dialog still open.
                    if (PlaylistDao.getInstance(context).isContainsPlaylistName(playlist.getName())
                            || SystemPlaylistUtils.containPlaylistName(context, playlist.getName())) {
                        Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both records are created before either result is checked, and the rescan
                    // runs in every case. If either id is -1, the dialog closes with an error
                    // toast and no songs are added.
                    long id = PlaylistDao.getInstance(context).createInt(playlist);
                    long systemId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
                    LocalMusicProvider.getInstance().reScanPlaylist();
                    if (id == -1 || systemId == -1) {
                        Toast.makeText(context, R.string.cant_create_playlist_msg, Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                        return;
                    }
                    playlist.setId(id);
                    playlist.setSystemId(systemId);
                    // Songs go in one at a time, so cover art and its events follow
                    // addOneSongToPlaylist. One more event is posted after the toast.
                    for (Song song : songs) {
                        addOneSongToPlaylist(playlist, song, context);
                    }
                    Toast.makeText(context, context.getString(R.string.added_songs_to_playlist_msg, "" + songs.size(), playlist.getName()), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlaylistChangeEvent());
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Single-song twin of the name-entry dialog above, with the same validation and creation
     * order.
     */
    private static void showDialogCreateNewPlaylist(final Song song, final Context context) {
        FrameLayout frameView = new FrameLayout(context);
        frameView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(frameView)
                .setTitle(R.string.create_playlist)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // replaced after show() so the dialog stays open on invalid input
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();

        LayoutInflater inflater = dialog.getLayoutInflater();
        inflater.inflate(R.layout.dialog_create_playlist, frameView);

        final EditText playlistNameEditText = frameView.findViewById(R.id.playlistNameEditText);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open. A space-only name passes this check.
                if (playlistNameEditText.getText().toString().equals("")) {
                    Toast.makeText(context, R.string.enter_playlist_name_msg, Toast.LENGTH_LONG).show();
                } else {
                    Playlist playlist = new Playlist(playlistNameEditText.getText().toString());
                    if (PlaylistDao.getInstance(context).isContainsPlaylistName(playlist.getName())
                            || SystemPlaylistUtils.containPlaylistName(context, playlist.getName())) {
                        Toast.makeText(context, R.string.playlist_name_exists_msg, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // As in the list version, both records are created and the provider is
                    // rescanned before the ids are checked.
                    long id = PlaylistDao.getInstance(context).createInt(playlist);
                    long systemId = SystemPlaylistUtils.createPlaylist(context, playlist.getName());
                    LocalMusicProvider.getInstance().reScanPlaylist();
                    if (id == -1 || systemId == -1) {
                        Toast.makeText(context, R.string.cant_create_playlist_msg, Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                        return;
                    }
                    playlist.setId(id);
                    playlist.setSystemId(systemId);
                    // Exactly one song is added, then a single PlaylistChangeEvent is posted and
                    // the dialog closes.
                    addOneSongToPlaylist(playlist, song, context);
                    Toast.makeText(context, context.getString(R.string.added_song_to_playlist_msg, song.getTitle(), playlist.getName()), Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new PlaylistChangeEvent());
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Removal uses only the playlist's system id. The boolean comes straight from
     * SystemPlaylistUtils.
     */
    public static boolean removeFromPlaylist(Context context, Playlist playlist, Song song) {
        return SystemPlaylistUtils.removeFromPlaylist(context, song, playlist.getSystemId());
    }

    /**
     * Finds the favourites playlist by comparing system playlist names with the localized
     * favourites string.
     */
    public static boolean removeFromFavorite(Context context, Song song){
        String name = context.getString(R.string.favourites);
        List<SystemPlaylist> systemPlaylists = LocalMusicProvider.getInstance().getPlaylists();
        long id = -1;
        for (SystemPlaylist systemPlaylist : systemPlaylists) {
            // Playlists with null names are skipped, and the first exact match wins.
            if (systemPlaylist.getName() != null && systemPlaylist.getName().equals(name)) {
                id = systemPlaylist.getId();
                break;
            }
        }
        // With no playlist of that name, false is returned and nothing is removed.
        if (id == -1) {
            return false;
        }
        return SystemPlaylistUtils.removeFromPlaylist(context, song, id);
    }

    /**
     * Favourite status is decided by SystemPlaylistUtils from the song id alone.
     */
    public static boolean isFavorite(Context context, Song song) {

        return SystemPlaylistUtils.isFavorite(context, song.getId());
    }

    /**
     * Adds the song to the system favourites first. It then makes sure a DAO record named with the
     * localized favourites string exists, creating it and posting an event if findByName returns
     * null.
     */
    public static void addToFarvorite(Context context, Song song){
        String name = context.getString(R.string.favourites);
        SystemPlaylistUtils.addToFavorite(context,song.getId());
        Playlist playlist = PlaylistDao.getInstance(context).findByName(name);
        if (playlist == null) {
            playlist = new Playlist(name);
            long dbId = PlaylistDao.getInstance(context).createInt(playlist);
            playlist.setId(dbId);
            EventBus.getDefault().post(new PlaylistChangeEvent());
        }
        // As in addOneSongToPlaylist, a coverless favourites record takes this song's art, is
        // updated in the DAO and triggers another event.
        if (StringUtils.isEmpty(playlist.getImageUrl()) && !StringUtils.isEmpty(song.getAlbumArt())) {
            playlist.setImageUrl(song.getAlbumArt());
            PlaylistDao.getInstance(context).update(playlist);
            EventBus.getDefault().post(new PlaylistChangeEvent());
        }
    }
}
