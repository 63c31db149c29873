/*
 * Posts the weekly notification when the alarm set by AlarmUtils starts this service.
 * onHandleIntent() rechecks the "weekendNotification" preference at delivery time and stores the
 * NotificationManager in a field. It then creates the channel on Android O and later, and builds a
 * notification that opens MainActivity when tapped. createNotificationChannel() reads that field,
 * so it must run only after the field is assigned.
 */
package com.talvolio.smusicplayer3dpro.PushNotificationUsingApp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;

public class PushNotificationService extends IntentService {

    /**
     * Fixed id, so a new notification replaces one still on screen rather than stacking beside it.
     */
    static final int NOTIFICATION_ID = 4;
    NotificationManager notificationManager;
    private static final int TIME_VIBRATE = 1000;
    /**
     * Shared by the builder and createNotificationChannel(). On Android O and later a notification
     * is shown only if its channel id matches a created channel.
     */
    static final String NOTIFICATION_CHANNEL_ID = "shark_notification";

    public PushNotificationService() {
        super(PushNotificationService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Checked again here so that turning the option off after the alarm was set still stops
        // the notification.
        if (!AppPreferents.getInstance(this).getBoolean("weekendNotification", true))
        {
            return;
        }
        Log.d("kimkakanotification", "notification");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // If MainActivity is already running, the activities above it are cleared and the existing
        // instance receives the intent instead of a new one being created.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the current time as the request code gives each post its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // On Android O and later the channel's settings decide sound, vibration and importance, so
        // those set here apply on older versions. The vibrate pattern waits 1000 ms, then
        // alternates 1000 ms on and 1000 ms off.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(this.getString(R.string.music_weeky_notification_title_1))
                        .setContentText(this.getString(R.string.music_weeky_notification_content_1))
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true)
                        .setPriority(6)
                        .setVibrate(
                                new long[]{TIME_VIBRATE, TIME_VIBRATE, TIME_VIBRATE, TIME_VIBRATE, TIME_VIBRATE})
                        .setContentIntent(contentIntent);
        Notification notification = mBuilder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // A channel's settings cannot be changed once it exists, so an existing channel is left as
        // it is.
        if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
            String name = getString(R.string.push_notification_name);
            String description = getString(R.string.push_notification_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
