/*
 * Runs a word-order puzzle for one verse: its text split on spaces, plus the reference as one
 * final tag, is shuffled into a tag container, and submit compares the tags' order with the
 * original. The score, the share of words in place before the first mismatch, is shown in a dialog
 * and saved with BibleDatabase under the puzzle quiz type. The verse comes from today's list,
 * yesterday's list or an extra, depending on the "is_new_game" extra and Utils.isTodayVerseQuiz.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.hkm.soltag.TagContainerLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

public class PuzzleGameActivity extends AppCompatActivity implements View.OnClickListener {

    TextView txtTitle, txtSubmitPuzzle;
    ImageView imgBack;
    boolean isNewGame = false;
    TagContainerLayout tagContainerLayout;
    DailyVerseBean dailyVerseBean;
    /**
     * Verse words in their correct order followed by the reference; built by generatePuzzle and
     * checked against at submit.
     */
    ArrayList<String> originalListWords;
    /**
     * Accumulates during a submit and returns to 0 only after the result is saved in
     * showSuccessOrFailDialog.
     */
    int totalRightAnswer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        getSupportActionBar().hide();
        // The intent must carry extras; a null from getExtras() would throw here.
        isNewGame = (getIntent().getExtras().getBoolean("is_new_game"));

        setupUI();
        showAd();
        // A new game takes today's first verse, or yesterday's when the quiz is not for today,
        // falling back to today's if yesterday has none. Otherwise the verse arrives in the
        // "data_puzzle" extra.
        if (isNewGame) {
            if (Utils.isTodayVerseQuiz) {
                // The list must not be empty.
                dailyVerseBean = Utils.TodayVersesList.get(0);
            } else {
                ArrayList<DailyVerseBean> yesterdayList = Utils.getYesterdayVerse(Utils.getYesterdayDate());
                if (yesterdayList != null && yesterdayList.size() > 0) {
                    dailyVerseBean = yesterdayList.get(0);
                } else {
                    dailyVerseBean = Utils.TodayVersesList.get(0);
                }
            }
        } else {
            dailyVerseBean = (DailyVerseBean) getIntent().getExtras().get("data_puzzle");
        }
        // The reference is built as book, space, chapter, colon, verse, for example "John 3:16",
        // and becomes a single tag.
        generatePuzzle(dailyVerseBean.verse_text, dailyVerseBean.book_name + " " + dailyVerseBean.chapter_id + ":" + dailyVerseBean.verse_id);
    }

    private void showAd() {
        RelativeLayout layout = findViewById(R.id.layoutAddMobBanner);
        new AdMobAdsUtils(PuzzleGameActivity.this).loadBanner(layout);
    }

    private void setupUI() {
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        tagContainerLayout = findViewById(R.id.tagContainerLayout);
        txtSubmitPuzzle = findViewById(R.id.txtSubmitPuzzle);


        txtTitle.setText(getResources().getString(R.string.puzzle));

        imgBack.setOnClickListener(this);
        txtSubmitPuzzle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.txtSubmitPuzzle:
                // The tags in the container's current order.
                List<String> selectedWords = tagContainerLayout.getTags();
                // allInPlace stays true only when every selected word matches its position.
                // Example: 5 tags with the first 3 in place give 3 right, a fail and 300 / 5 = 60%.
                boolean allInPlace = true;
                // Count words in place until the first mismatch
                for (int i = 0; i < selectedWords.size(); i++) {
                    // Compared index by index against the correct list, so the tags must not
                    // outnumber it.
                    if (originalListWords.get(i).equals(selectedWords.get(i))) {
                        totalRightAnswer = totalRightAnswer + 1;
                        allInPlace = true;
                    } else {
                        allInPlace = false;
                        break;
                    }
                }
                // Divided as a double, so 2 of 3 right gives 66.67%.
                double percent = (totalRightAnswer * 100.0) / selectedWords.size();
                // With no tags the loop never runs: allInPlace stays true and 0.0 / 0 gives NaN.
                if (allInPlace) {
                    showSuccessOrFailDialog("Sucess", percent);
                } else {
                    showSuccessOrFailDialog("Fail", percent);
                }
                break;
        }
    }

    /**
     * Only the exact string "Fail" shows the sad face and try-again text; any other value counts
     * as success.
     */
    private void showSuccessOrFailDialog(String result, double score) {
        Dialog dialog = new Dialog(PuzzleGameActivity.this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(PuzzleGameActivity.this).inflate(R.layout.dialog_sucess_fail, null));
        RelativeLayout layout = dialog.findViewById(R.id.layoutResuls);
        ImageView imgResult = dialog.findViewById(R.id.imgResult);
        TextView txtResult = dialog.findViewById(R.id.txtReslt);
        TextView txtScore = dialog.findViewById(R.id.txtScore);

        if (result.equals("Fail")) {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
            txtResult.setText(getResources().getString(R.string.try_again));
        } else {
            imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
            txtResult.setText(getResources().getString(R.string.congratulations));
        }

        // "##.##" keeps at most two decimals and drops trailing zeros: 60.0 shows as 60 and
        // 66.666… as 66.67.
        txtScore.setText(getResources().getString(R.string.score) + " : " + (new DecimalFormat("##.##").format(score)) + "%");

        // Tapping the result area closes the dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Saving happens right after show, without waiting for dismissal; the score is stored as
        // the same formatted string the dialog shows, keyed by book order, chapter, verse, book
        // name and quiz type.
        String book_order = dailyVerseBean.book_order;
        String chapter_id = dailyVerseBean.chapter_id;
        String verse_id = dailyVerseBean.verse_id;
        String book_name = dailyVerseBean.book_name;
        String quiz_type = Utils.QUIZ_TYPE_PUZZLE;
        BibleDatabase bibleDatabase = new BibleDatabase(PuzzleGameActivity.this);
        bibleDatabase.openDataBase();
        bibleDatabase.updateScore(book_order, chapter_id, verse_id, book_name, quiz_type, (new DecimalFormat("##.##").format(score)));
        bibleDatabase.close();
        // Reset so the next submit counts from zero.
        totalRightAnswer =0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void generatePuzzle(String verse, String bookname) {
        // Splitting on single spaces keeps punctuation on its word, and double spaces yield empty
        // tags. Example: "Jesus wept." with "John 11:35" gives the list Jesus, wept., John 11:35.
        String[] splitArray = verse.split(" ");
        originalListWords = new ArrayList<String>();
        for (int i = 0; i < splitArray.length; i++) {
            originalListWords.add(splitArray[i]);
        }
        originalListWords.add(bookname);
        // Only the copy is shuffled. originalListWords keeps the order that submit checks
        // against.
        ArrayList<String> shuffledArray = (ArrayList<String>) originalListWords.clone();
        // A shuffle can leave the words in their original order.
        Collections.shuffle(shuffledArray);
        tagContainerLayout.setTags(shuffledArray);
    }
}
