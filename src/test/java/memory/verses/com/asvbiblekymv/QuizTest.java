/*
 * Robolectric tests for the quiz screens and how scores are saved. GameActivity runs the
 * blank-screen and fill-in quizzes chosen through Utils.setQuizType. PuzzleGameActivity is opened
 * with a verse extra, and QuotationsGameActivity builds its own options. Before each test, a
 * database helper is opened and Utils.TodayVersesList is filled with random verses, and the tests
 * check answers against its first entry. The helpers type answers through the same dialogs and
 * buttons a user taps. They then read the result dialog and the rows that getQuizScore returns for
 * each game type.
 */
package memory.verses.com.asvbiblekymv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.hkm.soltag.TagContainerLayout;
import com.paulyung.laybellayout.LaybelLayout;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.ScoreBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 (blank screen), 5 (fill in the blanks), 6 (puzzle) and 7 (quotations game), and the score rules. */
public class QuizTest extends AppTestCase {

    private BibleDatabase db;
    private DailyVerseBean verse;

    @Before
    public void todaysVerse() {
        db = new BibleDatabase(app);
        db.openDataBase();
        // Filled before any activity is built, so the game and the expected answers below use the
        // same verse list.
        Utils.TodayVersesList = Utils.getRandomTodayVerses();
        verse = Utils.TodayVersesList.get(0);
    }

    private String reference() {
        // The reference has no spaces around the colon. The blank-screen answer is matched against
        // this form.
        return verse.book_name + " " + verse.chapter_id + ":" + verse.verse_id;
    }

