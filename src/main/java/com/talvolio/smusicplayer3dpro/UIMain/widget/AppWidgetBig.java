/*
 * Adds to BaseAppWidget's player the current album, plus repeat and shuffle labels whose taps send
 * MusicService the mode actions. getInstance hands out one lazily made instance.
 */
package com.talvolio.smusicplayer3dpro.UIMain.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

/**
 * The small widget's player plus the album name and the repeat and shuffle modes.
 */
public class AppWidgetBig extends BaseAppWidget {
    private static final String[] REPEAT_NAMES = {"Repeat off", "Repeat one", "Repeat all"};
    private static AppWidgetBig instance;

    /**
     * Synchronized so that two threads asking at the same time cannot create two instances.
     */
    public static synchronized AppWidgetBig getInstance() {
        if (instance == null) {
            instance = new AppWidgetBig();
        }
        return instance;
    }

    @Override
    protected String getName() {
        return "app_widget_big";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_big;
    }

    @Override
    protected void bindExtraViews(Context context, RemoteViews views) {
        AudioManager audioManager = AudioManager.getInstance();
        // When there is no current song, the album line is left empty rather than showing stale
        // text.
        views.setTextViewText(R.id.widget_album, audioManager.getCurrentSong() != null ? audioManager.getCurrentSong().getAlbum() : "");
        // The repeat mode indexes REPEAT_NAMES directly: 0 is off, 1 is one, 2 is all. Any other
        // value would throw.
        views.setTextViewText(R.id.widget_repeat, REPEAT_NAMES[audioManager.getRepeatMode()]);
        views.setTextViewText(R.id.widget_shuffle, audioManager.isShuffle() ? "Shuffle on" : "Shuffle off");
        linkButton(context, views, R.id.widget_repeat, MusicService.ACTION_REPEAT_MODE);
        linkButton(context, views, R.id.widget_shuffle, MusicService.ACTION_SHUFFLE_MODE);
    }
}
