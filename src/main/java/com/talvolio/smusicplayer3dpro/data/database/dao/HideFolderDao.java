/*
 * Keeps a table of hidden folders as name and url rows. Callers add an entry from a folder or from
 * a single file, remove entries by exact url, and read them back in ascending id order, either as
 * MusicFolder objects marked hidden or as bare url strings. Each method that touches the table
 * gets a handle, runs one statement and closes the handle before returning.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.smusicplayer3dpro.data.database.DatabaseConstants;
import com.talvolio.smusicplayer3dpro.data.model.MusicFile;
import com.talvolio.smusicplayer3dpro.data.model.MusicFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO class for tbHideFolder tables.
 */

public class HideFolderDao extends BaseDao<MusicFolder, Integer> implements DatabaseConstants {
    /**
     * Shared instance built by getInstance; it stays null until the first call.
     */
    private static HideFolderDao instance;

    /**
     * Synchronized so that concurrent first calls build only one instance. The context from the
     * first call is the one kept, and later context arguments are ignored.
     */
    public static synchronized HideFolderDao getInstance(Context context) {
        if (instance == null) {
            instance = new HideFolderDao(context);
        }
        return instance;
    }

    public HideFolderDao(Context context) {
        super(context, "tbHideFolder");
    }

    /**
     * Stores the folder's name and its url as given. Returns true only when insert gives a
     * positive row id, because insert returns -1 on failure.
     */
    @Override
    public boolean create(MusicFolder musiFolder) {
        ContentValues values = new ContentValues();
        values.put("name", musiFolder.getName());
        values.put("url", musiFolder.getUrl());

        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();
        return insert > 0;
    }

    @Override
    public boolean update(MusicFolder musiFolder) {
        return false;
    }

    public List<MusicFolder> getList() {
        List<MusicFolder> MusicFolders = new ArrayList<MusicFolder>();
        String str = "SELECT * FROM " + tableName + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        // On an empty table moveToFirst is false, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String folderName = cursor.getString(cursor.getColumnIndex("name"));
                String url = cursor.getString(cursor.getColumnIndex("url"));

                MusicFolder MusicFolder = new MusicFolder();
                MusicFolder.setName(folderName);
                MusicFolder.setUrl(url);
                // The hidden flag is not read from any column, so every folder returned here is
                // marked hidden.
                MusicFolder.setHidden(true);
                MusicFolders.add(MusicFolder);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return MusicFolders;
    }

    /**
     * Deletes every row whose url equals folderPath exactly, so the path must match the stored
     * form: folders keep their url as given, and files lose its first character. Returns true if
     * at least one row was removed.
     */
    public boolean deleteByPath(String folderPath) {
        boolean bResult = false;
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        bResult = (writableDatabase.delete(tableName, "url" + " = ?", new String[]{folderPath})
                > 0);
        writableDatabase.close();
        return bResult;
    }


    /**
     * Runs the same ascending-id scan as getList but collects only the url strings.
     */
    public List<String> getListString() {
        List<String> MusicFolders = new ArrayList<String>();
        String str = "SELECT * FROM " + tableName + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            do {
                String url = cursor.getString(cursor.getColumnIndex("url"));
                MusicFolders.add(url);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return MusicFolders;
    }

    @Override
    public MusicFolder findById(Integer id) {
        return null;
    }

    /**
     * Hides a single file by its url. substring(1) drops the first character, so "/music/a.mp3" is
     * stored as "music/a.mp3". An empty url throws StringIndexOutOfBoundsException.
     */
    public boolean create(MusicFile musiFile) {
        ContentValues values = new ContentValues();
        values.put("name", musiFile.getFileName());
        values.put("url", musiFile.getUrl().substring(1));

        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();
        return insert > 0;
    }
}
