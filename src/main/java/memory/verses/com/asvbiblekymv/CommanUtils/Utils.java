/*
 * Gathers app-wide helpers that read and write one private preference file (MY_PREFS_SETTINGS)
 * through the application singleton, format and shift dates, pick random numbers, save views and
 * bitmaps to external storage, and wrap database calls. Each database helper opens a fresh
 * BibleDatabase, makes one call and closes it, so nothing stays open between calls. Public static
 * fields hold shared in-memory state, such as the progress dialog that showProgress sets and
 * hideProgress relies on, so those two must run in that order. Preference writes use commit, so
 * each setter blocks until the value is stored.
 */
package memory.verses.com.asvbiblekymv.CommanUtils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import memory.verses.com.asvbiblekymv.KYMVApplication;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;
import memory.verses.com.asvbiblekymv.bean.VersePoolBean;
import memory.verses.com.asvbiblekymv.database.BibleDatabase;

public class Utils {
    public static String MY_PREFS_SETTINGS = "pref_setting";
    public static String PREF_DISPLAY_NOTIFICATION = "no_of_notification";
    public static String DATE_FORMAT = "MMM dd, yyy";
    public static String PREF_PREVIOUS_DATE = "previous_date";
    public static String PREF_TODAY_DATE = "today_date";
    public static String PREF_FONT_KEY = "fontsize";
    public static String PREF_FONTTYPE_KEY = "fontname";
    public static String PREF_FONTCOLOR_KEY = "fontcolor";
    public static String PREF_QUIZ_TYPE = "quiz_type";
    public static String PREF_VERSENOTIFICATION_KEY = "verse_notification";

    /**
     * Shared in-memory holders that any caller can read or replace; they are not persisted and
     * start empty in each new process.
     */
    public static VersePoolBean listVersePoolFinalData = new VersePoolBean();
    public static ArrayList<DailyVerseBean> TodayVersesList = new ArrayList<>();
    public static ProgressDialog dialog;
    public static boolean isCallFromVersePoolOrCentralVerse = false;
    public static String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static boolean isCallFragmentOnNotificationClick = false;
    public static boolean isShowDrawerAdd = true;
    public static int COUNT_CLICK_CENTRAL_POOL = 0;
    public static String QUIZ_TYPE_FILLBLANKS = "fill_blanks_quiz";
    public static String QUIZ_TYPE_BLANKSCREE = "blank_scree";
    public static String QUIZ_TYPE_PUZZLE = "game_puzzle";
    public static boolean isTodayVerseQuiz = true;
    public static int[] ARRAY_NOTIFICATION = new int[]{8, 10, 12, 14, 16, 18};
    public static int VERSE_NOTIFY_TIME = 6;
    /**
     * Passed through showToast as TastyToast's type argument.
     */
    public static int TOAST_WARNING = 2;
    public static int TOAST_SUCESS = 1;


