/*
 * Checks whether an app package is installed and opens Play Store pages. It tries the market
 * scheme first and falls back to a web Uri when no activity handles the first one.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PlayStoreUtils {

    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Only existence matters here. Flags 0 asks for no extra info, and a missing package
            // throws NameNotFoundException, which becomes false.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the store page of an app: the store app through the market scheme, else the web page.
     */
    public static void openApp(Context context, String packageName) {
        open(context, "market://details?id=" + packageName,
                "http://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void open(Context context, String marketUri, String webUri) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the
            // application context.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Reached only when nothing handles the market Uri. This second start has no catch, so
            // an ActivityNotFoundException here goes to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
