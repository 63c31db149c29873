package com.talvolio.smusicplayer3dpro.UIMain.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;

/**
 * A home-screen player: the current song, play/pause, previous and next. The buttons send the
 * service its actions; the service redraws the widget on each change.
 */
public abstract class BaseAppWidget extends AppWidgetProvider {

    /** The name the service's widget-update receiver knows this widget by. */
    protected abstract String getName();

    protected abstract int getLayoutId();

    /** For views only one of the widgets has. */
    protected void bindExtraViews(Context context, RemoteViews views) {
    }

    /**
     * Shows the queue as it stands, paused, then asks a running service for the real state.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, false));
        Intent intent = new Intent(MusicService.APP_WIDGET_UPDATE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MusicService.EXTRA_APP_WIDGET_NAME, getName());
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
        context.sendBroadcast(intent);
    }

    /**
     * what is MusicService.META_CHANGED, PLAY_STATE_CHANGED or PLAY_MODE_CHANGE; only a new song
     * needs the widget laid out afresh.
     */
    public void notifyChange(MusicService service, int what) {
        if (getAppWidgetIds(service).length > 0) {
            performUpdate(service, null, what, what != MusicService.META_CHANGED);
        }
    }

    /**
     * Null ids update every instance. A partial update keeps the views it does not set.
     */
    public void performUpdate(MusicService service, int[] appWidgetIds, int what, boolean partial) {
        if (appWidgetIds == null) {
            appWidgetIds = getAppWidgetIds(service);
        }
        RemoteViews views = buildViews(service, service.isPlaying());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(service);
        if (partial) {
            appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, views);
        } else {
            appWidgetManager.updateAppWidget(appWidgetIds, views);
        }
    }

    private int[] getAppWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
    }

    private RemoteViews buildViews(Context context, boolean isPlaying) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        Song song = AudioManager.getInstance().getCurrentSong();
        views.setTextViewText(R.id.widget_title, song != null ? song.getTitle() : context.getString(R.string.app_name));
        views.setTextViewText(R.id.widget_artist, song != null ? song.getArtist() : "");
        views.setImageViewResource(R.id.widget_toggle, isPlaying ? R.drawable.button_pause_48dp : R.drawable.button_play_48dp);

        Intent open = new Intent(context, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        views.setOnClickPendingIntent(R.id.widget_titles, PendingIntent.getActivity(context, 0, open, 0));
        linkButton(context, views, R.id.widget_prev, MusicService.ACTION_REWIND);
        linkButton(context, views, R.id.widget_toggle, MusicService.ACTION_TOGGLE_PAUSE);
        linkButton(context, views, R.id.widget_next, MusicService.ACTION_SKIP);
        bindExtraViews(context, views);
        return views;
    }

    protected static void linkButton(Context context, RemoteViews views, int viewId, String action) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, MusicService.class));
        views.setOnClickPendingIntent(viewId, PendingIntent.getService(context, 0, intent, 0));
    }
}
