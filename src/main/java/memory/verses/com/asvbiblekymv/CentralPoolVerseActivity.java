/*
 * Shows every verse from the database in a shuffled list that can be filtered by the start of its
 * book name. onCreate builds the views, starts GetAllVerseListData and attaches the search
 * watcher. The task's background step fills the full list and a copy of it. Its UI step then
 * shuffles the copy and hands it to the adapter. The watcher refills that same copy in place and
 * notifies the adapter, so the filter and the adapter share one list object. A banner ad is loaded
 * into layoutAddMobBanner.
 */
package memory.verses.com.asvbiblekymv;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.adapter.AdapterCentralVersePool;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

public class CentralPoolVerseActivity extends AppCompatActivity implements View.OnClickListener {
    ListView listCentralPoolVerse;
    ImageView imgBack, imgSearch;
    TextView txtTitle, txtEmptyMsg;
    /**
     * dataListAllVerse keeps everything the database returned; filtereddataListAllVerse is the
     * list the adapter displays, and each search rewrites it.
     */
    ArrayList<DailyVerseBean> dataListAllVerse, filtereddataListAllVerse;
    AdapterCentralVersePool adapterCentralVersePool;

    EditText edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_pool_activity);
        getSupportActionBar().hide();
        setupUI();
        showAd();
    }

    private void showAd() {

        AdMobAdsUtils adMobAdsUtils = new AdMobAdsUtils(this);
        RelativeLayout relativeLayout = findViewById(R.id.layoutAddMobBanner);
        adMobAdsUtils.loadBanner(relativeLayout);
    }

    private void setupUI() {
        txtEmptyMsg = findViewById(R.id.txtEmptyMsg);
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        imgSearch = findViewById(R.id.imgSearch);
        listCentralPoolVerse = findViewById(R.id.listCentralPoolVerse);
        edtSearch = findViewById(R.id.edtSearch);

        txtTitle.setText(getResources().getString(R.string.nav_item_central_pool));
        imgBack.setOnClickListener(this);
        imgSearch.setOnClickListener(this);

        // The search box starts hidden, and the search icon toggles it through
        // changeSearchVisible.
        imgSearch.setVisibility(View.VISIBLE);
        edtSearch.setVisibility(View.GONE);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/Enriqueta-Regular.otf");
        edtSearch.setTypeface(type);
        txtEmptyMsg.setTypeface(type);

        // The load finishes later on its own thread, so the watcher attached next can fire before
        // any data exists; that is why it checks the copy for null.
        new GetAllVerseListData().execute();
        addSearchFilter();

    }

    private void addSearchFilter() {
        edtSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Matching is a case-insensitive prefix test on book_name. For example, "jo" keeps
                // "John" and "Joshua" because their first two letters are "jo", but it drops "1
                // John". Empty text has length 0 and matches every verse, which brings back the
                // full list in database order.
                String textSearch = s.toString();
                int textLength = textSearch.length();
                if (filtereddataListAllVerse != null) {
                    filtereddataListAllVerse.clear();
                    for (int i = 0; i < dataListAllVerse.size(); i++) {
                        String textCompare = dataListAllVerse.get(i).book_name.toLowerCase();
                        // Names shorter than the query are skipped, so subSequence(0, textLength)
                        // never runs past the end of the name.
                        if (textLength <= textCompare.length()) {
                            if (textSearch.equalsIgnoreCase((String) textCompare.subSequence(0, textLength))) {
                                filtereddataListAllVerse.add(dataListAllVerse.get(i));
                            }
                        }
                    }
                    // The adapter is null when the load returned no verses, because none is
                    // created in that case.
                    if (adapterCentralVersePool != null) {
                        adapterCentralVersePool.notifyDataSetChanged();
                    }
                    // When no book name matches, the list is swapped for the empty message.
                    if (filtereddataListAllVerse != null && filtereddataListAllVerse.size() > 0) {
                        isShowEmptyMsg(false);

                    } else {
                        isShowEmptyMsg(true);
                    }
                }
            }
        });
    }

    /**
     * Shows exactly one of the empty message and the list.
     */
    private void isShowEmptyMsg(boolean isShowMsg) {
        if (isShowMsg) {
            txtEmptyMsg.setVisibility(View.VISIBLE);
            listCentralPoolVerse.setVisibility(View.GONE);
        } else {
            txtEmptyMsg.setVisibility(View.GONE);
            listCentralPoolVerse.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgSearch:
                changeSearchVisible();
                break;
        }
    }

    /**
     * Hiding the box leaves its text in place, so the current filter stays applied.
     */
    private void changeSearchVisible() {
        if (edtSearch.getVisibility() == View.VISIBLE) {
            edtSearch.setVisibility(View.GONE);
        } else {
            edtSearch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Runs on the activity's thread pool. It writes the activity's list fields from the background
     * thread, and only onPostExecute touches views.
     */
    public class GetAllVerseListData extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CentralPoolVerseActivity.this);
            progressDialog.setMessage("Preparing...");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            BibleDatabase dbcHelper = new BibleDatabase(CentralPoolVerseActivity.this);
            dataListAllVerse = dbcHelper.getAllVerseList();
            // A separate copy lets the filter clear it and refill it without losing the full list
            // it filters from.
            filtereddataListAllVerse = new ArrayList<DailyVerseBean>(dataListAllVerse);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // With no verses, no adapter is set, so the list stays blank.
            if (filtereddataListAllVerse != null && filtereddataListAllVerse.size() > 0) {
                // Only the copy is shuffled. After any search the results come back in
                // dataListAllVerse's order instead of the shuffled order.
                Collections.shuffle(filtereddataListAllVerse);
                adapterCentralVersePool = new AdapterCentralVersePool(CentralPoolVerseActivity.this, filtereddataListAllVerse);
                listCentralPoolVerse.setAdapter(adapterCentralVersePool);
            }
        }
    }
}
