/*
 * Opens screens from the home drawer and checks what they show. Scores written to BibleDatabase
 * must appear one per tab, each in its own tab. About us, disclaimer and the privacy policy load
 * into home itself. The more-apps list opens a store listing, falling back to the web address when
 * no store activity resolves. openFromDrawer clears earlier recorded activity starts, selects the
 * item and drains the looper, so the intent it returns comes from that selection. Scores and more
 * apps are then built as new activities from that intent, while the three pages are read straight
 * from MainActivity.
 */
package memory.verses.com.asvbiblekymv;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (scores), 17 (about us, disclaimer, privacy policy) and 19 (more apps), opened from the drawer. */
public class ScoreAndMoreAppsTest extends AppTestCase {

    private Intent openFromDrawer(MainActivity main, int itemId) {
        shadowOf(main).clearNextStartedActivities();
        // Calls the drawer's listener directly with the menu item instead of opening the drawer.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(itemId));
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scoresScreenShowsEachGameTypesScoreInItsOwnTab() {
        MainActivity main = startHome();
        BibleDatabase database = new BibleDatabase(app);
        database.openDataBase();
        // Writes one score per quiz type; the second and third arguments are shown as
        // chapter:verse, for example "3", "16" becomes "John 3:16", and the last one becomes the
        // percentage.
        database.updateScore("1", "1", "1", "Genesis", Utils.QUIZ_TYPE_BLANKSCREE, "100");
        database.updateScore("43", "3", "16", "John", Utils.QUIZ_TYPE_FILLBLANKS, "60");
        database.updateScore("19", "23", "1", "Psalms", Utils.QUIZ_TYPE_PUZZLE, "75");
        database.close();

        Intent opened = openFromDrawer(main, R.id.nav_score);
        assertEquals(ScoreActivity.class.getName(), opened.getComponent().getClassName());
        // visible() attaches the window, so the list rows are laid out and getChildAt returns real
        // views.
        ScoreActivity scores = Robolectric.buildActivity(ScoreActivity.class, opened).setup().visible().get();
        TabLayout tabs = scores.findViewById(R.id.tabLayout);
        ViewPager pager = scores.findViewById(R.id.viewPager);
        // Each row holds a tab's title, the reference it lists and the score text it shows.
        String[][] expected = {{"Blank Screen", "Genesis 1:1", "Score 100%"},
                {"Fill in the Words", "John 3:16", "Score 60%"}, {"Puzzle", "Psalms 23:1", "Score 75%"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], tabs.getTabAt(i).getText().toString());
            // Selecting a tab moves the pager; idling lets the page fragment be created before it
            // is looked up.
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper();
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>", so the current page's fragment is found by that tag.
            ListView list = scores.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem())
                    .getView().findViewById(R.id.listScore);
            // Exactly one row per tab shows that each tab lists only the scores of its own quiz
            // type.
            assertEquals(1, list.getCount());
            assertEquals(expected[i][1], ((TextView) list.getChildAt(0).findViewById(R.id.txtVerse)).getText().toString());
            assertEquals(expected[i][2], ((TextView) list.getChildAt(0).findViewById(R.id.txtScore)).getText().toString());
        }
    }

    @Test
    public void aboutUsDisclaimerAndPrivacyPolicyShowTheirPages() throws Exception {
        MainActivity main = startHome();
        openFromDrawer(main, R.id.nav_aboutus);
        TextView about = main.findViewById(R.id.txtAboutText);
        // The shown text must equal the string resource rendered as HTML with its markup stripped.
        assertEquals(Html.fromHtml(main.getString(R.string.aboutus)).toString(), about.getText().toString());

        openFromDrawer(main, R.id.nav_disclaimer);
        TextView disclaimer = main.findViewById(R.id.txtAboutText);
        assertEquals(Html.fromHtml(main.getString(R.string.disclaimer)).toString(), disclaimer.getText().toString());

        openFromDrawer(main, R.id.nav_privacy_polict);
        WebView policy = main.findViewById(R.id.webViewPolicy);
        // The policy page is loaded from the assets folder; opening that asset next throws if the
        // file is not packaged.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(policy).getLastLoadedUrl());
        app.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void moreAppsListsTheAppsAndATapOpensTheirStoreListing() {
        MainActivity main = startHome();
        Intent opened = openFromDrawer(main, R.id.nav_download_more_apps);
        assertEquals(DownloadMoreAppActivity.class.getName(), opened.getComponent().getClassName());
        DownloadMoreAppActivity more = Robolectric.buildActivity(DownloadMoreAppActivity.class, opened).setup().visible().get();
        ListView list = more.findViewById(R.id.listMoreApps);
        String[] names = main.getResources().getStringArray(R.array.array_apps_name);
        String[] packages = main.getResources().getStringArray(R.array.array_apps_package);
        // Every app name gets a laid-out row, and row i shows names[i].
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }

        // By default the row's market: link resolves, so tapping row 1 opens the store listing for
        // packages[1].
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + packages[1], store.getDataString());

        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException. Only the web address is registered with a browser here, so
        // row 2's market link fails and the tap must fall back to the play.google.com address.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packages[2]));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(web.getData(), shadowOf(more).getNextStartedActivity().getData());
    }
}
