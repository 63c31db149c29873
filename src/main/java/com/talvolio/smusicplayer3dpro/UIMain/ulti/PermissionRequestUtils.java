package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.talvolio.smusicplayer3dpro.UIMain.activity.LogoActivity;

/**
 * The runtime permissions the player needs: storage to read (and edit) the music library, and
 * record audio for the visualizer.
 */
public class PermissionRequestUtils {

    public static boolean havePermissions(Activity activity) {
        return haveStoragePermission(activity) && isGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean haveStoragePermission(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The result arrives in the activity's onRequestPermissionsResult, with
     * LogoActivity.REQUEST_INCLUDE_STORAGE when storage is among the requested permissions.
     */
    public static void requestPermissions(Activity activity) {
        if (haveStoragePermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                    LogoActivity.REQUEST_DONT_INCLUDE_STORAGE);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                    LogoActivity.REQUEST_INCLUDE_STORAGE);
        }
    }

    private static boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
