/*
 * Robolectric tests that start MainActivity through startHome and check what the home screen shows
 * and does. They cover the day's verse and its saved style, how the verse pool grows when the
 * stored previous date is yesterday, and the yesterday tab. They also cover sharing and the
 * wallpaper built from the rendered verse, the drawer's share link and interstitial count, the
 * exit dialog, background scaling and the permission retry. Results are read back through the
 * app's SharedPreferences, its two database helpers and Robolectric shadows of started activities,
 * dialogs and toasts. Each test relies on AppTestCase having reset the static fields first.
 */
package memory.verses.com.asvbiblekymv;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;
import memory.verses.com.asvbiblekymv.database.SQLDatabase;
import memory.verses.com.asvbiblekymv.fragment.VersesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home screen: jobs 2, 3, 8, 9, 18, 20 and 25, the day roll-over and the saved background. */
public class HomeTest extends AppTestCase {

    @Test
    public void homeShowsTodaysVerseInTheSavedStyle() {
        // The style is stored before the activity starts, so the first draw of the verse must
        // already use it. The stored 30 is compared with the pixel size the TextView reports,
        // within 0.1.
        settings().edit().putInt(Utils.PREF_FONT_KEY, 30).putInt(Utils.PREF_FONTCOLOR_KEY, Color.RED).commit();
        MainActivity main = startHome();

        // The expected verse is the first one the app's own lookup returns for the current date.
        DailyVerseBean today = Utils.getTodayVerses(Utils.getCurrentDate()).get(0);
        TextView verse = main.findViewById(R.id.txttodayVerseText);
        TextView heading = main.findViewById(R.id.txtVerseHeading);
        assertEquals(today.verse_text, verse.getText().toString());
        // The heading puts spaces around the colon, unlike the "chapter:verse" reference used by
        // the quiz tests.
        assertEquals(today.book_name + " " + today.chapter_id + " : " + today.verse_id, heading.getText().toString());
        assertEquals(30f, verse.getTextSize(), 0.1f);
        assertEquals(Color.RED, verse.getCurrentTextColor());
    }

    @Test
    public void checkDatesKeepsTheDaysVerseAndPicksAnewTheNextDay() {
        // The first launch picks a verse, adds it as the only pool entry and stores today's date.
        String first = verseText(startHome());
        assertEquals(1, poolSize());
        assertEquals(Utils.getCurrentDate(), settings().getString(Utils.PREF_TODAY_DATE, ""));

        // A second launch on the same day must show the same text and leave the pool at one entry.
        assertEquals(first, verseText(startHome()));
        assertEquals(1, poolSize());

        // Moving the stored previous date back one day makes the next launch act as a new day. It
        // adds a second pool entry and writes today's date over the previous date.
        settings().edit().putString(Utils.PREF_PREVIOUS_DATE, Utils.getYesterdayDate()).commit();
        startHome();
        assertEquals(2, poolSize());
        assertEquals(Utils.getCurrentDate(), settings().getString(Utils.PREF_PREVIOUS_DATE, ""));
    }

    @Test
    public void yesterdayTabShowsTheVerseDatedYesterday() {
        MainActivity main = startHome();
        SQLiteDatabase db = new BibleDatabase(app).getWritableDatabase();
        // Marks the highest-id verse not dated today as yesterday's verse. The expected text then
        // does not depend on which verse the launch chose.
        db.execSQL("UPDATE tb_verses SET current_dy=? WHERE id=(SELECT MAX(id) FROM tb_verses WHERE current_dy<>?)",
                new Object[]{Utils.getYesterdayDate(), Utils.getCurrentDate()});
        Cursor c = db.rawQuery("SELECT verse_text FROM tb_verses WHERE current_dy=?", new String[]{Utils.getYesterdayDate()});
        c.moveToFirst();
        String yesterday = c.getString(0);
        db.close();

        main.findViewById(R.id.txtYesterdayVerse).performClick();
        assertEquals(yesterday, verseText(main));
    }

