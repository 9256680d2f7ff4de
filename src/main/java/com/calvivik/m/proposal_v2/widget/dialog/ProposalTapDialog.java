/*
 * Lets the user record a voice clip or review an existing one, then reports an upload or a
 * deletion through OnProposalTapListener. init sets the title and buttons, inflates a body that
 * holds a recorder view and a player view, shows one of the two depending on mCurrentTap, and
 * registers on EventBus; dismiss unregisters. init reads the values given to setData and
 * supportFragmentManager, so both must be called before the view is created.
 */
package com.calvivik.m.proposal_v2.widget.dialog;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.base.Constant;
import com.calvivik.m.proposal_v2.bean.AudioTap;
import com.calvivik.m.proposal_v2.bean.event.EventTapWindowClose;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.proposal_v2.voice.view.AudioView;
import com.calvivik.m.proposal_v2.voice.view.RecordingView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProposalTapDialog extends EBTBottomWrapDialogBase {

    private View mBodyView;
    private RecordingView mRecordingView;
    private AudioView mAudioView;

    private OnProposalTapListener mListener;
    private AudioTap mCurrentTap;
    private FragmentManager fragmentManager;

    @Override
    public void init() {
        initTopAndBottomBar();
        initBodyView();
        initResource();// 设置view的数据
        EventBus.getDefault().register(this);
    }

    @Override
    public void dismiss() {
        // Unregistering before the base dismiss pairs with the registration in init, including
        // when dismiss comes from onEvent.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }


    @Subscribe
    public void onEvent(EventTapWindowClose event){
        // Any posted EventTapWindowClose closes this dialog. No thread mode is given, so EventBus
        // calls this on the posting thread.
        dismiss();
    }

    private void initTopAndBottomBar() {
        setTitle("\u6dfb\u52a0\u8bed\u97f3\u8bb2\u89e3");
        setNegativeButton("\u53d6\u6d88", view -> dismiss());
        setPositiveButton("\u5b8c\u6210", view -> onTapComplete());
    }

    private void initBodyView() {
        mBodyView = ViewUtils.inflate(getActivity(), R.layout.dialog_proposal_tap);
        addDialogBody(mBodyView);
        mRecordingView = (RecordingView) mBodyView.findViewById(R.id.dialogTap_record);// 录音区域
        mAudioView = (AudioView) mBodyView.findViewById(R.id.dialogTap_audio);// 播放区域
        if (fragmentManager != null) {
            mRecordingView.setFragmentManager(fragmentManager);
            mAudioView.setFragmentManager(fragmentManager);
        }
        // 录音完成之后就展示录音结果
        mRecordingView.setOnRecordCompleteListener((path, duration) -> {
            // An empty path or a missing file leaves the recorder on screen and mCurrentTap
            // unchanged.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            showAudioResource();
            mCurrentTap = createLocalAudioTap(duration);
            mAudioView.setAudio(mCurrentTap);
        });
        // 录音删除的时候,把删除的本地变量和绑定事件置空
        mAudioView.setOnDeleteListener(data -> {
            if (data == null) {
                return;
            }
            // Only server taps that have an id are reported for remote deletion; local recordings
            // are just discarded here.
            if (data.fromServer && data != null && !TextUtils.isEmpty(data.id) && mListener != null) {
                mListener.onTapDelete(data);
            }
            File file = new File(data.path);
            // deleteOnExit only schedules removal for when the VM exits, so the file stays on disk
            // until then.
            file.deleteOnExit();
            mCurrentTap = null;
            showRecording();
        });
    }

    private void initResource() {
        if (mCurrentTap == null) {// 默认的录音模式
            showRecording();
        } else {
            showAudioResource();
            mAudioView.setAudio(mCurrentTap);
        }
    }

    private void showRecording() {
        mRecordingView.setVisibility(View.VISIBLE);
        mAudioView.setVisibility(View.GONE);
    }

    private void showAudioResource() {
        mRecordingView.setVisibility(View.GONE);
        mAudioView.setVisibility(View.VISIBLE);
    }


    private AudioTap createLocalAudioTap(long duration) {
        AudioTap tap = new AudioTap();
        tap.fromServer = false;
        // The stored path is always Constant.outputTap, whatever path the recorder reported.
        tap.path = Constant.outputTap;

        LogUtils.i("->ProposalTapDialog\u7684\u65f6\u957f\uff1a " + duration);
        // Caps the duration at 120: a reported 150 becomes 120, while 90 is kept as it is.
        if (duration > 120) { //最大时长120
            tap.duration = 120L;
        } else {
            tap.duration = duration;
        }
        return tap;
    }

    private void onTapComplete() {
        // Only a local recording is sent for upload; a server tap, or no tap at all, just closes
        // the dialog.
        if (mCurrentTap != null && !mCurrentTap.fromServer) {
            // 本地录制的音频
            if (mListener != null) {
                mListener.onTapUpload(mCurrentTap);
            }
        }
        dismiss();
    }

    /**
     * 设置FragmentManager
     *
     * @param fragmentManager fragment
     * @return 当前对话框
     */
    public ProposalTapDialog supportFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ProposalTapDialog setData(AudioTap data) {
        if (data != null) {
            // Marks the caller's object as a server tap. Completing the dialog never uploads it,
            // but deleting it can call onTapDelete.
            data.fromServer = true;
        }
        mCurrentTap = data;
        return this;
    }

    public ProposalTapDialog setOnTapListener(OnProposalTapListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnProposalTapListener {

        /**
         * 完成并准备上传
         * @param tap 本地音频文件
         */
        void onTapUpload(AudioTap tap);

        /**
         * 删除音频
         * @param tap  远程的音频文件
         */
        void onTapDelete(AudioTap tap);
    }
}
