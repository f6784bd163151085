/*
 * Renders quiz score records as rows showing the verse reference, the stored date and a percentage
 * score.
 */
package memory.verses.com.asvbiblekymv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.bean.ScoreBean;

public class AdapterScoreList extends BaseAdapter {
    Context mContext;
    ArrayList<ScoreBean> listQuizScore;

    public AdapterScoreList(Activity activity, ArrayList<ScoreBean> listScore) {
        mContext = activity;
        listQuizScore = listScore;
    }

    @Override
    public int getCount() {
        return listQuizScore.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the ScoreBean; rows are read from listQuizScore.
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
            v = mInflater.inflate(R.layout.adapter_scorelist_item, null);
            holder = new ViewHolder();
            holder.txtDate = v.findViewById(R.id.txtDate);
            holder.txtScore = v.findViewById(R.id.txtScore);
            holder.txtVerse = v.findViewById(R.id.txtVerse);


            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }


        // This reference has no spaces around the colon, unlike the verse lists: book "John",
        // chapter 3 and verse 16 give "John 3:16".
        String verse_title = listQuizScore.get(position).getBook_name() + " " + listQuizScore.get(position).getChapter_id() + ":" + listQuizScore.get(position).getVerse_id();


        holder.txtVerse.setText(verse_title);
        // The date text is shown as stored, without any formatting.
        holder.txtDate.setText(listQuizScore.get(position).getScore_date());
        // Built from the localized score label, a space, the value and a percent sign. For
        // example, a score of 80 shows as the label followed by " 80%".
        holder.txtScore.setText(mContext.getResources().getString(R.string.score) + " " + listQuizScore.get(position).getScore() + "%");

        return v;
    }

    class ViewHolder {
        TextView txtVerse;
        TextView txtScore;
        TextView txtDate;
    }

}
