/*
 * Binds each DailyVerseBean row to a one-based number, a "book chapter : verse" title and a quiz
 * button, and turns taps into screen launches. A quiz tap copies the row into a VersePoolBean kept
 * in Utils.listVersePoolFinalData, then opens a dialog offering blank-screen, fill-in-blank or
 * puzzle play. A title tap opens VerseRevisionActivity with the whole list and the tapped
 * position. When a tap waits behind an ad, the fields clickPosition and isVerseTitleClick carry
 * the pending action to the ad listener, so both must be written before show() is called.
 */
package memory.verses.com.asvbiblekymv.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.GameActivity;
import memory.verses.com.asvbiblekymv.PuzzleGameActivity;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.VerseRevisionActivity;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;

/**
 * Adapter for the central verse list of DailyVerseBean rows. A static click counter,
 * Utils.COUNT_CLICK_CENTRAL_POOL, is shared by the quiz and title buttons. On every seventh click an
 * interstitial is shown if one is loaded, and the requested action resumes when the ad closes.
 */
public class AdapterCentralVersePool extends BaseAdapter {
    /**
     * One ad instance per adapter: it is loaded at construction and requested again after each
     * close, so the same object can be shown at later thresholds.
     */
    InterstitialAd mInterstitialAd;

    Context mContext;
    ArrayList<DailyVerseBean> dataListAllVerse;
    /**
     * Row of the latest quiz or title tap. onAdClosed reads it, so a tap that waited behind an ad
     * still acts on the row that was tapped.
     */
    int clickPosition;
    /**
     * Selects the action onAdClosed resumes: true reopens the revision screen, false opens the
     * quiz dialog. It is written only on the ad branch, just before show().
     */
    boolean isVerseTitleClick = false;

    /**
     * Takes the activity as context because it later starts activities and shows dialogs with it.
     * Ad loading starts here, so an ad may be ready by the time the click threshold is reached.
     */
    public AdapterCentralVersePool(Activity activity, ArrayList<DailyVerseBean> dataListAll) {
        mContext = activity;
        dataListAllVerse = dataListAll;

        loadInterstitialAds();
    }

    private void loadInterstitialAds() {
        // initializing interstitial ad
        mInterstitialAd = new InterstitialAd(mContext);
        // setting interstitial ad unit id
        mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_inter_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener replays the deferred tap and then requests a fresh ad, which gives later
        // thresholds an ad to show.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if (isVerseTitleClick) {
                    mContext.startActivity(new Intent(mContext, VerseRevisionActivity.class)
                            .putExtra("verse_data", dataListAllVerse)
                            .putExtra("from_verse_pool", false)
                            .putExtra("clickPosition", clickPosition));
                } else {
                    // Utils.listVersePoolFinalData was already set by the quiz tap, so the dialog
                    // only needs the position.
                    openQuizChooseDialog(clickPosition);
                }

                //Load the next ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @Override
    public int getCount() {
        return dataListAllVerse.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; callers look rows up in dataListAllVerse.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_centralversepool_item, null);
            holder = new ViewHolder();
            holder.txtVerseNo = v.findViewById(R.id.txtVerseNo);
            holder.txtVerseTitle = v.findViewById(R.id.txtVerseTitle);
            holder.txtQuiz = v.findViewById(R.id.txtQuiz);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Example: book_name "John", chapter_id 3 and verse_id 16 give "John 3 : 16".
        String verse_title = dataListAllVerse.get(position).book_name + " " + dataListAllVerse.get(position).chapter_id + " : " + dataListAllVerse.get(position).verse_id;

        // The row number is one-based: position 0 is shown as "1".
        holder.txtVerseNo.setText((position + 1) + "");
        holder.txtVerseTitle.setText(verse_title);

        // Listeners are attached on every bind, not only on inflation, so a recycled row captures
        // its current position instead of the one it was created for.
        holder.txtQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same global flag the verse-pool list sets on its quiz tap; the title
                // tap here leaves it unchanged.
                Utils.isCallFromVersePoolOrCentralVerse = true;

                // Utils.listVersePoolFinalData holds a VersePoolBean, so the DailyVerseBean row is
                // copied field by field into a new one. A field added to both beans has to be
                // added here too.
                VersePoolBean versePoolBeanData = new VersePoolBean();
                versePoolBeanData.book_id = dataListAllVerse.get(position).book_id;
                versePoolBeanData.book_name = dataListAllVerse.get(position).book_name;
                versePoolBeanData.book_order = dataListAllVerse.get(position).book_order;
                versePoolBeanData.chapter_id = dataListAllVerse.get(position).chapter_id;
                versePoolBeanData.chapter_title = dataListAllVerse.get(position).chapter_title;
                versePoolBeanData.verse_id = dataListAllVerse.get(position).verse_id;
                versePoolBeanData.verse_text = dataListAllVerse.get(position).verse_text;
                versePoolBeanData.current_date = dataListAllVerse.get(position).current_date;

