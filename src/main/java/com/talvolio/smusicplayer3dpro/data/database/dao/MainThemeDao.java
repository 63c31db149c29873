/*
 * Stores color themes, each made of a name, nine integer colors and a dark-mode flag saved as 1 or
 * 0. create leaves the id out of the insert, and update rewrites the row found by id. getList
 * rebuilds every row in ascending id order. isContainsThemeName reports whether a name is already
 * taken, so callers can check it before calling create. Each call gets a handle, runs one
 * statement and closes it.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.data.database.DatabaseConstants;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;

import java.util.ArrayList;
import java.util.List;

public class MainThemeDao extends BaseThemeDao<MainTheme, Integer> implements DatabaseConstants {
    private static MainThemeDao instance;

    /**
     * Lazily builds the single shared instance. Only the first call's context is kept.
     */
    public static synchronized MainThemeDao getInstance(Context context) {
        if (instance == null) {
            instance = new MainThemeDao(context);
        }
        return instance;
    }

    public MainThemeDao(Context context) {
        super(context, "tbMainTheme");
    }

    /**
     * Writes the name, the dark flag (true becomes 1, false becomes 0) and nine color ints. No id
     * is passed, so the row's id comes from the table, and the theme object's own id is not
     * updated by this call.
     */
    @Override
    public boolean create(MainTheme theme) {
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("cprimary", theme.getPrimaryColor());
        values.put("isDark", theme.isDark() ? 1 : 0);
        values.put("caccent", theme.getAccentColor());
        values.put("tHeader", theme.getHeaderTextColor());
        values.put("tSecond", theme.getTextSecondaryColor());
        // The column names differ from the getters: tprimary holds the normal text color, and
        // cItemList holds the list background. getList reads each column back into the matching
        // setter.
        values.put("tprimary", theme.getTextNormalColor());
        values.put("cItemNormal", theme.getItemNormalColor());
        values.put("cItemOdd", theme.getItemOddColor());
        values.put("cItemSelected", theme.getItemSelectedColor());
        values.put("cItemList", theme.getListBackground());
        database = getWritableDatabase();
        long insert = database.insert(tableName, null, values);
        database.close();

        return insert > 0;
    }

    /**
     * Writes the same eleven columns as create, matched on the theme's id. Returns true only when
     * a row with that id exists.
     */
    @Override
    public boolean update(MainTheme theme) {
        ContentValues values = new ContentValues();
        values.put("name", theme.getName());
        values.put("cprimary", theme.getPrimaryColor());
        values.put("isDark", theme.isDark() ? 1 : 0);
        values.put("caccent", theme.getAccentColor());
        values.put("tHeader", theme.getHeaderTextColor());
        values.put("tSecond", theme.getTextSecondaryColor());
        values.put("tprimary", theme.getTextNormalColor());
        values.put("cItemNormal", theme.getItemNormalColor());
        values.put("cItemOdd", theme.getItemOddColor());
        values.put("cItemSelected", theme.getItemSelectedColor());
        values.put("cItemList", theme.getListBackground());

        String selection = "id" + " = ?";
        String[] selectionArgs = {Integer.toString(theme.getId())};

        database = getWritableDatabase();
        int count = database.update(tableName, values, selection,
                selectionArgs);
        database.close();
        return count > 0;
    }

    public List<MainTheme> getList() {
        List<MainTheme> MainThemes = new ArrayList<MainTheme>();
        String str = "SELECT * FROM " + tableName + " ORDER BY " + "id" + " ASC";
        database = getWritableDatabase();
        Cursor cursor = database.rawQuery(str, null);
        if (cursor.moveToFirst()) {
            do {
                // Every value is read as text and parsed to an int. A color stored as a negative
                // int such as -1 round-trips, because parseInt accepts the sign. A NULL column
                // makes parseInt throw NumberFormatException.
                int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
                String name = cursor.getString(cursor.getColumnIndex("name"));

                int primary = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cprimary")));
                int caccent = Integer.parseInt(cursor.getString(cursor.getColumnIndex("caccent")));
                int tSecond = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tSecond")));
                int tHeader = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tHeader")));
                int tprimary = Integer.parseInt(cursor.getString(cursor.getColumnIndex("tprimary")));
                int cItemNormal = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemNormal")));
                int cItemOdd = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemOdd")));
                int cItemSelected = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemSelected")));
                int cItemList = Integer.parseInt(cursor.getString(cursor.getColumnIndex("cItemList")));
                int isDark = Integer.parseInt(cursor.getString(cursor.getColumnIndex("isDark")));
                MainTheme theme = new MainTheme();
                theme.setId(id);
                theme.setName(name);
                theme.setPrimaryColor(primary);
                theme.setAccentColor(caccent);
                theme.setHeaderTextColor(tHeader);
                theme.setTextSecondaryColor(tSecond);
                theme.setTextNormalColor(tprimary);
                // No downloaded column is written by create or update, so every loaded theme is
                // flagged as downloaded.
                theme.setDownloaded(true);
                theme.setItemNormalColor(cItemNormal);
                theme.setItemOddColor(cItemOdd);
                theme.setItemSelectedColor(cItemSelected);
                theme.setListBackground(cItemList);
                // The background is not stored, so every loaded theme gets the same bundled
                // drawable.
                theme.setBackgroundId(R.drawable.img1);
                // isDark is stored as 1 or 0 and compared with 1, so any other stored value reads
                // as a light theme.
                theme.setDark(isDark == 1);
                MainThemes.add(theme);
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        return MainThemes;
    }

    /**
     * Counts rows whose name equals the argument exactly. The name is bound as a parameter, so
     * quotes in it need no escaping. Returns true when at least one row exists, including when
     * there are duplicates.
     */
    public boolean isContainsThemeName(String name) {
        String str = "SELECT * FROM " + tableName + " WHERE " + "name" + " = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(str, new String[]{name});
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count > 0;
    }

    @Override
    public MainTheme findById(Integer id) {
        return null;
    }
}
