/*
 * Counts how often each song is played over a window of 36 weeks and ranks songs by a score that
 * weights recent weeks more. increasePlayCount passes the song to updateExistingRow, which creates
 * a row, adds to the current week, or shifts the stored weekly counts to the current week and
 * recomputes the score. getTopPlayedResults first purges stale rows through deleteOldData, at most
 * once per instance. It then reads song ids by descending score in getListCount and resolves them
 * to Song objects with SystemSongDao. The current week is computed once in the constructor and
 * shared by all these methods.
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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.talvolio.smusicplayer3dpro.data.database.dao.SystemSongDao;
import com.talvolio.smusicplayer3dpro.data.model.PlaylistSong;
import com.talvolio.smusicplayer3dpro.data.model.Song;

import java.util.ArrayList;
import java.util.List;

public class MostPlayedDatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    /**
     * AccelerateInterpolator with factor 1.5 returns t cubed, which getScoreMultiplierForWeek uses
     * to make weights fall off steeply with age.
     */
    @NonNull
    private static Interpolator sInterpolator = new AccelerateInterpolator(1.5f);
    private static int INTERPOLATOR_BASE = 25;
    private static int INTERPOLATOR_HEIGHT = 50;
    /**
     * 604,800,000 ms, which still fits in an int.
     */
    private static int ONE_WEEK_IN_MS = 1000 * 60 * 60 * 24 * 7;
    /**
     * There is one count column per week, from week0 (the current week) to week35 (the oldest).
     */
    private static final int NUM_WEEKS = 36;

    /**
     * onCreate orders the columns as id, week0 to week35, week_index, then count, which holds the
     * weighted score.
     */
    public static interface CountColumns {
        @NonNull
        String SONG_ID = "id";
        @NonNull
        String SCORE = "count";
        @NonNull
        String LAST_UPDATED_WEEK_INDEX = "week_index";
        @NonNull
        String WEEK_PLAY_COUNT = "week";
    }

    @NonNull
    private static String WHERE_ID_EQUALS = CountColumns.SONG_ID + "=?";

    @Nullable
    private static MostPlayedDatabaseHelper sInstance;
    public static final String COUNT_TABLE_NAME = "count_table";
    public static final String DATABASE_NAME = "song_most_played";

    /**
     * Whole weeks since the epoch: for example, 1,700,000,000,000 ms divided by 604,800,000 gives
     * 2810. It is fixed at construction, so a long-lived singleton keeps using the week it started
     * in.
     */
    private int mNumberOfWeeksSinceEpoch;
    /**
     * Set after the first purge, so deleteOldData does its work at most once per instance.
     */
    private boolean mDatabaseUpdated;

    public MostPlayedDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
        mNumberOfWeeksSinceEpoch = (int) (System.currentTimeMillis() / ONE_WEEK_IN_MS);
        mDatabaseUpdated = false;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        String createPlaylistSongTable = "CREATE TABLE IF NOT EXISTS " + COUNT_TABLE_NAME + " ( "
                + CountColumns.SONG_ID + " INTEGER PRIMARY KEY, ";
        for (int i = 0; i < NUM_WEEKS; ++i)
            createPlaylistSongTable += getColumnNameForWeek(i) + " INTEGER DEFAULT 0,";
        createPlaylistSongTable += CountColumns.LAST_UPDATED_WEEK_INDEX + " INTEGER,"
                + CountColumns.SCORE + " REAL DEFAULT 0); ";
        db.execSQL(createPlaylistSongTable);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version change the counts are dropped rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + COUNT_TABLE_NAME);
        onCreate(db);
    }


    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + COUNT_TABLE_NAME);
        onCreate(db);
    }

    @NonNull
    public synchronized static MostPlayedDatabaseHelper getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new MostPlayedDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * A null song is ignored. The writable database opened here is left open.
     */
    public synchronized void increasePlayCount(Song song) {
        if (song == null)
            return;
        Log.d("smplogdatamost", "increase play count");
        updateExistingRow(this.getWritableDatabase(), song, true);
    }

    /**
     * numResults of zero or less means no limit. The ids go to SystemSongDao as strings; when no
     * row is scored, the result is an empty list and the DAO is not called.
     */
    public synchronized List<Song> getTopPlayedResults(Context context, int numResults) {
        // Ranking uses each row's score as stored at its last update; rows still inside the window
        // are not shifted to the current week here.
        this.deleteOldData();
        final List<PlaylistSong> ids = this.getListCount(numResults);
        final int count = ids.size();
        List<Song> results = new ArrayList<>();
        if (count != 0) {
            String[] s = new String[count];
            for (int i = 0; i < ids.size(); i++) {
                s[i] = "" + ids.get(i).getSongId();
            }
            results = SystemSongDao.getInstance(context.getApplicationContext())
                    .findByIds(s);
        }
        return results;
    }

    /**
     * Only the id column is fetched, already sorted by score and limited in SQL.
     */
    private List<PlaylistSong> getListCount(int numResult) {
        List<PlaylistSong> results = new ArrayList<>();
        final SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(COUNT_TABLE_NAME,
                new String[]{CountColumns.SONG_ID},
                null,
                null,
                null,
                null,
                CountColumns.SCORE + " DESC",
                numResult <= 0 ? null : String.valueOf(numResult));
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int songId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CountColumns.SONG_ID)));

                // Here PlaylistSong carries only the song id; the other two arguments are -1.
                PlaylistSong h = new PlaylistSong(-1, songId, -1);
                results.add(h);
            } while (cursor.moveToNext());
        }
        if (cursor != null){
            cursor.close();
        }
        // Closing here means the next access reopens the database.
        db.close();
        return results;
    }

    /**
     * A first play scores the week-0 weight, 75, with week0 set to 1 and the other weeks left at
     * their default of 0.
     */
    private void createNewPlayedEntry(@NonNull final SQLiteDatabase database, Song song) {
        float score = getScoreMultiplierForWeek(0);
        final ContentValues values = new ContentValues(3);
        values.put(CountColumns.SONG_ID, song.getId());
        values.put(CountColumns.SCORE, score);
        values.put(CountColumns.LAST_UPDATED_WEEK_INDEX, mNumberOfWeeksSinceEpoch);
        values.put(getColumnNameForWeek(0), 1);
        database.insert(COUNT_TABLE_NAME, null, values);
    }

    // Shifts the song's weekly play counts to the current week, optionally counts one more play,
    // and recomputes its score; rows that are too old or score too low are removed
    private void updateExistingRow(final SQLiteDatabase database, Song song, boolean val) {
        String id = String.valueOf(song.getId());
        // minWeek is only logged.
        int minWeek = mNumberOfWeeksSinceEpoch - NUM_WEEKS;
        Log.d("smplogdatamost", "current week = " + mNumberOfWeeksSinceEpoch);
        Log.d("smplogdatamost", "min week = " + minWeek);

        // The read and the update, delete or insert that follows run in one transaction, so the
        // row cannot change in between.
        database.beginTransaction();
        Cursor cursor = database.query(COUNT_TABLE_NAME, null, WHERE_ID_EQUALS, new String[]{id},
                null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int lastWeek = cursor.getInt(cursor.getColumnIndex(CountColumns.LAST_UPDATED_WEEK_INDEX));
            final int weekDiff = mNumberOfWeeksSinceEpoch - lastWeek;
            Log.d("smplogdatamost", "weekDiff = " + weekDiff);

            // Counts 36 or more weeks away, in either direction, lie wholly outside the window.
            // The row is therefore discarded and, when a play is being counted, started again as
            // new.
            if (Math.abs(weekDiff) >= NUM_WEEKS) {
                Log.d("smplogdatamost", "Math.abs(weekDiff) >= NUM_WEEKS  ");

                deleteEntry(database, String.valueOf(song.getId()));
                if (val) {
                    createNewPlayedEntry(database, song);
                }
            } else if (weekDiff != 0) {
                final int[] weekCounts = new int[NUM_WEEKS];
                // Older counts move toward week35: with weekDiff 2, stored week0 lands in week2,
                // and stored week34 and week35 fall off.
                if (weekDiff > 0) {
                    for (int i = 0; i < NUM_WEEKS - weekDiff; ++i) {
                        weekCounts[i + weekDiff] = cursor.getInt(getColumnIndexForWeek(i));
                    }
                } else if (weekDiff < 0) {
                    for (int i = 0; i < NUM_WEEKS + weekDiff; ++i) {
                        weekCounts[i] = cursor.getInt(getColumnIndexForWeek(i - weekDiff));
                    }
                }

                // The new play is added after the shift, so it lands in the current week.
                if (val) {
                    ++weekCounts[0];
                }

                // The score is rebuilt from all the counts. Every weight is at least 25, so a
                // score below 0.01 occurs only when all counts are zero, and such a row is
                // deleted.
                float score = calculateScore(weekCounts);
                if (score < 0.01f) {
                    deleteEntry(database, String.valueOf(song.getId()));
                } else {
                    // A capacity of 38 covers the 36 week columns, week_index and the score.
                    final ContentValues values = new ContentValues(38);
                    values.put(CountColumns.LAST_UPDATED_WEEK_INDEX, mNumberOfWeeksSinceEpoch);
                    values.put(CountColumns.SCORE, score);
                    for (int i = 0; i < NUM_WEEKS; ++i) {
                        values.put(getColumnNameForWeek(i), weekCounts[i]);
                    }
                    database.update(COUNT_TABLE_NAME, values, WHERE_ID_EQUALS, new String[]{id});
                }
            } else if (val) {
                final ContentValues values = new ContentValues(2);
                values.put(CountColumns.SCORE, cursor.getFloat(
                        cursor.getColumnIndex(CountColumns.SCORE))
                        + getScoreMultiplierForWeek(0));
                values.put(getColumnNameForWeek(0), 1
                        + cursor.getInt(getColumnIndexForWeek(0)));
                database.update(COUNT_TABLE_NAME, values, WHERE_ID_EQUALS, new String[]{id});
            }
        } else if (val) {
            Log.d("smplogdatamost", "createNewPlayedEntry");
            createNewPlayedEntry(database, song);
        }
        if (cursor != null)
            cursor.close();
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Deletes rows whose week_index is below the current week minus 35, meaning rows last updated
     * 36 or more weeks ago, the same limit updateExistingRow uses. With current week 2810, rows
     * with an index before 2775 go.
     */
    private void deleteOldData() {
        if (mDatabaseUpdated) {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        db.delete(COUNT_TABLE_NAME,
                CountColumns.LAST_UPDATED_WEEK_INDEX + " < ?",
                new String[]{String.valueOf(mNumberOfWeeksSinceEpoch - NUM_WEEKS + 1)});
        db.close();
        mDatabaseUpdated = true;
    }

    private synchronized void removeItem(Song mSong) {
        final SQLiteDatabase database = getWritableDatabase();
        this.deleteEntry(database, String.valueOf(mSong.getId()));
        database.close();
    }

    /**
     * Removes every count row and closes the database.
     */
    public synchronized void clear() {
        final SQLiteDatabase db = getWritableDatabase();
        db.delete(COUNT_TABLE_NAME, null, null);
        db.close();
    }

    private void deleteEntry(@NonNull SQLiteDatabase database, String id) {
        database.delete(COUNT_TABLE_NAME, WHERE_ID_EQUALS, new String[]{id});
    }

    private void deleteOnlineEntry(@NonNull SQLiteDatabase database, String id) {
        database.delete(COUNT_TABLE_NAME, WHERE_ID_EQUALS, new String[]{id});
    }

    /**
     * A null array scores 0, and only the first 36 entries count. For example, week0 at 1 and
     * week18 at 2 give 75 + 2 × 31.25 = 137.5.
     */
    private static float calculateScore(@Nullable int[] playCounts) {
        if (playCounts == null)
            return 0;
        float score = 0;
        for (int i = 0; i < Math.min(playCounts.length, NUM_WEEKS); ++i)
            score += playCounts[i] * getScoreMultiplierForWeek(i);
        return score;
    }

    /**
     * The weight is 25 + 50 × (1 − week/36)³: week 0 gives 75, week 18 gives 31.25, and week 35
     * gives just over 25.
     */
    private static float getScoreMultiplierForWeek(int week) {
        return INTERPOLATOR_BASE + INTERPOLATOR_HEIGHT * sInterpolator.getInterpolation
                (1 - (week / ((float) NUM_WEEKS)));
    }

    /**
     * Gives week0 to week35, matching onCreate.
     */
    private static String getColumnNameForWeek(int inputWeek) {
        return CountColumns.WEEK_PLAY_COUNT + inputWeek;
    }

    /**
     * Relies on a full-row query returning id as column 0 with the week columns right after it, in
     * onCreate's order.
     */
    private static int getColumnIndexForWeek(int inputWeek) {
        return 1 + inputWeek;
    }

}
