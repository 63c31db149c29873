/*
 * Reads the installed visualizer themes from the theme database's tbVPresetFolder table and
 * returns them as VisualizerTheme objects. init stores the application context in a static field
 * that the list method needs, and getInstance lazily creates one shared object, so the two may be
 * called in either order. Each list call opens the database, maps every row into a new theme,
 * closes the cursor and database, and returns a fresh list. getVisualizerById searches that list,
 * so it sees the table as it is at the time of the call.
 */
package com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.smusicplayer3dpro.data.database.ThemeDatabaseHelper;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed visualizer themes, the rows of tbVPresetFolder. init(Context) must run once
 * (at application start) before the list is read; until then it is empty.
 */
public class MyVisualizationPresetManager {
    private static MyVisualizationPresetManager instance;
    /**
     * The application context is stored rather than the caller's, so this static field does not
     * keep an Activity alive.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized MyVisualizationPresetManager getInstance() {
        if (instance == null) {
            instance = new MyVisualizationPresetManager();
        }
        return instance;
    }

    /**
     * Read from the database on each call, in id order.
     */
    public List<VisualizerTheme> getVisualizerThemeList() {
        List<VisualizerTheme> themes = new ArrayList<>();
        // Before init, the list is empty instead of failing, and getVisualizerById then returns
        // null for every id.
        if (appContext == null) {
            return themes;
        }
        ThemeDatabaseHelper helper = new ThemeDatabaseHelper(appContext);
        SQLiteDatabase database = helper.getReadableDatabase();
        Cursor cursor = database.query("tbVPresetFolder", null, null, null, null, null, "id ASC");
        while (cursor.moveToNext()) {
            VisualizerTheme theme = new VisualizerTheme();
            theme.setId(cursor.getInt(cursor.getColumnIndex("id")));
            theme.setName(cursor.getString(cursor.getColumnIndex("name")));
            // The table's basePath column becomes the theme's path.
            theme.setPath(cursor.getString(cursor.getColumnIndex("basePath")));
            theme.setThemeVersion(cursor.getInt(cursor.getColumnIndex("themeVersion")));
            theme.setThemeSize(cursor.getInt(cursor.getColumnIndex("themeSize")));
            theme.setJsonConfig(cursor.getString(cursor.getColumnIndex("jsonConfig")));
            theme.setPreviewImage(cursor.getString(cursor.getColumnIndex("previewImage")));
            theme.setPreviewThumbImage(cursor.getString(cursor.getColumnIndex("previewThumbImage")));
            // Every row of this table is an installed theme, so each one is marked as downloaded.
            theme.setDownloaded(true);
            themes.add(theme);
        }
        cursor.close();
        database.close();
        return themes;
    }

    /**
     * The installed theme with this id, or null.
     */
    public VisualizerTheme getVisualizerById(int id) {
        // Each lookup is a full query through getVisualizerThemeList. The first theme whose id
        // matches is returned; if nothing matches, or init never ran, the result is null.
        for (VisualizerTheme theme : getVisualizerThemeList()) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        return null;
    }
}
