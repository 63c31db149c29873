/*
 * Looks up songs in the device's MediaStore audio table by id and returns them in the order the
 * ids were given. findByIds builds an IN clause with one placeholder per id and keeps only tracks
 * longer than 15000 ms. It turns each cursor row into a Song whose album art comes from
 * LocalMusicProvider, then reorders the results to follow the requested ids. It keeps no database
 * of its own and only reads through the content resolver of its stored context.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemSongDao {
    private static SystemSongDao instance;
    /**
     * Context whose content resolver runs every query. getInstance keeps the context from the
     * first call.
     */
    private Context context;

    /**
     * Lazily builds the single shared instance. Later context arguments are ignored.
     */
    public static synchronized SystemSongDao getInstance(Context context) {
        if (instance == null) {
            instance = new SystemSongDao(context);
        }
        return instance;
    }

    public SystemSongDao(Context context) {
        this.context = context;
    }

    /**
     * Ids are passed as selection arguments, one "?" each, so three ids give _id in (?,?,?) AND
     * duration > 15000. Ids that do not exist, and tracks of 15 seconds or less, are simply absent
     * from the result.
     */
    public List<Song> findByIds(String[] songIds) {
        List<Song> songs = new ArrayList<>();

        String selection = new StringBuilder()
                .append(MediaStore.Audio.Media._ID)
                .append(" in ").append("(")
                .append(TextUtils.join(",", Collections.nCopies(songIds.length, "?")))
                .append(")")
                .append(" AND ").append(MediaStore.Audio.Media.DURATION)
                .append(" > 15000")
                .toString();

        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = context.getContentResolver().query(musicUri, new String[]{
                        MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION},
                selection, songIds, null);
        // query can return null, so both the row loop and the close below are guarded.
        if (musicCursor != null && musicCursor.moveToFirst()) {
            // Column indexes are looked up once, before the loop, instead of for every row.
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int pathColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int albumColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM);
            int trackColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TRACK);
            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            int albumIdColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ALBUM_ID);

            do {
                int thisId = musicCursor.getInt(idColumn);
                String path = musicCursor.getString(pathColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                String thisAlbum = musicCursor.getString(albumColumn);
                int thisTrackNumber = musicCursor.getInt(trackColumn);
                int thisDuration = musicCursor.getInt(durationColumn);
                long thisAlbumId = musicCursor.getLong(albumIdColumn);
                Song song = new Song(thisId, path);
                song.setTitle(thisTitle);
                song.setDuration(thisDuration);
                song.setAlbum(thisAlbum);
                song.setTrackNumber(thisTrackNumber);
                song.setAlbumId(thisAlbumId);
                // Album art is fetched once per row, after the album id has been set on the song.
                song.setAlbumArt(LocalMusicProvider.getInstance().getAlbumArtOfSong(song));
                song.setArtist(thisArtist);
                songs.add(song);
            } while (musicCursor.moveToNext());
        }
        if (musicCursor != null) {
            musicCursor.close();
        }

        // Return songs in the order of the requested ids
        List<Song> result = new ArrayList<>();
        // For each requested id in turn, the first matching song moves from songs to result and is
        // removed, so it cannot match twice. For example, ids {"9","4","9"} with songs 4 and 9
        // found give [9, 4], because the repeated 9 finds nothing left. Integer.valueOf throws
        // NumberFormatException for a non-numeric id. The search is linear, costing ids times
        // songs comparisons.
        for (String id : songIds) {
            int id2 = Integer.valueOf(id);
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (song.getId() == id2) {
                    result.add(song);
                    songs.remove(i);
                    break;
                }
            }
        }
        return result;
    }
}
