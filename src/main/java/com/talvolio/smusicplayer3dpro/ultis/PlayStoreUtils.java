/*
 * Opens the store's search for a developer's apps by handing UIMain.ulti.PlayStoreUtils.open two
 * search addresses for the developer id.
 */
package com.talvolio.smusicplayer3dpro.ultis;

import android.app.Activity;

public class PlayStoreUtils {

    /**
     * Opens the store's list of the developer's apps.
     */
    public static void moreApp(Activity activity, String developerId) {
        // The developer id is appended unescaped to both search queries.
        com.talvolio.smusicplayer3dpro.UIMain.ulti.PlayStoreUtils.open(activity,
                "market://search?q=pub:" + developerId,
                "http://play.google.com/store/search?q=pub:" + developerId);
    }
}
