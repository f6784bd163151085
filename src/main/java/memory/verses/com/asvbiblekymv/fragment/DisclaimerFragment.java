/*
 * A platform fragment that shows the HTML-formatted disclaimer string in a self-scrolling TextView
 * and empties the options menu while visible. It has the same structure as the about screen.
 */
package memory.verses.com.asvbiblekymv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import memory.verses.com.asvbiblekymv.R;

public class DisclaimerFragment extends Fragment {

    /**
     * Named after the layout's view id txtAboutText, which this layout shares with the about
     * screen.
     */
    TextView txtAboutText;

    public DisclaimerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.layout_fragment_disclaimer, container, false);

        setupUI(rootView);

        return rootView;
    }

    private void setupUI(View rootView) {
        txtAboutText = rootView.findViewById(R.id.txtAboutText);

        // The text is parsed as HTML, so tags in the disclaimer string render as formatting.
        txtAboutText.setText(Html.fromHtml(getResources().getString(R.string.disclaimer)));
        txtAboutText.setMovementMethod(new ScrollingMovementMethod());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setting Menu Visibility
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing on every prepare keeps the host's items hidden, even after the menu is
        // invalidated.
        menu.clear();
    }
}