    @Test
    public void shareButtonSavesTheVerseAsPngAndOpensTheChooser() {
        // AsyncTask background work now runs at once on the calling thread, so idling the main
        // looper afterwards also delivers the task's result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = startHome();
        main.findViewById(R.id.imgBtnShareVerse).performClick();
        ShadowLooper.idleMainLooper();

        // The chooser wraps the real share intent in EXTRA_INTENT. Its stream URI path gives the
        // saved PNG file.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File png = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.folder_name)), png.getParentFile());
        // A decoded width equal to the render layout's width shows that the PNG is that layout
        // drawn at full size.
        assertEquals(VersesFragment.layoutRenderVerses.getWidth(), BitmapFactory.decodeFile(png.getPath()).getWidth());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs an SDK 36 class, so SDK 35 gets this one. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * A static field, so the test can read the bitmap that the activity passed to the
         * wallpaper manager. The return value 1 stands for a nonzero wallpaper id.
         */
        static Bitmap set;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean allowBackup, int which) {
            set = bitmap;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperMenuSetsTheVerseImage() {
        MainActivity main = startHome();
        shadowOf(main).clickMenuItem(R.id.action_setwallpaper);

        // The wallpaper must be the same rendered verse layout, followed by the confirmation
        // toast.
        assertEquals(VersesFragment.layoutRenderVerses.getWidth(), WallpaperShadow.set.getWidth());
        assertEquals(main.getString(R.string.set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawerShareSendsTheStoreLink() {
        MainActivity main = startHome();
        // performIdentifierAction runs the drawer's selection listener as a tap would. The started
        // activity is a chooser, and the store link sits on its wrapped ACTION_SEND intent.
        drawer(main).performIdentifierAction(R.id.nav_share, 0);

        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksToExitNoOpensTheStoreYesCloses() {
        MainActivity main = startHome();
        // Back opens the exit dialog. "No" opens the store page and keeps the activity alive, and
        // a second back followed by "Yes" finishes it.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fifthDrawerSelectionShowsTheInterstitialThenOpensTheEntry() {
        MainActivity main = startHome();
        Menu drawer = drawer(main);
        // Three home selections leave the interstitial not yet shown. The next selection, score,
        // shows it and still starts ScoreActivity.
        for (int i = 0; i < 3; i++) {
            drawer.performIdentifierAction(R.id.nav_home, 0);
        }
        assertFalse(AdMobAdsUtils.isInterstitialAdsAlreadyShow(app));
        drawer.performIdentifierAction(R.id.nav_score, 0);
        assertTrue(AdMobAdsUtils.isInterstitialAdsAlreadyShow(app));
        assertEquals(ScoreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Creating the notification splash screen must reset both the stored counter and the shown
        // flag.
        Robolectric.buildActivity(NotificationSplashActivity.class).create();
        assertEquals(0, AdMobAdsUtils.getNumberinInterstitialAdd(app));
        assertFalse(AdMobAdsUtils.isInterstitialAdsAlreadyShow(app));
    }

    @Test
    public void savedBackgroundKeepsItsProportionsOnHome() {
        // Each row holds the saved width and height, then the expected shown width and height. For
        // example, 2000×1000 is shown at 1000×500, and 500×2000 at 250×1000. Both keep their 2:1
        // and 1:4 proportions, and 800×400 is shown unchanged.
        int[][] savedAndShown = {{800, 400, 800, 400}, {2000, 1000, 1000, 500}, {500, 2000, 250, 1000}};
        for (int[] size : savedAndShown) {
            Utils.storeImage(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888), app);
            startHome();

            // The static image view holds the background of the most recently started home screen.
            Bitmap shown = ((BitmapDrawable) VersesFragment.imgBakgrounds.getDrawable()).getBitmap();
            assertEquals(size[2], shown.getWidth());
            assertEquals(size[3], shown.getHeight());
        }
    }

    @Test
    public void deniedPermissionIsAskedAgainUnlessTheUserSaidNeverAsk() {
        MainActivity main = startHome();
        // The first launch asks for the permissions, and this request object is kept for
        // comparison.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(100, Utils.permissions, denied);
        // A denial without a rationale counts as "never ask again", so no new request is made and
        // the last request stays the same object.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Utils.permissions[0], true);
        // Once the rationale flag is set for the first permission, the same denial makes the
        // activity ask again.
        main.onRequestPermissionsResult(100, Utils.permissions, denied);
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void favouriteFlagIsReadBack() {
        BibleDatabase db = new BibleDatabase(app);
        db.openDataBase();
        // Writes flag 1 for row 1 through the helper and reads it back through the same helper.
        db.setDailyVerseFev(1, 1);
        assertEquals(1, db.CheckDailyVerseFev(1));
    }

    private static String verseText(MainActivity main) {
        return ((TextView) main.findViewById(R.id.txttodayVerseText)).getText().toString();
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private int poolSize() {
        // A fresh helper is opened and closed for each count, so the count sees rows written by
        // the activities.
        SQLDatabase pool = new SQLDatabase(app).open();
        int size = pool.getPoolData().size();
        pool.close();
        return size;
    }
}
