/*
 * Converts an incoming alarm broadcast into a high-importance quiz reminder that opens
 * NotificationSplashActivity, passing on the type number it received. That "notifi_type" extra
 * also serves as the pending-intent request code and the notification id, so every type has its
 * own slot and a later broadcast of the same type replaces the shown notification. The daily verse
 * receiver uses the same id scheme, so equal type numbers in both classes share a slot. On Oreo
 * and newer it registers the app-name channel shared with the other notification classes.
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

public class QuizNotification extends BroadcastReceiver {

    int MID             = 30;
    String CHANNEL_ID;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle       = intent.getExtras();
        // Extras are required; when the key is missing, getInt returns 0 and type 0 is used.
        int notifyNumber    = bundle.getInt("notifi_type");
        long uniqueValue    = System.currentTimeMillis();

        NotificationManager notificationManager     = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent                   = new Intent(context, NotificationSplashActivity.class).putExtra("notification_type", notifyNumber);;
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        //If on Oreo then notification required a notification channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating an already existing channel id leaves its original importance in place, so
            // the first creator of this shared id fixes it.
            CHANNEL_ID              = context.getResources().getString(R.string.app_name);
            CharSequence name       = context.getResources().getString(R.string.app_name)+MID;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The type number as request code keeps one pending intent per type; FLAG_UPDATE_CURRENT
        // refreshes its extras on each broadcast.
        PendingIntent contentIntent  = PendingIntent.getActivity(context, notifyNumber, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri soundUri                 = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.daily_verse_quiz_title))
                .setContentText(context.getResources().getString(R.string.daily_verse_quiz_checkout))
                .setSound(soundUri)
                .setAutoCancel(true)
                .setWhen(uniqueValue)
                .setContentIntent(contentIntent)
                .setChannelId(CHANNEL_ID)
                .setVibrate(new long[]{1000, 1000, 1000, 1000,1000}).build();
        notificationManager.notify(notifyNumber, notification);
    }
}
