/*
 * Lets the user pick a text color with a color wheel and its saturation/value bar. The picker's
 * change listener stores the latest color in colorCode and previews it on the confirm text.
 * Tapping that text saves the color through Utils and applies it to SettingFragment's sample text
 * before closing. The back icon closes without saving.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.fragment.SettingFragment;

public class ColorPickerActivity extends Activity implements View.OnClickListener {

    ColorPicker picker;
    SVBar svBar;
    /**
     * Starts at the color the picker shows, so confirming without moving the picker saves that
     * color.
     */
    int colorCode;
    TextView txtPickColor, txtTitle;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_pick);
        setupUI();

    }

    private void setupUI() {

        picker = findViewById(R.id.picker);
        svBar = findViewById(R.id.svbar);
        txtPickColor = findViewById(R.id.txtPickColor);
        txtTitle = findViewById(R.id.txtTitle);
        imgBack = findViewById(R.id.imgBack);
        txtTitle.setText(getResources().getString(R.string.choose_color));
        // Attaching the bar makes its saturation and value changes part of the color the picker
        // reports.
        picker.addSVBar(svBar);
        colorCode = picker.getColor();
        picker.setOldCenterColor(picker.getColor());
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

            @Override
            public void onColorChanged(int color) {
                txtPickColor.setTextColor(color);
                colorCode = color;

            }
        });

        picker.setShowOldCenterColor(false);
        txtPickColor.setOnClickListener(this);
        imgBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPickColor:
                // The color is saved before setVerseTextColor runs, because that method reads it
                // back through Utils.getFontColor and does not use the field.
                Utils.setFontColor(colorCode);
                setVerseTextColor();
                finish();
                break;
            case R.id.imgBack:
                finish();
                break;

        }
    }

    private void setVerseTextColor() {
        int colorCode = Utils.getFontColor();

        // A stored value of 0 leaves the sample text color unchanged.
        if(colorCode != 0) {
            // Writes to a static view held by SettingFragment, so this depends on that fragment
            // having already assigned txtVerseTextEffects.
            SettingFragment.txtVerseTextEffects.setTextColor(colorCode);


        }
    }
}
