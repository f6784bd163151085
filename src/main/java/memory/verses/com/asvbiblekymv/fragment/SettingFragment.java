/*
 * Builds the settings screen that previews and stores the verse font size, font type, font colour,
 * background image and daily notification count. Each choice is written through Utils' static
 * setters and read back by the setVerse* helpers, which restyle the preview text and background
 * image. setupUI wires the listeners, then applies the stored values. Tapping save cancels six
 * alarm slots and schedules one daily alarm per chosen hour. Gallery or camera results return
 * through onActivityResult to setImage, which downscales the picture and stores it with
 * Utils.storeImage.
 */
package memory.verses.com.asvbiblekymv.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.gc.materialdesign.views.Slider;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import memory.verses.com.asvbiblekymv.ColorPickerActivity;
import memory.verses.com.asvbiblekymv.CommanUtils.HorizontalListView;
import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.R;
import memory.verses.com.asvbiblekymv.adapter.AdapterFontChanges;
import memory.verses.com.asvbiblekymv.notification.QuizNotification;

/**
 * Implements Slider.OnValueChangedListener so the fragment itself receives notification-count
 * changes once setupUI registers it as the slider's listener.
 */
public class SettingFragment extends Fragment implements Slider.OnValueChangedListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell a
     * gallery pick from a camera shot.
     */
    static final private int ACTIVITY_PICK_IMAGE = 0;
    static final private int ACTIVITY_TAKE_PHOTO = 1;
    AlarmManager amVerse;
    CrystalSeekbar seekbarFontSize;
    TextView txtDiasplayVerse;
    TextView txtSaveNotification;
    TextView txtSize;
    /**
     * Preview text that the size, typeface and colour helpers restyle; being static, it points at
     * the view from the most recent setupUI call.
     */
    public static TextView txtVerseTextEffects;
    HorizontalListView listFont;
    Slider sliderForNotification;
    ImageView imgBakgrounds;
    ImageView imgFontColor;
    ImageView imgVerseBackground;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.layout_fragment_setting, viewGroup, false);
        setupUI(view);
        return view;
    }

    private void setupUI(View view) {
        // Kept for setQuizNotification, which schedules its repeating alarms through it.
        this.amVerse = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        this.sliderForNotification = view.findViewById(R.id.sliderForNotification);
        this.seekbarFontSize = view.findViewById(R.id.seekbarFontSize);
        this.txtSize = view.findViewById(R.id.txtSize);
        this.txtDiasplayVerse = view.findViewById(R.id.txtDiasplayVerse);
        this.txtSaveNotification = view.findViewById(R.id.txtSaveNotification);
        this.txtVerseTextEffects = view.findViewById(R.id.txtVerseTextEffects);
        this.imgVerseBackground = view.findViewById(R.id.imgVerseBackground);
        this.imgFontColor = view.findViewById(R.id.imgFontColor);
        this.imgBakgrounds = view.findViewById(R.id.imgBakgrounds);
        this.listFont = view.findViewById(R.id.listFont);
        String[] fontNameArray = this.getResources().getStringArray(R.array.font_name);

        // CrystalSeekbar builder settings only take effect after apply(), so the thumb starts at
        // the stored size.
        this.seekbarFontSize.setMinStartValue(Utils.getFontSize()).apply();
        this.sliderForNotification.setValue(Utils.getNoOfNotification());
        this.listFont.setAdapter(new AdapterFontChanges(this.getActivity(), fontNameArray));
        this.txtSize.setText(String.format(this.getResources().getString(R.string.fontsize), "" + Utils.getFontSize()));
        this.seekbarFontSize.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number number) {
                // Store the size first, because setVerseTextSize reads it back from Utils rather
                // than from the seekbar.
                Utils.setFontSize(number.intValue());
                txtSize.setText(String.format(getResources().getString(R.string.fontsize), number + ""));
                setVerseTextSize();
            }
        });
        this.imgBakgrounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePickDialog();
            }
        });
        this.listFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter and this lookup share fontNameArray, so position maps to the name
                // shown.
                Utils.setFontType(fontNameArray[position]);
                // Runs after setFontType because setVerseTypeFace loads whatever font name Utils
                // now holds.
                setVerseTypeFace();
            }
        });
        this.imgFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen colour reaches the preview only through setVerseTextColor, which this
                // class calls solely from setupUI, so the preview updates when the view is
                // rebuilt.
                startActivity(new Intent(getActivity(), ColorPickerActivity.class));
            }
        });
        this.imgVerseBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImagePickDialog();
            }
        });
        this.txtSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setQuizNotification();
            }
        });
        // Stored settings are applied before the slider listener is attached, so the setValue call
        // made earlier does not write the count back through onValueChanged.
        setVerseTextColor();
        setVerseTextSize();
        setVerseTypeFace();
        setVersesImageBackgrounds();
        setTotalNoOfVerseToDisplay();
        this.sliderForNotification.setOnValueChangedListener(this);
    }

    /**
     * First cancels all six alarm slots, whatever the current count, so lowering the count also
     * removes alarms scheduled earlier. AlarmManager.cancel matches on request code and intent,
     * not extras. The second loop reads ARRAY_NOTIFICATION up to index count-1, so the stored
     * count must not exceed that array's length.
     */
    private void setQuizNotification() {
        for (int i = 0; i < 6; i++) {
            Intent intent = new Intent(this.getActivity(), QuizNotification.class).putExtra("notifi_type", Utils.ARRAY_NOTIFICATION[i]);
            ((AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this.getActivity(), Utils.ARRAY_NOTIFICATION[i], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        for (int i = 0; i < Utils.getNoOfNotification(); i++) {
            // Starts from now and replaces only hour and minute, so seconds and milliseconds stay
            // as they were at the time of the tap.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Utils.ARRAY_NOTIFICATION[i]);
            calendar.set(Calendar.MINUTE, 0);
            Intent intent = new Intent(this.getActivity(), QuizNotification.class).putExtra("notifi_type", Utils.ARRAY_NOTIFICATION[i]);
            // FLAG_UPDATE_CURRENT: an existing PendingIntent for this request code keeps its
            // identity but gets the new extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getActivity(), Utils.ARRAY_NOTIFICATION[i], intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long timeInMillis = calendar.getTimeInMillis();
            // An hour already past today moves to tomorrow. At 14:30 with hour 9, 09:00 today has
            // passed, so the first alarm is 09:00 tomorrow; with hour 18 it fires at 18:00 today.
            if (System.currentTimeMillis() > timeInMillis) {
                timeInMillis += DateUtils.DAY_IN_MILLIS;
            }
            // Each chosen hour fires daily.
            this.amVerse.setRepeating(AlarmManager.RTC_WAKEUP, timeInMillis, DateUtils.DAY_IN_MILLIS, pendingIntent);
        }
        Toast.makeText(this.getActivity(), "Notification Set Sucessfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the stored count, which the slider changes but which is only scheduled once the save
     * text is tapped.
     */
    private void setTotalNoOfVerseToDisplay() {
        this.txtDiasplayVerse.setText(String.format(this.getResources().getString(R.string.verses_count),
                "" + Utils.getNoOfNotification()));
    }

    private void openImagePickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Pictures Option");
        builder.setMessage("Select Picture Mode");
        builder.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The picked image's content URI comes back as data.getData() in onActivityResult.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ACTIVITY_PICK_IMAGE);
            }
        });
        builder.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The photo is written to the fixed temp file, so each new shot overwrites the
                // previous one, and onActivityResult reopens the same path.
                Uri photoUri = Uri.fromFile(getTempFile(getActivity().getApplicationContext()));
                startActivityForResult(createIntentForCamera(photoUri), ACTIVITY_TAKE_PHOTO);
            }
        });
        builder.show();
    }

    private Intent createIntentForCamera(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to this file, and onActivityResult reads it back from the
        // same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return intent;
    }

    private File getTempFile(Context context) {
        // A folder named after the package at the external storage root. mkdir creates only that
        // single level.
        File file = new File(Environment.getExternalStorageDirectory(), getActivity().getPackageName());
        if (!file.exists()) {
            file.mkdir();
        }
        return new File(file, "temp_photo.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the VM policy with one that has no detections enabled, before the file URI is
        // handed on to setImage.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Cancelled or failed picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACTIVITY_PICK_IMAGE:
                    // On RESULT_OK from ACTION_PICK the intent carries the selected image's URI.
                    setImage(data.getData());
                    return;
                case ACTIVITY_TAKE_PHOTO:
                    setImage(Uri.fromFile(getTempFile(getActivity().getApplicationContext())));
                    return;
                default:
            }
        }
    }

    /**
     * Caps the width at 1000 px first, otherwise the height, keeping the aspect ratio with integer
     * division. For example, 2000x1500 becomes 1000x750 and 800x1600 becomes 500x1000. Smaller
     * images are copied at the same size. The result is stored through Utils and shown in
     * imgBakgrounds.
     */
    private void setImage(Uri uri) {
        Bitmap scaledBitmap = null;
        try {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            if (bitmap.getWidth() > 1000) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, 1000, (height * 1000) / width, true);
            } else if (bitmap.getHeight() > 1000) {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, (width * 1000) / height, 1000, true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            Utils.storeImage(scaledBitmap, getActivity());
            this.imgBakgrounds.setImageBitmap(scaledBitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToast(getActivity(), getResources().getString(R.string.err_image_not_read), Utils.TOAST_WARNING);
        }
    }

    private void setVerseTextColor() {
        // A colour of 0 counts as unset, so the layout's own text colour stays.
        if (Utils.getFontColor() != 0) {
            this.txtVerseTextEffects.setTextColor(Utils.getFontColor());
        }
    }

    private void setVerseTypeFace() {
        // An empty name means no font chosen; otherwise the name is used directly as an asset
        // path.
        if (!Utils.getFontType().matches("")) {
            Typeface typeface = Typeface.createFromAsset(this.getActivity().getAssets(), Utils.getFontType());
            this.txtVerseTextEffects.setTypeface(typeface);
        }
    }

    private void setVersesImageBackgrounds() {
        // Loads the saved background from the app's external Files directory if present, using the
        // same 1000 px downscaling as setImage; otherwise it shows the bundled default drawable.
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + this.getActivity().getPackageName() + "/Files" + File.separator + "background.jpg");
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            Bitmap scaledBitmap = bitmap.getWidth() > 1000 ? Bitmap.createScaledBitmap(bitmap, 1000, (height * 1000) / width, true) : bitmap.getHeight() > 1000 ? Bitmap.createScaledBitmap(bitmap, (width * 1000) / height, 1000, true) : Bitmap.createScaledBitmap(bitmap, width, height, true);
            this.imgBakgrounds.setImageBitmap(scaledBitmap);
            return;
        }
        this.imgBakgrounds.setImageDrawable(this.getResources().getDrawable(R.drawable.background));
    }

    private void setVerseTextSize() {
        // The single-argument setTextSize takes scaled pixels, so the stored size is an sp value.
        this.txtVerseTextEffects.setTextSize(Utils.getFontSize());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing the menu hides every options item while this screen is showing.
        menu.clear();
    }

    @Override
    public void onValueChanged(int value) {
        // Only stores the count and refreshes its label; alarms change only when
        // setQuizNotification runs.
        Utils.setNoOfNotification(value);
        setTotalNoOfVerseToDisplay();
    }
}
