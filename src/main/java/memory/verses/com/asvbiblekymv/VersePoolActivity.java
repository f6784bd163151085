/*
 * Shows the stored verse pool in a list under a banner ad. setupUI wires the views and then reads
 * the pool synchronously on the main thread: it opens SQLDatabase, reads the rows, may delete one
 * row once there are eight or more, sets the adapter and closes the database. Both the back icon
 * and the system back key end the activity.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.adapter.AdapterVersePoolList;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;
import memory.verses.com.asvbiblekymv.database.SQLDatabase;

public class VersePoolActivity extends Activity implements View.OnClickListener {
    TextView txtTitle;
    ImageView imgBack;
    ListView listVersePool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verse_pool);
        setupUI();
        showAd();
    }

    private void showAd() {
        AdMobAdsUtils adsUtils = new AdMobAdsUtils(VersePoolActivity.this);
        adsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        listVersePool = findViewById(R.id.listVersePool);
        txtTitle.setText(getResources().getString(R.string.nav_item_weekly_versepool));
        imgBack.setOnClickListener(this);

        getVersePooldata();
    }

    private void getVersePooldata() {
        SQLDatabase db = new SQLDatabase(this);
        db.open();


        ArrayList<VersePoolBean> list_versePool = db.getPoolData();
        System.out.println("POOL VERSE DATA: " + list_versePool.size());
        if (list_versePool != null && list_versePool.size() > 0) {
            // Once the pool holds eight or more entries, every entry up to the one second from the
            // end is deleted, leaving the newest. The pool is then reread so the list shows the
            // state after the delete.
            if (list_versePool.size() >= 8) {
                // The id comes from the entry at index size-2; for example, with 8 entries it is
                // the row at index 6.
                db.deletePoolverse(list_versePool.get(list_versePool.size() - 2).id);
                list_versePool = db.getPoolData();
            }
            // The adapter is given the list as last read, so if a delete ran, the list reflects
            // it.
            listVersePool.setAdapter(new AdapterVersePoolList(VersePoolActivity.this, list_versePool));
        }
        // Closed after the adapter is set, which is possible because the adapter receives the list
        // already read.
        db.close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish after the default back handling, so the activity is ended whether the back
        // icon or the back key was used.
        finish();
    }
}
