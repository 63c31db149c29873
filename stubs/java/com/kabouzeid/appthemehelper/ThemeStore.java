// Stand-in for app-theme-helper's ThemeStore (com.kabouzeid.appthemehelper), called members only:
// the colours are kept in their own preferences; every commit stamps the time of the change, which
// ATHActivity compares on resume.
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;

public final class ThemeStore {
    private static final String PREFS = "app_theme_helper";
    private static final String KEY_PRIMARY = "primary_color";
    private static final String KEY_ACCENT = "accent_color";
    private static final String KEY_TEXT_PRIMARY = "text_color_primary";
    private static final String KEY_CHANGED = "values_changed";

    private final Context context;
    private final SharedPreferences.Editor editor;

    private ThemeStore(Context context) {
        this.context = context;
        this.editor = prefs(context).edit();
    }

    public static ThemeStore editTheme(Context context) {
        return new ThemeStore(context);
    }

    public ThemeStore primaryColor(int color) {
        editor.putInt(KEY_PRIMARY, color);
        return this;
    }

    public ThemeStore accentColor(int color) {
        editor.putInt(KEY_ACCENT, color);
        return this;
    }

    public ThemeStore textColorPrimary(int color) {
        editor.putInt(KEY_TEXT_PRIMARY, color);
        return this;
    }

    public void commit() {
        editor.putLong(KEY_CHANGED, System.currentTimeMillis()).commit();
    }

    public static int primaryColor(Context context) {
        return prefs(context).getInt(KEY_PRIMARY, themeColor(context, android.support.v7.appcompat.R.attr.colorPrimary));
    }

    public static int accentColor(Context context) {
        return prefs(context).getInt(KEY_ACCENT, themeColor(context, android.support.v7.appcompat.R.attr.colorAccent));
    }

    public static int textColorPrimary(Context context) {
        return prefs(context).getInt(KEY_TEXT_PRIMARY, themeColor(context, android.R.attr.textColorPrimary));
    }

    static long lastChange(Context context) {
        return prefs(context).getLong(KEY_CHANGED, -1);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int themeColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
