/*
 * Shows a title-less, styled dialog with two text options and reports the held file when the pick
 * option is tapped. Callers set the file and the listener before the user taps. confirm hands the
 * file over, which is null if setFile was never called, and then dismisses the dialog.
 */
package com.calvivik.m.fileExplore.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.m.R;

import java.io.File;

public class DialogFileChoose extends Dialog implements View.OnClickListener{

    private TextView pickView;
    private TextView todoView;


    private File file;
    private DialogFileChoose.FileChooseListener chooseListener;

    public DialogFileChoose(Context context) {
        super(context, R.style.loading_dialog);
        // A window feature must be requested before content is added, so it is done here, ahead of
        // the setContentView call in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_choose);
        initViews();
    }

    private void initViews() {
        pickView = (TextView) findViewById(R.id.dialog_file_choose_pick_tv);
        todoView = (TextView) findViewById(R.id.dialog_file_choose_todo_tv);
        pickView.setOnClickListener(this);
        todoView.setOnClickListener(this);

    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileChooseListener(DialogFileChoose.FileChooseListener listener) {
        this.chooseListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_file_choose_pick_tv:
                confirm();
                break;
        }
    }

    private void confirm() {
        if(chooseListener != null) {
            chooseListener.onFileChosen(file);
        }
        // Dismissal happens even when no listener is registered.
        this.dismiss();
    }

    public interface FileChooseListener {
        public void onFileChosen(File file);
    }
}
