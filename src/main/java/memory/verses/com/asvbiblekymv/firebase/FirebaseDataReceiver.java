/*
 * Intercepts the cloud messaging receive broadcast before the messaging service sees it. When the
 * extras carry a non-empty "t" string with the receive action, it stops the broadcast and hands
 * that string, a JSON payload, to ParseNotificationReceiver. Other messages pass through
 * untouched.
 */
package memory.verses.com.asvbiblekymv.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class FirebaseDataReceiver extends WakefulBroadcastReceiver {

    private final String TAG = "TEST";
    private final String KEY = "t";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG,"FirebaseDataReceiver -->");
        if (context != null && intent != null) {
            Bundle bundle = intent.getExtras();
            String key = bundle.getString(KEY);
            Log.d(TAG, "key -->" + key);
            if (!TextUtils.isEmpty(key)) {
                String action = intent.getAction();
                switch(action)

                {
                    case ACTION_RECEIVE:
                        // Stopping the ordered broadcast keeps FirebaseMessagingService from also
                        // handling this message.
                        abortBroadcast();
                        new ParseNotificationReceiver(context).onReceive(context, key);
                        break;
                }
            }
        }
    }
}
