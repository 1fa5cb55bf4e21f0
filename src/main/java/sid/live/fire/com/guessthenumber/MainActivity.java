/*
 * Hosts one game fragment chosen by the "level" extra and, on every creation, schedules the daily
 * alarm that AlarmReceiver handles. The alarm time is read from the default shared preferences
 * (hour and minute, defaulting to 11:34), the same store in which AlarmReceiver records
 * nextNotifyTime. It also initialises the ads SDK and the Prefs store, and enables the
 * DeviceBootReceiver component.
 */
package sid.live.fire.com.guessthenumber;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.guess.levels.GuessFragment;
import app.guess.levels.ThreeLevelFragment;
import app.guess.levels.TwoLevelFragment;

import com.pixplicity.easyprefs.library.Prefs;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AudienceNetworkAds;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {

    public Intent launchIntent;
    public int level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        launchIntent = getIntent();
        // A launch without the extra, such as the notification's intent, defaults to level 1; a
        // value other than 1 to 3 adds no fragment at all.
        level = launchIntent.getIntExtra("level", 1);

        AudienceNetworkAds.initialize(this);

        // Same Prefs setup as ChooseLevelActivity, so the store is ready even when this screen is
        // opened first, for instance from the notification.
        Prefs.Builder prefsBuilder = new Prefs.Builder();
        prefsBuilder.setContext(this);
        prefsBuilder.setMode(MODE_PRIVATE);
        prefsBuilder.setPrefsName(getPackageName());
        prefsBuilder.setUseDefaultSharedPreference(true);
        prefsBuilder.build();

        FragmentManager fm = getSupportFragmentManager();
        switch (level) {
            case 1:
                GuessFragment gf = new GuessFragment();

                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.mainLayout, gf);
                ft.commit();
                break;

            case 2:
                TwoLevelFragment tlf = new TwoLevelFragment();
                FragmentTransaction tlft = fm.beginTransaction();
                tlft.add(R.id.mainLayout, tlf);
                tlft.commit();
                break;

            case 3:
                ThreeLevelFragment threelf = new ThreeLevelFragment();
                FragmentTransaction threelft = fm.beginTransaction();
                threelft.add(R.id.mainLayout, threelf);
                threelft.commit();
                break;

        }
        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        PackageManager pm = getPackageManager();
        ComponentName receiver = new ComponentName(this , DeviceBootReceiver.class);
        Intent alarmIntent = new Intent(this , AlarmReceiver.class);
        // Request code 0 and the same intent give the same PendingIntent on every call, so the
        // daily alarm below replaces the earlier one rather than adding another. The exact first
        // alarm has its own request code, so it does not replace the daily one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast ( this , 0 ,alarmIntent , 0 );
        AlarmManager alarmManager = ( AlarmManager ) getSystemService( Context.ALARM_SERVICE);

        // Today's date at the chosen hour and minute, second 1; at 15:00 with the defaults,
        // 11:34:01 today has already passed, so the check below moves it to tomorrow.
        Calendar calendar = Calendar.getInstance ( );
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY , (shared.getInt("dailyNotificationHour" , 11)));
        calendar.set(Calendar.MINUTE , (shared.getInt("dailyNotificationMin",34)));
        calendar.set (Calendar.SECOND , 1);


        //if notification time before selected time, send notification the next day
        if(calendar.before(Calendar.getInstance())){
            calendar.add(Calendar.DATE , 1);
        }

        // set alarm for notification
        if( alarmManager != null ) {

            // Repeats once a day from the computed time, so the first firing is never in the past.
            alarmManager.setRepeating ( AlarmManager.RTC_WAKEUP , calendar.getTimeInMillis() , AlarmManager.INTERVAL_DAY , pendingIntent);
            // setExactAndAllowWhileIdle exists only from API 23; older devices rely on the
            // repeating alarm alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(this, 1, alarmIntent, 0));
            }

        }

        //Enable boot receiver
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
