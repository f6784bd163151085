package com.gc.materialdesign.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A small working replacement for the Slider of the MaterialDesign library, which no registry
 * here serves. A platform SeekBar whose range comes from android:min and android:max in the
 * layout. The progress runs from 0 and the value is min + progress, so the range also holds below
 * API 26, where SeekBar has no minimum.
 */
public class Slider extends SeekBar {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private final int min;
    private OnValueChangedListener listener;

    public Slider(Context context, AttributeSet attrs) {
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
                    listener.onValueChanged(min + progress);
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

    public void setValue(int value) {
        setProgress(value - min);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }
}
