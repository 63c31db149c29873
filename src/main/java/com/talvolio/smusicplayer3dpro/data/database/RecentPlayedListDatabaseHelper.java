/*
 * Keeps a history of played song ids and the time each was last played, in a SQLite database of
 * its own, capped at the 100 most recent. addSong replaces any earlier row for the id with a fresh
 * timestamp and trims the oldest rows, all in one transaction. getRecentPlayedList reads the ids
 * newest first and hands them to SystemSongDao to load Song objects. One helper is shared through
 * getInstance, and each public method closes the database when done.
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

import com.talvolio.smusicplayer3dpro.data.database.dao.SystemSongDao;
import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayedListDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Changing it drops recent_played_tb through onUpgrade or onDowngrade, so the history is lost.
     */
    private static final int VERSION = 1;

    public interface AudioColumns {

        public static final String ID = "song_id";

        public static final String TIME_PLAYED = "time_played";
    }

    @Nullable
    private static RecentPlayedListDatabaseHelper sInstance;
    public static final String SONG_TABLE_NAME = "recent_played_tb";
    public static final String DATABASE_NAME = "recent_played_db";

    public RecentPlayedListDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // There is no primary key; addSong's delete before insert is what keeps one row per
        // song_id.
        String createTable = "CREATE TABLE IF NOT EXISTS " + SONG_TABLE_NAME + "(" +
                AudioColumns.ID + " LONG NOT NULL," +
                AudioColumns.TIME_PLAYED + " LONG NOT NULL);";
        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }


    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + SONG_TABLE_NAME);
        onCreate(db);
    }

    @NonNull
    public synchronized static RecentPlayedListDatabaseHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new RecentPlayedListDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private static final int MAX_ITEMS = 100;

    /**
     * An id of -1 is ignored.
     */
    public synchronized void addSong(long songId) {
        if (songId == -1) {
            return;
        }
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // Removing the old row first moves a replayed song to the newest position instead of
            // listing it twice.
            database.delete(SONG_TABLE_NAME,
                    "song_id = ?",
                    new String[]{String.valueOf(songId)});
            ContentValues values = new ContentValues(2);
            values.put(AudioColumns.ID, songId);
            values.put(AudioColumns.TIME_PLAYED, System.currentTimeMillis());
            database.insert(SONG_TABLE_NAME, null, values);
            Cursor cursor = null;
            try {
                // Keep only the most recent MAX_ITEMS entries
                cursor = database.query(SONG_TABLE_NAME, new String[]{AudioColumns.TIME_PLAYED},
                        null,
                        null,
                        null,
                        null,
                        AudioColumns.TIME_PLAYED + " ASC");
                // With 105 rows sorted oldest first, position 5 holds the sixth-oldest time.
                // Deleting rows strictly older than that time removes the five oldest and leaves
                // 100. Rows tied at that time all stay.
                if (cursor != null && cursor.getCount() > MAX_ITEMS) {
                    cursor.moveToPosition(cursor.getCount() - MAX_ITEMS);
                    database.delete(SONG_TABLE_NAME,
                            AudioColumns.TIME_PLAYED + " < ?",
                            new String[]{String.valueOf(cursor.getLong(0))});
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.d("smplogdata", "loi" + e.getMessage());
        } finally {
            // setTransactionSuccessful sits in finally, so changes made before a caught exception
            // are committed too.
            database.setTransactionSuccessful();
            database.endTransaction();
            database.close();
        }

    }

    /**
     * Deletes every row for the id; an id that is not in the table changes nothing.
     */
    public synchronized void removeSongId(long id) {
        SQLiteDatabase database = getWritableDatabase();
        database.delete(SONG_TABLE_NAME, "song_id = ?", new String[]{String.valueOf(id)});
        database.close();
    }

    @NonNull
    public synchronized List<Song> getRecentPlayedList(Context context) {
        List<Song> list = new ArrayList<>();
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.query(SONG_TABLE_NAME,
                null,
                null,
                null,
                null,
                null,
                AudioColumns.TIME_PLAYED + " DESC");
        Log.d("smplogmain", "cusr" + cursor.getCount());
        ArrayList<String> ids = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                final int id = cursor.getInt(cursor.getColumnIndex(AudioColumns.ID));
                ids.add("" + id);
                Log.d("smplogmain", "song" + id);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        database.close();
        list.addAll(SystemSongDao.getInstance(context).findByIds(ids.toArray(new String[]{})));
        return list;
    }
}
