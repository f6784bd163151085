package memory.verses.com.asvbiblekymv;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;

/**
 * Base of the app's tests. Each test gets a fresh data folder from Robolectric, but the app's
 * static fields live on between tests, so they go back to their first values here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void resetAppState() {
        app = RuntimeEnvironment.getApplication();
        Utils.TodayVersesList = new ArrayList<>();
        Utils.listVersePoolFinalData = new VersePoolBean();
        Utils.isCallFromVersePoolOrCentralVerse = false;
        Utils.isCallFragmentOnNotificationClick = false;
        Utils.isShowDrawerAdd = true;
        Utils.isTodayVerseQuiz = true;
        Utils.COUNT_CLICK_CENTRAL_POOL = 0;
        AdMobAdsUtils.PREF_INTERSTITIAL_ADS_CENTRALPOOL_NUM = 0;
        AdMobAdsUtils.PREF_IS_INTERSTITIAL_ADS_CENTRALPOOL_SHOW = false;
        GameActivity.rndNo = 0;
    }

    protected SharedPreferences settings() {
        return app.getSharedPreferences(Utils.MY_PREFS_SETTINGS, 0);
    }

    /** Opens the home screen as the launcher's splash does, and lets its work finish. */
    protected MainActivity startHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return main;
    }
}
