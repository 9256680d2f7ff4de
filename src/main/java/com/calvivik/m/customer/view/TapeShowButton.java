/*
 * Text button that toggles playback of one bound tape through RecorderWrapper: a click pauses
 * while audio plays and otherwise plays the tape's file.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.data.bean.BeanCustomerTape;

import java.io.File;

/**
 * 功能：显示录音的按钮
 *
 */
public class TapeShowButton extends TextView implements View.OnClickListener {

    private RecorderWrapper recorder;
    private BeanCustomerTape tape;



    public TapeShowButton(Context context) {
        super(context);
        init();
    }

    public TapeShowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TapeShowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.setOnClickListener(this);
    }

    /**
     * 设置数据信息
     *
     * @param tape
     * @param recorder
     */
    public void bind(BeanCustomerTape tape, RecorderWrapper recorder) {
        // bind must run before the first click, since onClick reads tape and recorder without null
        // checks.
        this.tape = tape;
        this.recorder = recorder;
    }

    @Override
    public void onClick(View v) {
        // A click on a tape whose file is missing does nothing.
        if (new File(tape.getFilePath()).exists()) {
            boolean isPlaying = false;
            try {
                isPlaying = recorder.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder = null;
                // On IllegalStateException the shared singleton replaces the bound recorder and
                // isPlaying stays false, so the click falls through to playing.
                recorder = RecorderWrapper.getInstance();
            }
            if (isPlaying) {
                recorder.pausePlayback();
            } else {
                // Resuming after a pause goes through playFile, which restarts the file from its
                // start.
                recorder.playFile(tape.getFilePath());
            }
        }
    }


}
