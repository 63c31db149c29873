package com.talvolio.smusicplayer3dpro.LockscreenLib;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.LockscreenLib.model.LockscreenTheme;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;

/**
 * The applied lock screen theme, kept in preferences. Its type picks the lock screen that
 * MusicService opens: 1, 2, 3 the online types, -2 the seek bar one, anything else the simple one.
 */
public class LockStore {
    private static final String KEY_THEME_ID = "lockscreenThemeId";
    private static final String KEY_THEME_TYPE = "lockscreenThemeType";

    public static int themeType(Context context) {
        return AppPreferents.getInstance(context).getInt(KEY_THEME_TYPE, -1);
    }

    public static int themeId(Context context) {
        return AppPreferents.getInstance(context).getInt(KEY_THEME_ID, -1);
    }

    public static void applyTheme(Context context, LockscreenTheme theme) {
        AppPreferents.getInstance(context).setInt(KEY_THEME_ID, theme.getId());
        AppPreferents.getInstance(context).setInt(KEY_THEME_TYPE, theme.getType());
    }
}
