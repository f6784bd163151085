package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;

/**
 * A small working replacement for the CrystalRangeSeekbar library's single-thumb bar, which no
 * registry here serves. A platform SeekBar whose range comes from android:min and android:max in
 * the layout. The progress runs from 0 and the value is min + progress, so the range also holds
 * below API 26, where SeekBar has no minimum.
 */
public class CrystalSeekbar extends SeekBar {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final int min;
    private float startValue;
    private OnSeekbarChangeListener listener;

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs.getAttributeIntValue(ANDROID, "min", 0);
        if (Build.VERSION.SDK_INT >= 26) {
            setMin(0);
        }
        setMax(attrs.getAttributeIntValue(ANDROID, "max", 100) - min);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.valueChanged(min + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Takes effect on apply().
     */
    public CrystalSeekbar setMinStartValue(float value) {
        startValue = value;
        return this;
    }

    public void apply() {
        setProgress(Math.round(startValue) - min);
    }

    /**
     * The listener is told the current value at once, so a label it keeps starts out right.
     */
    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        this.listener = listener;
        listener.valueChanged(min + getProgress());
    }
}
