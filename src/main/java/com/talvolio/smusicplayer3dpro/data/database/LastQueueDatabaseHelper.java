/*
 * Persists a list of Song objects in song_table, in a SQLite database of its own, and rebuilds
 * them later. saveQueues first empties the table in one transaction. It then inserts the songs in
 * batches of 20, with one transaction per batch. getQueue reads every row back and fills a new
 * Song for each. Callers share one helper through getInstance, and both methods close the database
 * when they finish, so each call reopens it.
 */
package com.talvolio.smusicplayer3dpro.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.ultis.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LastQueueDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Any change to this number runs onUpgrade or onDowngrade, and both drop song_table, so the
     * saved queue is lost.
     */
    private static final int VERSION = 1;

    @Nullable
    private static LastQueueDatabaseHelper sInstance;

    /**
     * These strings double as the column names of song_table, so onCreate, saveQueues and getQueue
     * refer to the same columns.
     */
    public static interface AudioColumns {
        public static final String _ID = "_id";
        public static final String DATA = "_data";
        public static final String MIME_TYPE = "mime_type";
        public static final String SIZE = "_size";
        public static final String DISPLAY_NAME = "_display_name";
        public static final String DATE_ADDED = "date_added";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String TITLE = "title";
        public static final String DURATION = "duration";
        public static final String ARTIST_ID = "artist_id";
        public static final String COMPOSER = "composer";
        public static final String ALBUM_ID = "album_id";
        public static final String TRACK = "track";
        public static final String YEAR = "year";
        public static final String ALBUM_ART = "album_art";
        public static final String ALBUM = "album";
        public static final String ARTIST = "artist";
        public static final String GENRE = "genre";

    }

    public static final String SONG_TABLE_NAME = "song_table";
    public static final String DATABASE_NAME = "songhistory";

    public LastQueueDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Every column is NOT NULL and there is no primary key, so two rows may share an _id, and
        // each field written must be non-null for its row to be stored.
        String createPlaylistSongTable = "CREATE TABLE IF NOT EXISTS " + SONG_TABLE_NAME + "(" +
                AudioColumns._ID + " INT NOT NULL," +
                AudioColumns.TITLE + " STRING NOT NULL," +
                AudioColumns.TRACK + " INT NOT NULL," +
                AudioColumns.YEAR + " INT NOT NULL," +

                AudioColumns.DURATION + " LONG NOT NULL," +
                AudioColumns.DATA + " STRING NOT NULL," +
                AudioColumns.DATE_ADDED + " LONG NOT NULL," +
                AudioColumns.ALBUM_ID + " INT NOT NULL," +
                AudioColumns.ALBUM + " STRING NOT NULL," +
                AudioColumns.ARTIST_ID + " INT NOT NULL," +
                AudioColumns.ALBUM_ART + " STRING NOT NULL," +

                AudioColumns.ARTIST + " STRING NOT NULL);";
        db.execSQL(createPlaylistSongTable);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table only holds a snapshot that is saved again later, so a version change rebuilds
        // it empty instead of migrating rows.
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    @NonNull
    public synchronized static LastQueueDatabaseHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new LastQueueDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The delete commits before any insert starts, so a batch that fails later leaves the table
     * holding only the earlier batches. SQLiteDatabase.insert reports a rejected row by returning
     * -1, which is only logged, rather than throwing, so such a row is skipped while the rest of
     * its batch still commits.
     */
    public synchronized void saveQueues(
            @NonNull final List<Song> mSongs) {
        Log.d("smplogmain", "save song" + mSongs.size());
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            database.delete(SONG_TABLE_NAME, null, null);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // An empty list leaves the table empty, and the method stops here after closing the
        // database.
        if (mSongs.size() == 0) {
            database.close();
            return;
        }
        // position advances by 20 per pass: for 45 songs the batches cover indices 0-19, 20-39 and
        // 40-44, and position ends at 60, the value logged after the loop.
        int position = 0;
        // Inserts the songs in batches of 20, one transaction per batch
        for (; position < mSongs.size(); position += 20) {
            database.beginTransaction();
            try {
                for (int i = position; i < mSongs.size() && i < position + 20; i++) {
                    final Song song = mSongs.get(i);
                    // 10 is only the initial capacity; the map grows to hold the twelve values put
                    // below.
                    final ContentValues values = new ContentValues(10);
                    values.put(AudioColumns._ID, song.getId());
                    values.put(AudioColumns.TITLE, song.getTitle());
                    values.put(AudioColumns.DURATION, song.getDuration());
                    values.put(AudioColumns.DATA, song.getUrl());
                    // When StringUtils.isEmpty flags the album art, an empty string is stored in
                    // its place, since the column is NOT NULL.
                    values.put(AudioColumns.ALBUM_ART, StringUtils.isEmpty(song.getAlbumArt()) ? "" : song.getAlbumArt());
                    values.put(AudioColumns.TRACK, song.getTrackNumber());
                    values.put(AudioColumns.YEAR, song.getYear());
                    values.put(AudioColumns.DATE_ADDED, song.getDateAdded());
                    values.put(AudioColumns.ALBUM_ID, song.getAlbumId());
                    values.put(AudioColumns.ALBUM, song.getAlbum());
                    values.put(AudioColumns.ARTIST_ID, song.getArtistId());
                    values.put(AudioColumns.ARTIST, song.getArtist());

                    long r = database.insert(SONG_TABLE_NAME, null, values);
                    Log.d("smplogmain","save song " + r);

                }
                // This is reached only when every insert in the batch ran without throwing. An
                // exception skips it, so endTransaction rolls that batch back and the loop moves
                // on to the next one.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.d("smplogmain", e.getMessage());
            } finally {
                database.endTransaction();
            }
        }
        Log.d("smplogmain", "save song position " + position);
        database.close();
    }


    @NonNull
    public ArrayList<Song> getQueue(Context context) {
        ArrayList<Song> songs = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(SONG_TABLE_NAME, null, null, null, null, null, null);
        Log.d("smplogmain","cusr" + cursor.getCount());
        if (cursor.moveToFirst()){
            do {
                final int duration = cursor.getInt(cursor.getColumnIndex(AudioColumns.DURATION));
                final int id = cursor.getInt(cursor.getColumnIndex(AudioColumns._ID));
                final String data = cursor.getString(cursor.getColumnIndex(AudioColumns.DATA));
                final String title = cursor.getString(cursor.getColumnIndex(AudioColumns.TITLE));
                final String albumArt = cursor.getString(cursor.getColumnIndex(AudioColumns.ALBUM_ART));
                final long date = cursor.getLong(cursor.getColumnIndex(AudioColumns.DATE_ADDED));
                final String artist = cursor.getString(cursor.getColumnIndex(AudioColumns.ARTIST));
                // The path goes both to the constructor and to setUrl, matching saveQueues, which
                // writes getUrl into the _data column.
                Song s = new Song(id, data);
                s.setTitle(title);
                s.setAlbumArt(albumArt);
                s.setDuration(duration);
                s.setDateAdded(date);
                s.setArtist(artist);
                s.setUrl(data);
                songs.add(s);
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return songs;
    }
}
