/*
 * Shows saved scores for the fill-in-the-word quiz. On view creation it opens BibleDatabase,
 * fetches the rows for Utils.QUIZ_TYPE_FILLBLANKS, closes the database and hands any rows to
 * AdapterScoreList for the list. The database work happens synchronously inside onCreateView.
 */
package memory.verses.com.asvbiblekymv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.adapter.AdapterScoreList;
import memory.verses.com.asvbiblekymv.bean.ScoreBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

public class Fragment_score_fill_word extends Fragment {

    ListView listScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_score, container, false);

        setupUI(rootView);
        return rootView;
    }

    private void setupUI(View rootView) {
        listScore = rootView.findViewById(R.id.listScore);

        // Runs after listScore is found, since the adapter is attached to it.
        getVerseScore();
    }

    private void getVerseScore() {
        // getActivity() is non-null here because this runs inside onCreateView while the fragment
        // is attached.
        BibleDatabase bibleDatabase = new BibleDatabase(getActivity());
        bibleDatabase.openDataBase();

        ArrayList<ScoreBean> scoreBeanArrayList = bibleDatabase.getQuizScore(Utils.QUIZ_TYPE_FILLBLANKS);
        bibleDatabase.close();

        // Null or zero rows leave the list without an adapter, so nothing is shown.
        if (scoreBeanArrayList != null && scoreBeanArrayList.size() > 0) {
            AdapterScoreList adapterScoreList = new AdapterScoreList(getActivity(), scoreBeanArrayList);
            listScore.setAdapter(adapterScoreList);
        }
    }
}
