/*
 * Builds and posts the player's foreground notification for the current song from AudioManager, in
 * collapsed and expanded custom layouts with text, artwork and prev, play/pause, next and quit
 * buttons. update rebuilds both RemoteViews on every call. When canLoadImage is true it drops the
 * old artwork and starts an asynchronous Glide load, whose callback calls update again with the
 * new bitmap. The bitmap, the Glide target, haveState and the inherited stopped flag carry state
 * between calls, and update and stop are synchronized on this object.
 */
package com.talvolio.smusicplayer3dpro.music.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.data.model.Song;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;
import com.talvolio.smusicplayer3dpro.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class PlayingNotificationImpl extends PlayingNotification {

    /**
     * Artwork from the last finished Glide load; null until one arrives, and cleared when a new
     * load starts.
     */
    private Bitmap bitmap = null;

    private SimpleTarget<Bitmap> notificationTarget;
    /**
     * Set once the play/pause button has been shown; it keeps the button shown until the next
     * update with canLoadImage true resets it.
     */
    private boolean haveState=false;

    public synchronized void update(final boolean songStateChanged, final boolean isPlaying, boolean canLoadImage) {
        stopped = false;
        Song song = AudioManager.getInstance().getCurrentSong();

        RemoteViews expandedView = new RemoteViews(service.getPackageName(), R.layout.notification_big);
        RemoteViews collapsedView = new RemoteViews(service.getPackageName(), R.layout.notification);
        // A new image load is starting: the old Glide request is cleared so it stops delivering to
        // the old target, and the old bitmap is dropped so the default icon shows meanwhile.
        if (canLoadImage) {
            haveState = false;
            if (notificationTarget != null) {
                Glide.clear(notificationTarget);
                notificationTarget = null;
            }
            bitmap = null;
        }

        collapsedView.setViewVisibility(R.id.media_titles, View.VISIBLE);
        collapsedView.setTextViewText(R.id.title, song.getTitle());
        collapsedView.setTextViewText(R.id.artistName, song.getArtist());

        expandedView.setViewVisibility(R.id.media_titles, View.VISIBLE);
        expandedView.setTextViewText(R.id.title, song.getTitle());
        expandedView.setTextViewText(R.id.artistName, song.getArtist());
        expandedView.setTextViewText(R.id.albumName, song.getAlbum());

        Intent action = new Intent(service, MainActivity.class);
        action.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_TASK is needed because the activity is started from a service context rather than an
        // activity.
        PendingIntent clickIntent = PendingIntent.getActivity(service, 0, action, 0);

        // A recycled bitmap cannot be drawn, so it falls back to the default icon just like a
        // missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            collapsedView.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            collapsedView.setImageViewResource(R.id.icon_music, R.drawable.icon_music_64dp);
            expandedView.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            expandedView.setImageViewResource(R.id.image, R.drawable.icon_music_64dp);
        } else {
            collapsedView.setImageViewBitmap(R.id.notification_background, bitmap);
            collapsedView.setImageViewBitmap(R.id.icon_music, bitmap);
            expandedView.setImageViewBitmap(R.id.notification_background, bitmap);
            expandedView.setImageViewBitmap(R.id.image, bitmap);
        }

        Notification notification = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.button_play_48dp).setContentIntent(clickIntent)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContent(collapsedView)
                .setCustomBigContentView(expandedView)
                .build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // by default show the progress indicator instead of the play/pause button
        collapsedView.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        expandedView.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        collapsedView.setViewVisibility(R.id.action_play_pause, View.GONE);
        expandedView.setViewVisibility(R.id.action_play_pause, View.GONE);
        // Example: a new song calls update(true, p, true), which resets haveState and shows the
        // progress indicator. The art callback's update(true, p, false) still shows the indicator.
        // A later update(false, p, false) shows the button and sets haveState, so the next art
        // callback keeps the button.
        if ((!songStateChanged && !canLoadImage) || haveState) {
            haveState = true;
            collapsedView.setViewVisibility(R.id.mini_progress, View.GONE);
            expandedView.setViewVisibility(R.id.mini_progress, View.GONE);
            collapsedView.setViewVisibility(R.id.action_play_pause, View.VISIBLE);
            expandedView.setViewVisibility(R.id.action_play_pause, View.VISIBLE);


            // Shows the pause icon while playing and the play icon while paused.
            Bitmap resBitmap = BitmapFactory.decodeResource(service.getResources(),
                    isPlaying ? R.drawable.button_pause_48dp : R.drawable.button_play_48dp);
            collapsedView.setImageViewBitmap(R.id.action_play_pause,
                    resBitmap);
            expandedView.setImageViewBitmap(R.id.action_play_pause,
                    resBitmap);
        }
        linkButtons(expandedView, collapsedView);

        /// load image
        if (canLoadImage)
            loadImage(song);

        // Posting again with the same NOTIFICATION_ID replaces the earlier notification and keeps
        // the service in the foreground.
        service.startForeground(NOTIFICATION_ID, notification);
    }

    private void loadImage(Song song) {
        notificationTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    Log.d("kimkakanotification", "onresource ready");
                    if (bitmap != null)
                        bitmap.recycle();
                    bitmap = resource;
                    // Passes canLoadImage false so the art callback does not start another load.
                    // After stop the artwork waits for the next update, so the notification the
                    // user quit does not come back.
                    if (!stopped) {
                        update(true, service.isPlaying(), false);
                    }
                }

            }
        };

        // Defaults for when service is null. Otherwise width becomes the screen width when it is
        // above 100 pixels, and height comes from a dimension resource; a 1080-pixel-wide screen
        // loads at 1080 by that height.
        int width = 700;
        int height = 200;

        if (service != null) {
            DisplayMetrics di = service.getResources().getDisplayMetrics();
            if (di.widthPixels > 100)
                width = di.widthPixels;
            height = service.getResources().getDimensionPixelSize(R.dimen.notification_big_height);
        }
        String albumArtUri = song.getAlbumArt();
        // Memory and disk caching are off, so every load decodes from the source; only
        // onResourceReady is overridden, so the notification changes only when a bitmap arrives.
        Glide.with(service.getApplicationContext())
                .load(albumArtUri)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, height)
                .placeholder(R.drawable.icon_music_64dp)
                .error(R.drawable.icon_music_160dp)
                .into(notificationTarget);
    }

    /**
     * Repeats the base stop steps but fetches the NotificationManager directly, since the base
     * class keeps its own field private.
     */
    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Each button sends its own action to MusicService: prev gets rewind, play/pause gets
     * togglepause, next gets skip and quit gets quitservice.
     */
    private void linkButtons(RemoteViews expandedView, RemoteViews collapsedView) {
        ComponentName serviceName = new ComponentName(service, MusicService.class);

        PendingIntent pendingIntent = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.rewind", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_prev, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_prev, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.togglepause", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_play_pause, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.skip", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_next, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_next, pendingIntent);

        pendingIntent = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.quitservice", serviceName);
        expandedView.setOnClickPendingIntent(R.id.action_quit, pendingIntent);
        collapsedView.setOnClickPendingIntent(R.id.action_quit, pendingIntent);
    }

    private PendingIntent buildPendingIntent(Context context, final String action, final ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        // All four intents share request code 0 but differ by action, so they stay distinct
        // PendingIntents; FLAG_ONE_SHOT lets each one fire once, and every update builds fresh
        // ones.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
