/*
 * Schedules a single wake-up alarm that starts PushNotificationService at the next Saturday 18:00,
 * unless the "weekendNotification" preference (true by default) has been turned off. create() asks
 * getWeekendTimeInMiliSecond() for the target moment, turns it into a delay from now, and sets an
 * alarm on the wall clock for that moment.
 */
package com.talvolio.smusicplayer3dpro.PushNotificationUsingApp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;

import java.util.Calendar;

public class AlarmUtils {

    public static void create(Context context)
    {
        if (!AppPreferents.getInstance(context).getBoolean("weekendNotification", true))
        {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PushNotificationService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call, so
        // AlarmManager replaces an earlier alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        long weekendTimeInMiliSecond = getWeekendTimeInMiliSecond();
        long delayTime = weekendTimeInMiliSecond - calendar.getTimeInMillis();
        int delayTimeminute = (int) (delayTime / 60000L);
        Log.d("kimkakanotifi", "delayTimeminute:" + delayTimeminute);
        // Adds the delay in whole seconds and drops the millisecond remainder, so the calendar
        // lands on the target time again.
        calendar.add(Calendar.SECOND, (int) (delayTime / 1000));

        // From KitKat on, set() may be deferred and batched with other alarms, so setExact() is
        // used to keep the Saturday time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), alarmIntent);

        }
    }

    // Time of the coming Saturday at 18:00
    private static long getWeekendTimeInMiliSecond()
    {
        Calendar calendar = Calendar.getInstance();
        int day=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Wednesday 10:30 gives (7-4)*86400 +
        // (64800-37800) = 286200 seconds, which lands on Saturday 18:00.
        int remainTimeInSecond = ((7 - day) * 24 * 60 * 60) + (18 * 60 * 60 - (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60));
        // Saturday after 18:00 goes negative. For example, 19:00 gives -3600, and adding a week
        // makes it 601200 seconds, the next Saturday 18:00.
        if (remainTimeInSecond < 0)
        {
            remainTimeInSecond += 7 * 24 * 60 * 60;
        }
        calendar.add(Calendar.SECOND, remainTimeInSecond);
        return calendar.getTimeInMillis();
    }
}
