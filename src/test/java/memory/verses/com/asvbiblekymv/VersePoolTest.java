/*
 * Tests the weekly verse pool kept in SQLDatabase, the central pool listing every BibleDatabase
 * verse, and the verse revision screen. openDatabases runs before each test: it loads every verse
 * into verses and opens the pool, so addToPool(from, to) can copy verses[from] up to but not
 * including verses[to] into it. row builds a single adapter row, text reads a TextView in it,
 * started checks which activity a tap started, and quizDialog opens a row's quiz-type dialog.
 * Tests combine these to check what a screen lists and which activity and extras a tap starts.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;
import memory.verses.com.asvbiblekymv.database.SQLDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10 (weekly verse pool), 11 (central verse pool) and 12 (verse revision). */
public class VersePoolTest extends AppTestCase {

    private ArrayList<DailyVerseBean> verses;
    private SQLDatabase pool;

    @Before
    public void openDatabases() {
        BibleDatabase bible = new BibleDatabase(app);
        bible.openDataBase();
        verses = bible.getAllVerseList();
        pool = new SQLDatabase(app).open();
    }

    /**
     * The range is half-open; for example, addToPool(0, 3) adds indices 0, 1 and 2.
     */
    private void addToPool(int from, int to) {
        for (int i = from; i < to; i++) pool.addDatainPool(verses.get(i));
    }

    private static String title(DailyVerseBean v) {
        // Builds the "<book> <chapter> : <verse>" title that both lists show, for example "John 3
        // : 16".
        return v.book_name + " " + v.chapter_id + " : " + v.verse_id;
    }

    private static View row(Activity screen, int position) {
        // Picks the list id by screen type: the weekly pool or the central pool.
        ListView list = screen.findViewById(screen instanceof VersePoolActivity ? R.id.listVersePool : R.id.listCentralPoolVerse);
        // Calling getView with no view to reuse builds a fresh row from the adapter, so the row is
        // available without a layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Fails with a NullPointerException if the screen started no activity.
     */
    private static Intent started(Activity screen, Class<?> expected) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Dialog quizDialog(View row) {
        row.findViewById(R.id.txtQuiz).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private VersePoolActivity openPool() {
        return Robolectric.buildActivity(VersePoolActivity.class).setup().get();
    }

    @Test
    public void versePoolListsTheVersesAndOpensRevisionAndQuiz() {
        addToPool(0, 3);
        VersePoolActivity screen = openPool();
        assertEquals(3, ((ListView) screen.findViewById(R.id.listVersePool)).getAdapter().getCount());
        View row = row(screen, 1);
        assertEquals(title(verses.get(1)), text(row, R.id.txtVerseTitle));

        row.findViewById(R.id.txtVerseTitle).performClick();
        Intent revision = started(screen, VerseRevisionActivity.class);
        // The revision intent must mark its verses as coming from the pool and carry the tapped
        // position, 1.
        assertTrue(revision.getBooleanExtra("from_verse_pool", false));
        assertEquals(1, revision.getIntExtra("clickPosition", -1));

        // The blank-screen choice must open GameActivity with pool row 1's verse, trimmed, and
        // store the quiz type in Utils.
        quizDialog(row).findViewById(R.id.txtBlankScreen).performClick();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, started(screen, GameActivity.class)).setup().get();
        assertEquals(pool.getPoolData().get(1).verse_text.trim(), text(game.getWindow().getDecorView(), R.id.txtVerseText));
        assertEquals(Utils.QUIZ_TYPE_BLANKSCREE, Utils.getQuizType());
    }

    @Test
    public void versePoolKeepsSevenAndTrimsAtEightToTheNewest() {
        // Seven verses stay in the pool, and the screen lists all seven.
        addToPool(0, 7);
        assertEquals(7, ((ListView) openPool().findViewById(R.id.listVersePool)).getAdapter().getCount());
        assertEquals(7, pool.getPoolData().size());

        // Adding an eighth leaves only the newest: one row, titled with verses[7].
        addToPool(7, 8);
        VersePoolActivity screen = openPool();
        assertEquals(1, ((ListView) screen.findViewById(R.id.listVersePool)).getAdapter().getCount());
        assertEquals(title(verses.get(7)), text(row(screen, 0), R.id.txtVerseTitle));
        assertEquals(1, pool.getPoolData().size());
    }

    @Test
    public void poolUpgradeDropsAndRecreatesThePoolTable() throws Exception {
        addToPool(0, 2);
        // Reads the private helper by reflection so onUpgrade can be called directly.
        Field helperField = SQLDatabase.class.getDeclaredField("mDbHelper");
        helperField.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) helperField.get(pool);
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);

