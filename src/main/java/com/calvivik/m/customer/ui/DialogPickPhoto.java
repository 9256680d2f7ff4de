/*
 * Offers a choice between taking a photo with the camera and picking one from the album, and hands
 * the capture itself to a PhotoCaptureUtil built with the dialog's context. The caller supplies
 * the target width, height and output path through setOutputParams, and a result listener through
 * setOnPhotoCaptureListener, before the user taps. Each tap passes those values to capture along
 * with TYPE_CAMERA or TYPE_ALBUM, then closes the dialog.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calvivik.m.R;
import com.calvivik.m.customer.listener.OnCustomerItemsAddedListener;
import com.calvivik.m.utils.PhotoCaptureUtil;
import com.calvivik.m.utils.UIHelper;

public class DialogPickPhoto extends Dialog implements View.OnClickListener {
    /**
     * Source codes given to PhotoCaptureUtil.capture: camera is 1 and album is 0.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ALBUM = 0;

    public static final int TYPE_UNUSED_2 = 2;
    public static final int TYPE_UNUSED_3 = 3;
    public static final int TYPE_UNUSED_4 = 4;
    public static final int TYPE_UNUSED_5 = 5;
    public static final int TYPE_UNUSED_6 = 6;
    public static final int TYPE_UNUSED_7 = 7;

    private static final String TAG = "AddItemsDialog";
    private Context context;

    private Button photoButton;
    private Button albumButton;

    private View albumView;

    private PhotoCaptureUtil captureUtil;
    private OnCustomerItemsAddedListener listener;

    private int outputWidth;
    private int outputHeight;
    private String outputPath;

    public DialogPickPhoto(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // Built here rather than in onCreate, so setOnPhotoCaptureListener can be called before
        // the dialog is shown.
        captureUtil = new PhotoCaptureUtil(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.common_customer_pick_photo_dialog);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Fixes the window width at 400 dp, converted to pixels for the device's density, with the
        // window centred.
        wl.width = UIHelper.dpToPx(context, 400f);
        window.setAttributes(wl);

        initViews();
        setListeners();
    }

    private void initViews() {
        albumButton = (Button) findViewById(R.id.pick_photo_dialog_album_b);
        photoButton = (Button) findViewById(R.id.pick_photo_dialog_photo_b);
        albumView = findViewById(R.id.pick_photo_dialog_album_v);
    }

    private void setListeners() {
        albumButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_photo_dialog_album_b:
                // Uses whatever setOutputParams stored; if it was never called, width and height
                // are 0 and the path is null.
                captureUtil.capture(TYPE_ALBUM, outputWidth, outputHeight, outputPath);
                break;
            case R.id.pick_photo_dialog_photo_b:
                captureUtil.capture(TYPE_CAMERA, outputWidth, outputHeight, outputPath);
                break;
        }

        dismiss();
    }

    /**
     * Forwards straight to the capture helper, so the result is delivered there and not through
     * this dialog.
     */
    public void setOnPhotoCaptureListener(PhotoCaptureUtil.OnPhotoCaptureListener listener) {
        captureUtil.setOnPhotoCaptureListener(listener);
    }

    /**
     * Call before the user taps a button, since onClick reads these fields at tap time.
     */
    public void setOutputParams(int outputWidth, int outputHeight, String outputPath) {
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.outputPath = outputPath;
    }
}
