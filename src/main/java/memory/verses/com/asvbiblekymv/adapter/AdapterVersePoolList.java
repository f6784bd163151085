/*
 * Binds VersePoolBean rows to a one-based number, a "book chapter : verse" title and a quiz
 * button. A quiz tap stores the row's own bean in Utils.listVersePoolFinalData and opens a dialog
 * with blank-screen, fill-in-blank and puzzle choices. A title tap opens VerseRevisionActivity
 * with the whole pool list. Taps act at once, with no click counter or ads. Here the puzzle choice
 * is the one that converts between bean types, building a DailyVerseBean because the puzzle screen
 * is sent that type.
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

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.GameActivity;
import memory.verses.com.asvbiblekymv.PuzzleGameActivity;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.VerseRevisionActivity;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;

public class AdapterVersePoolList extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference: both the rows and the revision screen's verse_data extra come from this
     * list.
     */
    ArrayList<VersePoolBean> listVersePool;

    public AdapterVersePoolList(Activity activity, ArrayList<VersePoolBean> listPool) {
        mContext = activity;
        listVersePool = listPool;
    }

    @Override
    public int getCount() {
        return listVersePool.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the bean; look items up in listVersePool.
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
            v = mInflater.inflate(R.layout.adapter_versepool_item, null);
            holder = new ViewHolder();
            holder.txtVerseNo = v.findViewById(R.id.txtVerseNo);
            holder.txtVerseTitle = v.findViewById(R.id.txtVerseTitle);
            holder.txtQuiz = v.findViewById(R.id.txtQuiz);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Same title format as the central list, for example "John 3 : 16".
        String verse_title = listVersePool.get(position).book_name + " " + listVersePool.get(position).chapter_id + " : " + listVersePool.get(position).verse_id;

        // Position 0 is shown as "1".
        holder.txtVerseNo.setText((position + 1) + "");
        holder.txtVerseTitle.setText(verse_title);

        // Listeners are reattached on every bind so a recycled row acts on its current position.
        holder.txtQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.isCallFromVersePoolOrCentralVerse = true;
                // The bean from the list is stored itself, not a copy, so later changes to that
                // object also reach Utils.listVersePoolFinalData.
                Utils.listVersePoolFinalData = listVersePool.get(position);

                openQuizChooseDialog(position);
            }
        });

        // Title taps leave Utils.listVersePoolFinalData and the pool flag untouched.
        holder.txtVerseTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends from_verse_pool true with this VersePoolBean list, while the central
                // adapter sends false with DailyVerseBean rows. clickPosition indexes into the
                // list that is sent.
                mContext.startActivity(new Intent(mContext, VerseRevisionActivity.class)
                        .putExtra("verse_data", listVersePool)
                        .putExtra("from_verse_pool", true)
                        .putExtra("clickPosition", position));
            }
        });

        return v;
    }


    /**
     * A new dialog is built on each call. Each game choice dismisses it before starting its
     * screen, while the close icon and the Back key only dismiss it.
     */
    private void openQuizChooseDialog(final int position) {

        final Dialog dialog = new Dialog(mContext);
        // The transparent window background leaves only the inflated layout visible, and the slide
        // animation is set on the window attributes before show().
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(LayoutInflater.from(mContext).inflate(R.layout.dialog_quiz_type, null));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        TextView txtBlankScreen = dialog.findViewById(R.id.txtBlankScreen);
        TextView txtFillWords = dialog.findViewById(R.id.txtFillWords);
        TextView txtPuzzle = dialog.findViewById(R.id.txtPuzzle);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Consumes Back after dismissing; other keys return false for default handling.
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
                // GameActivity gets no extras. The quiz type is put into Utils here, and the verse
                // was put there by the quiz tap, so both are set before the activity starts.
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
                // The data_puzzle extra is a DailyVerseBean in both adapters, so the pool bean is
                // copied field by field. A field added to the beans has to be copied here too.
                DailyVerseBean dailyVerseBean = new DailyVerseBean();
                dailyVerseBean.book_id = listVersePool.get(position).book_id;
                dailyVerseBean.book_order = listVersePool.get(position).book_order;
                dailyVerseBean.book_name = listVersePool.get(position).book_name;
                dailyVerseBean.chapter_id = listVersePool.get(position).chapter_id;
                dailyVerseBean.chapter_title = listVersePool.get(position).chapter_title;
                dailyVerseBean.verse_id = listVersePool.get(position).verse_id;
                dailyVerseBean.verse_text = listVersePool.get(position).verse_text;
                dailyVerseBean.current_date = listVersePool.get(position).current_date;

                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, PuzzleGameActivity.class)
                        .putExtra("is_new_game", false)
                        .putExtra("data_puzzle", dailyVerseBean));
            }
        });
        dialog.show();
    }

    /**
     * Starts GameActivity with a bare Intent for both blank-screen and fill-in-blank. The only
     * difference between the two is the quiz type each sets in Utils first.
     */
    private void openGameActivity() {
        mContext.startActivity(new Intent(mContext, GameActivity.class));
    }

    /**
     * Holds the row's three TextViews in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView txtVerseNo;
        TextView txtVerseTitle;
        TextView txtQuiz;
    }
}
