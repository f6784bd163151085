/*
 * Keeps interstitial-ad bookkeeping in the same private preference file that Utils uses for
 * settings: a shown flag and a running counter, each written with a synchronous commit, so a read
 * right after a write sees the new value. The counter goes up by one per
 * addNumberinInterstitialAdd call, is read with getNumberinInterstitialAdd and returns to 0 on
 * resetInterstitialAddNumber. An instance bound to an Activity builds a banner whose adaptive size
 * follows the screen width.
 */
package memory.verses.com.asvbiblekymv.CommanUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import memory.verses.com.asvbiblekymv.R;

public class AdMobAdsUtils {

    public static String PREF_IS_INTERSTITIAL_ADS_SHOW = "pref_is_interstitial_ads_show";
    public static String PREF_SHOW_INTERSTITIAL_NUMBER_KEY = "pref_showInterstitial_number_key";
    /**
     * Serves as the AdView's context and as the source of the unit id string and the display
     * metrics.
     */
    private Activity mActivity;

    public AdMobAdsUtils(Activity activity) {
        mActivity = activity;
    }

    public static void setInterstitialAdsShow(Context ctx,boolean isAdsShow) {
        SharedPreferences setting = ctx.getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(PREF_IS_INTERSTITIAL_ADS_SHOW,isAdsShow);
        editor.commit();
    }

    public static boolean isInterstitialAdsAlreadyShow(Context ctx) {
        SharedPreferences setting = ctx.getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return setting.getBoolean(PREF_IS_INTERSTITIAL_ADS_SHOW, false);
    }

    /**
     * Read, add one, write back: a missing key counts as 0, so the first call stores 1.
     */
    public static void addNumberinInterstitialAdd(Context ctx){
        SharedPreferences preferences = ctx.getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        int number = preferences.getInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
        number++;
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, number);
        edit.commit();
    }

    public static int getNumberinInterstitialAdd(Context ctx){
        SharedPreferences preferences = ctx.getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
    }

    public static void resetInterstitialAddNumber(Context ctx){
        SharedPreferences preferences = ctx.getSharedPreferences(Utils.MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PREF_SHOW_INTERSTITIAL_NUMBER_KEY, 0);
        edit.commit();
    }

    /**
     * Plain mutable statics, not preference keys despite the prefix; they live only in memory and
     * start again at these values when the process restarts.
     */
    public static int PREF_INTERSTITIAL_ADS_CENTRALPOOL_NUM = 0;
    public static int PREF_INTERSTITIAL_ADS_QUOTATION_GAME_NUM = 6;
    public static int PREF_INTERSTITIAL_ADS_CENTRALPOOL_NEXT_BTN_GAME_NUM = 7;
    public static boolean PREF_IS_INTERSTITIAL_ADS_CENTRALPOOL_SHOW = false;


    /**
     * The view joins the container before it has a size; the unit id and size are both set ahead
     * of loadAd, which needs them. The request registers one test device id through addTestDevice.
     */
    public void loadBanner(RelativeLayout relBanner){
        AdView adView = new AdView(mActivity);
        adView.setAdUnitId(mActivity.getString(R.string.admob_banner_id));
        relBanner.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.setAdSize(getAdSize(mActivity));
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units, truncating: 1080 px at
     * density 2.625 gives 411.43, cast to 411. AdMob then returns the anchored adaptive size for
     * that width in the current orientation.
     */
    private AdSize getAdSize(Activity mActivity) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mActivity, adWidth);
    }
}
