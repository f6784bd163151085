/*
 * Posts a push notification with a title, message and tap target, creating a notification channel
 * first on API 26 and above. showPushNotification stores the context and the system
 * NotificationManager in static fields, and createNotificationChannel reads both, so the channel
 * step only works after those assignments. CHANNEL_ID starts empty and becomes the app name string
 * when the channel is made. The builder is created after that step so it picks up the new id.
 * dismissFreeTrialEndNotification separately cancels whatever is showing under one fixed id.
 */
package memory.verses.com.asvbiblekymv.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import memory.verses.com.asvbiblekymv.R;

public class AppNotificationManager {

    private static Context mContext;
    private static android.app.NotificationManager mNotificationManager;
    private static String CHANNEL_ID = "";
    private static final int SPAM_NOTI_ID = 10002;
    private static final int PREMIUM_PURCHASES = 10003;
    private static final int EDIT_PROFILE = 10004;
    private static final int FORCE_UPDATE_ID = 10005;

    public static void showPushNotification(Context context, String title, String msg, Intent notificationIntent) {
        try {
            mContext = context;
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id comes from the clock, so calls made in different milliseconds get different
            // ids and each push adds its own entry instead of replacing the previous one.
            int notificationId = (int) Math.abs(System.currentTimeMillis());


            @SuppressWarnings("deprecation")
            Notification notification = new Notification(R.drawable.ic_add_alert_white_48dp, msg, System.currentTimeMillis());

            // NEW_TASK lets the activity start from a non-activity context such as a receiver.
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward to take the intent
            // instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // With request code 0 and FLAG_UPDATE_CURRENT, intents that differ only in extras
            // share one PendingIntent, so older notifications open with the newest extras.
            // FLAG_IMMUTABLE is required when targeting API 31 and above.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This must run before the builder below, which reads CHANNEL_ID when it is
                // constructed. On older versions the id stays empty and is ignored.
                createNotificationChannel();
            }

            androidx.core.app.NotificationCompat.Builder builder =
                    new androidx.core.app.NotificationCompat.Builder(context,CHANNEL_ID);

            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setSmallIcon(R.drawable.ic_add_alert_white_48dp);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);

            // getNotification is the older name for build().
            Notification n = builder.getNotification();
            // Hide the notification after its selected and alert only once
            n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            // This will play default notification sound
            n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // This will use the default vibration
            n.defaults = Notification.DEFAULT_VIBRATE;

            // Any failure, including one from a null intent, is caught below and only printed, so
            // callers never learn whether the notification was posted.
            mNotificationManager.notify(notificationId, n);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Runs on every push. Registering an id that already exists does not change its importance, so
     * repeating this is only a re-registration.
     */
    private static void createNotificationChannel() {

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Id, visible name and description all come from the same app_name string.
            CHANNEL_ID = mContext.getResources().getString(R.string.app_name);
            CharSequence name = mContext.getString(R.string.app_name);
            String description = mContext.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            if (mNotificationManager != null)
                mNotificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Cancels only a notification posted under the PREMIUM_PURCHASES id. Exceptions are swallowed
     * without logging.
     */
    public static void dismissFreeTrialEndNotification(Context context){
        try {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(PREMIUM_PURCHASES);
        } catch (Exception e1) {
        }
    }


}
