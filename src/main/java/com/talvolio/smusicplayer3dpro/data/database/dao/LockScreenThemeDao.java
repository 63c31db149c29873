/*
 * Persists lock-screen themes in one table keyed by the theme's own id. create inserts every field
 * including the id, and update rewrites every other column of the row with that id. getList
 * rebuilds all rows in ascending id order, and each rebuilt theme is marked downloaded. Each call
 * gets a handle, runs one statement and closes it.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.smusicplayer3dpro.LockscreenLib.model.LockscreenTheme;
import com.talvolio.smusicplayer3dpro.data.database.DatabaseConstants;

import java.util.ArrayList;
import java.util.List;

public class LockScreenThemeDao extends BaseThemeDao<LockscreenTheme, Integer> implements DatabaseConstants {
    private static LockScreenThemeDao instance;

    /**
     * Lazily builds the one shared instance. The context of the first call is kept, and later
     * context arguments are ignored.
     */
    public static synchronized LockScreenThemeDao getInstance(Context context) {
        if (instance == null) {
            instance = new LockScreenThemeDao(context);
        }
        return instance;
    }

    public LockScreenThemeDao(Context context) {
        super(context, "tblockscreen");
    }

    /**
     * Unlike MainThemeDao, this insert writes the caller's id explicitly. Returns true only for a
     * positive row id, because insert returns -1 on failure.
     */
    @Override
    public boolean create(LockscreenTheme theme) {
        ContentValues values = new ContentValues();
        values.put("id", theme.getId());
        values.put("name", theme.getName());
        values.put("jsonConfig", theme.getJsonConfig());
        values.put("basePath", theme.getPath());
        values.put("themeVersion", theme.getThemeVersion());
        values.put("themeSize", theme.getThemeSize());
        values.put("themeType", theme.getType());

        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();

        return insert > 0;
    }

    /**
     * Finds the row by the theme's id and rewrites every other column, leaving the id itself
     * unchanged. Returns false when no row has that id, for example for a theme that was never
     * created.
     */
    @Override
    public boolean update(LockscreenTheme theme) {
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("jsonConfig", theme.getJsonConfig());
        values.put("basePath", theme.getPath());
        values.put("themeVersion", theme.getThemeVersion());
        values.put("themeSize", theme.getThemeSize());
        values.put("themeType", theme.getType());

        String selection = "id" + " = ?";
        String[] selectionArgs = {Integer.toString(theme.getId())};

        database = getWritableDatabase();
        int count = database.update(tableName, values, selection,
                selectionArgs);
        database.close();
        return count > 0;
    }

    public List<LockscreenTheme> getList() {
        List<LockscreenTheme> themes = new ArrayList<LockscreenTheme>();
        String str = "SELECT * FROM " + tableName + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            do {
                // Numeric columns are read as text and parsed. A NULL column gives a null string,
                // and parseInt then throws NumberFormatException.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                int version = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeVersion")));
                int size = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeSize")));
                int type = Integer.parseInt(cursor.getString(cursor.getColumnIndex("themeType")));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String json = cursor.getString(cursor.getColumnIndex("jsonConfig"));
                String path = cursor.getString(cursor.getColumnIndex("basePath"));
                LockscreenTheme theme = new LockscreenTheme();
                theme.setId(id);
                theme.setName(name);
                // Neither create nor update stores a downloaded flag, so every theme loaded here
                // is flagged as downloaded.
                theme.setDownloaded(true);
                theme.setThemeVersion(version);
                theme.setThemeSize(size);
                theme.setType(type);
                theme.setJsonConfig(json);
                theme.setPath(path);
                themes.add(theme);
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();
        return themes;
    }

    @Override
    public LockscreenTheme findById(Integer id) {
        return null;
    }
}
