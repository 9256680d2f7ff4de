/*
 * A fixed-size dialog fragment that cannot be cancelled by the user and shows one of three
 * recording tips. Mode 1 is a text message that closes itself after two seconds, mode 2 is a
 * volume indicator and mode 3 is a countdown number. Callers choose the mode with showTip,
 * showRecordingVolume or showCountDown before calling show. The chosen mode and its values sit in
 * fields until onCreateView inflates and binds the layout; initTip then applies them to the views.
 * In mode 2, a handler message loop samples the recorder's amplitude every 50 ms and swaps the
 * volume image, and dismiss stops that loop.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.customer.util.DisplayUtil;
import com.calvivik.m.proposal_v2.voice.TapApi;

//讲解指导的对话框
public class TapTipDialog extends DialogFragment {

    @BindView(R.id.tip_content)
    TextView mTextContent;
    @BindView(R.id.tip_mode_1)
    ImageView mMode1;
    @BindView(R.id.tip_mode_2)
    LinearLayout mMode2;
    @BindView(R.id.tip_mode_3)
    TextView mMode3;
    @BindView(R.id.tip_mode_2_volume)
    ImageView mMode2Volume;

    /**
     * Delay in milliseconds between volume samples, which gives about 20 refreshes a second.
     */
    private long SAMPLING_INTERVAL = 50;// 麦克风采样时间间隔
    /**
     * Raw amplitude is divided by this before the log step, so an amplitude of 6000 becomes 10.
     */
    private int RECORDING_VOLUME_BASE = 600;// 振幅换算的基数
    /**
     * Divides the decibel value into image levels: 20 dB / 5 gives level 4.
     */
    private int MAX_DECIBEL_LEVEL = 5;// 分贝值换算成音量等级的除数

    /**
     * 1 is the text tip, 2 the volume indicator and 3 the countdown; any other value hides all
     * three views. It is read by initTip, by both show overloads and by the sampling handler.
     */
    private int mode;
    private int countdown;
    private String tipMsg;

    private View mContentView;
    private CountDownTimer mTimer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The inflated view is cached, so binding and initTip run only on the first call and later
        // calls reuse the same views.
        if (mContentView == null) {
            // The title feature must be requested before the dialog receives its content, so this
            // comes before inflation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            mContentView =
                    inflater.inflate(R.layout.dialog_tap_tip, container, false);
            ButterKnife.bind(this, mContentView);
            init();
        }

        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        if (mContentView != null) {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }

        return mContentView;
    }

    private void init() {
        initTip();
    }

    /**
     * Shows only the view that belongs to the mode and hides the other two; unknown modes hide all
     * of them.
     */
    private void setMode(int mode) {
        switch (mode) {
            case 1:
                mMode1.setVisibility(View.VISIBLE);
                mMode2.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
            case 2:
                mMode2.setVisibility(View.VISIBLE);
                mMode1.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
            case 3:
                mMode3.setVisibility(View.VISIBLE);
                mMode1.setVisibility(View.GONE);
                mMode2.setVisibility(View.GONE);
                break;
            default:
                mMode1.setVisibility(View.GONE);
                mMode2.setVisibility(View.GONE);
                mMode3.setVisibility(View.GONE);
                break;
        }
        this.mode = mode;
    }

    private void initTip() {

        // Only one branch can match, since each one tests a different mode value. Mode 3 writes
        // the stored countdown as text.
        if (mode == 3) {
            mTextContent.setText("松开 录制结束");
            setMode(3);
            mMode3.setText(countdown + "");
        }
        if (mode == 2) {
            mTextContent.setText("松开 录制结束");
            setMode(2);
        }
        if (mode == 1) {
            mTextContent.setText(this.tipMsg);
            setMode(1);
        }
    }

    /**
     * 获取麦克风输入的分贝值
     */
    private int getRecordVolume() {

        // Without an active recorder the volume counts as 0, which clears the image.
        MediaRecorder mediaRecorder = TapApi.getApi().getMediaRecoder();
        if (mediaRecorder == null) return 0;
        // Integer division, so an amplitude below 1200 gives 0 or 1 and ends up as 0 dB; this also
        // keeps log10 away from 0. Example: 6000 / 600 = 10, and 20 × log10(10) = 20.
        int source = mediaRecorder.getMaxAmplitude() / RECORDING_VOLUME_BASE;
        if (source > 1) {
            source = (int) (20 * Math.log10(source));
        } else {
            source = 0;
        }
        return source;
    }

    public TapTipDialog showCountDown(int countdown) {
        // getDialog is null before the fragment is shown, which counts as not showing.
        boolean alreadyShowing = getDialog() == null ? false : getDialog().isShowing();
        this.mode = 3;
        this.countdown = countdown;
        // The text is updated live only while the dialog is visible and bound; otherwise initTip
        // shows the stored value on the first inflation.
        if (alreadyShowing && mMode3 != null) {
            mMode3.setText(countdown + "");
        }
        return this;
    }

    /**
     * Only the message is stored here; show sees mode 1 and starts the two-second auto-dismiss
     * timer.
     */
    public TapTipDialog showTip(String tipMsg) {
        this.mode = 1;
        this.tipMsg = tipMsg;
        return this;
    }

    public TapTipDialog showRecordingVolume() {
        this.mode = 2;
        return this;
    }

    /**
     * Takes an image level: 0 clears the image and 1 to 9 pick the matching image. Does nothing
     * until the views are bound.
     */
    public TapTipDialog setRecordingVolume(int recordingVolume) {
        if (mMode2Volume == null) {
            return this;
        }
        if (recordingVolume == 0) {
            mMode2Volume.setImageDrawable(null);
        } else {
            mMode2Volume.setImageResource(getVolumeImage(recordingVolume));
        }
        return this;
    }

    /**
     * Uses the no-argument Handler, which is tied to the looper of the thread that creates the
     * dialog. Each message in mode 2 samples, updates the image and posts the next sample. A
     * message that arrives in any other mode posts nothing, which ends the loop.
     */
    private Handler mSamplingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mode == 2) {
                // Example: 20 dB / 5 = level 4 gives ic_volume4; anything under 5 dB gives level 0
                // and clears the image.
                int recordingVolumeLevel = getRecordVolume() / MAX_DECIBEL_LEVEL;
                if (recordingVolumeLevel == 0) {
                    mMode2Volume.setImageDrawable(null);
                } else {
                    mMode2Volume.setImageResource(getVolumeImage(recordingVolumeLevel));
                }
                mSamplingHandler.sendEmptyMessageDelayed(0, SAMPLING_INTERVAL);
            }
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        // The timer starts before the fragment is added, so the two seconds count from this call.
        if (mode == 1) {
            startDurationTimer();
        }
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (mode == 1) {
            startDurationTimer();
        }
        return super.show(transaction, tag);
    }

    private void startDurationTimer() {
        // Runs for 2000 ms with ticks every 1000 ms; the ticks are ignored and only onFinish acts.
        mTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The host may have saved its state in the meantime (gone to the background).
                dismissAllowingStateLoss();
            }
        };
        mTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer ends with the tip, so a tip closed with its screen is not dismissed again.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending samples stops the loop. The handler is then nulled, so a second
        // dismiss skips this step.
        if (mSamplingHandler != null) {
            mSamplingHandler.removeMessages(0);
            mSamplingHandler = null;
        }
        super.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onStart runs before onResume, so this square size overrides the full-width layout that
        // removeBorder sets.
        resizeDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        removeBorder();
    }

    private void resizeDialog() {
        Activity activity = getActivity();
        // A square 142 density units wide; at a density of 2.0 that is 284 pixels.
        int dialogSize = (int) (DisplayUtil.getDensity(activity) * 142.0F);
        Dialog dialog = getDialog();

        WindowManager.LayoutParams manager = dialog.getWindow().getAttributes();
        manager.width = dialogSize;
        manager.height = dialogSize;
        manager.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        dialog.getWindow().setAttributes(manager);
        // A null background removes the window's default frame behind the layout.
        dialog.getWindow().setBackgroundDrawable(null);

        // Back and outside taps are ignored, so the dialog closes only through dismiss calls or
        // the timer.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void removeBorder() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Any level outside 1 to 9, including negative ones, falls back to the level 9 image.
     */
    private int getVolumeImage(int level) {
        switch (level) {
            case 1:
                return R.drawable.ic_volume1;
            case 2:
                return R.drawable.ic_volume2;
            case 3:
                return R.drawable.ic_volume3;
            case 4:
                return R.drawable.ic_volume4;
            case 5:
                return R.drawable.ic_volume5;
            case 6:
                return R.drawable.ic_volume6;
            case 7:
                return R.drawable.ic_volume7;
            case 8:
                return R.drawable.ic_volume8;
            case 9:
                return R.drawable.ic_volume9;
            default:
                return R.drawable.ic_volume9;
        }
    }
}
