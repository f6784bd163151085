/*
 * A platform fragment that loads a privacy policy HTML page bundled in the app's assets into a
 * WebView. It also clears the options menu while shown.
 */
package memory.verses.com.asvbiblekymv.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import memory.verses.com.asvbiblekymv.R;

public class PrivacyPolicyFragment extends Fragment {

    WebView webViewPolicy;
    String StrPrivacyPolicyUrl = "file:///android_asset/privacy_policy.html";

    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_fragment_privacy_policy, container, false);

        setupUI(rootView);

        return rootView;
    }

    private void setupUI(View rootView) {
        webViewPolicy = rootView.findViewById(R.id.webViewPolicy);

        // JavaScript is turned on before loading, so any scripts in the page can run.
        webViewPolicy.getSettings().setJavaScriptEnabled(true);

        webViewPolicy.loadUrl(StrPrivacyPolicyUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Setting Menu Visibility
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Together with setHasOptionsMenu(true) in onCreate, this hides all menu items on this
        // screen.
        menu.clear();
    }
}
