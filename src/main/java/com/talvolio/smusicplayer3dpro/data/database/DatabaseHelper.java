/*
 * Opens the SQLite database named by DATABASE_NAME, which holds playlists, playlist entries,
 * hidden folders and songs. onCreate builds its four tables. onUpgrade drops those four tables and
 * recreates them empty, so any version change discards their stored rows.
 */
package com.talvolio.smusicplayer3dpro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper implements DatabaseConstants{
    protected static final String DATABASE_NAME = "SMusicProDatabase";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("playerdatabase", "oncreate");
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted playlist.
        db.execSQL("CREATE TABLE tbPlayList ( id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,imageUrl TEXT); ");
        db.execSQL("CREATE TABLE tbPlaylistSong ( id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,orders INTEGER,song_id INTEGER); ");
        db.execSQL("CREATE TABLE tbHideFolder ( id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,url TEXT); ");
        // id is a plain INTEGER PRIMARY KEY, so rows can be inserted with their own id values.
        db.execSQL("CREATE TABLE tbSong ( id INTEGER PRIMARY KEY, title TEXT,artwork_rul TEXT,duration INTEGER,createdAt TEXT,genres TEXT,likeCount INTEGER,playbackCount TEXT,userName TEXT,description TEXT); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("playerdatabase", "onUpgrade" + oldVersion + " " + newVersion);
        // The drops use the DatabaseConstants names while onCreate uses literals, so both must
        // stay equal; IF EXISTS keeps the upgrade from failing when a table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAY_LIST_SONG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIDE_FOLDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SONG);
        // Recreates the tables empty after the drops, since onUpgrade does not copy any data
        // across.
        onCreate(db);
    }
}
