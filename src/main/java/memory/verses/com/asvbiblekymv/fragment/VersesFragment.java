/*
 * Shows a daily verse over an optional background image and styles its text from font size,
 * typeface and color settings read through Utils. Three tab-like text views switch between today's
 * verse, yesterday's verse and a quotations screen. The play icons record in Utils which day the
 * quiz is for, then open a dialog whose choice sets the quiz type and starts a game screen. The
 * share button runs SaveImageTask, which captures the verse layout from its drawing cache;
 * saveCaptureImage then writes it as a PNG and opens a share chooser.
 */
package memory.verses.com.asvbiblekymv.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.GameActivity;
import memory.verses.com.asvbiblekymv.PuzzleGameActivity;
import memory.verses.com.asvbiblekymv.QuotationsGameActivity;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.bean.DailyVerseBean;

public class VersesFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so setupUI overwrites these on every view creation and they point to the views of
     * the most recently created instance.
     */
    public static FrameLayout layoutRenderVerses;
    public static ImageView imgBakgrounds;
    ImageView imgPlayQuiz, imgPlayQuizYesterday;
    ImageButton imgBtnShareVerse;
    TextView txtTodayVerse, txtYesterdayVerse, txtDownloadMoreApp, txttodayVerseText, txtVerseHeading;
    RelativeLayout layoutVerse;
    ArrayList<DailyVerseBean> listAllVerse;
    ProgressDialog progressDialog;

    /**
     * Filled on the UI thread by SaveImageTask from the layout's drawing cache and read in its
     * onPostExecute.
     */
    Bitmap bitmap;


    public VersesFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_fragment_verses, container, false);
        setupUI(view);

        return view;
    }

    /**
     * Views must be bound before the styling and display calls below, because each of those
     * dereferences the text views.
     */
    private void setupUI(View view) {
        // listAllVerse refers to the shared Utils.TodayVersesList.
        listAllVerse =Utils.TodayVersesList;

        txtTodayVerse = view.findViewById(R.id.txtTodayVerse);
        txtYesterdayVerse = view.findViewById(R.id.txtYesterdayVerse);
        txtDownloadMoreApp = view.findViewById(R.id.txtDownloadMoreApp);
        txttodayVerseText = view.findViewById(R.id.txttodayVerseText);
        txtVerseHeading = view.findViewById(R.id.txtVerseHeading);
        imgBakgrounds = view.findViewById(R.id.imgBakgrounds);
        layoutRenderVerses = view.findViewById(R.id.layoutRenderVerses);
        layoutVerse = view.findViewById(R.id.layoutVerse);
        imgPlayQuiz = view.findViewById(R.id.imgPlayQuiz);
        imgPlayQuizYesterday = view.findViewById(R.id.imgPlayQuizYesterday);
        imgBtnShareVerse = view.findViewById(R.id.imgBtnShareVerse);

        setVerseTextSize();
        setVerseTypeFace();
        setVerseTextColor();

        setVersesImageBackgrounds();

        // With an empty list the verse text and heading keep whatever the layout defines.
        if (!listAllVerse.isEmpty())
            displayVerses();

        // Raises the verse block above imgBakgrounds, which shares the same parent area.
        layoutVerse.bringToFront();


        txtDownloadMoreApp.setOnClickListener(this);
        imgPlayQuiz.setOnClickListener(this);
        imgPlayQuizYesterday.setOnClickListener(this);
        txtTodayVerse.setOnClickListener(this);
        txtYesterdayVerse.setOnClickListener(this);
        imgBtnShareVerse.setOnClickListener(this);

        // The flag is cleared before the click so the quiz dialog opens only once per
        // notification; performClick runs the imgPlayQuiz branch of onClick, which marks the quiz
        // as today's and opens the chooser.
        if (Utils.isCallFragmentOnNotificationClick) {
            Utils.isCallFragmentOnNotificationClick = false;
            imgPlayQuiz.performClick();
        }

    }

    /**
     * Only the first list entry is shown; the heading joins book, chapter and verse, so book John,
     * chapter 3, verse 16 gives "John 3 : 16".
     */
    private void displayVerses() {
        if (!listAllVerse.isEmpty()&&listAllVerse!=null&&listAllVerse.size()>0) {
            String txtToDay = listAllVerse.get(0).verse_text;
            String txtVerseTitle = listAllVerse.get(0).book_name  + " " + listAllVerse.get(0).chapter_id  + " : " + listAllVerse.get(0).verse_id;
            txttodayVerseText.setText(txtToDay);
            txtVerseHeading.setText(txtVerseTitle);
        }
    }

    /**
     * Loads background.jpg from the app's folder under external storage and caps its size before
     * showing it; when the file is absent the image view keeps its layout default.
     */
    private void setVersesImageBackgrounds() {

        // Reset the VM policy so file paths on external storage can be used freely
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        File imgFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getActivity().getPackageName() + "/Files" + File.separator + "background.jpg");
        if (imgFile.exists()) {
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            int height = backgroundBitmap.getHeight();
            int width = backgroundBitmap.getWidth();
            // Width is checked first and the other side is kept in proportion with integer
            // division: 2000x1500 becomes 1000x750, 800x1600 becomes 500x1000, and 1200x3000
            // becomes 1000x2500, so a tall image can still exceed 1000 in height.
            if (backgroundBitmap.getWidth() > 1000) {
                int scaledHeight = (height * 1000) / width;
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, 1000, scaledHeight, true);
            } else if (backgroundBitmap.getHeight() > 1000) {
                int scaledWidth = (width * 1000) / height;
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, scaledWidth, 1000, true);
            } else {
                backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, width, height, true);
            }
            imgBakgrounds.setImageBitmap(backgroundBitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Capture and share run through the task so a progress dialog is shown while the image
            // is prepared.
            case R.id.imgBtnShareVerse:
                new SaveImageTask().execute();
                break;

            // Records in shared Utils state that the quiz is for today's verse before the chooser
            // opens; the yesterday branch below stores false.
            case R.id.imgPlayQuiz:
                Utils.isTodayVerseQuiz = true;
                openQuizChooseDialog();
                break;

            case R.id.imgPlayQuizYesterday:
                Utils.isTodayVerseQuiz = false;
                openQuizChooseDialog();
                break;

            case R.id.txtDownloadMoreApp:
                changeUI(txtDownloadMoreApp, txtTodayVerse, txtYesterdayVerse);
                openPopularWallpaperApp();
                break;

            // Both tabs write into the same two text views, so returning to today must re-render
            // from listAllVerse and swap which play icon is visible.
            case R.id.txtTodayVerse:
                changeUI(txtTodayVerse, txtDownloadMoreApp, txtYesterdayVerse);
                imgPlayQuiz.setVisibility(View.VISIBLE);
                imgPlayQuizYesterday.setVisibility(View.GONE);
                displayVerses();
                break;

            case R.id.txtYesterdayVerse:
                changeUI(txtYesterdayVerse, txtDownloadMoreApp, txtTodayVerse);
                imgPlayQuiz.setVisibility(View.GONE);
                imgPlayQuizYesterday.setVisibility(View.VISIBLE);
                displayPreviousVerses();
                break;
        }
    }

    private void openPopularWallpaperApp() {
        Intent intent = new Intent(getActivity(), QuotationsGameActivity.class);
        startActivity(intent);

    }

    /**
     * The first argument is the selected tab and gets the dark background with white text; the
     * other two are reset to white with dark text.
     */
    private void changeUI(TextView txt1, TextView txt2, TextView txt3) {
        txt1.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        txt2.setBackgroundColor(getResources().getColor(R.color.white));
        txt3.setBackgroundColor(getResources().getColor(R.color.white));

        txt1.setTextColor(getResources().getColor(R.color.white));
        txt2.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        txt3.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
    }

    /**
     * Looks up the verses for yesterday's date; when that gives null or an empty list the text
     * views are left as they are, so the previously shown verse stays on screen.
     */
    private void displayPreviousVerses() {

        ArrayList<DailyVerseBean> previous_list = Utils.getYesterdayVerse(Utils.getYesterdayDate());

        if (previous_list != null && previous_list.size() > 0) {
            String txtToDay = previous_list.get(0).verse_text;
            String txtVerseTitle = previous_list.get(0).book_name  + " " + previous_list.get(0).chapter_id  + " : " + previous_list.get(0).verse_id;
            txttodayVerseText.setText(txtToDay);
            txtVerseHeading.setText(txtVerseTitle);
        }
    }

    /**
     * The window background is made transparent so only the inflated layout's own drawing shows.
     * The back key dismisses the dialog and consumes the event. The two text-quiz options store
     * the quiz type in Utils before starting GameActivity, while the puzzle option starts
     * PuzzleGameActivity with the is_new_game extra set to true.
     */
    private void openQuizChooseDialog() {
        //custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View view = mInflater.inflate(R.layout.dialog_quiz_type, null);
        dialog.setContentView(view);

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
        ImageView imgClose = dialog.findViewById(R.id.imgClose);
        TextView txtBlankScreen = dialog.findViewById(R.id.txtBlankScreen);
        TextView txtFillWords = dialog.findViewById(R.id.txtFillWords);
        TextView txtPuzzle = dialog.findViewById(R.id.txtPuzzle);

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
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

        txtBlankScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setQuizType(Utils.QUIZ_TYPE_BLANKSCREE);
                dialog.dismiss();
                openGameActivity();
            }
        });

        txtFillWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setQuizType(Utils.QUIZ_TYPE_FILLBLANKS);
                dialog.dismiss();
                openGameActivity();
            }
        });

        txtPuzzle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), PuzzleGameActivity.class).putExtra("is_new_game", true));
            }
        });



        dialog.show();
    }

    private void openGameActivity() {
        startActivity(new Intent(getActivity(), GameActivity.class));
    }


    /**
     * A color value of 0 is treated as no setting and leaves the layout colors; since 0 is also
     * fully transparent black, that color can never be applied this way.
     */
    private void setVerseTextColor() {
        if (Utils.getFontColor() != 0) {
            txttodayVerseText.setTextColor(Utils.getFontColor());
            txtVerseHeading.setTextColor(Utils.getFontColor());
        }
    }

    private void setVerseTextSize() {
        txttodayVerseText.setTextSize(Utils.getFontSize());
        txtVerseHeading.setTextSize(Utils.getFontSize());
    }

    /**
     * An empty stored font path falls back to a font bundled in the app's assets; otherwise the
     * stored value is used as an asset path.
     */
    private void setVerseTypeFace() {
        Typeface font;
        if (!Utils.getFontType().matches("")) {
            font = Typeface.createFromAsset(getActivity().getAssets(), Utils.getFontType());
        } else {
            font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bn-jamrul.ttf");
        }
        txttodayVerseText.setTypeface(font);
        txtVerseHeading.setTypeface(font);
    }

    /**
     * Creates the share folder named by a string resource under the external storage root, empties
     * it so only the newest image remains, and writes the bitmap there as a PNG whose name ends in
     * the current time in milliseconds.
     */
    public void saveCaptureImage(Bitmap bitmap) {

        // Reset the VM policy so a file:// Uri can be handed to the share intent
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + File.separator + getResources().getString(R.string.folder_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        if (myDir.isDirectory())
        {
            String[] children = myDir.list();
            // Every entry is deleted; File.delete does not remove a subdirectory that still has
            // contents.
            for (int i = 0; i < children.length; i++)
            {
                new File(myDir, children[i]).delete();
            }
        }

        String fileName = getResources().getString(R.string.share_file_name) + "_" + System.currentTimeMillis() + ".png";
        File file = new File(myDir, fileName);

        // Nothing is shared when the image can't be written.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The inner finally closes the stream even if compress throws, and the outer catch
            // covers opening, writing and closing alike.
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The file is passed as a file Uri in EXTRA_STREAM along with a text line carrying the
        // store link built from the package name, and the wildcard type lets any share target
        // appear in the chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share.putExtra(Intent.EXTRA_TEXT, "Share from:\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        share.setType("*/*");
        startActivity(Intent.createChooser(share, "Share Verse"));
    }

    /**
     * onPreExecute shows the progress dialog. doInBackground posts the drawing-cache capture to
     * the UI thread because views may only be touched there. onPostExecute saves and shares the
     * bitmap, then turns the cache off and closes the dialog.
     */
    class SaveImageTask extends AsyncTask<byte[], Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Preparing...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(byte[]... params) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutRenderVerses.setDrawingCacheEnabled(true);
                    bitmap = layoutRenderVerses.getDrawingCache();

                }
            });


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Saving is skipped while the activity is finishing.
            if (!getActivity().isFinishing())
                saveCaptureImage(bitmap);
            // Turning off the drawing cache releases the cached bitmap, so it must come after
            // saveCaptureImage has compressed it.
            layoutRenderVerses.setDrawingCacheEnabled(false);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }


}
