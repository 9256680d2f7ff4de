/*
 * Progress dialog that swaps the stock layout for an animated icon and a text label. Constructors
 * only record the message and animation resource; views are inflated and the animation started in
 * onCreate, which runs when the dialog is first shown.
 */
package com.calvivik.m.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;

public class EbtProgressDialog extends ProgressDialog{

    private TextView loadingText;
    private ImageView loadingIcon;
    private Context context;
    private String message;
    private AnimationDrawable animationDrawable;
    private int animationRes;

    public EbtProgressDialog(Context context) {
        this(context, "加载中");
    }

    public EbtProgressDialog(Context context, String message) {
        this(context, message, R.drawable.loading_anmi,true);
    }

    /**
     * animationRes must be an animation-list drawable, since startAnimation casts the icon
     * background to AnimationDrawable; outsideClickable decides whether an outside touch cancels.
     */
    public EbtProgressDialog(Context context, String message, int animationRes,boolean outsideClickable) {
        super(context, THEME_HOLO_LIGHT);
        this.context = context;
        this.message = message;
        this.animationRes = animationRes;
        setCanceledOnTouchOutside(outsideClickable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        startAnimation();
    }

    private void initViews() {
        this.setContentView(R.layout.progress_dialog);
        loadingText = (TextView) findViewById(R.id.loadingTv);
        loadingIcon = (ImageView) findViewById(R.id.loadingIv);
    }

    private void startAnimation() {
        loadingIcon.setBackgroundResource(animationRes);
        animationDrawable = (AnimationDrawable) loadingIcon.getBackground();
        // Posted rather than started inside onCreate, so it runs once the icon is attached to the
        // window.
        loadingIcon.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        loadingText.setText(message);
    }

    /**
     * Null until the dialog is first shown, because the icon is looked up in onCreate.
     */
    public ImageView getLoadingIcon() {
        return loadingIcon;
    }

}
