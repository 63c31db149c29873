/*
 * Holds fixed notification channel id, name and description constants; getMainNotificationId
 * returns the id directly, so it needs no setup or context, only API 26 or newer as its annotation
 * declares.
 */
package com.talvolio.smusicplayer3dpro.music.notification;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class MyNotificationManager {
    private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    private static final String CHANNEL_NAME = "Your human readable notification channel name";
    private static final String CHANNEL_DESCRIPTION = "description";

    private Context context;

    /**
     * Create notification channel
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public void createMainNotificationChannel() {

    }

    /**
     * Get channel id
     */
    @RequiresApi(Build.VERSION_CODES.O)
    public String getMainNotificationId() {
        return CHANNEL_ID;
    }
}
