/*
 * Opens the app from a notification: it resets the stored interstitial counter and shown flag,
 * starts loading a notification interstitial, then reads the "notification_type" extra to decide
 * when to open MainActivity. The verse type decides at once, showing the ad only if it has already
 * loaded; other types wait 5 seconds first and show it only for types 12 and 18. Opening
 * MainActivity finishes the splash, either directly or from onAdClosed.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;

public class NotificationSplashActivity extends Activity {
    InterstitialAd mInterstitialAd;
    ImageView imgSplash;
    /**
     * Runs the delayed decision; its pending work is removed in onDestroy.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imgSplash = findViewById(R.id.imgSplash);
        mInterstitialAd = new InterstitialAd(NotificationSplashActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id_notification));
        // Clearing both lets MainActivity's drawer count start over and show an interstitial
        // again.
        AdMobAdsUtils.resetInterstitialAddNumber(NotificationSplashActivity.this);
        AdMobAdsUtils.setInterstitialAdsShow(NotificationSplashActivity.this, false);
        // Closing the ad hides the splash image, starts the next load and moves on to
        // MainActivity.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                imgSplash.setVisibility(View.GONE);
                requestNewInterstitial();
                openMainActivity();
            }
        });
        requestNewInterstitial();
        // Passes the launching intent through the same path later intents take.
        onNewIntent(getIntent());
        Utils.isShowDrawerAdd = false;
    }

    private void openMainActivity() {
        startActivity(new Intent(NotificationSplashActivity.this, MainActivity.class));
        // finish removes the splash, so back from MainActivity doesn't return here.
        finish();
    }

    @Override
    public void onNewIntent(Intent nintent) {
        Bundle extras = nintent.getExtras();
        // Without extras or the "notification_type" key nothing is scheduled and the splash stays
        // on screen.
        if (extras != null) {
            if (extras.containsKey("notification_type")) {
                int notificationType = extras.getInt("notification_type");
                if (notificationType != Utils.VERSE_NOTIFY_TIME) {
                    // The 5 second wait gives the interstitial time to load before isLoaded is
                    // checked.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.isCallFragmentOnNotificationClick = true;
                            // getIntent is never replaced in this class, so the type is read from
                            // the intent that created the activity, not from nintent.
                            Intent intent = getIntent();
                            Bundle extras = intent.getExtras();
                            int type = extras.getInt("notification_type");
                            // Only the 12 and 18 o'clock notifications show an interstitial
                            if (type == 12 || type == 18) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    openMainActivity();
                                }
                            } else {
                                openMainActivity();
                            }
                        }
                    }, 5000);
                } else {
                    // The ad has had no waiting time here, so it only shows if the load requested
                    // in onCreate has already finished.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        openMainActivity();
                    }
                }
            }
        }
    }

    /**
     * Drops the delayed start of MainActivity when the splash is left before it runs.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

}
