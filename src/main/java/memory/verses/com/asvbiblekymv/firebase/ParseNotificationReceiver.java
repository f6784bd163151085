/*
 * Turns a JSON payload string into a notification. The payload's alert, title, type and url fields
 * are read, each with a fallback. A MainActivity intent is chosen by type and then posted through
 * AppNotificationManager. For type "1" the message is also saved in SettingsPreferences so the app
 * can show it as a dialog later. onReceive looks up the notification service, then calls
 * showNotification. Parse and runtime errors are printed, not thrown.
 */
package memory.verses.com.asvbiblekymv.firebase;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import memory.verses.com.asvbiblekymv.MainActivity;
import memory.verses.com.asvbiblekymv.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotificationReceiver {
    private static final String TAG = "TEST";

    public static final String EXTRA_TYPE = "type";
    public static final String STATUS = "status";
    private static final String PUSH_TYPE = "type";
    private static final String MESSAGE = "alert";
    private static final String TITLE = "title";
    private NotificationManager mNotificationManager;
    private Context mContext;
    /**
     * Also used as the extra key under which the url is put on the intent.
     */
    public static final String URL = "url";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";


    public ParseNotificationReceiver(Context context) {
        mContext = context;
    }

    public void onReceive(Context context, String remoteMessageData) {

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            showNotification(remoteMessageData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showNotification(String message) {
        try {
            // Throws JSONException when the string is not a JSON object. That exception is caught
            // at the end of this method.
            JSONObject pushInfo = new JSONObject(message);
            // Without an alert field the raw payload is used as the message
            String pushMessage = message;
            String type = "";
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // keeps the fallback.
            if (!pushInfo.isNull(MESSAGE)) {
                pushMessage = pushInfo.getString(MESSAGE);
            }

            String pushTitle;
            if (!pushInfo.isNull(TITLE)) {
                pushTitle = pushInfo.getString(TITLE);
            } else {
                // With no title the app name is shown instead.
                pushTitle = mContext.getResources().getString(R.string.app_name);
            }

            if (!pushInfo.isNull(PUSH_TYPE)) {
                type = pushInfo.getString(PUSH_TYPE);
            }

            String url = "";
            if (!pushInfo.isNull(URL)) {
                url = pushInfo.getString(URL);
            }

            // The intent stays null for a non-empty type other than 1 or 2 and is passed on as
            // such.
            Intent intent = null;
            if (!TextUtils.isEmpty(type)) {
                // Type "1" opens MainActivity and also stores the message for a dialog. For
                // example, {"alert":"Hi","type":"1"} saves "Hi" and posts a notification titled
                // with the app name.
                if (type.equalsIgnoreCase(TYPE_1)) {
                    intent = new Intent(mContext, MainActivity.class);

                    if (!TextUtils.isEmpty(pushMessage)) {
                        // The flag and message are stored at receipt, before any tap, so they
                        // persist even if the notification is dismissed.
                        SettingsPreferences.setNormalDialogShow(mContext, true);
                        SettingsPreferences.setNormalDialogMessage(mContext, pushMessage);
                    }
                } else if (type.equalsIgnoreCase(TYPE_2)) {
                    // Both branches open MainActivity. The only difference is the trimmed url
                    // extra when a url is present.
                    if (!TextUtils.isEmpty(url)) {
                        intent = new Intent(mContext, MainActivity.class);
                        intent.putExtra(URL, url.trim());
                    } else {
                        intent = new Intent(mContext, MainActivity.class);
                    }
                }
            } else {
                intent = new Intent(mContext, MainActivity.class);
            }

            // The message is empty only when alert is present but blank, because otherwise it
            // defaults to the whole payload. In that case nothing is posted.
            if (!TextUtils.isEmpty(pushMessage)) {
                AppNotificationManager.showPushNotification(mContext, pushTitle, pushMessage, intent);
            }

        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
