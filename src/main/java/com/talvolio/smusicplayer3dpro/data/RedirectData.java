package com.talvolio.smusicplayer3dpro.data;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlayStoreUtils;
import com.talvolio.smusicplayer3dpro.framework.redirect.RedirectDialogApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps promoted in the navigation drawer. Each drawer opening takes the next one in turn.
 */
public class RedirectData {
    private static final List<RedirectDialogApp> apps = new ArrayList<>();
    private static int next;
    private static RedirectDialogApp top;

    /**
     * Keeps the promoted apps that are not installed on this device.
     */
    public static void initialData(Context context, List<RedirectDialogApp> navRedirect) {
        apps.clear();
        for (RedirectDialogApp app : navRedirect) {
            if (!PlayStoreUtils.isPackageInstalled(app.getMyPackage(), context.getPackageManager())) {
                apps.add(app);
            }
        }
        next = 0;
        top = null;
    }

    /**
     * Moves to the next promoted app; false when there is none to show.
     */
    public static boolean pollTop() {
        if (apps.isEmpty()) {
            top = null;
            return false;
        }
        top = apps.get(next % apps.size());
        next++;
        return true;
    }

    public static RedirectDialogApp getTop() {
        return top;
    }
}