    /**
     * Formats today, parses that string back to a midnight Date, steps one day back with Calendar
     * and formats again. Month and year boundaries roll over, so the first day of a month yields
     * the last day of the previous month. An empty string is returned if the parse fails.
     */
    public static String getYesterdayDate() {
        String yesterday = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            Date date = sdf.parse(getCurrentDate());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // go back one day
            cal.add(Calendar.DATE, -1);
            // format the result back to a string
            yesterday = sdf.format(cal.getTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return yesterday;
    }

    /**
     * Uses the same DATE_FORMAT pattern, so its output is exactly what getYesterdayDate parses
     * back.
     */
    public static String getCurrentDate() {
        Date getdate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        return dateFormat.format(getdate);
    }

    public static void setQuizType(String str) {
        SharedPreferences setting = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(PREF_QUIZ_TYPE, str);
        editor.commit();
    }

    /**
     * Returns blank_scree until setQuizType has stored a value.
     */
    public static String getQuizType() {
        SharedPreferences setting = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return setting.getString(PREF_QUIZ_TYPE, QUIZ_TYPE_BLANKSCREE);
    }

    public static boolean getDailyNotification() {
        SharedPreferences setting = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return setting.getBoolean(PREF_VERSENOTIFICATION_KEY, false);
    }

    public static void setDailyNotification(boolean isOn) {
        SharedPreferences setting = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(PREF_VERSENOTIFICATION_KEY, isOn);
        editor.commit();
    }

    public static void showToast(Context ctx, String msg, int toast) {
        TastyToast.makeText(ctx, msg, Toast.LENGTH_LONG, toast);
    }

    public static void setFontColor(int i) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PREF_FONTCOLOR_KEY, i);
        edit.commit();
    }

    public static int getFontColor() {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getInt(PREF_FONTCOLOR_KEY, 0);
    }


    public static void setFontSize(int i) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PREF_FONT_KEY, i);
        edit.commit();
    }

    public static void setNoOfNotification(int i) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(PREF_DISPLAY_NOTIFICATION, i);
        edit.commit();
    }

    /**
     * Until setNoOfNotification runs, the count comes from the max_verses integer resource.
     */
    public static int getNoOfNotification() {
        final Context context = KYMVApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getInt(PREF_DISPLAY_NOTIFICATION, context.getResources().getInteger(R.integer.max_verses));
    }


    public static void setTodayDate(String date) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_TODAY_DATE, date);
        edit.commit();
    }

    /**
     * Returns an empty string until setTodayDate has stored a value; getPreviousDate and
     * getFontType behave the same way for their keys.
     */
    public static String getTodayDate() {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getString(PREF_TODAY_DATE, "");
    }

    public static void setPreviousDate(String date) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_PREVIOUS_DATE, date);
        edit.commit();
    }

    public static String getPreviousDate() {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getString(PREF_PREVIOUS_DATE, "");
    }


    public static void setFontType(String string) {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(PREF_FONTTYPE_KEY, string);
        edit.commit();
    }

    public static String getFontType() {
        SharedPreferences preferences = KYMVApplication.getInstance().getApplicationContext().getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getString(PREF_FONTTYPE_KEY, "");
    }


    /**
     * Both ends are inclusive: min 1 and max 4 call nextInt(4), which gives 0 to 3, shifted to 1
     * to 4. A max below min makes the bound non-positive, and nextInt throws
     * IllegalArgumentException. A new Random is created on each call.
     */
    public static int getRandomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Draws repeatedly until size distinct values are collected, kept in draw order; repeats are
     * discarded, so size must be at most max - min + 1 or the loop never ends. For size 3 over 0
     * to 9, draws of 4, 7, 4 and 2 give [4, 7, 2].
     */
    public static ArrayList<Integer> getRandomNonRepeatingIntegers(int size, int min, int max) {
        ArrayList<Integer> numbers = new ArrayList<>();
        while (numbers.size() < size) {
            int random = getRandomInt(min, max);
            if (!numbers.contains(random))
                numbers.add(random);
        }
        return numbers;
    }

    /**
     * Returns true only when every listed permission is granted; an empty array also returns true.
     * Otherwise it requests just the missing ones with request code 100 and returns false at once,
     * and the answer arrives later in the activity's onRequestPermissionsResult. ctx must be an
     * Activity for the cast.
     */
    public static boolean checkPermissions(String[] permissions, Context ctx) {
        List<String> permissionsNeeded = new ArrayList<String>();

        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(ctx, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions((Activity) ctx, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 100);
            return false;
        } else {
            return true;
        }

    }


    /**
     * Writes the bitmap as a full-quality PNG to the fixed path from getOutputMediaFile, replacing
     * any earlier image. Failures are only logged, so callers get no signal.
     */
    public static void storeImage(Bitmap imageData, Context ctx) {
        File pictureFile = getOutputMediaFile(ctx);
        if (pictureFile == null) {
            Log.d("ContentValues",
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            imageData.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            Log.d("ContentValues", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("ContentValues", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Returns the file used to store the background image, or null if its directory can't be created
     */
    public static File getOutputMediaFile(Context activity) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + activity.getPackageName() + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String mImageName = "background.jpg";
        return new File(mediaStorageDir.getPath() + File.separator + mImageName);
    }

    /**
     * Until setFontSize runs, the size comes from the font_default_size integer resource.
     */
    public static int getFontSize() {
        final Context context = KYMVApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE);
        return preferences.getInt(PREF_FONT_KEY, context.getResources().getInteger(R.integer.font_default_size));
    }


    /**
     * Whole days between the daily_date string resource and today, as a string. The resource must
     * be in MM/dd/yyyy form. The abs makes the order irrelevant. Both dates parse to midnight, so
     * dividing by 86,400,000 ms and rounding gives whole days; for example, 172,800,000 ms gives
     * "2". Any exception leaves the result at "0".
     */
    public static String getDaysDiff() {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        long difference = 0;
        try {
            SimpleDateFormat dates = new SimpleDateFormat("MM/dd/yyyy");
            Calendar c = Calendar.getInstance();

            //your first date
            String date1Str = context.getResources().getString(R.string.daily_date);

            //your latest date i.e. current date from your phone.
            String date2Str = dates.format(c.getTime());

            //convert to date format
            Date date1 = dates.parse(date1Str);
            Date date2 = dates.parse(date2Str);

            //difference in milliseconds converted into days, rounded so a daylight saving hour
            //between the dates does not lose a day
            difference = Math.round(Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000.0));

        } catch (Exception exception) {
        }
        return Long.toString(difference);
    }

    /**
     * Opens the database, writes one verse's date through BibleDatabase and closes it; nothing is
     * returned to the caller.
     */
    public static void addDateinVerses(DailyVerseBean dailyVerseBean) {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        myDbHelper.addDateinVerses(dailyVerseBean);
        myDbHelper.close();
    }

    /**
     * Saves a snapshot of the view as a PNG named by the current time in milliseconds, inside a
     * folder named after the app at the external storage root, so each call makes a new file.
     * Returns null if the folder cannot be made or the write fails. On success the file goes to
     * the media scanner before it is returned.
     */
    public static File saveBitMapToPicture(View view) {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        String name = context.getResources().getString(R.string.app_name);
        File file = new File(Environment.getExternalStorageDirectory()
                .toString(), name);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.i("ATG", "Can't create directory to save the image");
                return null;
            }
        }
        String filename = file.getPath() + File.separator + System.currentTimeMillis() + ".png";
        File mImageFile = new File(filename);
        Bitmap mBitmap = getBitmapFromView(view);
        try {
            mImageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(mImageFile);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }

        // Make the saved image visible in the gallery
        scanGallery(mImageFile.getAbsolutePath());
        return mImageFile;
    }

    /**
     * The view must already be measured and laid out, because a zero width or height makes
     * createBitmap throw IllegalArgumentException. The background, or white when there is none, is
     * painted first and the view on top, so a transparent view still yields an opaque image.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Starts an asynchronous scan so the gallery lists the file. The null MIME type lets the
     * scanner infer the type from the extension, and the empty listener means completion is not
     * observed.
     */
    public static void scanGallery(String cameraImageUri) {
        Context ctx = KYMVApplication.getInstance().getApplicationContext();
        try {
            MediaScannerConnection.scanFile(ctx, new String[]{cameraImageUri}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the shared dialog on each call; setCancelable(false) stops back-press dismissal, so
     * only hideProgress closes it.
     */
    public static void showProgress(Context context) {
        dialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setCancelable(false);
        dialog.setMessage(context.getResources().getString(R.string.wait_msg));
        dialog.show();
    }

    /**
     * Relies on showProgress having set dialog: if this runs first, dialog is null and the call
     * throws NullPointerException. Only the most recently created dialog can be dismissed here.
     */
    public static void hideProgress() {
        if (dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * The success toast shows only when setBitmap returns normally; on IOException the trace is
     * printed and no toast appears.
     */
    public static void setWallpaper(Context ctx, Bitmap myBitmap) {
        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(ctx);
        // Set the image as wallpaper
        try {
            myWallpaperManager.setBitmap(myBitmap);
            showToast(ctx, ctx.getResources().getString(R.string.set_wallpaper), TOAST_SUCESS);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the key fields of the verse at index i, which must be in range, and records score
     * under the current quiz type. matches treats its argument as a regex, and blank_scree has no
     * special characters, so this acts as an equality test. Any other stored type, game_puzzle
     * included, is recorded as fill_blanks_quiz.
     */
    public static void updateScore(ArrayList<DailyVerseBean> arrTodayVerses, int i, String score) {

        String book_order_key = arrTodayVerses.get(i).book_order;
        String chapter_id = arrTodayVerses.get(i).chapter_id;
        String verse_id = arrTodayVerses.get(i).verse_id;
        String book_name = arrTodayVerses.get(i).book_name;

        String quiz_type = Utils.getQuizType().matches(Utils.QUIZ_TYPE_BLANKSCREE) ? Utils.QUIZ_TYPE_BLANKSCREE : Utils.QUIZ_TYPE_FILLBLANKS;

        Context context = KYMVApplication.getInstance().getApplicationContext();
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        myDbHelper.updateScore(book_order_key, chapter_id, verse_id, book_name, quiz_type, score);
        myDbHelper.close();
    }

    /**
     * Returns whatever list the database gives back; the connection is closed before the method
     * returns.
     */
    public static ArrayList<DailyVerseBean> getRandomTodayVerses() {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        ArrayList<DailyVerseBean> list = myDbHelper.getRandomTodayVerses();
        myDbHelper.close();
        return list;
    }

    /**
     * Runs the same database query as getYesterdayVerse; the only difference is the date the
     * caller passes.
     */
    public static ArrayList<DailyVerseBean> getTodayVerses(String date) {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        ArrayList<DailyVerseBean> list = myDbHelper.getTodateDateVerses(date);
        myDbHelper.close();
        return list;
    }

    /**
     * Identical to getTodayVerses, so the caller must pass the earlier date, for example the
     * result of getYesterdayDate.
     */
    public static ArrayList<DailyVerseBean> getYesterdayVerse(String date) {
        Context context = KYMVApplication.getInstance().getApplicationContext();
        BibleDatabase myDbHelper = new BibleDatabase(context);
        myDbHelper.openDataBase();
        ArrayList<DailyVerseBean> list = myDbHelper.getTodateDateVerses(date);
        myDbHelper.close();
        return list;
    }

}