        // The earlier rows are gone, and because getPoolData still reads without failing, the
        // table has been created again.
        assertTrue(pool.getPoolData().isEmpty());
    }

    private CentralPoolVerseActivity openCentralPool() {
        // Makes AsyncTask background work run on the calling thread; idling the looper afterwards
        // runs the result step on the UI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CentralPoolVerseActivity screen = Robolectric.buildActivity(CentralPoolVerseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void centralPoolListsAllVersesAndOpensRevisionAndQuiz() {
        CentralPoolVerseActivity screen = openCentralPool();
        // The central pool must list every verse in BibleDatabase.
        assertEquals(verses.size(), ((ListView) screen.findViewById(R.id.listCentralPoolVerse)).getAdapter().getCount());
        View row = row(screen, 0);
        String shown = text(row, R.id.txtVerseTitle);

        row.findViewById(R.id.txtVerseTitle).performClick();
        Intent revision = started(screen, VerseRevisionActivity.class);
        // The default passed is true, so this holds only when the extra is present and false.
        assertFalse(revision.getBooleanExtra("from_verse_pool", true));
        // The first verse in the serialized verse_data list must be the tapped row's verse.
        assertEquals(shown, title(((List<DailyVerseBean>) revision.getSerializableExtra("verse_data")).get(0)));

        quizDialog(row).findViewById(R.id.txtPuzzle).performClick();
        Intent puzzle = started(screen, PuzzleGameActivity.class);
        assertEquals(shown, title((DailyVerseBean) puzzle.getSerializableExtra("data_puzzle")));
    }

    @Test
    public void centralPoolSearchMatchesTheBookNamePrefix() {
        CentralPoolVerseActivity screen = openCentralPool();
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.listCentralPoolVerse)).getAdapter();
        View empty = screen.findViewById(R.id.txtEmptyMsg);
        EditText search = screen.findViewById(R.id.edtSearch);
        // The search field is hidden until the search icon is tapped.
        screen.findViewById(R.id.imgSearch).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());

        int matching = 0;
        // Counts books whose lowercased name starts with "jo"; typing "JO" must match the same
        // rows, so the search ignores case.
        for (DailyVerseBean v : verses) if (v.book_name.toLowerCase().startsWith("jo")) matching++;
        search.setText("JO");
        // Requires at least one match, so the checks that follow cannot pass on an empty result.
        assertTrue(matching > 0);
        assertEquals(matching, adapter.getCount());
        for (int i = 0; i < matching; i++) assertTrue(text(row(screen, i), R.id.txtVerseTitle).startsWith("Jo"));
        assertEquals(View.GONE, empty.getVisibility());

        // "ohn" appears inside "John" but at no book name's start, so no rows match; the empty
        // message shows and the list hides.
        search.setText("ohn");
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listCentralPoolVerse).getVisibility());
    }

    @Test
    public void verseRevisionPagesSharesAndPlaysTheShownVerse() {
        addToPool(0, 2);
        ArrayList<VersePoolBean> list = pool.getPoolData();
        // Opens revision on the two pool verses, from the pool, at position 0.
        VerseRevisionActivity screen = Robolectric.buildActivity(VerseRevisionActivity.class,
                new Intent(app, VerseRevisionActivity.class).putExtra("verse_data", list)
                        .putExtra("from_verse_pool", true).putExtra("clickPosition", 0)).setup().get();
        View page = screen.getWindow().getDecorView();
        assertEquals(list.get(0).verse_text, text(page, R.id.txtVerseReview));
        // Previous on the first verse shows the verse_at_first toast.
        screen.findViewById(R.id.txtPreviousVerse).performClick();
        assertEquals(app.getString(R.string.verse_at_first), ShadowToast.getTextOfLatestToast());
        // With two verses, the first Next moves to index 1 and the second shows the verse_at_last
        // toast, leaving the second verse shown.
        screen.findViewById(R.id.txtNextVerse).performClick();
        screen.findViewById(R.id.txtNextVerse).performClick();
        assertEquals(app.getString(R.string.verse_at_last), ShadowToast.getTextOfLatestToast());
        String second = list.get(1).verse_text;
        assertEquals(second, text(page, R.id.txtVerseReview));

        screen.findViewById(R.id.imgShareVerse).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the verse, a blank line, then the title shown on the page.
        assertEquals(second + "\n\n" + text(page, R.id.txtTitle), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.imgPlayQuiz).performClick();
        // Fill-in-the-words passes the verse through the static Utils.listVersePoolFinalData
        // before GameActivity starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtFillWords).performClick();
        started(screen, GameActivity.class);
        assertEquals(second, Utils.listVersePoolFinalData.verse_text);
        assertEquals(Utils.QUIZ_TYPE_FILLBLANKS, Utils.getQuizType());

        screen.findViewById(R.id.imgPlayQuiz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtPuzzle).performClick();
        Intent puzzle = started(screen, PuzzleGameActivity.class);
        // The puzzle choice passes the shown verse in the "data_puzzle" extra.
        assertEquals(second, ((DailyVerseBean) puzzle.getSerializableExtra("data_puzzle")).verse_text);
    }
}
