/*
 * Shows one verse from a list passed in the launching Intent, lets the user step forward and back
 * through that list, share the verse as plain text, or open a dialog that starts a
 * fill-in-the-blanks or puzzle game for it. The list holds either VersePoolBean or DailyVerseBean
 * items, chosen by the "from_verse_pool" extra, and clickPosition indexes whichever list is set;
 * display, navigation and quiz launch all read that shared position. Two interstitial ads are
 * loaded at start: one may appear on Next taps, the other before the quiz dialog, whose close
 * callback then opens the dialog. A banner ad is loaded as well.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;

public class VerseRevisionActivity extends Activity implements View.OnClickListener {
    TextView txtVerseReview, txtTitle, txtNextVerse, txtPreviousVerse;
    ImageView imgBack, imgShareVerse, imgPlayQuiz;
    /**
     * clickPosition is the index of the verse on screen in the active list; nextBtnClickCount
     * counts Next taps since the Next-button ad was last shown.
     */
    int clickPosition = 0, nextBtnClickCount = 0;
    String verseTitle, strVerseText;
    boolean isFromVersePool;
    /**
     * Only one of these two lists is filled, depending on isFromVersePool; the other stays null.
     */
    ArrayList<VersePoolBean> dataListVersePoolBean;
    ArrayList<DailyVerseBean> dataListDailyVerseBean;
    /**
     * mInterstitialAd is tied to the Play button and the quiz dialog, and mInterstitialAdNextBtn
     * to the Next button.
     */
    InterstitialAd mInterstitialAd, mInterstitialAdNextBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_verse);
        // setupUI must run first because it reads the extras and fills the views that the later
        // steps rely on.
        setupUI();
        loadInterstitialAds();
        loadInterstitialAdsNextBtn();
        showAd();
    }

    private void loadInterstitialAdsNextBtn() {
        mInterstitialAdNextBtn = new InterstitialAd(this);
        mInterstitialAdNextBtn.setAdUnitId(getResources().getString(R.string.admob_inter_id));
        AdRequest adRequestFullAds = new AdRequest.Builder().build();
        mInterstitialAdNextBtn.loadAd(adRequestFullAds);
        // reload the ad once it has been closed
        mInterstitialAdNextBtn.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAdNextBtn.loadAd(new AdRequest.Builder().build());

            }
        });
    }

    /**
     * load the banner ad
     */
    private void showAd() {
        AdMobAdsUtils mobAdsUtils = new AdMobAdsUtils(this);
        mobAdsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        imgPlayQuiz = findViewById(R.id.imgPlayQuiz);
        txtVerseReview = findViewById(R.id.txtVerseReview);
        imgBack = findViewById(R.id.imgBack);
        imgShareVerse = findViewById(R.id.imgShareVerse);
        txtTitle = findViewById(R.id.txtTitle);
        txtNextVerse = findViewById(R.id.txtNextVerse);
        txtPreviousVerse = findViewById(R.id.txtPreviousVerse);

        // The Intent must carry extras, or getExtras returns null here. A missing clickPosition
        // reads as 0 and a missing from_verse_pool as false, which selects the daily-verse list.
        isFromVersePool = getIntent().getExtras().getBoolean("from_verse_pool");
        clickPosition = getIntent().getExtras().getInt("clickPosition");
        if (isFromVersePool)
            dataListVersePoolBean = (ArrayList<VersePoolBean>) getIntent().getExtras().getSerializable("verse_data");
        else
            dataListDailyVerseBean = (ArrayList<DailyVerseBean>) getIntent().getExtras().getSerializable("verse_data");

        // The first verse is displayed before any listener is attached, so navigation always
        // starts from the passed position.
        displayVerseData();
        /**
         * setting event
         */
        imgPlayQuiz.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgShareVerse.setOnClickListener(this);
        txtNextVerse.setOnClickListener(this);
        txtPreviousVerse.setOnClickListener(this);
        // The navigation labels use a fixed bundled font, while the verse text uses the
        // user-chosen font set in setVerseTypeFace.
        Typeface navigationTypeface = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");
        setVerseTypeFace();
        txtNextVerse.setTypeface(navigationTypeface);
        txtPreviousVerse.setTypeface(navigationTypeface);

    }

    /**
     * set typeface and font size to verse text view
     */
    private void setVerseTypeFace() {
        Typeface faceVerse;
        // An empty font path from Utils falls back to the bundled default font asset.
        if (!Utils.getFontType().matches(""))
            faceVerse = Typeface.createFromAsset(getAssets(), Utils.getFontType());
        else
            faceVerse = Typeface.createFromAsset(getAssets(), "fonts/bn-jamrul.ttf");

        txtVerseReview.setTypeface(faceVerse);
        txtVerseReview.setTextSize(Utils.getFontSize());
    }

    private void displayVerseData() {
        if (isFromVersePool) {
            // The reference is built as "book chapter : verse", e.g. book John, chapter 3, verse
            // 16 gives "John 3 : 16", and shareVerse reuses it.
            verseTitle = dataListVersePoolBean.get(clickPosition).book_name + " " + dataListVersePoolBean.get(clickPosition).chapter_id + " : " + dataListVersePoolBean.get(clickPosition).verse_id;
            strVerseText = dataListVersePoolBean.get(clickPosition).verse_text;
        } else {
            verseTitle = dataListDailyVerseBean.get(clickPosition).book_name + " " + dataListDailyVerseBean.get(clickPosition).chapter_id + " : " + dataListDailyVerseBean.get(clickPosition).verse_id;
            strVerseText = dataListDailyVerseBean.get(clickPosition).verse_text;
        }
        txtTitle.setText(verseTitle);
        txtVerseReview.setText(strVerseText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgPlayQuiz:
                performPlayclick();
                break;
            case R.id.imgShareVerse:
                shareVerse();
                break;
            case R.id.txtNextVerse:
                ++nextBtnClickCount;
                // The count is reset only when the ad is actually shown, so if the ad is not
                // loaded yet, every later tap retries. The verse still advances whether or not the
                // ad appears.
                if (nextBtnClickCount >= AdMobAdsUtils.PREF_INTERSTITIAL_ADS_CENTRALPOOL_NEXT_BTN_GAME_NUM && mInterstitialAdNextBtn.isLoaded()) {
                    mInterstitialAdNextBtn.show();
                    nextBtnClickCount = 0;
                }
                clickOnNextVerse();
                break;
            case R.id.txtPreviousVerse:
                clickOnPreviousVerse();
                break;
        }
    }

    private void clickOnNextVerse() {
        int dataListSize;
        if (isFromVersePool)
            dataListSize = dataListVersePoolBean.size();
        else
            dataListSize = dataListDailyVerseBean.size();

        // Both values are moved by one so that the last valid index can be compared directly. With
        // 3 verses and position 2, clickPosition becomes 3 and the last index is 2, so the
        // position is clamped back to 2 and the end-of-list toast is shown instead of redrawing.
        ++clickPosition;
        --dataListSize;
        if (clickPosition > dataListSize) {
            clickPosition = dataListSize;
            Utils.showToast(this, getResources().getString(R.string.verse_at_last), Utils.TOAST_SUCESS);
        } else
            displayVerseData();
    }

    private void clickOnPreviousVerse() {
        // At the first verse the position is clamped back to 0 and a toast is shown; otherwise the
        // previous verse is drawn.
        --clickPosition;
        if (clickPosition < 0) {
            clickPosition = 0;
            Utils.showToast(this, getResources().getString(R.string.verse_at_first), Utils.TOAST_SUCESS);
        } else
            displayVerseData();
    }

    private void loadInterstitialAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter_id));
        AdRequest adRequestFullAds = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFullAds);
        // When the Play button shows this ad, performPlayclick does not open the dialog itself;
        // closing the ad opens it here.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                openQuizSelectionDialog();
            }
        });
    }

    private void performPlayclick() {
        // These counters and the flag are static fields of AdMobAdsUtils, so they are shared
        // across screens. Once the flag is set after one ad is shown, later Play taps go straight
        // to the dialog; before that, the ad is shown only when the count has reached 5 and the ad
        // is loaded, otherwise the dialog opens directly.
        AdMobAdsUtils.PREF_INTERSTITIAL_ADS_CENTRALPOOL_NUM++;
        if (AdMobAdsUtils.PREF_IS_INTERSTITIAL_ADS_CENTRALPOOL_SHOW) {
            openQuizSelectionDialog();
        } else {
            if (AdMobAdsUtils.PREF_INTERSTITIAL_ADS_CENTRALPOOL_NUM >= 5 && mInterstitialAd.isLoaded()) {
                AdMobAdsUtils.PREF_IS_INTERSTITIAL_ADS_CENTRALPOOL_SHOW = true;
                mInterstitialAd.show();
            } else
                openQuizSelectionDialog();
        }
    }

    /**
     * open quiz selection dialog for fill in the blanks or puzzle
     */
    private void openQuizSelectionDialog() {
        final Dialog dialog = new Dialog(this);
        // The transparent window background lets the layout's own shape show, and the slide
        // animation is set through the window attributes before the dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_quiz_type, null));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.DialogSlideAnimation;
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        TextView txtFillWords = dialog.findViewById(R.id.txtFillWords);
        TextView txtPuzzle = dialog.findViewById(R.id.txtPuzzle);

        // Consuming the Back key here closes only the dialog, so the key press does not also reach
        // the activity behind it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                    return true;
                }
                return false;
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtFillWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fill-in-the-blanks game receives its verse through static fields in Utils
                // rather than Intent extras. A daily verse is therefore copied field by field into
                // a new VersePoolBean, while a pool verse is passed as the same list item.
                VersePoolBean bean;
                if (isFromVersePool)
                    bean = dataListVersePoolBean.get(clickPosition);
                else {
                    bean = new VersePoolBean();
                    bean.book_order = dataListDailyVerseBean.get(clickPosition).book_order;
                    bean.book_name = dataListDailyVerseBean.get(clickPosition).book_name;
                    bean.book_id = dataListDailyVerseBean.get(clickPosition).book_id;
                    bean.chapter_id = dataListDailyVerseBean.get(clickPosition).chapter_id;
                    bean.chapter_title = dataListDailyVerseBean.get(clickPosition).chapter_title;
                    bean.verse_id = dataListDailyVerseBean.get(clickPosition).verse_id;
                    bean.verse_text = dataListDailyVerseBean.get(clickPosition).verse_text;
                    bean.current_date = dataListDailyVerseBean.get(clickPosition).current_date;
                }
                // These static values must be set before GameActivity starts, since that activity
                // is given no extras.
                Utils.isCallFromVersePoolOrCentralVerse = true;
                Utils.listVersePoolFinalData = bean;
                Utils.setQuizType(Utils.QUIZ_TYPE_FILLBLANKS);
                dialog.dismiss();
                startActivity(new Intent(VerseRevisionActivity.this, GameActivity.class));
            }
        });

        txtPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DailyVerseBean dailyBean;
                // The puzzle game expects a DailyVerseBean, so a pool verse is copied field by
                // field in the reverse direction, and a daily verse is passed as the list item
                // itself.
                if (isFromVersePool) {
                    dailyBean = new DailyVerseBean();
                    dailyBean.book_order = dataListVersePoolBean.get(clickPosition).book_order;
                    dailyBean.book_name = dataListVersePoolBean.get(clickPosition).book_name;
                    dailyBean.book_id = dataListVersePoolBean.get(clickPosition).book_id;
                    dailyBean.chapter_id = dataListVersePoolBean.get(clickPosition).chapter_id;
                    dailyBean.chapter_title = dataListVersePoolBean.get(clickPosition).chapter_title;
                    dailyBean.verse_id = dataListVersePoolBean.get(clickPosition).verse_id;
                    dailyBean.verse_text = dataListVersePoolBean.get(clickPosition).verse_text;
                    dailyBean.current_date = dataListVersePoolBean.get(clickPosition).current_date;
                } else {
                    dailyBean = dataListDailyVerseBean.get(clickPosition);
                }
                // The verse travels as the "data_puzzle" extra, with "is_new_game" set to false.
                startActivity(new Intent(VerseRevisionActivity.this, PuzzleGameActivity.class)
                        .putExtra("is_new_game", false)
                        .putExtra("data_puzzle", dailyBean));
            }

        });
        dialog.show();
    }

    private void shareVerse() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text puts the verse first, then a blank line, then its reference, using the
        // values stored by the last displayVerseData call.
        sendIntent
                .putExtra(Intent.EXTRA_TEXT, strVerseText + "\n\n" + verseTitle);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * The header back icon also routes through this method via onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
