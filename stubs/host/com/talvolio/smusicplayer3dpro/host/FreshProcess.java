/*
 * The host's part under Robolectric, not part of the product: a device starts the app in a new process,
 * while Robolectric runs every test in one JVM. This drops the app's singletons and the static state
 * that a new process would not have (the redirect data read, the rating library's singleton), so each
 * test starts as the app does.
 */
package com.talvolio.smusicplayer3dpro.host;

import android.os.Environment;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StaticVariables;
import com.talvolio.smusicplayer3dpro.blackholeApi.BlackHoleUtils;
import com.talvolio.smusicplayer3dpro.data.RedirectData;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class FreshProcess {
    private static final String PACKAGE = "com.talvolio.smusicplayer3dpro";

    public static void start() {
        File classes = new File("target/classes/" + PACKAGE.replace('.', '/'));
        drop(classes, PACKAGE);
        MainActivity.currenNavigationPosition = 0;
        MainActivity.isLoadedHistory = true;
        MusicPlayerRemote.musicService = null;
        StaticVariables.lastOpenPlaylistTab = -1;
        StaticVariables.lastOpenOnlineTab = -1;
        StaticVariables.lastOpenOfflineTab = -1;
        StaticVariables.offlineSearchKey = null;
        AppPreferents.EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getPath();
        // a new process has a new EventBus, without the last test's screens subscribed to it
        set(EventBus.class, "defaultInstance", null);
        BlackHoleUtils.cancelRequest();
        BlackHoleUtils.navRedirect = new ArrayList<>();
        BlackHoleUtils.dialogRedirect = new ArrayList<>();
        RedirectData.initialData(null, BlackHoleUtils.navRedirect);
        set(BlackHoleUtils.class, "loaded", false);
        set(hotchemi.android.rate.AppRate.class, "singleton", null);
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets each static field that holds its own class's instance (the singletons) back to null. */
    private static void drop(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                drop(file, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                try {
                    Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                            FreshProcess.class.getClassLoader());
                    for (Field field : type.getDeclaredFields()) {
                        int mods = field.getModifiers();
                        if (Modifier.isStatic(mods) && !Modifier.isFinal(mods) && field.getType() == type) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (Throwable ignored) {
                    // classes that cannot load here (e.g. the libGDX fragment) hold no singleton
                }
            }
        }
    }
}
