package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class AppPreferents {
    /**
     * Root of the shared storage, with its leading '/', as MusicFile urls have it.
     */
    public static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
    /**
     * Library tab code shown in each of the 9 slots.
     */
    public static String[] KEY_TAB = {"tab0", "tab1", "tab2", "tab3", "tab4", "tab5", "tab6", "tab7", "tab8"};
    /**
     * Whether the tab with each code (0..8) is shown.
     */
    public static String[] KEY_TAB_ENABLE = {"tabEnable0", "tabEnable1", "tabEnable2", "tabEnable3",
            "tabEnable4", "tabEnable5", "tabEnable6", "tabEnable7", "tabEnable8"};

    private static AppPreferents instance;
    private SharedPreferences preferences;

    private AppPreferents(Context appContext) {
        preferences = appContext.getSharedPreferences("smusicpreferents", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferents getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferents(context.getApplicationContext());
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Language chosen in settings; "" keeps the device's.
     */
    public String getLocaleCode() {
        return getString("localeCode", "");
    }

    /**
     * Screen opened at start: 0 library, 1 playlists.
     */
    public int getStartUpMode() {
        return getInt("startUpMode", 0);
    }
}
