/*
 * Static helpers over a private SharedPreferences file named "my_theme_store". installMainTheme
 * writes every theme key in one apply, records the theme id in AppPreferents under "mainTheme",
 * then commits colours to ThemeStore. The getters read the keys back. Before any install, they
 * return the default colour resources, a flat type, a dark look and no surface. isConfigured keeps
 * its own version counter in the same file.
 */
package com.talvolio.smusicplayer3dpro.UITheme.themehelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.kabouzeid.appthemehelper.ThemeStore;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;

/**
 * The applied main theme: its colours, background and surface flag, kept in their own preferences.
 * Installing a theme also hands its primary, accent and text colours to ThemeStore, whose commit marks the
 * change, so every ATHActivity is told through onThemeChanged when it resumes.
 */
public class MyThemeStore {
    private static final String PREFS = "my_theme_store";
    private static final String KEY_CONFIGURED_VERSION = "configured_version";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int color(Context context, String key, int defaultColorRes) {
        // The default colour resource is resolved on every call in which the key has not been
        // stored yet.
        return prefs(context).getInt(key, ContextCompat.getColor(context, defaultColorRes));
    }

    /**
     * False the first time it is asked with a version above the last one asked, so the caller
     * installs its default theme once per version.
     */
    public static boolean isConfigured(Context context, int version) {
        SharedPreferences prefs = prefs(context);
        // Example: with nothing stored (-1) and version 3, it stores 3 and returns false. Asked
        // again with 3, it returns true; with 4, it returns false once. A lower version always
        // returns true.
        if (version > prefs.getInt(KEY_CONFIGURED_VERSION, -1)) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the next call already sees the new version.
            prefs.edit().putInt(KEY_CONFIGURED_VERSION, version).apply();
            return false;
        }
        return true;
    }

    public static void installMainTheme(Context context, MainTheme theme) {
        // All keys go through one editor and one apply, so readers see the whole theme change
        // together.
        prefs(context).edit()
                .putInt("type", theme.getType())
                .putInt("backgroundId", theme.getBackgroundId())
                .putBoolean("isDark", theme.isDark())
                .putBoolean("useSurface", theme.isUseSurface())
                .putInt("primary", theme.getPrimaryColor())
                .putInt("textPrimary", theme.getTextNormalColor())
                .putInt("textSecondary", theme.getTextSecondaryColor())
                .putInt("header", theme.getHeaderTextColor())
                .putInt("itemNormal", theme.getItemNormalColor())
                .putInt("itemOdd", theme.getItemOddColor())
                .putInt("itemSelected", theme.getItemSelectedColor())
                .putInt("listBackground", theme.getListBackground())
                .apply();
        AppPreferents.getInstance(context).setInt("mainTheme", theme.getId());
        // The accent colour is passed only to ThemeStore; this class keeps no key for it.
        ThemeStore.editTheme(context)
                .primaryColor(theme.getPrimaryColor())
                .accentColor(theme.getAccentColor())
                .textColorPrimary(theme.getTextNormalColor())
                .commit();
    }

    /**
     * 0: flat colours only; 1: backgroundDrawableId decoded as a bitmap; 2: backgroundDrawableId set
     * as a background resource.
     */
    public static int getType(Context context) {
        // 0 is the flat-colour type, used until a theme is installed.
        return prefs(context).getInt("type", 0);
    }

    @DrawableRes
    public static int backgroundDrawableId(Context context) {
        // 0 means no background resource is stored.
        return prefs(context).getInt("backgroundId", 0);
    }

    public static boolean isDark(Context context) {
        // Before any install, the look is dark, matching the dark list background default below.
        return prefs(context).getBoolean("isDark", true);
    }

    public static boolean isUseSurface(Context context) {
        return prefs(context).getBoolean("useSurface", false);
    }

    public static int primaryColor(Context context) {
        return color(context, "primary", R.color.defaultColorPrimary);
    }

    public static int textColorPrimary(Context context) {
        return color(context, "textPrimary", R.color.defaultTextNormal);
    }

    public static int textColorSecondary(Context context) {
        return color(context, "textSecondary", R.color.defaultTextSecond);
    }

    public static int headerTextColor(Context context) {
        return color(context, "header", R.color.defaultTextHeader);
    }

    public static int itemBackgroundNormalColor(Context context) {
        return color(context, "itemNormal", R.color.defaultItemNormalBackground);
    }

    public static int itemBackgroundOddColor(Context context) {
        return color(context, "itemOdd", R.color.defaultItemOddBackground);
    }

    public static int itemBackgroundSelectedColor(Context context) {
        return color(context, "itemSelected", R.color.defaultItemSelectedBackground);
    }

    public static int listBackgroundColor(Context context) {
        return color(context, "listBackground", R.color.darkDefaultListBackground);
    }
}
