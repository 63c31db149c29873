/*
 * Handles taps in MainActivity's navigation drawer: each known position either loads a screen or
 * launches an external intent, and then the drawer adapter is refreshed. share and rate are static
 * and take any Activity. rate tries the store app scheme first and falls back to a web page when
 * no app handles it.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.NavigationDrawerAdapter;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class NavigationDrawerPresenter {
    private MainActivity activity;
    /**
     * Drawer positions, which the switch below compares against the tapped adapter position.
     */
    public static final int LIBRARY = 3, PLAYLIST = 4, THEMES = 5, AESETTINGS = 6, SHARE = 7, RATE = 8, SETTINGS = 9, ABOUT = 10;

    public NavigationDrawerPresenter(MainActivity activity) {
        this.activity = activity;
    }

    public void onNavigationDrawerItemClick(int position, NavigationDrawerAdapter navigationDrawerAdapter) {
        // Tapping the screen that is already shown only closes the drawer and returns early, so
        // the adapter is not refreshed in that case.
        if (MainActivity.currenNavigationPosition == position) {
            activity.closeNavigationDrawer();
            return;
        }
        // Screen items close the drawer after a per-item delay in milliseconds: 200 for LIBRARY,
        // 150 for PLAYLIST, 120 for THEMES and AESETTINGS, and the default overload for SETTINGS
        // and ABOUT. SHARE and RATE leave the drawer open. Positions not listed skip the switch
        // but still reach the adapter refresh.
        switch (position) {
            case LIBRARY:
                activity.loadOfflineView();
                activity.closeNavigationDrawerDelay(200);
                break;
            case PLAYLIST:
                activity.loadPlaylistView();
                activity.closeNavigationDrawerDelay(150);
                break;

            case SETTINGS:
                activity.loadSettingView();
                activity.closeNavigationDrawerDelay();
                break;
            case ABOUT:
                activity.loadAboutView();
                activity.closeNavigationDrawerDelay();
                break;
            case THEMES:
                activity.loadThemesView();
                activity.closeNavigationDrawerDelay(120);
                break;
            case AESETTINGS:
                activity.loadAESettingView();
                activity.closeNavigationDrawerDelay(120);
                break;
            case SHARE:
                share(activity);
                break;
            case RATE:
                rate(activity);
                break;


        }

        navigationDrawerAdapter.notifyDataSetChanged();
    }

    public static void share(Activity activity) {
        // Logs a custom "share app" event through Answers before building the intent.
        Answers.getInstance().logCustom(new CustomEvent("share app"));

        final String appUrl = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        final String title = "Best Music Audio 2018 S+ Music Player";

        // Builds a plain-text ACTION_SEND whose title, subject and body carry the app's store
        // link, made from the package name; the chooser lets the user pick the target app.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "S+ Music Player 3D");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "S+ Music Player 3d - The Best 3d Music Player and Visualizer for Android: \n" + appUrl);
        activity.startActivity(Intent.createChooser(shareIntent, "Share S+ Music Player 3D"));

    }


    public void notifyDataSetChanged(NavigationDrawerAdapter navigationDrawerAdapter) {
        navigationDrawerAdapter.notifyDataSetChanged();


    }

    public static void rate(Activity activity) {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, while NEW_DOCUMENT together
        // with MULTIPLE_TASK opens it as a separate task.
        rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
