/*
 * Checks the daily reminder chain under Robolectric, using shadow managers to read scheduled
 * alarms and posted notifications directly. The tests expect MainActivity to schedule the alarm
 * and enable DeviceBootReceiver, and AlarmReceiver to post the notification and store
 * nextNotifyTime. DeviceBootReceiver must then reschedule from that stored time after a boot. The
 * default shared preferences link the pieces, and the tests write dailyNotificationHour,
 * dailyNotificationMin and nextNotifyTime there to steer them. dailyAlarm isolates the single
 * repeating alarm, and assertAlarmAt checks its clock time and its day.
 */
package sid.live.fire.com.guessthenumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** The one repeating alarm; MainActivity also sets a one-shot exact alarm for the first day. */
    private ScheduledAlarm dailyAlarm() {
        // Every scheduled alarm must target AlarmReceiver. The repeating one is recognised by its
        // one-day interval, and assertNull makes a second repeating alarm fail the test.
        ScheduledAlarm daily = null;
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertEquals(AlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY) {
                assertNull(daily);
                daily = alarm;
            }
        }
        assertNotNull(daily);
        return daily;
    }

    /** The alarm falls at hour:minute:01 within the next day, so tomorrow once today's has passed. */
    private void assertAlarmAt(int hour, int minute) {
        // The window (now, now + one day] admits today's time if it is still ahead and tomorrow's
        // if it has passed. At 12:00, for example, an 11:34 reminder must land on tomorrow's
        // 11:34:01, 23 h 34 min later.
        long now = System.currentTimeMillis();
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(dailyAlarm().getTriggerAtMs());
        assertEquals(hour, alarm.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, alarm.get(Calendar.MINUTE));
        assertEquals(1, alarm.get(Calendar.SECOND));
        assertTrue(alarm.getTimeInMillis() > now && alarm.getTimeInMillis() <= now + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void mainActivitySetsTheDailyAlarmAndEnablesTheBootReceiver() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With no hour or minute stored, the test expects the alarm at 11:34.
        assertAlarmAt(11, 34);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, DeviceBootReceiver.class)));

        // A time one minute in the past has already passed today, so the alarm must move to
        // tomorrow, about 23 h 59 min ahead.
        Calendar minuteAgo = Calendar.getInstance();
        minuteAgo.add(Calendar.MINUTE, -1);
        preferences.edit().putInt("dailyNotificationHour", minuteAgo.get(Calendar.HOUR_OF_DAY))
                .putInt("dailyNotificationMin", minuteAgo.get(Calendar.MINUTE)).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertAlarmAt(minuteAgo.get(Calendar.HOUR_OF_DAY), minuteAgo.get(Calendar.MINUTE));
    }

    @Test
    public void alarmPostsTheNotificationThatOpensTheGameAndStoresTheNextTime() {
        long before = System.currentTimeMillis();
        // sendBroadcast only queues delivery. Idling the main looper runs AlarmReceiver before the
        // assertions read its results.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects notification id 1 on the channel "default", with a content intent that
        // opens MainActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("default", notification.getChannelId());
        assertEquals("Check how lucky your are today", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        long next = preferences.getLong("nextNotifyTime", 0);
        // The stored time must lie one day after some moment between before and now, the span in
        // which the receiver read the clock.
        assertTrue(next >= before + AlarmManager.INTERVAL_DAY && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
    }

    @Test
    public void bootSetsTheRepeatingAlarmAtTheStoredTime() {
        // Five hours ahead, a value no fresh computation would produce, so matching it proves the
        // boot path read the preference.
        long stored = System.currentTimeMillis() + 5 * 60 * 60 * 1000;
        preferences.edit().putLong("nextNotifyTime", stored).commit();
        // Started first so that DeviceBootReceiver is enabled, as the first test checks, before
        // the boot broadcast is sent.
        Robolectric.buildActivity(MainActivity.class).setup();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        ScheduledAlarm alarm = dailyAlarm();
        assertEquals(stored, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void bootWithNothingStoredSetsTheAlarmNowAndOtherActionsSetNone() {
        // Called directly, with no looper involved. ACTION_TIME_CHANGED fails the receiver's
        // action check, so no alarm may be scheduled.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        long before = System.currentTimeMillis();
        // With no nextNotifyTime stored, getLong falls back to the current time, so the trigger
        // must fall between before and the moment it is read.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        long at = dailyAlarm().getTriggerAtMs();
        assertTrue(at >= before && at <= System.currentTimeMillis());
    }
}
