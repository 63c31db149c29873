/*
 * Reads and edits MediaStore playlists by id or by name. Lookups by name go through getPlaylistId,
 * which returns -1 when no playlist has that name; createPlaylist also uses -1 for failure, so
 * callers test against -1. New members get a play order one past the current highest.
 * addToFavorite finds or creates the favourites playlist before appending, while isFavorite only
 * checks membership and creates nothing.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

/**
 * The device's playlists (MediaStore.Audio.Playlists and their members). Favourites is the
 * playlist named R.string.favourites.
 */
public class SystemPlaylistUtils {

    /**
     * Returns the new playlist's id, or -1 when it could not be made.
     */
    public static int createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        try {
            // The new row's Uri ends in its id, which parseId reads and the next line narrows to
            // int. A null Uri or any RuntimeException from the insert gives -1.
            Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            return uri == null ? -1 : (int) ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Appends the song after the playlist's last member.
     */
    public static void addToPlaylist(Context context, long playlistId, int songId) {
        ContentResolver resolver = context.getContentResolver();
        // The members table of this one playlist on the external volume.
        Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int order = 0;
        // Sorted by PLAY_ORDER descending, so the first row holds the highest order. Example:
        // existing orders 0, 1 and 2 give the new song 3; an empty playlist or a null cursor gives
        // 0.
        Cursor cursor = resolver.query(membersUri, new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                order = cursor.getInt(0) + 1;
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        // No check is made for an existing member, so the same song can appear more than once.
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, order);
        resolver.insert(membersUri, values);
    }

    public static boolean containPlaylistName(Context context, String name) {
        // True when any playlist has exactly this name.
        return getPlaylistId(context, name) != -1;
    }

    /**
     * True when a member was removed.
     */
    public static boolean removeFromPlaylist(Context context, Song song, long playlistId) {
        Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // Deletes every row of this song in the playlist, so repeated entries are removed
        // together.
        return context.getContentResolver().delete(membersUri,
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
                new String[]{String.valueOf(song.getId())}) > 0;
    }

    public static boolean isFavorite(Context context, int songId) {
        // The favourites playlist is found by the name R.string.favourites has in the current
        // locale. With no such playlist, no song counts as a favourite.
        long playlistId = getPlaylistId(context, context.getString(R.string.favourites));
        if (playlistId == -1) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
                new String[]{String.valueOf(songId)}, null);
        if (cursor == null) {
            return false;
        }
        // Any matching row counts, including repeated ones.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Creates the favourites playlist on first use, and has LocalMusicProvider list it, since
     * removing a favourite looks the playlist up there.
     */
    public static void addToFavorite(Context context, int songId) {
        String name = context.getString(R.string.favourites);
        long playlistId = getPlaylistId(context, name);
        // On first use the playlist is created. If creation fails, the song is not added and no
        // error is returned.
        if (playlistId == -1) {
            playlistId = createPlaylist(context, name);
            if (playlistId == -1) {
                return;
            }
            // The rescan runs only when the playlist was just created.
            LocalMusicProvider.getInstance().reScanPlaylist();
        }
        addToPlaylist(context, playlistId, songId);
    }

    /**
     * Returns the number of playlists deleted.
     */
    public static int deletePlaylistById(Context context, long playlistId) {
        // Deletes by _ID and returns 0 when no playlist has this id.
        return context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{String.valueOf(playlistId)});
    }

    private static long getPlaylistId(Context context, String name) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID},
                MediaStore.Audio.Playlists.NAME + " = ?", new String[]{name}, null);
        // -1 marks no match. When several playlists share the name, the first row the cursor
        // returns is used.
        long id = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }
        return id;
    }
}
