/*
 * Keeps the application object in a static field on creation, so getInstance returns it anywhere;
 * it returns null before onCreate.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Application;

public class KYMVApplication extends Application {

    private static KYMVApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static KYMVApplication getInstance() {
        return instance;
    }
}
