/*
 * Runs the app's main screen, a navigation drawer whose items swap fragments into the container or
 * start other activities, with a banner ad and an interstitial ad. On creation it settles the
 * day's verses from the stored dates, recording a new day's first verse in the pool database. It
 * also schedules the daily verse and quiz alarms when needed and shows the verses screen. Drawer
 * taps pass through onNavigationItemSelected, which may show the interstitial first;
 * navClickedItemId then holds the chosen item until onAdClosed calls performDrawerClick. A "url"
 * extra in an incoming intent opens that link, and a stored push message is shown as a dialog
 * until the user confirms it.
 */
package memory.verses.com.asvbiblekymv;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.database.SQLDatabase;
import memory.verses.com.asvbiblekymv.firebase.SettingsPreferences;
import memory.verses.com.asvbiblekymv.fragment.AboutUsFragment;
import memory.verses.com.asvbiblekymv.fragment.DisclaimerFragment;
import memory.verses.com.asvbiblekymv.fragment.PrivacyPolicyFragment;
import memory.verses.com.asvbiblekymv.fragment.SettingFragment;
import memory.verses.com.asvbiblekymv.fragment.VersesFragment;
import memory.verses.com.asvbiblekymv.notification.DailyVerseNotificatin;
import memory.verses.com.asvbiblekymv.notification.QuizNotification;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Opened and closed around each pool write in AddDataInPool.
     */
    SQLDatabase bibleDatabase;
    /**
     * Shared by the daily verse alarm and every quiz alarm; assigned in onCreate before either is
     * scheduled.
     */
    AlarmManager amVerse;
    private AlertDialog mErrorDialog;
    /**
     * Item of the latest drawer selection, held so onAdClosed can finish the navigation the
     * interstitial put off.
     */
    int navClickedItemId;
    InterstitialAd mInterstitialAd;
    NavigationView navigationView;


    /**
     * Neither writes anything nor calls super, so the view and fragment state the base class would
     * store is not put into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bibleDatabase = new SQLDatabase(MainActivity.this);
        showAd();
        getPermissions();
        // Must be assigned before the alarm setup further down, which uses it.
        amVerse = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // checkDates fills Utils.TodayVersesList before the verses fragment is created in
        // setupScreen.
        checkDates();
        setupScreen();

        // Alarms are scheduled while the stored flag is false, and again when the daily verse
        // alarm is gone, as a reboot or a force stop clears the registered alarms.
        if (Utils.getDailyNotification() == false || PendingIntent.getBroadcast(this, Utils.VERSE_NOTIFY_TIME,
                new Intent(this, DailyVerseNotificatin.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
            setDailyVerseNotification();
            // Once the verse alarm is registered the flag is set, so on later starts only a
            // missing verse alarm leads to rescheduling.
            Utils.setDailyNotification(true);
            setQuizNotification();
        }

        // Must run before the selection below, which calls mInterstitialAd.isLoaded() once the
        // stored counter reaches 5.
        loadInterstitialAds();

        navigationView.getMenu().getItem(0).setChecked(true);
        // The first item goes through the same path as a tap, so this also increments the
        // interstitial counter and may show the ad.
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
        // Only the creating intent is handled here; later intents arrive through onNewIntent.
        showPromotion(getIntent());
        showNormalPushMessageDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaced so later getIntent calls return this intent rather than the one that created
        // the activity.
        setIntent(intent);
        showPromotion(intent);
    }

    private void showPromotion(Intent intent) {
        if (intent != null) {
            try {
                // The "url" extra is read as a Serializable and cast; a non-String value or a link
                // no app can open throws, and the catch below drops it silently. Empty strings are
                // skipped.
                String app_url = (String) intent.getSerializableExtra("url");
                if (app_url != null && app_url.length() > 0) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                }
            } catch (Exception e) {

            }
        }
    }

    private void showNormalPushMessageDialog() {
        // The OK button clears this flag, so the message appears on every creation until the user
        // confirms it.
        if (SettingsPreferences.isNormalDialogShow(this)) {
            showAlertDialog(this, SettingsPreferences.getNormalDialogMessage(this));
        }
    }

    public void showAlertDialog(final Context context, String message) {
        // Cleared first so a failure while building leaves null here rather than an earlier
        // dialog.
        mErrorDialog = null;
        try {
            // Styled through a ContextThemeWrapper on this activity; only the title text comes
            // from the passed context.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
            builder.setMessage(message).setTitle(context.getResources().getString(R.string.msg_for_you));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SettingsPreferences.setNormalDialogShow(context, false);
                    dialog.dismiss();
                }
            });
            mErrorDialog = builder.create();
            mErrorDialog.show();
        } catch (Exception e) {

        }
    }


    private void loadInterstitialAds() {
        // A fresh ad object on each call; loading starts at once and runs in the background.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Completes the navigation that onNavigationItemSelected held back to show the ad.
                performDrawerClick(navClickedItemId);
            }


            @Override
            public void onAdFailedToLoad(int i) {
                // Nothing else happens on failure; isLoaded stays false, so
                // onNavigationItemSelected navigates directly.
                super.onAdFailedToLoad(i);
            }
        });
    }

    private void getPermissions() {
        Utils.checkPermissions(Utils.permissions, this);
    }

    /**
     * Shown from onBackPressed: Yes dismisses and finishes the activity, No opens this app's store
     * page, first through the market scheme and, when no app handles that, through the web
     * address. Being cancelable, back or an outside tap just closes it.
     */
    public void dialogExit() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rateus);
        dialog.setCancelable(true);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        TextView txtExitTitle = dialog.findViewById(R.id.txtExitMsgTitle);
        txtYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // The font is read from assets on every showing of the dialog.
        Typeface type_txt_title = Typeface.createFromAsset(getAssets(), "fonts/" + "YogaOT.otf");
        txtYes.setTypeface(type_txt_title);
        txtExitTitle.setTypeface(type_txt_title);
        txtNo.setTypeface(type_txt_title);
        txtNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName(); // package name of the app
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                dialog.dismiss();
            }
        });
        dialog.show();
        // Applied after show so the window takes the full screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showAd() {
        RelativeLayout layout = findViewById(R.id.layoutAddMobBanner);
        new AdMobAdsUtils(MainActivity.this).loadBanner(layout);
    }

    /**
     * The request code Utils.VERSE_NOTIFY_TIME matches the FLAG_NO_CREATE lookup in onCreate; that
     * lookup omits the extra but still finds this alarm, since PendingIntent matching ignores
     * extras. FLAG_UPDATE_CURRENT swaps in the new extras when the intent already exists.
     */
    private void setDailyVerseNotification() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Utils.VERSE_NOTIFY_TIME);
        // Seconds and milliseconds keep their current values; only hour and minute are fixed.
        calendar.set(Calendar.MINUTE, 0);
        Intent i_verse = new Intent(this, DailyVerseNotificatin.class).putExtra("notifi_type", Utils.VERSE_NOTIFY_TIME);
        PendingIntent pi_verse_new = PendingIntent.getBroadcast(this, Utils.VERSE_NOTIFY_TIME, i_verse, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The start is today at the hour even if that time has passed, and AlarmManager delivers a
        // past trigger at once. The interval is one day.
        amVerse.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), DateUtils.DAY_IN_MILLIS, pi_verse_new);
    }

    /**
     * Schedules one daily alarm per hour in the first Utils.getNoOfNotification() entries of
     * Utils.ARRAY_NOTIFICATION, a count that must not exceed the array's length. Each hour is also
     * its request code, so the alarms don't replace one another, and a later call replaces the
     * same ones.
     */
    private void setQuizNotification() {
        for (int i = 0; i < Utils.getNoOfNotification(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.ARRAY_NOTIFICATION[i]);
            calendar.set(Calendar.MINUTE, 0);
            long notificationTime = calendar.getTimeInMillis();
            // Already past today: start tomorrow
            if (System.currentTimeMillis() > notificationTime) {
                // Example: at 14:30 an hour of 12 gives 12:00 today, already past, so the first
                // alarm fires at 12:00 tomorrow.
                notificationTime = notificationTime + DateUtils.DAY_IN_MILLIS;
            }
            Intent i_verse = new Intent(this, QuizNotification.class).putExtra("notifi_type", Utils.ARRAY_NOTIFICATION[i]);
            PendingIntent pi_verse_new = PendingIntent.getBroadcast(this, Utils.ARRAY_NOTIFICATION[i], i_verse, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            amVerse.setRepeating(AlarmManager.RTC_WAKEUP, notificationTime, DateUtils.DAY_IN_MILLIS, pi_verse_new);
        }
    }

    /**
     * Decides whether today needs a fresh set of verses. An empty stored today date means a first
     * run: both dates become the current date and a random set is picked and stored. Otherwise the
     * today date is refreshed and compared with the previous one. Only a later day picks a new set
     * and advances the previous date, so a same-day restart or a clock set back keeps the old
     * pick.
     */
    private void checkDates() {
        // Must match the pattern the stored date strings were written with, or parsing throws.
        SimpleDateFormat format = new SimpleDateFormat(Utils.DATE_FORMAT);
        if (Utils.getTodayDate().matches("")) {
            Utils.setTodayDate(Utils.getCurrentDate());
            Utils.setPreviousDate(Utils.getCurrentDate());
            getDisplayVerses();
        } else {

            try {
                Utils.setTodayDate(Utils.getCurrentDate());
                String todayDates = Utils.getTodayDate();
                String previousDates = Utils.getPreviousDate();
                Date date = format.parse(todayDates);
                Date previousDate = format.parse(previousDates);
                if (date.after(previousDate)) {
                    Utils.setPreviousDate(Utils.getTodayDate());
                    getDisplayVerses();
                } else {
                    if (Utils.TodayVersesList.size() > 0) {
                        Utils.TodayVersesList.clear();
                    }
                }
                // In both cases the list is then replaced with the verses stored for the current
                // date.
                Utils.TodayVersesList = Utils.getTodayVerses(Utils.getCurrentDate());
            } catch (ParseException e) {
                // On a parse error the list keeps whatever it held before.
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a random set and records its first verse with the date and in the pool; the set must
     * not be empty, or get(0) throws.
     */
    private void getDisplayVerses() {
        Utils.TodayVersesList = Utils.getRandomTodayVerses();
        updateIsShowinDatabase();
    }

    /**
     * Each call opens the database, writes one verse and closes it again.
     */
    private void AddDataInPool(DailyVerseBean dailyVerseBean) {
        bibleDatabase.open();
        bibleDatabase.addDatainPool(dailyVerseBean);
        bibleDatabase.close();
    }

    /**
     * Renders the verses fragment's layout to a picture file and offers it as an image stream in a
     * share chooser.
     */
    private void shareImages() {
        File imageFile = Utils.saveBitMapToPicture(VersesFragment.layoutRenderVerses);
        if (imageFile.exists()) {
            Uri uri = Uri.parse(imageFile.getAbsolutePath());
            Intent intent = ShareCompat.IntentBuilder.from(MainActivity.this)
                    .setType("image/*")
                    .setStream(uri)
                    .getIntent();
            startActivity(Intent.createChooser(intent, "Share image using"));

        }
    }

    private void updateIsShowinDatabase() {
        Utils.addDateinVerses(Utils.TodayVersesList.get(0));
        AddDataInPool(Utils.TodayVersesList.get(0));
    }

    /**
     * Uses the platform fragment manager, as performDrawerClick does, so both replace the same
     * container.
     */
    private void setupScreen() {
        VersesFragment fragment = new VersesFragment();
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; otherwise it opens the exit dialog instead of leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            dialogExit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Saves the rendered verse layout as an image, decodes it and sets it as wallpaper;
        // nothing is set if no file results, and the event is consumed either way.
        if (id == R.id.action_setwallpaper) {
            File file = Utils.saveBitMapToPicture(VersesFragment.layoutRenderVerses);
            if (file != null && file.exists()) {
                Bitmap wallpaper = BitmapFactory.decodeFile(file.getPath());
                Utils.setWallpaper(MainActivity.this, wallpaper);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 100 is handled; other codes fall through without action.
            case 100: {
                // Ask again while the permission is denied, unless the user chose not to be asked
                // again, which denies every further request at once
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    getPermissions();
                } else {
                    return;
                }
                return;
            }
        }
    }

    /**
     * Each selection bumps a stored counter. Once an interstitial has been shown (stored flag),
     * navigation is direct. Otherwise, from the fifth selection on and with a loaded ad, the flag
     * is set and the ad shown, and navigation waits for onAdClosed. Example: a counter at 4
     * becomes 5 here; a loaded ad shows now, while an unloaded one lets navigation proceed and the
     * next selection tries again. NotificationSplashActivity resets both counter and flag.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        navClickedItemId = item.getItemId();
        AdMobAdsUtils.addNumberinInterstitialAdd(this);
        int numberOfTimeAdsShow = AdMobAdsUtils.getNumberinInterstitialAdd(this);
        if (AdMobAdsUtils.isInterstitialAdsAlreadyShow(this)) {
            this.performDrawerClick(id);
        } else if (numberOfTimeAdsShow >= 5 && mInterstitialAd.isLoaded()) {
            AdMobAdsUtils.setInterstitialAdsShow(this, true);
            mInterstitialAd.show();
        } else {
            this.performDrawerClick(id);
        }
        // Returning true marks the item as selected in the drawer.
        return true;
    }

    /**
     * Fragment items replace the container; share and the activity items act without changing it,
     * and unknown ids do neither. The drawer closes in every case.
     */
    private void performDrawerClick(int id) {
        Fragment fragment = null;
        if (id == R.id.nav_home) {
            fragment = new VersesFragment();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_setting) {
            fragment = new SettingFragment();
        } else if (id == R.id.nav_aboutus) {
            fragment = new AboutUsFragment();
        } else if (id == R.id.nav_disclaimer) {
            fragment = new DisclaimerFragment();
        } else if (id == R.id.nav_verse_pool) {
            startActivity(new Intent(MainActivity.this, VersePoolActivity.class));
        } else if (id == R.id.nav_score) {
            startActivity(new Intent(MainActivity.this, ScoreActivity.class));
        } else if (id == R.id.nav_privacy_polict) {
            fragment = new PrivacyPolicyFragment();
        } else if (id == R.id.nav_verse_central_pool) {
            startActivity(new Intent(MainActivity.this, CentralPoolVerseActivity.class));
        } else if (id == R.id.nav_download_more_apps) {
            startActivity(new Intent(MainActivity.this, DownloadMoreAppActivity.class));
        }
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Sends plain text with the app name as subject and this package's store link, through a
     * chooser.
     */
    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share using"));
    }
}
