/*
 * Covers the settings page that openSettings opens from the drawer. The tests change the font
 * size, font, quiz reminder count, background picture and font colour, then check the bundled
 * background grid. Each change is made through the page's views and read back through Utils
 * getters, the scheduled alarms, or the static views SettingFragment.txtVerseTextEffects and
 * VersesFragment.imgBakgrounds. background() names the file that both background tests expect to
 * be written.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;

import memory.verses.com.asvbiblekymv.CommanUtils.HorizontalListView;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.fragment.SettingFragment;
import memory.verses.com.asvbiblekymv.fragment.VersesFragment;
import memory.verses.com.asvbiblekymv.notification.QuizNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 14 (settings), 15 (font colour) and 16 (bundled background picker). */
public class SettingsTest extends AppTestCase {

    private MainActivity openSettings() {
        MainActivity main = startHome();
        shadowOf(main).clearNextStartedActivities();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_setting));
        ShadowLooper.idleMainLooper();
        return main;
    }

    private File background() {
        // The picture is expected at <external
        // storage>/Android/data/<package>/Files/background.jpg.
        return new File(Environment.getExternalStorageDirectory() + "/Android/data/" + app.getPackageName() + "/Files/background.jpg");
    }

    @Test
    public void settingsShowTheSavedSizeAndChangeSizeFontAndReminders() {
        // Saving 30 before the page opens shows that the label is filled from the stored
        // preference.
        settings().edit().putInt(Utils.PREF_FONT_KEY, 30).commit();
        MainActivity main = openSettings();
        TextView size = main.findViewById(R.id.txtSize);
        assertEquals("Font size: 30", size.getText().toString());

        ((SeekBar) main.findViewById(R.id.seekbarFontSize)).setProgress(4);
        // Seek bar progress 4 must give size 16, and the label must update at once.
        assertEquals(16, Utils.getFontSize());
        assertEquals("Font size: 16", size.getText().toString());

        HorizontalListView fonts = main.findViewById(R.id.listFont);
        String[] fontNames = main.getResources().getStringArray(R.array.font_name);
        assertEquals(fontNames.length, fonts.getChildCount());
        // Each font row shows a font name, and tapping row 2 stores font_name[2] as the font type.
        assertEquals("Enriqueta-Regular", ((TextView) fonts.getChildAt(2)).getText().toString());
        fonts.performItemClick(fonts.getChildAt(2), 2, 2);
        assertEquals(fontNames[2], Utils.getFontType());

        ((SeekBar) main.findViewById(R.id.sliderForNotification)).setProgress(2);
        // Progress 2 is shown as 3 quiz reminders per day.
        assertEquals("Quiz reminders per day: 3", ((TextView) main.findViewById(R.id.txtDiasplayVerse)).getText().toString());
        // Saving reschedules the reminders; only alarms whose saved intent targets
        // QuizNotification are counted, because the other alarms from opening home are also
        // scheduled.
        main.findViewById(R.id.txtSaveNotification).performClick();
        int quizAlarms = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(QuizNotification.class.getName())) {
                quizAlarms++;
            }
        }
        assertEquals(3, quizAlarms);
    }

    @Test
    public void fontRowTapPicksTheFontUnderTheFingerWhenScrolled() {
        HorizontalListView fonts = openSettings().findViewById(R.id.listFont);
        // Scrolls so that child 1 sits at the left edge; a touch at x = 2 then lands on it, so the
        // list must add its scroll offset when mapping the touch to position 1.
        fonts.scrollTo(fonts.getChildAt(1).getLeft(), 0);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a tap.
        fonts.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 2, 0));
        fonts.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        assertEquals(app.getResources().getStringArray(R.array.font_name)[1], Utils.getFontType());
    }

    @Test
    public void backgroundDialogOpensCameraOrGalleryAndThePickedPictureIsStored() throws Exception {
        MainActivity main = openSettings();
        // Registers a 16-byte stream under a content URI so the fragment has picture data to read
        // and store.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(main.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[16]));
        // The positive button must open the gallery with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pickFromDialog(main, DialogInterface.BUTTON_POSITIVE).getAction());
        // Hands the gallery result straight to the framework fragment in R.id.container, with
        // RESULT_OK and the picture URI.
        main.getFragmentManager().findFragmentById(R.id.container).onActivityResult(0, Activity.RESULT_OK, new Intent().setData(picture));
        assertTrue(background().exists());
        assertTrue(((ImageView) main.findViewById(R.id.imgBakgrounds)).getDrawable() instanceof BitmapDrawable);

        Intent camera = pickFromDialog(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent must carry an EXTRA_OUTPUT target for the photo.
        assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    private Intent pickFromDialog(MainActivity main, int button) {
        // Tapping the background preview opens an AlertDialog whose buttons choose gallery or
        // camera.
        main.findViewById(R.id.imgVerseBackground).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pickedColourIsSavedAndShownInTheSettingsPreview() {
        MainActivity main = openSettings();
        main.findViewById(R.id.imgFontColor).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(ColorPickerActivity.class.getName(), pick.getComponent().getClassName());
        ColorPickerActivity colours = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().visible().get();
        ((ColorPicker) colours.findViewById(R.id.picker)).setColor(Color.BLUE);
        colours.findViewById(R.id.txtPickColor).performClick();

        // The picked colour must be stored in Utils and applied to the settings preview text at
        // once.
        assertEquals(Color.BLUE, Utils.getFontColor());
        assertEquals(Color.BLUE, SettingFragment.txtVerseTextEffects.getCurrentTextColor());
        assertTrue(colours.isFinishing());

        // A second picker, built from the same intent and confirmed without being moved, must save
        // the colour it first shows.
        ColorPickerActivity unmoved = Robolectric.buildActivity(ColorPickerActivity.class, pick).setup().visible().get();
        int shown = ((ColorPicker) unmoved.findViewById(R.id.picker)).getColor();
        unmoved.findViewById(R.id.txtPickColor).performClick();
        assertEquals(shown, Utils.getFontColor());
        assertEquals(shown, SettingFragment.txtVerseTextEffects.getCurrentTextColor());
    }

    @Test
    public void tappedBundledImageIsStoredAsTheBackground() {
        startHome();
        ImageSelectActivity images = Robolectric.buildActivity(ImageSelectActivity.class,
                new Intent(app, ImageSelectActivity.class)).setup().visible().get();
        GridView grid = images.findViewById(R.id.gridImages);
        // Tapping grid item 1 must store R.drawable.download1, as checked below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertTrue(background().exists());
        assertEquals(R.drawable.download1, shadowOf(VersesFragment.imgBakgrounds.getDrawable()).getCreatedFromResId());
        // The picker screen finishes after a pick.
        assertTrue(images.isFinishing());
    }
}
