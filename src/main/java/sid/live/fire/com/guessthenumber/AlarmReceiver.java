/*
 * Posts a reminder notification each time the alarm broadcast arrives, then stores a time one day
 * ahead under "nextNotifyTime" in the default shared preferences. Tapping the notification opens
 * MainActivity, and the intent flags reuse an instance already on top of the task rather than
 * stacking a new one.
 */
package sid.live.fire.com.guessthenumber;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        NotificationManager nm = ( NotificationManager ) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainAppIntent = new Intent(context, MainActivity.class);
        mainAppIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity ( context  ,0 , mainAppIntent , 0 );


        // Channels exist only from Android O, where the builder below must name an existing
        // channel ("default") for the notification to appear; creating it on each broadcast keeps
        // that true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationChannel nc = new NotificationChannel("default", "Daily Notification", NotificationManager.IMPORTANCE_DEFAULT);
            nc.setDescription("Daily Notification");
            if(nm != null)
                nm.createNotificationChannel(nc);
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, "default");

        b.setAutoCancel(true);
        // DEFAULT_ALL includes DEFAULT_LIGHTS, with which the builder also sets FLAG_SHOW_LIGHTS.
        b.setDefaults(Notification.DEFAULT_ALL);
        b.setWhen(System.currentTimeMillis());
        b.setSmallIcon(R.drawable.ic_launcher);
        b.setContentTitle("Check how lucky your are today");
        b.setContentText("Tap to play");
        b.setContentInfo("INFO");
        b.setContentIntent(contentIntent);

        if(nm != null) {
            // The fixed id 1 makes each day's notification replace the previous one instead of
            // adding another.
            nm.notify (1  , b.build() );

            // Remember when the next notification is due.
            Calendar calendar = Calendar.getInstance();
            // Example: received at 11:34:01, the stored value is 11:34:01 on the next calendar
            // day; nothing is stored when no notification manager was available.
            calendar.add(Calendar.DATE,1);
            editor.putLong("nextNotifyTime", calendar.getTimeInMillis());
            editor.apply();
        }

    }
}
