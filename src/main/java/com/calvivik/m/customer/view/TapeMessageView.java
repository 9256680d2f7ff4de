/*
 * Voice-message bubble that shows a tape's duration and toggles its playback state when any of its
 * three inner views is tapped. Starting playback posts a TapeMessageViewEvent with the tape's uuid
 * on the default EventBus, and every other attached instance holding a different uuid drops to its
 * paused look. Actual playback is left to the TapeOperateListener, which receives start and pause
 * together with the current progress. The view itself only switches the icon between the frame
 * animation and a still image. A MediaPlayer completion callback also returns it to Pause.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.event.TapeMessageViewEvent;
import com.calvivik.m.data.bean.BeanCustomerTape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TapeView
 */
public class TapeMessageView extends LinearLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener{
    private TextView durationText;
    private ImageView playIcon;
    private LinearLayout tapeLayout;
    private BeanCustomerTape mTape;
    /**
     * Fraction from 0 to 1 handed to the listener on start and pause; setProgress ignores values
     * outside that range, e.g. 1.5 leaves it unchanged.
     */
    private float mProgress;

    private AnimationDrawable frameAnimation;

    enum PlayState{
        Idle,
        Pause,
        Playing;
    }

    /**
     * Idle is only the initial state; after the first start the view moves between Playing and
     * Pause.
     */
    private PlayState playState = PlayState.Idle;

    private TapeOperateListener tapeOperateListener;

    public TapeMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgress = 0;
        init(context);
    }

    public TapeMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = 0;
        init(context);
    }

    public TapeMessageView(Context context) {
        super(context);
        mProgress = 0;
        init(context);
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.tape_message_view, this);
        tapeLayout = (LinearLayout) view.findViewById(R.id.tape_ll);
        tapeLayout.setOnClickListener(this);
        playIcon = (ImageView) view.findViewById(R.id.tape_iv);
        playIcon.setOnClickListener(this);
        durationText = (TextView) view.findViewById(R.id.tape_tv);
        durationText.setOnClickListener(this);
        frameAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.frame_tape_play);
    }

    /**
     * Recreates the animation when the field is null; togglePlayback then starts that same field.
     */
    private AnimationDrawable getAnim(){
        if(frameAnimation == null){
            frameAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.frame_tape_play);
        }

        return frameAnimation;
    }


    public void setTape(BeanCustomerTape tapeWrapper) {
        if (tapeWrapper == null) {
            Log.d("TapeView", "exception in tapeview, tapeWrapper is null!");
        }
        mTape = tapeWrapper;
        // Appends a double-quote mark, so a duration of 12 shows as 12".
        durationText.setText(mTape.getTapeDuration() + "\"");
    }

    public void setProgress(float progress) {
        if (0 <= progress && progress <= 1) {
            mProgress = progress;
        }
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tape_ll:
            case R.id.tape_iv:
            case R.id.tape_tv:
                this.togglePlayback();
                break;
            default:
                break;
        }
    }

    private void togglePlayback() {
        if (mTape == null){
            return;
        }

        switch (playState) {
            case Idle:
                // The event goes out before the start callback so other bubbles reset their look
                // first; this view ignores its own event because the uuids match.
                EventBus.getDefault().post(new TapeMessageViewEvent(mTape.getUuid()));

                if (tapeOperateListener != null){
                    tapeOperateListener.onPlayStart(TapeMessageView.this, mTape, mProgress);
                }

                playIcon.setImageDrawable(getAnim());
                frameAnimation.start();
                playState = PlayState.Playing;
                break;
            case Playing:
                if (tapeOperateListener != null){
                    tapeOperateListener.onPlayPause(TapeMessageView.this, mTape, mProgress);
                }

                playIcon.setImageResource(R.drawable.tape_play_3);
                playState = PlayState.Pause;
                break;
            // Resuming from Pause repeats the Idle path and passes the stored progress to the
            // listener.
            case Pause:
                EventBus.getDefault().post(new TapeMessageViewEvent(mTape.getUuid()));

                if (tapeOperateListener != null){
                    tapeOperateListener.onPlayStart(TapeMessageView.this, mTape, mProgress);
                }

                playIcon.setImageDrawable(getAnim());
                frameAnimation.start();
                playState = PlayState.Playing;
                break;
            default:
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        pausePlayback();
    }

    private void resetPlayback() {
    }

    private void pausePlayback(){
        //未处于暂停状态时，改变ui状态为停止播放
        if (playState != PlayState.Pause) {
            playIcon.setImageResource(R.drawable.tape_play_3);
            playState = PlayState.Pause;
        }
    }

    public interface TapeOperateListener{
        void onPlayStart(TapeMessageView source, BeanCustomerTape tape, float progress);
        void onPlayPause(TapeMessageView source, BeanCustomerTape tape, float progress);
    }

    public void setTapeOperate(TapeOperateListener tapeOperateListener){
        this.tapeOperateListener = tapeOperateListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscription follows window attachment, so a detached bubble receives no events;
        // register and unregister must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TapeMessageViewEvent event){
        if (event != null && mTape != null && !mTape.getUuid().equals(event.uuid)){
            pausePlayback();
            resetPlayback();
        }
    }
}
