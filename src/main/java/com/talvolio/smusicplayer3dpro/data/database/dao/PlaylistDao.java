/*
 * Manages playlist rows made of an id, a name and an optional image url. There are two insert
 * forms: one returns success and the other returns the new row id. Lookups go by id, or by name
 * through LIKE, through a quoted literal or through a bound equality. Listings return either
 * playlists or just their names, in ascending id order. Each method gets its own handle, runs one
 * statement and closes it before returning.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.smusicplayer3dpro.data.model.Playlist;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO class for tbPlayList tables.
 */

public class PlaylistDao extends BaseDao<Playlist, Integer> {
    private static PlaylistDao instance;

    /**
     * Lazily builds the single shared instance. The first caller's context is the one kept.
     */
    public static synchronized PlaylistDao getInstance(Context context) {
        if (instance == null) {
            instance = new PlaylistDao(context);
        }
        return instance;
    }

    public PlaylistDao(Context context) {
        super(context, "tbPlayList");
    }

    /**
     * imageUrl is put only when it is non-null, so a playlist without an image gets the column's
     * default. Returns true for a positive row id, since insert returns -1 on failure.
     */
    @Override
    public boolean create(Playlist playList) {
        ContentValues values = new ContentValues();
        values.put("name", playList.getName());
        if (playList.getImageUrl() != null) {
            values.put("imageUrl", playList.getImageUrl());
        }

        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();

        return insert > 0;
    }

    /**
     * Runs the same insert as create but returns insert's raw result: the new row id, or -1 on
     * failure.
     */
    public long createInt(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("name", playlist.getName());
        if (playlist.getImageUrl() != null) {
            values.put("imageUrl", playlist.getImageUrl());
        }

        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();

        return insert;
    }

    /**
     * Unlike create, this always writes imageUrl, so a null image url clears the stored one.
     * Returns true when the id matched a row.
     */
    @Override
    public boolean update(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("name", playlist.getName());
        values.put("imageUrl", playlist.getImageUrl());

        String selection = "id" + " = ?";
        String[] selectionArgs = {Long.toString(playlist.getId())};

        database = getWritableDatabase();
        int count = database.update(tableName, values, selection,
                selectionArgs);
        database.close();
        return count > 0;
    }

    /**
     * The id is concatenated into the SQL, so id 7 gives WHERE id = 7, and a null id gives id =
     * null, which matches nothing. Returns null when no row matches. The playlist that is found
     * gets the requested id rather than one read from the row.
     */
    @Override
    public Playlist findById(Integer id) {
        String str = "SELECT * FROM " + tableName + " WHERE "
                + "id" + " = " + id;
        database = getReadableDatabase();
        Playlist playList = null;
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playList = new Playlist(name, imgUrl);
            playList.setId(id.intValue());
        }

        cursor.close();
        database.close();
        return playList;
    }

    /**
     * Uses LIKE rather than =, so % and _ in the argument act as wildcards, and SQLite matches
     * ASCII letters regardless of case; for example "rock" finds "Rock". When several rows match,
     * the first row the cursor returns is used.
     */
    public Playlist findByName(String argPlaylist) {
        String str = "SELECT * FROM " + tableName + " WHERE "
                + "name" + " LIKE ?";
        database = getReadableDatabase();
        Playlist playList = null;
        Cursor cursor = database.rawQuery(str, new String[]{argPlaylist});
        if (cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String imgUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playList = new Playlist(id, name, imgUrl);
        }
        cursor.close();
        database.close();
        return playList;
    }

    /**
     * Builds a text literal by doubling single quotes, so Rock'n'Roll becomes 'Rock''n''Roll' and
     * the name is compared exactly. Returns 0 when no row matches, and a null name throws
     * NullPointerException.
     */
    public int getIdByName(String orig) {
        String query = "SELECT * FROM " + tableName + " WHERE "
                + "name" + " = '" + orig.replace("'", "''") + "'";
        database = getReadableDatabase();
        int id = 0;
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
        }

        cursor.close();
        database.close();
        return id;
    }

    /**
     * Exact match with a bound parameter, returning null when nothing matches. Unlike findByName,
     * wildcards and case differences do not match here.
     */
    public Playlist getPlaylistByName(String name) {
        String str = "SELECT * FROM " + tableName + " WHERE " + "name"
                + " = ?";
        database = getReadableDatabase();

        Playlist playList = null;
        Cursor cursor = database.rawQuery(str, new String[]{name});
        if (cursor.moveToFirst()) {
            int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            String playlistName = cursor.getString(cursor.getColumnIndex("name"));
            String imageUrl = cursor.getString(cursor.getColumnIndex("imageUrl"));
            playList = new Playlist(id, playlistName, imageUrl);
        }

        cursor.close();
        database.close();
        return playList;
    }

    /**
     * Returns every playlist in ascending id order, or an empty list when the table is empty.
     */
    public List<Playlist> getList() {
        List<Playlist> playlists = new ArrayList<Playlist>();
        String str = "SELECT * FROM " + tableName
                + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("id")));
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                String imageUrl = cursor.getString(cursor
                        .getColumnIndex("imageUrl"));

                playlists.add(new Playlist(id, name, imageUrl));
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return playlists;
    }

    /**
     * Returns names only, in the same order as getList, so index i in both lists refers to the
     * same playlist as long as the table does not change between the two calls.
     */
    public List<String> getListString() {
        List<String> playlists = new ArrayList<String>();
        String str = "SELECT * FROM " + tableName
                + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndex("id")));
                String name = cursor.getString(cursor
                        .getColumnIndex("name"));
                playlists.add(name);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return playlists;
    }

    /**
     * Exact bound comparison of names. Returns true if any row has that name.
     */
    public boolean isContainsPlaylistName(String name) {
        String str = "SELECT * FROM " + tableName + " WHERE " + "name" + " = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(str, new String[]{name});
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count > 0;
    }

    /**
     * Deletes by id, written into the clause as a quoted literal such as id ='12'. Returns true
     * when a row was removed.
     */
    public boolean delete(Context context, long id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean result = (writableDatabase.delete(tableName,
                "id" + " ='" + id + "'", null) > 0);
        writableDatabase.close();
        return result;
    }
}
