package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.notification.CheckRecentRun;

/**
 * Launcher screen. Records this run for CheckRecentRun, starts that check, then opens MainActivity
 * after a short pause.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // CheckRecentRun reads this time to decide whether the two-day reminder is due.
        SharedPreferences preferences = getSharedPreferences(Utils.MY_PREFS_SETTINGS, MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("lastRun", System.currentTimeMillis());
        edit.commit();
        // The service checks once and sets its own alarm for the next check.
        startService(new Intent(SplashActivity.this, CheckRecentRun.class));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