                // Stored before the ad check, so the verse is in place whether the dialog opens
                // now or later from onAdClosed.
                Utils.listVersePoolFinalData = versePoolBeanData;

                Utils.COUNT_CLICK_CENTRAL_POOL = Utils.COUNT_CLICK_CENTRAL_POOL + 1;

                clickPosition = position;

                //Show interstitial
                if (Utils.COUNT_CLICK_CENTRAL_POOL >= 7) {
                    // A count of 7 is reset to 0 whether or not an ad is ready. Example: the
                    // counter is 6, this tap makes it 7 and it resets to 0, so the next ad chance
                    // needs seven more taps, with title taps counting too.
                    Utils.COUNT_CLICK_CENTRAL_POOL = 0;

                    if (mInterstitialAd.isLoaded()) {
                        isVerseTitleClick = false;
                        mInterstitialAd.show();
                    } else {
                        // No ad is ready, so the tap acts at once. Because the counter was already
                        // reset, the next tap does not retry the ad.
                        openQuizChooseDialog(clickPosition);
                    }

                } else {
                    openQuizChooseDialog(clickPosition);
                }
            }
        });

        holder.txtVerseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Title taps share the counter with quiz taps but set neither
                // Utils.listVersePoolFinalData nor the pool flag.
                Utils.COUNT_CLICK_CENTRAL_POOL = Utils.COUNT_CLICK_CENTRAL_POOL + 1;

                clickPosition = position;

                //Show interstitial
                if (Utils.COUNT_CLICK_CENTRAL_POOL >= 7) {
                    Utils.COUNT_CLICK_CENTRAL_POOL = 0;
                    if (mInterstitialAd.isLoaded()) {
                        isVerseTitleClick = true;
                        mInterstitialAd.show();
                    } else {
                        // Passes false with this DailyVerseBean list, while the verse-pool adapter
                        // passes true with its VersePoolBean list.
                        mContext.startActivity(new Intent(mContext, VerseRevisionActivity.class).putExtra("verse_data", dataListAllVerse)
                                .putExtra("from_verse_pool", false).putExtra("clickPosition", clickPosition));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, VerseRevisionActivity.class).putExtra("verse_data", dataListAllVerse)
                            .putExtra("from_verse_pool", false).putExtra("clickPosition", clickPosition));
                }
            }
        });

        return v;
    }

    /**
     * Builds a fresh dialog from dialog_quiz_type on each call. Each choice dismisses it before
     * starting its screen.
     */
    private void openQuizChooseDialog(final int position) {

        final Dialog dialog = new Dialog(mContext);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_quiz_type, null));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        TextView txtBlankScreen = dialog.findViewById(R.id.txtBlankScreen);
        TextView txtFillWords = dialog.findViewById(R.id.txtFillWords);
        TextView txtPuzzle = dialog.findViewById(R.id.txtPuzzle);

        // Back dismisses the dialog and returns true to consume the key; other keys return false
        // and keep their default handling.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Blank Screen
        txtBlankScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GameActivity is started with no extras. The quiz type goes into Utils here, and
                // the verse was put into Utils.listVersePoolFinalData by the quiz tap, so both are
                // set before openGameActivity() runs.
                Utils.setQuizType(Utils.QUIZ_TYPE_BLANKSCREE);
                dialog.dismiss();
                openGameActivity();
            }
        });

        // Fill In Blank
        txtFillWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setQuizType(Utils.QUIZ_TYPE_FILLBLANKS);
                dialog.dismiss();
                openGameActivity();
            }
        });

        // Puzzle
        txtPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The puzzle screen gets the row's DailyVerseBean directly as data_puzzle, not the
                // VersePoolBean copy, with is_new_game set to false.
                mContext.startActivity(new Intent(mContext, PuzzleGameActivity.class)
                        .putExtra("is_new_game", false)
                        .putExtra("data_puzzle", dataListAllVerse.get(position)));
            }
        });
        dialog.show();
    }

    private void openGameActivity() {
        mContext.startActivity(new Intent(mContext, GameActivity.class));
    }

    /**
     * Caches the row's three TextViews in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView txtVerseNo;
        TextView txtVerseTitle;
        TextView txtQuiz;
    }

}
