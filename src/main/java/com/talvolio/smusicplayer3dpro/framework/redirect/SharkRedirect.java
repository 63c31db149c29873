/*
 * Gates a cross-promotion dialog on a launch count stored in AppPreferents. monitor() adds one per
 * call, and the static showDialogIfMeetsConditions compares the stored count with the threshold
 * set through with(...).setLaunchTimes(...). The singleton keeps only the application context. If
 * with() was never called, the threshold falls back to 1.
 */
package com.talvolio.smusicplayer3dpro.framework.redirect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlayStoreUtils;

/**
 * The cross-promotion dialog, gated like a rating prompt: monitor() counts the launches, and the
 * dialog is offered only once the count reaches the launch times set.
 */
public class SharkRedirect {
    private static final String KEY_LAUNCH_TIMES = "redirectLaunchTimes";
    /**
     * Created by the first with() call; every later call returns it unchanged and ignores its
     * activity.
     */
    private static SharkRedirect instance;
    private final Context context;
    private int launchTimes = 1;

    private SharkRedirect(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SharkRedirect with(Activity activity) {
        if (instance == null) {
            instance = new SharkRedirect(activity);
        }
        return instance;
    }

    public SharkRedirect setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public void monitor() {
        AppPreferents prefs = AppPreferents.getInstance(context);
        prefs.setInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
    }

    /**
     * Shows the dialog for the app when the launches are enough; returns whether it was shown.
     */
    public static boolean showDialogIfMeetsConditions(final Activity activity, final RedirectDialogApp app) {
        // With launchTimes 3, a stored count of 2 skips the dialog and a count of 3 or more shows
        // it. Nothing in this class resets the count, so later calls keep showing it.
        int needed = instance == null ? 1 : instance.launchTimes;
        if (AppPreferents.getInstance(activity).getInt(KEY_LAUNCH_TIMES, 0) < needed) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(app.getTitle())
                .setMessage(app.getMessage())
                .setPositiveButton(R.string.shell_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlayStoreUtils.openApp(activity, app.getMyPackage());
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        // Type 1, or a banner bitmap not yet set, gives a text-only dialog.
        if (app.getType() != 1 && app.getBitmap() != null) {
            ImageView banner = new ImageView(activity);
            banner.setAdjustViewBounds(true);
            banner.setImageBitmap(app.getBitmap());
            builder.setView(banner);
        }
        builder.show();
        return true;
    }
}
