/*
 * Shows saved quiz scores in a tabbed pager, one page per game type. onCreate inflates the layout
 * and hides the support action bar, because the screen uses its own title text and back image
 * instead. setupUI then wires a ViewPager to ScorePagerAdapter and lets the TabLayout build its
 * tabs from that adapter. showAd loads the banner last. The adapter's titles array fixes both the
 * page count and the tab labels, and getItem must map the same positions to the matching score
 * fragment.
 */
package memory.verses.com.asvbiblekymv;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import memory.verses.com.asvbiblekymv.CommanUtils.AdMobAdsUtils;
import memory.verses.com.asvbiblekymv.fragment.Fragment_score_blank_scree;
import memory.verses.com.asvbiblekymv.fragment.Fragment_score_fill_word;
import memory.verses.com.asvbiblekymv.fragment.Fragment_score_puzzle;

/**
 * Shows the saved scores in three tabs, one for each game type, with a back button and a banner
 * ad.
 */
public class ScoreActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txtTitle;
    ImageView imgBack;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        // The activity's theme must supply an action bar, or getSupportActionBar returns null
        // here.
        getSupportActionBar().hide();
        setupUI();
        showAd();
    }

    private void showAd() {
        AdMobAdsUtils adsUtils = new AdMobAdsUtils(ScoreActivity.this);
        adsUtils.loadBanner(findViewById(R.id.layoutAddMobBanner));
    }

    private void setupUI() {
        imgBack = findViewById(R.id.imgBack);
        txtTitle = findViewById(R.id.txtTitle);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        txtTitle.setText(getResources().getString(R.string.score));
        imgBack.setOnClickListener(this);

        // The child fragment manager is not used: the pages are top-level fragments of this
        // activity.
        viewPager.setAdapter(new ScorePagerAdapter(getSupportFragmentManager()));
        // TabLayout creates one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Tab order: blank screen, fill words, puzzle.
     */
    class ScorePagerAdapter extends FragmentPagerAdapter {
        /**
         * The adapter is an inner class, so these getString calls use the activity's resources.
         * The array is filled when setupUI constructs the adapter.
         */
        String[] titles = {getString(R.string.blank_screen), getString(R.string.fill_words), getString(R.string.puzzle)};

        ScorePagerAdapter(FragmentManager fm) {
            // With this behaviour, only the page on screen is moved to the resumed state.
            // Neighbouring pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet,
            // so each call builds a new fragment. Any position other than 0 or 1 falls through to
            // the puzzle scores.
            if (position == 0) {
                return new Fragment_score_blank_scree();
            } else if (position == 1) {
                return new Fragment_score_fill_word();
            }
            return new Fragment_score_puzzle();
        }

        @Override
        public int getCount() {
            // The page count comes from the titles. A new title needs a matching branch in
            // getItem, or its page would show puzzle scores.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
