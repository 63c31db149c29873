/*
 * Creates three theme tables, tblockscreen, tbVPresetFolder and tbMainTheme, in a database of its
 * own, and rebuilds them empty when the version rises. Each table has an INTEGER PRIMARY KEY id.
 * The other columns hold names, paths, sizes, JSON configuration and integer values.
 */
package com.talvolio.smusicplayer3dpro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ThemeDatabaseHelper extends SQLiteOpenHelper implements DatabaseConstants {
    protected static final String DATABASE_NAME = "musicthemedatabase";
    /**
     * Raising it drops and recreates all three tables, so their rows are lost.
     */
    private static final int DATABASE_VERSION = 1;

    public ThemeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("smplogdatabase", "oncreate");
        // The statements use plain CREATE TABLE without IF NOT EXISTS. onCreate runs only on a new
        // database, and onUpgrade drops the tables before calling it.
        String sql = "CREATE TABLE tblockscreen ( id INTEGER PRIMARY KEY, name TEXT,basePath TEXT,themeVersion INTEGER,themeSize INTEGER,themeType INTEGER,jsonConfig TEXT); ";
        db.execSQL(sql);
        sql = "CREATE TABLE tbVPresetFolder ( id INTEGER PRIMARY KEY, name TEXT,basePath TEXT,themeVersion INTEGER,themeSize INTEGER,jsonConfig TEXT,previewImage TEXT,previewThumbImage TEXT); ";
        db.execSQL(sql);
        sql = "CREATE TABLE tbMainTheme ( id INTEGER PRIMARY KEY, name TEXT,cprimary INTEGER,caccent INTEGER,tHeader INTEGER,tprimary INTEGER,tSecond INTEGER,cItemNormal INTEGER,cItemOdd INTEGER,cItemSelected INTEGER,cItemList INTEGER,isDark INTEGER,previewImage TEXT); ";
        db.execSQL(sql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("smplogdatabase", "onUpgrade" + oldVersion + " " + newVersion);
        db.execSQL("DROP TABLE IF EXISTS tblockscreen");
        db.execSQL("DROP TABLE IF EXISTS tbVPresetFolder");
        db.execSQL("DROP TABLE IF EXISTS tbMainTheme");
        // Create tables again
        onCreate(db);

    }

}
