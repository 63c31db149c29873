/*
 * Base for the player's notification. init stores the MusicService, looks up the system
 * NotificationManager and, on API 26 and newer, registers a low-importance channel; subclasses
 * then build and post the notification in update. stop marks it stopped, takes the service out of
 * the foreground and cancels NOTIFICATION_ID. init must run before stop, because stop uses the
 * fields init sets.
 */
package com.talvolio.smusicplayer3dpro.music.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;

public abstract class PlayingNotification {
    static final String NOTIFICATION_CHANNEL_ID = "shark_notification";
    protected MusicService service;
    /**
     * Shared with subclasses, which pass it to startForeground, so stop cancels the same
     * notification.
     */
    int NOTIFICATION_ID = 1;
    /**
     * Read by subclasses to decide whether a late callback may post the notification again.
     */
    boolean stopped;
    private NotificationManager notificationManager;

    public synchronized void init(MusicService service) {
        this.service = service;

        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

    }

    public abstract void update(final boolean songStateChanged,  final boolean isPlaying, boolean canLoadImage);

    public synchronized void stop() {
        stopped = true;
        service.stopForeground(true);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            CharSequence name = service.getString(R.string.push_notification_name);
            String description = service.getString(R.string.push_notification_description);
            // Low importance, with lights, vibration and badge turned off, keeps playback updates
            // silent.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);

            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }
}
