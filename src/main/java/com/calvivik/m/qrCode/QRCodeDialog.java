/*
 * A dialog that shows one QR code image in a centred window. The image comes from a Bitmap set
 * with setBitmap or, failing that, is decoded from the path set with setFilePath. Both setters
 * must run before the dialog is first shown, because onCreate reads them only once. onCreate sets
 * the layout, then sizes the window, then finds the views, then attaches the cancel listener; the
 * views must exist before they are read or bound.
 */
package com.calvivik.m.qrCode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvivik.m.R;

public class QRCodeDialog  extends Dialog implements View.OnClickListener {

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;
    private static final int MSG_CANCEL = 3;
    private static final String TAG = "qr";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int p = msg.what;
        }
    };

    private Context context;
    private Button cancelButton;
    private String filePath;
    Bitmap qrBitmap;

    private ImageView qrImageView;
    public QRCodeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.qrBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_dialog);
        setupWindow();
        initViews();
        bindListeners();
    }

    private void setupWindow() {
        // A tap outside the window dismisses the dialog, as the cancel button does.
        setCanceledOnTouchOutside(true);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.getWindowManager().getDefaultDisplay();
        // The width is fixed at 700 dp whatever the screen; at density 2.0 that is 1400 px.
        lp.width = dipToPx(context, 700);
        window.setAttributes(lp);
    }

    /**
     * dip转化成px
     */
    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 700 dip at density 1.5 gives
        // 1050.5, which becomes 1050.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.qr_code_dialog_cancel);
        qrImageView = (ImageView) findViewById(R.id.qr_code_dialog_image);
        // A bitmap from setBitmap takes priority over the file path. With neither, a long toast is
        // shown and the image view receives null.
        if (qrBitmap == null) {
            if (filePath != null) {
                // BitmapFactory returns null for a missing or undecodable file, leaving the image
                // empty without any message.
                qrBitmap = BitmapFactory.decodeFile(filePath, null);
            } else {
                Toast.makeText(context, "二维码图片解析失败", Toast.LENGTH_LONG).show();
            }
        }
        qrImageView.setImageBitmap(qrBitmap);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel button is registered with this listener; any other id just logs.
        switch (view.getId()) {
            case R.id.qr_code_dialog_cancel:
                Log.d(TAG, "R.id.qr_code_dialog_cancel");
                dismiss();
                break;
            default:
                Log.d(TAG, "default");
                break;
        }
    }
}
