/*
 * Turns an incoming alarm broadcast into a high-importance "daily verse" notification that opens
 * NotificationSplashActivity with the same type number. The "notifi_type" extra does double duty:
 * it becomes the activity extra, the pending-intent request code and the notification id, so each
 * type gets its own pending intent and notification slot, and a repeat of a type replaces its
 * earlier notification. On Oreo and newer it registers a channel whose id is the app name, the
 * same id the other notification classes use.
 */
package memory.verses.com.asvbiblekymv.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import memory.verses.com.asvbiblekymv.NotificationSplashActivity;
import memory.verses.com.asvbiblekymv.R;

public class DailyVerseNotificatin extends BroadcastReceiver {

    /**
     * Only appended to the channel's display name, giving the app name followed by 30.
     */
    int MID             = 30;
    String CHANNEL_ID;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle       = intent.getExtras();
        // The broadcast must carry extras; getInt yields 0 when the key is absent, so type 0 is
        // used then.
        int notifyNumber    = bundle.getInt("notifi_type");
        long uniqueValue    = System.currentTimeMillis();

        NotificationManager notificationManager                 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent                               = new Intent(context, NotificationSplashActivity.class).putExtra("notification_type", notifyNumber);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT keeps one pending intent per type while refreshing its extras with
        // the latest intent.
        PendingIntent contentIntent                             = PendingIntent.getActivity(context, notifyNumber, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //If on Oreo then notification required a notification channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Registering a channel whose id already exists does not change its importance, so
            // whichever class creates this shared id first decides it.
            CHANNEL_ID              = context.getResources().getString(R.string.app_name);
            CharSequence name       = context.getResources().getString(R.string.app_name)+MID;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Uri soundUri            = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.daily_verse_notification_title))
                .setContentText(context.getResources().getString(R.string.daily_verse_notification_checkout))
                .setSound(soundUri)
                .setAutoCancel(true)
                .setWhen(uniqueValue)
                .setContentIntent(contentIntent)
                .setChannelId(CHANNEL_ID)
                .setVibrate(new long[]{1000, 1000, 1000, 1000,1000}).build();
        notificationManager.notify(notifyNumber, notification);
    }
}
