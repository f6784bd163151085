/*
 * Runs a quiz that shows verses from the database one at a time and asks the player which of three
 * "book chapter" labels each verse comes from. setupUI starts GettingRandomVerse, which loads
 * every verse in the background, shuffles the list and calls displayVerse. displayVerse sets
 * strRightAnswer and starts GettingRandomOptions, which fetches two other verses for the wrong
 * labels and writes all three, shuffled, to the option buttons. The click handler, displayVerse
 * and both tasks' onPostExecute share listRandomVerse, selectedVersePosition, strRightAnswer and
 * listOptions on the main thread. Next also counts taps toward showing an interstitial ad.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

public class QuotationsGameActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle, txtVerse, txtAnswerOption1, txtAnswerOption2, txtAnswerOption3, txtPreviousVerse, txtNextVerse;
    ImageView imgBack;
    //for storing the verses from DB
    ArrayList<DailyVerseBean> listRandomVerse;

    /**
     * Set by displayVerse to "book_name chapter_id" of the shown verse, for example "John 3", and
     * stays empty until the first verse loads.
     */
    String strRightAnswer = "";
    /**
     * Holds the right answer plus two wrong labels, and is shuffled before being copied to the
     * three option buttons.
     */
    ArrayList<String> listOptions = new ArrayList<>();
    /**
     * Index into listRandomVerse, which Next and Previous keep within 0 to size-1.
     */
    int selectedVersePosition = 0;
    //interstitial ads
    InterstitialAd mInterstitialAd;
    /**
     * Counts Next taps since the interstitial was last shown.
     */
    int nextBtnClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_game);
        setupUI();
        showAd();
        loadInterstitialAds();
    }

    /**
     * The listener asks for a fresh ad whenever one is closed, so a loaded ad can be ready for the
     * next threshold.
     */
    private void loadInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    private void showAd() {
        AdMobAdsUtils adsUtils = new AdMobAdsUtils(QuotationsGameActivity.this);
        adsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        getSupportActionBar().hide();
        txtTitle = findViewById(R.id.txtTitle);
        txtVerse = findViewById(R.id.txtVerse);
        txtAnswerOption1 = findViewById(R.id.txtAnswerOption1);
        txtAnswerOption2 = findViewById(R.id.txtAnswerOption2);
        txtAnswerOption3 = findViewById(R.id.txtAnswerOption3);
        txtPreviousVerse = findViewById(R.id.txtPreviousVerse);
        txtNextVerse = findViewById(R.id.txtNextVerse);
        imgBack = findViewById(R.id.imgBack);

        txtTitle.setText(getResources().getString(R.string.quotations_game_2));
        imgBack.setOnClickListener(this);
        txtAnswerOption1.setOnClickListener(this);
        txtAnswerOption2.setOnClickListener(this);
        txtAnswerOption3.setOnClickListener(this);
        txtPreviousVerse.setOnClickListener(this);
        txtNextVerse.setOnClickListener(this);
        txtVerse.setMovementMethod(new ScrollingMovementMethod());

        Typeface typeFace1 = Typeface.createFromAsset(getAssets(), "fonts/AlfaSlabOne-Regular.ttf");
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");

        //set texviews typeface
        txtVerse.setTypeface(typeFace1);
        txtPreviousVerse.setTypeface(typeFace2);
        txtNextVerse.setTypeface(typeFace2);
        txtAnswerOption1.setTypeface(typeFace2);
        txtAnswerOption2.setTypeface(typeFace2);
        txtAnswerOption3.setTypeface(typeFace2);


        // Loading is asynchronous, so the verse and option views stay empty until the task's
        // onPostExecute runs.
        new GettingRandomVerse().execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtAnswerOption1:
                checkAnswer(txtAnswerOption1.getText().toString());
                break;
            case R.id.txtAnswerOption2:
                checkAnswer(txtAnswerOption2.getText().toString());
                break;
            case R.id.txtAnswerOption3:
                checkAnswer(txtAnswerOption3.getText().toString());
                break;
            case R.id.txtNextVerse:
                //click count
                ++nextBtnClickCount;
                // The count is reset only when the ad is actually shown, so if no ad is loaded
                // yet, each later Next tap tries again.
                if (nextBtnClickCount >= AdMobAdsUtils.PREF_INTERSTITIAL_ADS_QUOTATION_GAME_NUM) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        nextBtnClickCount = 0;
                    }
                }
                // listRandomVerse is null until GettingRandomVerse finishes, and it may be empty
                // if the database returns nothing.
                if (listRandomVerse != null && listRandomVerse.size() > 0) {
                    ++selectedVersePosition;
                    if (selectedVersePosition < listRandomVerse.size()) {
                        displayVerse();
                    } else {
                        // With 5 verses at position 4, the position becomes 5, fails the check and
                        // returns to 4, so the last verse stays shown without being redisplayed.
                        selectedVersePosition = listRandomVerse.size() - 1;
                    }
                }
                break;
            case R.id.txtPreviousVerse:
                if (listRandomVerse != null && listRandomVerse.size() > 0) {
                    --selectedVersePosition;
                    if (selectedVersePosition >= 0) {
                        displayVerse();
                    } else {
                        // At position 0 a Previous tap gives -1, which is reset to 0 with no
                        // redisplay.
                        selectedVersePosition = 0;
                    }
                }
                break;
        }
    }

    private void checkAnswer(String ans) {
        // matches treats strRightAnswer as a regular expression that must match the whole tapped
        // text; for a label such as "John 3" this behaves as equality.
        if (ans.matches(strRightAnswer)) {
            showSuccessOrFailDialog(true);
        } else {
            showSuccessOrFailDialog(false);
        }
    }

    /**
     * Builds the result dialog from dialog_sucess_fail with the score hidden, and tapping the
     * result layout dismisses it.
     */
    private void showSuccessOrFailDialog(boolean isSuccess) {
        final Dialog dialog = new Dialog(QuotationsGameActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(QuotationsGameActivity.this).inflate(R.layout.dialog_sucess_fail, null);
        dialog.setContentView(view);
        RelativeLayout layoutResults = dialog.findViewById(R.id.layoutResuls);
        ImageView imgResult = dialog.findViewById(R.id.imgResult);
        TextView txtResult = dialog.findViewById(R.id.txtReslt);
        TextView txtScore = dialog.findViewById(R.id.txtScore);
        txtScore.setVisibility(View.INVISIBLE);

        if (isSuccess) {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
            txtResult.setText(getResources().getString(R.string.congratulations));
        } else {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
            txtResult.setText(getResources().getString(R.string.try_again));
        }
        layoutResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Requires listRandomVerse to be non-null and selectedVersePosition to be a valid index, which
     * every caller checks first.
     */
    private void displayVerse() {
        txtVerse.setText(listRandomVerse.get(selectedVersePosition).verse_text);

        strRightAnswer = listRandomVerse.get(selectedVersePosition).book_name + " " + listRandomVerse.get(selectedVersePosition).chapter_id;
        // Clear first; GettingRandomOptions rebuilds the list with this answer and its two.
        if (listOptions != null && listOptions.size() > 0) {
            listOptions.clear();
        }
        listOptions.add(strRightAnswer);
        // The verse's chapter_id is handed to the task, which passes it to getRandomOptionsVerses.
        new GettingRandomOptions(listRandomVerse.get(selectedVersePosition).chapter_id).execute();
    }


    //Class for Getting the random verse from DB
    private class GettingRandomVerse extends AsyncTask<Void, Void, Void> {
        BibleDatabase mBase;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The database is opened here on the main thread, queried in doInBackground and closed
            // in onPostExecute.
            mBase = new BibleDatabase(QuotationsGameActivity.this);
            mBase.openDataBase();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Assigns the activity's field from the worker thread; the main-thread code reads it
            // only after onPostExecute.
            listRandomVerse = mBase.getAllVerseList();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mBase.close();
            if (listRandomVerse != null && listRandomVerse.size() > 0) {
                // Shuffling gives a random verse order, and display begins at
                // selectedVersePosition, which starts at 0.
                Collections.shuffle(listRandomVerse);
                displayVerse();
            }
        }
    }

    //Class for Getting the random options from DB
    private class GettingRandomOptions extends AsyncTask<Void, Void, Void> {
        BibleDatabase mBase;
        ArrayList<DailyVerseBean> listRandomOptionsVerse;
        String chapter_id;

        public GettingRandomOptions(String chapter_id) {
            this.chapter_id = chapter_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBase = new BibleDatabase(QuotationsGameActivity.this);
            mBase.openDataBase();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            listRandomOptionsVerse = mBase.getRandomOptionsVerses(chapter_id);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mBase.close();
            // Needs at least two rows for the two wrong labels; otherwise the option buttons keep
            // whatever text they already had.
            if (listRandomOptionsVerse != null && listRandomOptionsVerse.size() > 1) {
                String option2 = listRandomOptionsVerse.get(0).book_name + " " + listRandomOptionsVerse.get(0).chapter_id;
                String option3 = listRandomOptionsVerse.get(1).book_name + " " + listRandomOptionsVerse.get(1).chapter_id;
                // Rebuilt from the shown verse's answer, so a task that finishes after a later
                // Next still leaves exactly three options.
                listOptions.clear();
                listOptions.add(strRightAnswer);
                listOptions.add(option2);
                listOptions.add(option3);
                // Shuffling moves the right answer to a random one of the three buttons.
                Collections.shuffle(listOptions);

                txtAnswerOption1.setText(listOptions.get(0));
                txtAnswerOption2.setText(listOptions.get(1));
                txtAnswerOption3.setText(listOptions.get(2));
            }
        }
    }
}