    private GameActivity startGame(String quizType) {
        // The quiz type is set before the activity is created, so GameActivity sets up that quiz's
        // views.
        Utils.setQuizType(quizType);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private void answer(GameActivity game, String text) {
        // The add-verse tap opens an AlertDialog whose view is an EditText. The positive button
        // keeps the typed text, idling runs any posted work, and the OK tap submits it.
        game.findViewById(R.id.txtAddVerse).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(alert).getView()).setText(text);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.txtQuizTitleOk).performClick();
    }

    private String result(int id) {
        // Every result check first requires that the latest dialog is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private List<ScoreBean> scores(String gameType) {
        return db.getQuizScore(gameType);
    }

    @Test
    public void blankScreenQuizScoresTheTypedReference() {
        // The upper-cased answer still scores 100, so the comparison ignores case. The saved row
        // keeps the score as the string "100" and the verse's verse_id.
        answer(startGame(Utils.QUIZ_TYPE_BLANKSCREE), reference().toUpperCase());

        assertEquals("Congratulations!", result(R.id.txtReslt));
        assertEquals("Score : 100%", result(R.id.txtScore));
        List<ScoreBean> saved = scores(Utils.QUIZ_TYPE_BLANKSCREE);
        assertEquals(1, saved.size());
        assertEquals("100", saved.get(0).getScore());
        assertEquals(verse.verse_id, saved.get(0).getVerse_id());
    }

    @Test
    public void blankScreenEmptyAnswerWarnsAndExtraWordsFail() {
        GameActivity game = startGame(Utils.QUIZ_TYPE_BLANKSCREE);
        // Submitting with no answer only shows the toast and saves no score row.
        game.findViewById(R.id.txtQuizTitleOk).performClick();
        assertEquals(app.getString(R.string.err_verse_title_blank), ShadowToast.getTextOfLatestToast());
        assertTrue(scores(Utils.QUIZ_TYPE_BLANKSCREE).isEmpty());

        // One extra word after the correct reference scores 0, not a partial percentage.
        answer(game, reference() + " amen");
        assertEquals("Try again!", result(R.id.txtReslt));
        assertEquals("0", scores(Utils.QUIZ_TYPE_BLANKSCREE).get(0).getScore());
    }

    /** Fills every blank of the fill-in quiz with the given answer, or the right word when null, and submits. */
    private void fillBlanks(String answer) {
        GameActivity game = startGame(Utils.QUIZ_TYPE_FILLBLANKS);
        // The expected words drop the characters - + . ^ : and , and split on single spaces. Each
        // word maps to one child of the layout, in order.
        String[] words = verse.verse_text.trim().replaceAll("[-+.^:,]", "").split(" ");
        LaybelLayout blanks = game.findViewById(R.id.laybel_layout);
        assertEquals(words.length, blanks.getChildCount());
        int empty = 0;
        for (int i = 0; i < words.length; i++) {
            EditText field = (EditText) blanks.getChildAt(i);
            // Enabled fields are the blanks to fill. Disabled fields must already show their word.
            if (field.isEnabled()) {
                empty++;
                field.setText(answer == null ? words[i] : answer);
            } else {
                assertEquals(words[i], field.getText().toString());
            }
        }
        // At least three fields must be blanks.
        assertTrue(empty >= 3);
        game.findViewById(R.id.txtFillBlankSubmit).performClick();
    }

    @Test
    public void fillInTheBlanksSavesThePercent() {
        fillBlanks(null);

        assertEquals("Congratulations!", result(R.id.txtReslt));
        assertEquals("Score : 100%", result(R.id.txtScore));
        assertEquals("100", scores(Utils.QUIZ_TYPE_FILLBLANKS).get(0).getScore());
    }

    @Test
    public void fillInWithEveryBlankEmptyScoresZero() {
        // Every blank left as an empty string gives 0%.
        fillBlanks("");

        assertEquals("Score : 0%", result(R.id.txtScore));
        assertEquals("0", scores(Utils.QUIZ_TYPE_FILLBLANKS).get(0).getScore());
    }

    @Test
    public void fillInOnAShortVerseWithADoubleSpaceBlanksEachWord() {
        VersePoolBean shortVerse = new VersePoolBean();
        shortVerse.book_name = verse.book_name;
        shortVerse.book_order = verse.book_order;
        shortVerse.chapter_id = verse.chapter_id;
        shortVerse.verse_id = verse.verse_id;
        shortVerse.verse_text = "Jesus  wept.";
        // With the pool flag set, GameActivity takes this verse instead of today's list.
        Utils.listVersePoolFinalData = shortVerse;
        Utils.isCallFromVersePoolOrCentralVerse = true;
        GameActivity game = startGame(Utils.QUIZ_TYPE_FILLBLANKS);
        LaybelLayout blanks = game.findViewById(R.id.laybel_layout);
        // The double space must give two blanks, not a third one for the empty piece between the
        // spaces. Lower-case answers still score 100%.
        assertEquals(2, blanks.getChildCount());
        ((EditText) blanks.getChildAt(0)).setText("jesus");
        ((EditText) blanks.getChildAt(1)).setText("wept");
        game.findViewById(R.id.txtFillBlankSubmit).performClick();

        assertEquals("Score : 100%", result(R.id.txtScore));
    }

    /** Opens the puzzle on the verse as the pool screens do and taps the tags into the verse's order. */
    private PuzzleGameActivity solvePuzzle() {
        // The puzzle is opened as a pool screen opens it, with is_new_game false and the verse as
        // the data_puzzle extra. The expected order is the verse's words split on spaces, with the
        // reference last.
        PuzzleGameActivity puzzle = Robolectric.buildActivity(PuzzleGameActivity.class,
                new Intent(app, PuzzleGameActivity.class).putExtra("is_new_game", false).putExtra("data_puzzle", verse))
                .setup().get();
        List<String> order = new ArrayList<>(Arrays.asList(verse.verse_text.split(" ")));
        order.add(reference());
        TagContainerLayout tags = puzzle.findViewById(R.id.tagContainerLayout);
        for (int i = 0; i < order.size(); i++) {
            // For each position, finds the wanted tag among the tags from i on, and taps i then j
            // to swap them. For example, [b, a, ref] with wanted order [a, b, ref] gives j=1 at
            // i=0, and one swap yields [a, b, ref]; at i=1, j equals i and nothing is tapped.
            int j = tags.getTags().subList(i, order.size()).indexOf(order.get(i)) + i;
            if (j != i) {
                tags.getChildAt(i).performClick();
                tags.getChildAt(j).performClick();
            }
        }
        assertEquals(order, tags.getTags());
        return puzzle;
    }

    @Test
    public void puzzleInOrderScoresFullMarks() {
        solvePuzzle().findViewById(R.id.txtSubmitPuzzle).performClick();

        assertEquals("Congratulations!", result(R.id.txtReslt));
        assertEquals("Score : 100%", result(R.id.txtScore));
        assertEquals("100", scores(Utils.QUIZ_TYPE_PUZZLE).get(0).getScore());
    }

    @Test
    public void puzzleWithTheFirstWordMisplacedScoresZero() {
        PuzzleGameActivity puzzle = solvePuzzle();
        TagContainerLayout tags = puzzle.findViewById(R.id.tagContainerLayout);
        // Swapping the first tag with the last puts the reference first. This single misplacement
        // must score 0.
        int last = tags.getChildCount() - 1;
        tags.getChildAt(0).performClick();
        tags.getChildAt(last).performClick();
        puzzle.findViewById(R.id.txtSubmitPuzzle).performClick();

        assertEquals("Try again!", result(R.id.txtReslt));
        assertEquals("0", scores(Utils.QUIZ_TYPE_PUZZLE).get(0).getScore());
    }

    @Test
    public void scoresAreKeptPerGameTypeAndOneRowPerVerse() {
        // The second verse is only checked against the first by its text, to give two different
        // verses.
        DailyVerseBean other = db.getAllVerseList().get(0);
        if (other.verse_text.equals(verse.verse_text)) other = db.getAllVerseList().get(1);
        db.updateScore(verse.book_order, verse.chapter_id, verse.verse_id, verse.book_name, Utils.QUIZ_TYPE_BLANKSCREE, "100");
        db.updateScore(other.book_order, other.chapter_id, other.verse_id, other.book_name, Utils.QUIZ_TYPE_PUZZLE, "50");
        assertEquals(verse.book_name, scores(Utils.QUIZ_TYPE_BLANKSCREE).get(0).getBook_name());
        assertEquals("50", scores(Utils.QUIZ_TYPE_PUZZLE).get(0).getScore());
        assertTrue(scores(Utils.QUIZ_TYPE_FILLBLANKS).isEmpty());

        // Saving the first verse under another game type moves its row: its blank-screen entry
        // disappears and fill-in now shows 80. The other verse's puzzle row is left alone.
        db.updateScore(verse.book_order, verse.chapter_id, verse.verse_id, verse.book_name, Utils.QUIZ_TYPE_FILLBLANKS, "80");
        assertTrue(scores(Utils.QUIZ_TYPE_BLANKSCREE).isEmpty());
        assertEquals("80", scores(Utils.QUIZ_TYPE_FILLBLANKS).get(0).getScore());
        assertEquals(1, scores(Utils.QUIZ_TYPE_PUZZLE).size());
    }

    @Test
    public void quotationsGameChecksTheBookAndChapterAndPages() {
        // Background tasks run inline, so the verse and options are in place once the main looper
        // is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        QuotationsGameActivity game = Robolectric.buildActivity(QuotationsGameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView shown = game.findViewById(R.id.txtVerse);
        String first = shown.getText().toString();
        String right = null;
        // The right answer, "book chapter", is found by matching the shown text against every
        // verse in the database.
        for (DailyVerseBean bean : db.getAllVerseList()) {
            if (bean.verse_text.equals(first)) right = bean.book_name + " " + bean.chapter_id;
        }
        int rightOptions = 0;
        for (int id : new int[]{R.id.txtAnswerOption1, R.id.txtAnswerOption2, R.id.txtAnswerOption3}) {
            TextView option = game.findViewById(id);
            boolean isRight = option.getText().toString().equals(right);
            if (isRight) rightOptions++;
            option.performClick();
            // Each option tap must show a result dialog, and exactly one of the three options is
            // right.
            assertEquals(isRight ? "Congratulations!" : "Try again!", result(R.id.txtReslt));
        }
        assertEquals(1, rightOptions);

        // Next must change the verse, and previous must bring back the first one.
        game.findViewById(R.id.txtNextVerse).performClick();
        ShadowLooper.idleMainLooper();
        assertNotEquals(first, shown.getText().toString());
        game.findViewById(R.id.txtPreviousVerse).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(first, shown.getText().toString());
    }

    @Test
    public void quotationsGameKeepsThreeOptionsWhenOptionTasksFinishLate() {
        List<Runnable> tasks = new ArrayList<>();
        // Background tasks are queued here and not run, so the test controls when each one
        // finishes.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        QuotationsGameActivity game = Robolectric.buildActivity(QuotationsGameActivity.class).setup().get();
        // Only the first task runs before the two next taps. The later tasks then finish in order
        // after both taps.
        tasks.remove(0).run();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.txtNextVerse).performClick();
        game.findViewById(R.id.txtNextVerse).performClick();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            ShadowLooper.idleMainLooper();
        }

        // After the late results, exactly three options must remain, and one of them must be the
        // current right answer.
        assertEquals(3, game.listOptions.size());
        assertTrue(game.listOptions.contains(game.strRightAnswer));
    }
}
