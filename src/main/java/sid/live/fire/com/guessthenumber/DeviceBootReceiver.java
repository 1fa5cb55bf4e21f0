package sid.live.fire.com.guessthenumber;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Sets the daily reminder again after a reboot, at the nextNotifyTime that AlarmReceiver stored.
 * MainActivity enables this receiver.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        long nextNotifyTime = PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("nextNotifyTime", System.currentTimeMillis());

        // Request code 0 and the same intent as MainActivity's, so this replaces its daily alarm.
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextNotifyTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
