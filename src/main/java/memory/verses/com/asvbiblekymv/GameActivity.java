/*
 * Runs a memory quiz on one verse taken from a shared list at index rndNo, in one of two modes
 * picked by Utils.getQuizType(): naming the verse reference from its text, or typing words blanked
 * out of the verse. setupUI binds the views and shows the panel for the mode.
 * generateQuizTitleDetails then picks the verse list, builds the reference and the word array, and
 * generateDynamicTextViewForQuiz turns each word into an EditText. onClick routes taps to the
 * answer dialog, the reference check or the fill-blank check. Both checks end in
 * showSuccessOrFailDialog, and a score is stored through Utils.updateScore.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.paulyung.laybellayout.LaybelLayout;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;

public class GameActivity extends Activity implements View.OnClickListener {
    /**
     * txtAddVerse doubles as the button that opens the answer dialog and the place where the typed
     * reference is shown.
     */
    TextView txtVerseText, txtVerseTitle, txtQuizTitleOk, txtQuizHeader, txtVerseBookTitle, txtFillBlankSubmit;
    TextView txtAddVerse;
    RelativeLayout layoutQuizBlankscreen, layoutQuizFillBlank;
    /**
     * strEnterVerseTitle starts empty so checkBlankScreenQuiz can tell that no answer has been
     * entered yet.
     */
    String verseTitleForQuiz, strEnterVerseTitle = "", verseText;
    ArrayList<DailyVerseBean> beanList = null;
    String[] arrVerseText;
    /**
     * Static index into beanList. It is read but never assigned in this class, so it keeps 0 or
     * whatever another class stored in it.
     */
    public static int rndNo;
    TextView txtTitle;
    ImageView imgBack;
    LaybelLayout laybel_layout;
    /**
     * listEditText holds one EditText per word, in word order.
     */
    ArrayList<EditText> listEditText;
    /**
     * listIds holds the word indexes of the blanks in ascending order, because they are added as
     * the word loop advances.
     */
    ArrayList<Integer> listIds;
    ArrayList<String> listAnswerValue;
    /**
     * randomBlank is both the number of blanks chosen and the divisor of the fill-blank score.
     */
    int randomBlank;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The layout must be set before setupUI, since every findViewById there reads from it.
       setContentView(R.layout.activity_game);
        setupUI();
        showAd();
    }

    private void showAd() {
        AdMobAdsUtils adsUtils=new AdMobAdsUtils(this);
        // Loads a banner ad into the layoutAddMobBanner container.
        adsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        imgBack=findViewById(R.id.imgBack);
        txtTitle=findViewById(R.id.txtTitle);
        txtVerseText = findViewById(R.id.txtVerseText);
        txtVerseTitle = findViewById(R.id.txtVerseTitle);
        txtQuizTitleOk = findViewById(R.id.txtQuizTitleOk);
        txtQuizHeader = findViewById( R.id.txtQuizHeader);
        txtVerseBookTitle = findViewById( R.id.txtVerseBookTitle);
        txtFillBlankSubmit = findViewById( R.id.txtFillBlankSubmit);
        txtAddVerse = findViewById( R.id.txtAddVerse);
        layoutQuizBlankscreen=findViewById(R.id.layoutQuizBlankscreen);
        layoutQuizFillBlank=findViewById(R.id.layoutQuizFillBlank);
        laybel_layout = findViewById( R.id.laybel_layout);
        // matches treats the constant as a regular expression that must match the whole quiz type
        // string.
        if (Utils.getQuizType().matches(Utils.QUIZ_TYPE_BLANKSCREE)) {
            changeVisibility(true);

        } else {
        changeVisibility(false);
        }
        // Runs after the views are bound, because it writes to txtVerseText and adds EditTexts to
        // laybel_layout.
        generateQuizTitleDetails();
        txtTitle.setText(getResources().getString(R.string.app_name));

        txtQuizTitleOk.setOnClickListener(this);
        txtAddVerse.setOnClickListener(this);
        txtFillBlankSubmit.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    /**
     * verseLength is the word count of the stripped verse. With 15 words, the first branch passes
     * (10, 1, 14) and randomBlank comes from getRandomInt(3, 10). With 6 words, lastIndex is 5,
     * the call is (5, 1, 5) and randomBlank comes from getRandomInt(3, 5).
     */
    private void generateDynamicTextViewForQuiz(int verseLength) {
        ArrayList<Integer> listRandomValue;
        // The branches below read the first randomBlank entries of listRandomValue. The list
        // must therefore hold at least that many values, or get() fails.
        if (verseLength > 10) {
            listRandomValue=Utils.getRandomNonRepeatingIntegers(10,1,verseLength-1);
            randomBlank = Utils.getRandomInt(3, 10);
        }else if (verseLength > 3) {
           int lastIndex= verseLength-1;
            listRandomValue=Utils.getRandomNonRepeatingIntegers(lastIndex,1,lastIndex);
            randomBlank = Utils.getRandomInt(3, lastIndex);
        }else{
            // Three words or fewer leave fewer than three words after the first, so every word
            // becomes a blank.
            listRandomValue=Utils.getRandomNonRepeatingIntegers(verseLength,0,verseLength-1);
            randomBlank = verseLength;
        }


        // All EditTexts share this one params object, with 3-pixel margins on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(3, 3, 3, 3);
        // The three lists are replaced on each call, so a rebuild never mixes in old blanks.
        listAnswerValue= new ArrayList<String>();
        listIds=new ArrayList<Integer>();
        listEditText=new ArrayList<EditText>();
        // A word becomes a blank when its index is among the first randomBlank random values
        for (int i = 0; i < verseLength; i++) {
            final EditText editText = new EditText( this );
            editText.setLayoutParams(params);
            // Single line keeps each word box from growing vertically as text is typed.
            editText.setSingleLine();
            // The id equals the word index, and listEditText is filled in the same order, so
            // listEditText.get(i) is word i. getEnterTextinFillBlank and checkAllFieldsArray rely
            // on this.
            editText.setId( i );

            // Each branch checks the first randomBlank random values. A value outside 4 to 10
            // falls through to the last branch.
            if (randomBlank == 4) {
                // For example, if the random list starts [7, 2, 9, 4] and randomBlank is 4, words
                // 2, 4, 7 and 9 become blanks, and listIds ends up as 2, 4, 7, 9.
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i) {
                    // A blank starts empty, centred, and at least 4 ems wide so there is room to
                    // type.
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    // A given word shows its text, cannot be edited, and has no background, so it
                    // reads as plain text between the blanks.
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }else if (randomBlank == 5) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }else if (randomBlank == 6) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i || listRandomValue.get(5).intValue() == i) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }


            }else if (randomBlank == 7) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i || listRandomValue.get(5).intValue() == i || listRandomValue.get(6).intValue() == i) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }



            }else if (randomBlank == 8) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i || listRandomValue.get(5).intValue() == i || listRandomValue.get(6).intValue() == i || listRandomValue.get(7).intValue() == i ) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }else if (randomBlank == 9) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i || listRandomValue.get(5).intValue() == i || listRandomValue.get(6).intValue() == i || listRandomValue.get(7).intValue() == i  || listRandomValue.get(8).intValue() == i) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }else if (randomBlank == 10) {
                if (listRandomValue.get(0).intValue() == i || listRandomValue.get(1).intValue() == i || listRandomValue.get(2).intValue() == i || listRandomValue.get(3).intValue() == i || listRandomValue.get(4).intValue() == i || listRandomValue.get(5).intValue() == i || listRandomValue.get(6).intValue() == i || listRandomValue.get(7).intValue() == i || listRandomValue.get(8).intValue() == i || listRandomValue.get(9).intValue() == i) {
                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }else {
                // Covers randomBlank of 3 or less. The first three random values, or as many as
                // there are, become blanks.
                if (listRandomValue.indexOf(i) >= 0 && listRandomValue.indexOf(i) < 3) {

                    editText.setGravity(Gravity.CENTER);
                    listAnswerValue.add(arrVerseText[i]);
                    editText.setMinEms(4);
                    listIds.add(i);
                }else {
                    editText.setText( arrVerseText[i] );
                    editText.setEnabled(false);
                    editText.setTextColor(getResources().getColor(R.color.black));
                    editText.setBackground(null);
                }

            }
            // Adding in loop order keeps listEditText index equal to the word index and shows the
            // words in verse order.
            listEditText.add( editText );
            laybel_layout.addView( editText );
        }

    }
    /**
     * Shows exactly one of the two quiz panels and sets the matching header text. The header is
     * made visible in both modes.
     */
    private void changeVisibility(boolean isCheckBlankScreen) {
        if (isCheckBlankScreen) {
            txtQuizHeader.setText(getResources().getString(R.string.blank_screen));
            layoutQuizBlankscreen.setVisibility(View.VISIBLE);
            layoutQuizFillBlank.setVisibility(View.GONE);
            txtQuizHeader.setVisibility(View.VISIBLE);
        } else {
            txtQuizHeader.setText(getResources().getString(R.string.fill_words));
            layoutQuizBlankscreen.setVisibility(View.GONE);
            layoutQuizFillBlank.setVisibility(View.VISIBLE);
            txtQuizHeader.setVisibility(View.VISIBLE);

        }
    }

    private void generateQuizTitleDetails() {
        // A verse from the pool or central verse is copied field by field into a one-element list,
        // so only rndNo 0 is a valid index there.
        if (Utils.isCallFromVersePoolOrCentralVerse) {
            beanList = new ArrayList<DailyVerseBean>();
            DailyVerseBean bean = new DailyVerseBean();
            bean.book_id = Utils.listVersePoolFinalData.book_id;
            bean.book_name = Utils.listVersePoolFinalData.book_name;
            bean.book_order = Utils.listVersePoolFinalData.book_order;
            bean.chapter_id = Utils.listVersePoolFinalData.chapter_id;
            bean.chapter_title = Utils.listVersePoolFinalData.chapter_title;
            bean.verse_id = Utils.listVersePoolFinalData.verse_id;
            bean.verse_text = Utils.listVersePoolFinalData.verse_text;
            bean.current_date = Utils.listVersePoolFinalData.current_date;
            beanList.add(bean);
        } else {
            // Otherwise today's list is used, or yesterday's list when that quiz is chosen. An
            // empty or null yesterday list falls back to today's list.
            if (Utils.isTodayVerseQuiz) {
                beanList = Utils.TodayVersesList;

            } else {
                ArrayList<DailyVerseBean> yesterdayVersesList = Utils.getYesterdayVerse(Utils.getYesterdayDate());
                if (yesterdayVersesList != null && yesterdayVersesList.size() > 0) {
                    beanList = yesterdayVersesList;
                } else {
                    beanList = Utils.TodayVersesList;
                }
            }
        }

        // The reference is "book chapter:verse". For example, book_name "John", chapter_id 3 and
        // verse_id "16 " give "John 3:16".
        verseTitleForQuiz = beanList.get(rndNo).book_name + " " + beanList.get(rndNo).chapter_id + ":" + beanList.get(rndNo).verse_id.trim() ;
        verseText = beanList.get(rndNo).verse_text.trim();

        System.out.println("=== verseTitle : " + verseTitleForQuiz);
        System.out.println("=== verseText : " + verseText);
        // The full text with punctuation is shown before stripping. The stripped copy is used only
        // for the word array and the answer check.
        txtVerseText.setText(verseText);
        // Removes '-', '+', '.', '^', ':' and ','. For example, "light, and" becomes "light and".
        // Other marks such as ';' or '?' stay attached to their words.
        verseText = verseText.replaceAll("[-+.^:,]","");
        txtVerseTitle.setText(getString(R.string.guess_quiz));
        txtVerseBookTitle.setText(verseTitleForQuiz);
        // Splits on runs of spaces, so two spaces in a row give no empty word.
        arrVerseText = verseText.split(" +");
        int totalWords = arrVerseText.length;
        generateDynamicTextViewForQuiz(totalWords);
    }

    @Override
    public void onClick(View v) {


        // Dispatches by the view id of the tapped view. Unknown ids do nothing.
        switch (v.getId()) {
            case R.id.txtAddVerse:
                openDialogToEnterVerseText();
                break;
            case R.id.txtQuizTitleOk:
                checkBlankScreenQuiz();
                break;
            case R.id.txtFillBlankSubmit:
                getEnterTextinFillBlank();
                break;
            case R.id.imgBack:
                onBackPressed();
                break;

            default:
                break;
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside it. OK stores the input trimmed and
     * lower-cased and shows it on txtAddVerse, while Cancel leaves the previous answer unchanged.
     */
    private void openDialogToEnterVerseText() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setMessage(getResources().getString(R.string.hint_quiz_answer));
        final EditText input = new EditText(GameActivity.this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(5, 5, 5, 5);
        input.setLayoutParams(lp);
        alert.setView(input);
        alert.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                strEnterVerseTitle = input.getText().toString().trim().toLowerCase();
                txtAddVerse.setText(strEnterVerseTitle);
            }
        });
        alert.setNegativeButton(getResources().getString(R.string.action_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alert.show();
    }

    private void checkBlankScreenQuiz() {
        // matches("") is true only for an empty string, so a blank answer gets a warning toast
        // instead of a check.
        if (!strEnterVerseTitle.matches("")) {
            // The reference is used as a whole-string regex after both sides are lower-cased, so
            // "john 3:16" matches "John 3:16". The codes 0 and 3 are read by
            // showSuccessOrFailDialog as success and failure.
            if (strEnterVerseTitle.trim().toLowerCase().matches(verseTitleForQuiz.trim().toLowerCase())) {
                showSuccessOrFailDialog(0);
            } else {
                showSuccessOrFailDialog(3);
            }
        } else {
            Utils.showToast(GameActivity.this, getResources().getString(R.string.err_verse_title_blank), Utils.TOAST_WARNING);
        }

    }
    /**
     * Reads the typed text of each blank in listIds order, so listAnswerText.get(i) pairs with
     * listIds.get(i) in checkAllFieldsArray.
     */
    private void getEnterTextinFillBlank() {
        ArrayList<String> listAnswerText= new ArrayList<String>();
        for (int i = 0; i < listIds.size(); i++) {
            listAnswerText.add(listEditText.get(listIds.get(i).intValue()).getText().toString().trim());

        }
        checkAllFieldsArray(listAnswerText);
    }

    /**
     * Colours each blank: green when it equals the word ignoring case, red text when it is wrong,
     * and a red "sorry" hint when it is empty. wrongCount counts wrong and empty answers.
     */
    private void checkAllFieldsArray(ArrayList<String> listAnswerText) {
        int wrongCount=0;
        for (int i=0;i<listAnswerText.size();i++){
            if (!listAnswerText.get(i).matches("")) {
                // The typed word is compared with the stripped word, so typing "Light" passes for
                // "light", but "light," fails because the comma was removed from the verse word.
                if (listAnswerText.get(i).toLowerCase().equals(arrVerseText[listIds.get(i)].toLowerCase().trim())
                        || listAnswerText.get(i).length()<=0){
                    listEditText.get(listIds.get(i).intValue()).setTextColor(getResources().getColor(R.color.green));

                }else {
                    wrongCount++;
                    listEditText.get(listIds.get(i).intValue()).setTextColor(getResources().getColor(R.color.red));
                }
            }else {
                wrongCount++;
                listEditText.get(listIds.get(i).intValue()).setHint(getResources().getString(R.string.sorry));
                listEditText.get(listIds.get(i).intValue()).setHintTextColor(getResources().getColor(R.color.red));
            }

        }
        // The score is computed and saved even when some answers are wrong.
        saveScoreOfFillBlanks(wrongCount);

    }

    /**
     * Integer percentage of correct blanks, multiplied before dividing so precision is not lost to
     * truncation. For example, randomBlank 7 and wrongCount 2 give 5*100/7 = 71. The result is
     * stored as a string and passed to the dialog.
     */
    private void saveScoreOfFillBlanks(int wrongCount) {
        int total=randomBlank-wrongCount;
        total=total*100/randomBlank;
        System.out.println("== randomBlank : "+randomBlank);
        System.out.println("== wrongCount : "+wrongCount);
        System.out.println("== total : "+total);
        Utils.updateScore(beanList, rndNo, total + "");
        showSuccessOrFailDialog(total);

    }

    /**
     * score means different things per mode. In blank-screen mode it is a code, 3 for failure and
     * anything else for success. In fill-blank mode it is a percentage, where below 1 shows the
     * sad face.
     */
    private void showSuccessOrFailDialog( int score) {
        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_sucess_fail, null));
        RelativeLayout layoutResults = dialog.findViewById(R.id.layoutResuls);
        ImageView  imgResult = dialog.findViewById(R.id.imgResult);
        TextView  txtResult = dialog.findViewById(R.id.txtReslt);
        TextView  txtScore = dialog.findViewById(R.id.txtScore);

        if (Utils.getQuizType().matches(Utils.QUIZ_TYPE_BLANKSCREE)) {
            // Blank-screen mode saves only 100 or 0, via setScoreOfBlankScreen. Fill-blank scores
            // were already saved in saveScoreOfFillBlanks.
            String successScore="100";
            if (score==3){
                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                txtResult.setText(getResources().getString(R.string.try_again));
                successScore="0";
            }else {
                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
                txtResult.setText(getResources().getString(R.string.congratulations));
            }
            txtScore.setText(getResources().getString(R.string.score)+" : "+successScore+"%");
            setScoreOfBlankScreen(successScore);

        }else {
            if (score<1){
                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.sad));
                txtResult.setText(getResources().getString(R.string.try_again));
            }else {
                imgResult.setImageDrawable(getResources().getDrawable(R.drawable.happiness));
                txtResult.setText(getResources().getString(R.string.congratulations));
            }
            txtScore.setText(getResources().getString(R.string.score)+" : "+score+"%");
        }

        // Tapping anywhere on the result layout closes the dialog.
        layoutResults.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void setScoreOfBlankScreen(String s) {
        Utils.updateScore(beanList, rndNo, s);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the pool flag so the next quiz loads today's or yesterday's verses again instead
        // of the single pool verse.
        Utils.isCallFromVersePoolOrCentralVerse = false;
        finish();
    }
}
