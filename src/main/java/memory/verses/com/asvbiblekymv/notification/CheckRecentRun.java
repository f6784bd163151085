/*
 * Runs as a short-lived reminder service: each start reads the settings preferences, posts a "we
 * miss you" notification only when notifications are enabled and the stored last-run time is more
 * than two days old, re-arms an alarm that restarts this same service after another two days, and
 * stops itself. All the work happens in onCreate, so every alarm firing creates, checks,
 * reschedules and destroys a fresh instance. The notification manager and channel id are static
 * fields filled in while sending, so the channel has to be created before the builder reads the
 * id.
 */
package memory.verses.com.asvbiblekymv.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.SplashActivity;

public class CheckRecentRun extends Service
{
    private static final String TAG = "TEST";
    private static NotificationManager mNotificationManager;
    /**
     * Kept as boxed Longs, so the delay below is computed by unboxing; 24*60*60*1000 is 86,400,000
     * ms.
     */
    private static Long MILLISECS_PER_DAY = 24 * 60 * 60 * 1000L;
    private static Long MILLISECS_PER_MIN = 1 * 60 * 1000L;

    /**
     * Two days, 172,800,000 ms, used both as the inactivity threshold and as the interval between
     * alarms.
     */
    private static long delay = 2 * MILLISECS_PER_DAY;
    /**
     * Replaced with the app name inside createNotificationChannel, which only runs on Oreo and
     * newer.
     */
    private static String CHANNEL_ID = "";

    public CheckRecentRun()
    {
        //empty
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.v(TAG, "Service started");

        SharedPreferences prefsSettings = getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        boolean enabled = prefsSettings.getBoolean("enabled",true);
        if(!enabled) {
            Log.i(TAG, "Notifications are disabled");
        } else {
            // A missing "lastRun" defaults to Long.MAX_VALUE, which always counts as recent, so no
            // reminder is sent until some time has been stored.
            long lastRun = prefsSettings.getLong("lastRun", Long.MAX_VALUE);
            long now = System.currentTimeMillis();

            // Example: lastRun three days ago gives lastRun < now - 2 days, so recentRun is false
            // and the reminder is sent; one day ago gives true and nothing is sent.
            boolean recentRun = lastRun >= (now - delay);

            //Don't bother the user if he has been recently active
            if(!recentRun) {
                sendNotification();
            }
        }

        //Set the next alarm
        setAlarm();
        Log.v(TAG, "Service stopped");
        stopSelf();
    }

    public void setAlarm()
    {
        // Fixed request code 131313 with FLAG_CANCEL_CURRENT cancels any earlier pending intent
        // for this service, so only one alarm is outstanding at a time.
        PendingIntent pendingIntent =
                PendingIntent.getService(this, 131313, new Intent(this, CheckRecentRun.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE );
        AlarmManager alarmManager = (AlarmManager) getSystemService( Context.ALARM_SERVICE);
        // RTC_WAKEUP fires on wall-clock time and wakes the device, starting the service, which
        // runs onCreate again.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
        Log.v(TAG, "Alarm set");
    }

    public void sendNotification()
    {
        Intent intent = new Intent(this, SplashActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must run before the builder because it assigns the CHANNEL_ID that the builder is
            // given.
            createNotificationChannel();
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 131314, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE ));

        mBuilder.setContentTitle("We Miss You!");
        mBuilder.setContentText("You have not play verse game since last 2 day.");
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setSmallIcon(R.drawable.icon);
        mBuilder.setWhen(System.currentTimeMillis());

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 131315 means a new reminder replaces any earlier one still showing rather than
        // stacking.
        mNotificationManager.notify(131315, mBuilder.build());
        Log.v(TAG, "Notification sent");
    }

    private void createNotificationChannel() {
        //If on Oreo then notification required a notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CHANNEL_ID =  getResources().getString(R.string.app_name);
            CharSequence name =  getString(R.string.app_name);
            String description = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // The static manager may already be set by an earlier send; it is fetched here only
            // when missing.
            if (null == mNotificationManager) {
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
             if(null != mNotificationManager) {
                 mNotificationManager.createNotificationChannel(channel);
             }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // we don't provide binding, so return null
        return null;
    }
}
