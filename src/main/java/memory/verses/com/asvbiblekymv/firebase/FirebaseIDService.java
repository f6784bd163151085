/*
 * Handles instance-token refresh callbacks by reading the current token, logging it, and passing
 * it to sendRegistrationToServer.
 */
package memory.verses.com.asvbiblekymv.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = "TEST";

    @Override
    public void onTokenRefresh() {
        // Reads the current token from the instance-id singleton at the moment of the callback.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }
}
