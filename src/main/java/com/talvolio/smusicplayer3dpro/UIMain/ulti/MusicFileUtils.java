/*
 * Links files to MediaStore's audio and image tables. It finds a song by its file path, deletes a
 * song by id from MediaStore and from disk, turns a picked image Uri into a path, and replaces an
 * album's art row. Each query opens a cursor, reads at most its first row, and closes it before
 * returning.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvolio.smusicplayer3dpro.data.model.Album;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.io.File;

/**
 * Song files on the device, through MediaStore.
 */
public class MusicFileUtils {
    /**
     * MediaStore's album art table. Rows are addressed by appending the album id to this Uri.
     */
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * The MediaStore song of this file, or null when the file is not a known song.
     */
    public static Song getSongForFile(File file, Context context) {
        // Matches the DATA column against the absolute path, so the path must match how MediaStore
        // stored it. The projection order fixes the column indexes 0 to 5 read below.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DURATION
                },
                MediaStore.Audio.Media.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        // A null cursor means the query could not run; it is reported the same way as no match.
        if (cursor == null) {
            return null;
        }
        Song song = null;
        if (cursor.moveToFirst()) {
            // Only the first matching row is used, and the id column is read as an int.
            song = new Song(cursor.getInt(0), file.getAbsolutePath());
            song.setTitle(cursor.getString(1));
            song.setArtist(cursor.getString(2));
            song.setAlbum(cursor.getString(3));
            song.setAlbumId(cursor.getLong(4));
            song.setDuration(cursor.getInt(5));
            // LocalMusicProvider fills in the art from the song built above.
            song.setAlbumArt(LocalMusicProvider.getInstance().getAlbumArtOfSong(song));
        }
        cursor.close();
        return song;
    }

    /**
     * Deletes the song's MediaStore row and its file.
     */
    public static void deleteFromDevice(Context context, int songId) {
        ContentResolver resolver = context.getContentResolver();
        String where = MediaStore.Audio.Media._ID + " = ?";
        String[] args = {String.valueOf(songId)};
        // The path is read before the row is deleted, because afterwards the id no longer finds
        // it.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, where, args, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        // The MediaStore row is deleted even when no path was found; in that case no file is
        // removed.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, args);
        // A failed file delete is only logged. The row is already gone, and no error reaches the
        // caller.
        if (path != null && !new File(path).delete()) {
            MyLog.d("MusicFileUtils", "Failed to delete file " + path);
        }
        // Sends a change notification on the media authority's root Uri.
        resolver.notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * The file path of a picked image, or null when it has none.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other Uris are queried for MediaStore's DATA column. The result is null when the
        // provider returns no cursor or no row.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        String path = null;
        if (cursor.moveToFirst()) {
            path = cursor.getString(0);
        }
        cursor.close();
        return path;
    }

    /**
     * Makes the image the album's art in MediaStore, in place of any earlier one.
     */
    public static void updateAlbumImage(Context context, String imagePath, Album album) {
        ContentResolver resolver = context.getContentResolver();
        // Any existing art row for this album is deleted first, addressed by the album id appended
        // to the art Uri.
        resolver.delete(ContentUris.withAppendedId(ALBUM_ART_URI, album.getId()), null, null);
        ContentValues values = new ContentValues();
        // The new row ties album_id to the image path stored in DATA.
        values.put("album_id", album.getId());
        values.put(MediaStore.MediaColumns.DATA, imagePath);
        resolver.insert(ALBUM_ART_URI, values);
    }
}
