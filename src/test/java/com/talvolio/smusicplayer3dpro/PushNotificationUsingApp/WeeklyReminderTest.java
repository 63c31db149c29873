/*
 * Checks that launching the main screen schedules an alarm for the coming Saturday at 18:00, and
 * that firing it posts a notification titled with the first weekly title string. A second test
 * switches the weekend setting off from the screen at drawer entry 9 and expects no notification.
 * Each test begins with FreshProcess.start() and a running HostServer, which tearDown stops. The
 * fire helper joins the halves: it fires the alarm through Robolectric's shadow, finds the service
 * intent the alarm started, runs that service by hand and reads back what it posted.
 */
package com.talvolio.smusicplayer3dpro.PushNotificationUsingApp;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.talvolio.smusicplayer3dpro.MainRun;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.host.FreshProcess;
import com.talvolio.smusicplayer3dpro.host.HostServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the weekly reminder, set at the start for the coming Saturday 18:00. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WeeklyReminderTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        HostServer.start(app);
    }

    @After
    public void tearDown() {
        HostServer.stop();
    }

    @Test
    public void startSetsTheSaturdayAlarmAndFiringItPostsTheNotification() throws Exception {
        MainRun.start(app);
        // now is read after start has scheduled the alarm, so the window check below allows a
        // minute of slack before it.
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
        // Compares minutes since midnight, so hour and minute are checked together: 18:00 gives 18
        // * 60 = 1080, while 18:05 would give 1085 and fail.
        assertEquals(18 * 60, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The trigger must fall between one minute before now and seven days after it (7 *
        // 86400000 = 604,800,000 ms), so a Saturday a week or more away fails.
        assertTrue(alarm.triggerAtTime > now - 60000 && alarm.triggerAtTime < now + 7 * 86400000L);

        Notification posted = fire(alarm);
        assertEquals(app.getString(R.string.music_weeky_notification_title_1),
                posted.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void weekendSettingOffPostsNothing() throws Exception {
        // Clicking the weekend notification setting once on the settings screen turns it from its
        // starting state to off before the alarm is fired.
        MainRun.open(MainRun.start(app), 9).getView().findViewById(R.id.settingWeekendNotification).performClick();
        assertNull(fire(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm()));
    }

    /** The alarm goes off: the service it names runs; returns the notification it posted. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Robolectric only records the alarm's pending intent as started; it does not run the
        // service itself.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(alarm);
        Intent started;
        // Pulls started services in order until one names PushNotificationService, so any other
        // services queued before it are consumed and skipped.
        do started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(PushNotificationService.class.getName()));
        // Builds the service from the found intent and calls onStartCommand with flags 0 and start
        // id 1, as the system would after the alarm.
        Robolectric.buildService(PushNotificationService.class, started).create().startCommand(0, 1);
        // settle lets the work the service queued finish before the notification is read.
        MainRun.settle();
        // Returns null when nothing was posted under NOTIFICATION_ID, which the weekend test
        // asserts.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(PushNotificationService.NOTIFICATION_ID);
    }
}
