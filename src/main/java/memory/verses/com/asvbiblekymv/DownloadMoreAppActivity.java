/*
 * Shows a list of app names and sends a tap to that app's store page. onCreate inflates the
 * layout, setupUI binds the title, back image and list, and showAd then loads a banner into the
 * layout's banner container. The list adapter gets only the names, and the tap listener looks up
 * the package name at the same position in a second string array. Both arrays must therefore keep
 * the same order and length. openStore tries the store app first and falls back to the web
 * listing.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.adapter.AdapterMoreApps;

/**
 * Lists other apps by name and icon. A tap opens that app's store listing, with a back button and
 * a banner ad.
 */
public class DownloadMoreAppActivity extends Activity implements View.OnClickListener {
    TextView txtTitle;
    ImageView imgBack;
    ListView listMoreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupUI and showAd, because both look up their views in
        // it.
        setContentView(R.layout.activity_download_more_app);
        setupUI();
        showAd();
    }

    private void showAd() {
        AdMobAdsUtils adsUtils = new AdMobAdsUtils(DownloadMoreAppActivity.this);
        adsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        listMoreApps = findViewById(R.id.listMoreApps);
        txtTitle.setText(getResources().getString(R.string.more_apps));
        imgBack.setOnClickListener(this);

        // Names, icons and package names are parallel arrays matched by position.
        final String[] appsPackageArray = getResources().getStringArray(R.array.array_apps_package);
        // Positions in this adapter are the indexes used into appsPackageArray below. The list has
        // no header rows that could shift them.
        listMoreApps.setAdapter(new AdapterMoreApps(this, getResources().getStringArray(R.array.array_apps_name)));
        listMoreApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The array is final so the anonymous listener can read it after setupUI returns.
                openStore(appsPackageArray[position]);
            }
        });
    }

    /**
     * The package name is appended to the query unencoded. It is expected to come from the string
     * resource as a bare package name.
     */
    private void openStore(String appPackageName) {
        try {
            // The market: scheme opens the store app. When no app handles it, the web listing
            // opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // The fallback is only reached when no activity handles the market: URI.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this activity as its click listener, so no other id
        // reaches this switch.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
