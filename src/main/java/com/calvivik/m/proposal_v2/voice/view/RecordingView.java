/*
 * Press-and-hold voice recorder widget: touch down starts recording, lifting the finger stops it
 * and a cancelled gesture aborts it, all on the recorder returned by
 * RecordingWrapperMp3.getRecorder(). That recorder reports back through the listener set in
 * onBindView. Those callbacks switch the label between idle and recording text and show, update or
 * dismiss TapTipDialog instances, which appear only once a fragment manager has been supplied. A
 * finished recording is passed to the OnRecordCompleteListener.
 */
package com.calvivik.m.proposal_v2.voice.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.event.EventTapWindowClose;
import com.calvivik.m.proposal_v2.record.RecordingWrapperMp3;
import com.calvivik.m.proposal_v2.utils.PermissionUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog;
import com.calvivik.m.proposal_v2.widget.dialog.TapTipDialog;
import com.calvivik.m.utils.UiUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class RecordingView extends CompatLinearLayout {

    /**
     * Package-private rather than private because RecordingView$$ViewBinder assigns these three
     * fields directly.
     */
    @BindView(R.id.root)
    RelativeLayout root;

    @BindView(R.id.voice_recording_logo)
    ImageView logo;

    @BindView(R.id.voice_recording_content)
    TextView content;

    /**
     * This class's own copy of the manager, filled by the overriding setFragmentManager; each
     * dialog helper here checks it for null and skips showing when it is unset.
     */
    private FragmentManager fragmentManager;
    private EBTConfirmDialog mPermissionSettingDialog;

    public RecordingView(Context context) {
        super(context);
    }

    public RecordingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setContentView() {
        return R.layout.view_voice_recording;
    }

    /**
     * Runs from the CompatLinearLayout constructor after binding, so root, logo and content are
     * already set, fragmentManager is still null, and this class's field initializers have not run
     * yet.
     */
    @Override
    protected void onBindView() {
        setDefaultStatus();
        RecordingWrapperMp3.getRecorder().setRecordingTarget(Constant.outputTapDir, "record.mp3");
        RecordingWrapperMp3.getRecorder().setRecordingRule(120, 1, 10);

        RecordingWrapperMp3.getRecorder().setRecordingListener(new RecordingWrapperMp3.OnRecordingListener() {
            @Override
            public void onCountDown(int second) {
                // A countdown replaces the volume dialog: the recording dialog is dismissed before
                // the countdown dialog is shown or updated.
                if (mRecordingDialog != null)
                    mRecordingDialog.dismiss();

                showCountDownMessage(second);
            }

            @Override
            public void onRecordingTip(String tip) {
                showTipMessage(tip);
            }

            @Override
            public void onRecordingFinish(String savePath, String saveName, long second) {
                if (mRecordingDialog != null)
                    mRecordingDialog.dismiss();

                if (mCountDownDialog != null)
                    mCountDownDialog.dismiss();
                // Cleared so that the next recording's first countdown tick builds and shows a
                // fresh dialog instead of updating this dismissed one.
                mCountDownDialog = null;

                setDefaultStatus();
                // The path is savePath and saveName joined with no separator added, so savePath
                // must already end in one.
                if (onRecordCompleteListener != null)
                    onRecordCompleteListener.onRecordComplete(savePath + saveName, second);
            }

            @Override
            public void onRecordingStart() {
                setRecordingStatus();
                showRecordingMessage();
            }

            @Override
            public void onRecordingVolumeUpdate(int decibel) {
                if (mRecordingDialog != null) {
                    mRecordingDialog.setRecordingVolume(decibel);
                }
            }

            @Override
            public void onRecordingCancel() {
                if (mRecordingDialog != null)
                    mRecordingDialog.dismiss();

                if (mCountDownDialog != null)
                    mCountDownDialog.dismiss();
                mCountDownDialog = null;

                setDefaultStatus();
            }

            @Override
            public void onPermissionUndefined() {
                showPermissionDialog();
            }

        });
    }

    private void showPermissionDialog() {
        if (fragmentManager != null) {
            mPermissionSettingDialog = new EBTConfirmDialog();
            mPermissionSettingDialog.setMessage("录音权限已被禁用\n是否开启录音权限？");
            mPermissionSettingDialog.setNegativeButton("拒绝", v -> {
                mPermissionSettingDialog.dismiss();
            });
            // Opening settings also posts EventTapWindowClose on the default EventBus for any
            // subscriber to react to.
            mPermissionSettingDialog.setPositiveButton("开启", v -> {
                mPermissionSettingDialog.dismiss();
                PermissionUtils.gotoSettings(getViewContext());
                EventBus.getDefault().post(new EventTapWindowClose());
            });
            mPermissionSettingDialog.show(fragmentManager, "Settings");
        }
    }

    private void setDefaultStatus() {
        logo.setVisibility(VISIBLE);
        content.setText("按住添加语音讲解计划书");
    }

    private void setRecordingStatus() {
        logo.setVisibility(GONE);
        content.setText("松开 结束");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    RecordingWrapperMp3.getRecorder().startRecording();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                RecordingWrapperMp3.getRecorder().stopRecording();
                break;
            case MotionEvent.ACTION_CANCEL:
                RecordingWrapperMp3.getRecorder().cancelRecording();
                break;
        }
        // Consuming every event, including the first ACTION_DOWN, is what makes Android deliver
        // the later ACTION_UP or ACTION_CANCEL of the same gesture to this view.
        return true;
    }

    private void showTipMessage(String message) {
        if (fragmentManager != null) {
            new TapTipDialog()
                    .showTip(message)
                    .show(fragmentManager, "Tip");
        }
    }

    private TapTipDialog mRecordingDialog;
    private TapTipDialog mCountDownDialog;

    private void showCountDownMessage(int second) {
        // The first tick of a countdown creates and shows the dialog; later ticks only update its
        // number until finish or cancel resets it to null.
        if (mCountDownDialog == null) {
            mCountDownDialog = new TapTipDialog();
            mCountDownDialog.showCountDown(second);
            if (fragmentManager != null) {
                mCountDownDialog.show(fragmentManager, "CountDown");
            }
        } else {
            mCountDownDialog.showCountDown(second);
        }

    }

    private void showRecordingMessage() {
        mRecordingDialog = new TapTipDialog();
        mRecordingDialog.showRecordingVolume();
        if (fragmentManager != null) {
            mRecordingDialog.show(fragmentManager, "Recording");
        } else {
            // Without a manager the dialog is still created and still receives volume updates, but
            // the user sees only a toast prompt.
            UiUtils.showToastSafe(getContext(), "请重新启动录音窗口");
        }
    }

    @Override
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private OnRecordCompleteListener onRecordCompleteListener;

    public void setOnRecordCompleteListener(OnRecordCompleteListener listener) {
        this.onRecordCompleteListener = listener;
    }

    public interface OnRecordCompleteListener {

        /**
         * second is passed through unchanged from the recorder's onRecordingFinish.
         */
        void onRecordComplete(String path, long second);
    }

}
