/*
 * Shows a NumberPicker dialog from 0 to 180 minutes, starting at 30. On OK it hands the value to
 * setTimer, which schedules or cancels a pending intent that starts MusicService with ACTION_PAUSE
 * after the chosen time.
 */
package com.talvolio.smusicplayer3dpro.UIMain.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.music.playservice.MusicService;

/**
 * Picks the minutes after which playback pauses. The alarm sends the service its pause action, so
 * it fires even when no screen of the app is open; 0 minutes turns a set timer off.
 */
public class SleepTimerDialog {
    private static final int MAX_MINUTES = 180;
    private static final int DEFAULT_MINUTES = 30;

    public static void show(final Activity activity) {
        final NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        picker.setMaxValue(MAX_MINUTES);
        picker.setValue(DEFAULT_MINUTES);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.sleep_timer)
                .setMessage("Minutes until playback pauses (0 = off)")
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is used so the alarm and the toast do not depend
                        // on the activity staying alive.
                        setTimer(activity.getApplicationContext(), picker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void setTimer(Context context, int minutes) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MusicService.class).setAction(MusicService.ACTION_PAUSE);
        // The same request code and intent yield the same PendingIntent each time. That lets
        // cancel remove any earlier timer before a new one is set.
        PendingIntent pause = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pause);
        if (minutes == 0) {
            Toast.makeText(context, "Sleep timer off", Toast.LENGTH_SHORT).show();
            return;
        }
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + minutes * 60000L, pause);
        Toast.makeText(context, "Playback pauses in " + minutes + " min", Toast.LENGTH_SHORT).show();
    }
}
