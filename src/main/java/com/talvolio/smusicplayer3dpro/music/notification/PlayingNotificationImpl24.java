/*
 * Keeps a foreground notification in step with the song that AudioManager reports as current, in a
 * compact and an expanded custom layout with artwork, text and transport buttons. Each update call
 * builds fresh RemoteViews, sets text, artwork and button state, attaches click intents and posts
 * through startForeground while the shared stopped flag is clear. A new song resets the artwork
 * and the button state and starts a Glide load, whose callback stores the bitmap and calls update
 * once more. stop sets the flag and removes the notification; the next update call clears the flag
 * and posts again.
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

public class PlayingNotificationImpl24 extends PlayingNotification {
    /**
     * Sticky flag: after the first call that qualifies, the play/pause button replaces the spinner
     * until isNewSong resets it.
     */
    private boolean haveState;
    /**
     * Bitmap from the last artwork load; it is shared with the Glide callback, which recycles it
     * when replacing it.
     */
    private Bitmap bitmap = null;
    /**
     * Kept only so a song change can cancel a load that has not finished.
     */
    private SimpleTarget<Bitmap> notificationTarget;

    @Override
    public synchronized void update(boolean isSong, boolean isPlaying, boolean isNewSong) {
        // Any call, even one after stop, makes the notification postable again.
        stopped = false;
        Song song = AudioManager.getInstance().getCurrentSong();

        // Notification Views
        RemoteViews notificationLayout = new RemoteViews(service.getPackageName(), R.layout.notification);
        // Fresh layouts on every call mean every text, image, visibility and click intent is set
        // again below.
        RemoteViews notificationLayoutBig = new RemoteViews(service.getPackageName(), R.layout.notification_big);

        // Clearing the target cancels its pending load, so art for the old song cannot arrive
        // after the switch. bitmap is nulled without recycling, so the next callback has nothing
        // to recycle.
        if (isNewSong) {
            haveState = false;
            if (notificationTarget != null) {
                Glide.clear(notificationTarget);
                notificationTarget = null;
            }
            bitmap = null;
        }

        notificationLayout.setViewVisibility(R.id.media_titles, View.VISIBLE);
        notificationLayout.setTextViewText(R.id.title, song.getTitle());
        notificationLayout.setTextViewText(R.id.artistName, song.getArtist());

        notificationLayoutBig.setViewVisibility(R.id.media_titles, View.VISIBLE);
        notificationLayoutBig.setTextViewText(R.id.title, song.getTitle());
        notificationLayoutBig.setTextViewText(R.id.artistName, song.getArtist());
        notificationLayoutBig.setTextViewText(R.id.albumName, song.getAlbum());

        // Open UI
        Intent action = new Intent(service, MainActivity.class);
        action.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required when starting an activity from a service context; CLEAR_TOP brings
        // back an existing MainActivity and removes what sits above it.
        PendingIntent clickIntent = PendingIntent.getActivity(service, 0, action, 0);

        // Null before the first load finishes, or recycled: either way the static music icon is
        // drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            notificationLayout.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            notificationLayout.setImageViewResource(R.id.icon_music, R.drawable.icon_music_64dp);

            notificationLayoutBig.setImageViewResource(R.id.notification_background, R.drawable.icon_music_64dp);
            notificationLayoutBig.setImageViewResource(R.id.image, R.drawable.icon_music_64dp);
        } else {
            notificationLayout.setImageViewBitmap(R.id.notification_background, bitmap);
            notificationLayout.setImageViewBitmap(R.id.icon_music, bitmap);

            notificationLayoutBig.setImageViewBitmap(R.id.notification_background, bitmap);
            notificationLayoutBig.setImageViewBitmap(R.id.image, bitmap);
        }

        // The same RemoteViews objects handed to the builder still get the visibility changes
        // below before posting.
        Notification notification = new NotificationCompat.Builder(service, "shark_notification")
                .setSmallIcon(R.drawable.button_play_48dp)
                .setContentIntent(clickIntent)
                .setCategory("service")
                .setPriority(Notification.PRIORITY_HIGH)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContent(notificationLayout)
                .setCustomBigContentView(notificationLayoutBig)
                .build();

        notificationLayout.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        notificationLayoutBig.setViewVisibility(R.id.mini_progress, View.VISIBLE);
        notificationLayout.setViewVisibility(R.id.action_play_pause, View.GONE);
        notificationLayoutBig.setViewVisibility(R.id.action_play_pause, View.GONE);
        // Example: after a song change haveState is false, and the art callback's call
        // update(true, playing, false) gives false || false, so the spinner stays. A call such as
        // update(false, playing, false) gives true, sets haveState and shows the button from then
        // on.
        if ((!isNewSong && !isSong) || haveState) {
            haveState = true;
            notificationLayout.setViewVisibility(R.id.mini_progress, View.GONE);
            notificationLayoutBig.setViewVisibility(R.id.mini_progress, View.GONE);
            notificationLayout.setViewVisibility(R.id.action_play_pause, View.VISIBLE);
            notificationLayoutBig.setViewVisibility(R.id.action_play_pause, View.VISIBLE);

            // The icon matches the current state: pause while playing, play otherwise.
            int b = R.drawable.button_play_48dp;
            if (isPlaying) {
                b = R.drawable.button_pause_48dp;
            }

            Bitmap play = BitmapFactory.decodeResource(service.getResources(), b);

            notificationLayout.setImageViewBitmap(R.id.action_play_pause, play);
            notificationLayoutBig.setImageViewBitmap(R.id.action_play_pause, play);
        }
        // Needed on every call, since the layouts built above start with no click intents.
        linkButtons(notificationLayoutBig, notificationLayout);
        if (isNewSong) {
            // The art callback calls update with isNewSong false, so this load starts once per
            // song.
            loadImage(song);
        }
        notification(notification, isPlaying, isNewSong);
    }

    /**
     * Reusing NOTIFICATION_ID replaces the shown notification instead of adding a new one. Nothing
     * is posted while stop's flag is set.
     */
    private void notification(final Notification notification, final boolean isPlaying, final boolean newSong) {
        if (!stopped) {
            service.startForeground(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Builds a target that takes the loaded bitmap into the shared field and reposts through
     * update.
     */
    private void loadImage(Song song) {
        notificationTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // update is synchronized, so this nested call waits for any update or stop that is
                // in progress.
                if (resource != null) {
                    Log.d("playernotification", "onresource ready");
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    // The bitmap being replaced was recycled just above. Only the new one is drawn
                    // from here on. After stop the artwork waits for the next update, so the
                    // notification the user quit does not come back.
                    bitmap = resource;
                    if (!stopped) {
                        update(true, service.isPlaying(), false);
                    }
                }
            }
        };

        String artwork = song.getAlbumArt();
        // Trace: without a service the request is 700 by 200. With a service, a 720-pixel-wide
        // screen gives width 720, and the height is the expanded layout's dimension in pixels.
        int sw = 700;
        int sh = 200;
        if (service != null) {
            DisplayMetrics dm = service.getResources().getDisplayMetrics();
            if (dm.widthPixels > 100) {
                sw = dm.widthPixels;
            }
            sh = service.getResources().getDimensionPixelSize(R.dimen.notification_big_height);
        }
        // Memory and disk caching are off, so each load gives a bitmap of its own, and the recycle
        // in the callback touches no bitmap Glide holds for reuse. The placeholder and error
        // drawables go to the target, which handles only onResourceReady.
        Glide.with(service.getApplicationContext())
                .load(artwork)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(sw, sh)
                .placeholder(R.drawable.icon_music_64dp)
                .error(R.drawable.icon_music_160dp)
                .into(notificationTarget);
    }

    @Override
    public synchronized void stop() {
        // Once the flag is set, notification() will not post. stopForeground(true) drops the
        // notification and the cancel also removes it by id.
        stopped = true;
        service.stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Wires the four buttons in both layouts to explicit intents for MusicService, each with its
     * own action string.
     */
    private void linkButtons(RemoteViews notificationLayoutBig, RemoteViews notificationLayout) {
        PendingIntent action;
        ComponentName serviceName = new ComponentName(service, MusicService.class);

        // Previous track
        action = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.rewind", serviceName);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_prev, action);
        notificationLayout.setOnClickPendingIntent(R.id.action_prev, action);

        // Play and pause
        action = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.togglepause", serviceName);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_play_pause, action);
        notificationLayout.setOnClickPendingIntent(R.id.action_play_pause, action);

        // Next track
        action = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.skip", serviceName);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_next, action);
        notificationLayout.setOnClickPendingIntent(R.id.action_next, action);

        // Quit
        action = buildPendingIntent(service, "com.talvolio.SMusicPlayer3DPro.music.playservice.quitservice", serviceName);
        notificationLayoutBig.setOnClickPendingIntent(R.id.action_quit, action);
        notificationLayout.setOnClickPendingIntent(R.id.action_quit, action);
    }

    /**
     * Every button uses request code 0; distinct action strings keep the PendingIntents apart.
     * FLAG_ONE_SHOT allows one send each, and each update call builds new ones.
     */
    private PendingIntent buildPendingIntent(Context context, final String action, final ComponentName serviceName) {
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    }
}
