/*
 * A SeekBar whose progress is an offset from minAge. setAgeRange sets both bounds, getSelectedAge
 * adds the offset back, and listeners receive only the raw progress.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 选年龄的拖动条：进度 0～max 对应年龄 minAge～minAge+max
 */
public class AgeSeekBar extends SeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(int progress);
    }

    /**
     * Stays 0 until setAgeRange is called, so getSelectedAge returns the plain progress until
     * then.
     */
    private int minAge;

    public AgeSeekBar(Context context) {
        super(context);
    }

    public AgeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AgeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With max 50 and minAge 18, the bar spans progress 0 to 50, which getSelectedAge reports as
     * ages 18 to 68.
     */
    public void setAgeRange(int max, int minAge) {
        this.minAge = minAge;
        setMax(max);
    }

    /** 当前进度对应的年龄 */
    public int getSelectedAge() {
        return minAge + getProgress();
    }


    public void setThumbDrawable(int resId) {
        setThumb(getResources().getDrawable(resId));
    }

    /**
     * Replaces any OnSeekBarChangeListener already set. Every progress change is passed on,
     * whether it comes from the user or from code, and touch start and stop are ignored.
     */
    public void setOnProgressChangedLisnter(final OnProgressChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
