/*
 * Shows one recorded tape as a tappable bubble whose width grows with the tape's length, next to a
 * delete icon. Taps on the bubble cycle a local play state and hand the actual play and pause work
 * to a TapeOperateListener, passing the stored progress. Before asking to play, the view posts a
 * TapeViewEvent with its tape's uuid on the default EventBus. Every attached TapeView receives
 * that event, and any view whose uuid differs marks itself paused, so views of other tapes stop
 * counting themselves as playing.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.event.TapeViewEvent;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.model2.CustomerTapeJsonWrapper;
import com.calvivik.m.data.bean.BeanCustomerTape;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TapeView extends LinearLayout implements MediaPlayer.OnCompletionListener, View.OnClickListener {

    private TextView messageView;
    private ImageView deleteView;
    private BeanCustomerTapeWrapper tapeWrapper;
    private float mProgress = 0f;

    enum TapePlayState {
        Idle,
        Pause,
        Playing
    }

    private TapePlayState playState = TapePlayState.Idle;

    public TapeView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View contentView = inflate(context, R.layout.tape_view, this);
        messageView = (TextView) contentView.findViewById(R.id.tape_message);
        deleteView = (ImageView) contentView.findViewById(R.id.tape_delete);
        messageView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    public void bindTapeWrapper(BeanCustomerTapeWrapper tapeWrapper, int maxWidth) {
        if(tapeWrapper == null){
            Log.d("TapeView" , "exception in tapeview, tapeWrapper is null!");
        }
        this.tapeWrapper = tapeWrapper;
        // Width and text both come from the tape duration. calculateWidth treats it as seconds,
        // and the text shows it followed by a double-quote mark.
        int width = calculateWidth(this.tapeWrapper.getTape().getTapeDuration(), maxWidth);
        ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
        layoutParams.width = width;
        messageView.setLayoutParams(layoutParams);
        messageView.setText(this.tapeWrapper.getTape().getTapeDuration() + "\"");
    }

    public void bindTapeJson(CustomerTapeJsonWrapper tapeJsonWrapper, int maxWidth) {
        BeanCustomerTape tape = CustomerConverter.toTape(tapeJsonWrapper.getTape());
        BeanCustomerTapeWrapper.State state = BeanCustomerTapeWrapper.State.ORIGINAL;
        // The JSON state is mapped constant by constant; a value not listed keeps ORIGINAL.
        switch (tapeJsonWrapper.getState()) {
            case ORIGINAL:
                state = BeanCustomerTapeWrapper.State.ORIGINAL;
                break;
            case DELETE:
                state = BeanCustomerTapeWrapper.State.DELETE;
                break;
            case ADD:
                state = BeanCustomerTapeWrapper.State.ADD;
                break;
        }
        tapeWrapper = new BeanCustomerTapeWrapper(tape, state);
        bindTapeWrapper(tapeWrapper, maxWidth);
    }


    /**
     * Width is 30% of maxWidth plus 70% scaled by duration over 60 s, capped at maxWidth beyond 60
     * s. With maxWidth 600, 0 s gives 180, 30 s gives 180 + 210 = 390, and both 60 s and 90 s give
     * 600.
     */
    private int calculateWidth(int tapeTime, int maxWidth) {
        float scale = tapeTime / 60f;
        if (scale > 1) {
            return maxWidth;
        }
        return (int) (maxWidth * 0.3d + maxWidth * 0.7d * scale);
    }


    public void setProgress(float progress) {
        // Values outside 0 to 1 are ignored and the previous progress is kept. The view never
        // changes progress itself; it only passes it to the listener.
        if (0f <= progress && progress <= 1) {
            mProgress = progress;
        }
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tape_delete:
                onDeleteClick();
                break;
            case R.id.tape_message:
                onMessageClick();
                break;
        }
    }


    private void onMessageClick() {
        // Idle and Pause both start playback. The state moves on even when no listener is set.
        switch (playState) {
            case Idle:
                // Posted before onTapePlay, so views of other tapes mark themselves paused first.
                // This view also receives the event but ignores it because the uuid matches.
                EventBus.getDefault().post(new TapeViewEvent(tapeWrapper.getTape().getUuid()));
                if (operateListener != null) {
                    operateListener.onTapePlay(this, tapeWrapper, mProgress);
                }
                playState = TapePlayState.Playing;
                break;
            case Pause:
                EventBus.getDefault().post(new TapeViewEvent(tapeWrapper.getTape().getUuid()));
                if (operateListener != null) {
                    operateListener.onTapePlay(this, tapeWrapper, mProgress);
                }
                playState = TapePlayState.Playing;
                break;
            case Playing:
                if (operateListener != null) {
                    operateListener.onTapePause(this, tapeWrapper, mProgress);
                }
                playState = TapePlayState.Pause;
                break;
        }
    }

    private void onDeleteClick() {
        if (operateListener != null) {
            operateListener.onTapeDelete(this, tapeWrapper);
        }
    }


    public static interface TapeOperateListener {
        public void onTapeDelete(TapeView view, BeanCustomerTapeWrapper tapeWrapper);

        public void onTapePlay(TapeView view, BeanCustomerTapeWrapper tapeWrapper, float progress);

        public void onTapePause(TapeView view, BeanCustomerTapeWrapper tapeWrapper, float progress);
    }

    private TapeOperateListener operateListener;

    public void setTapeOperate(TapeOperateListener tapeOperate) {
        this.operateListener = tapeOperate;
    }

    /** A tape of a note that is only shown: it plays but can't be deleted. */
    public void setShowMode() {
        deleteView.setVisibility(GONE);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attached views are subscribed, so a detached view receives no TapeViewEvent.
        // Registering the same object twice would throw, which the attach and detach pairing
        // avoids.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; a view with no bound tape ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TapeViewEvent event) {
        if (event != null && tapeWrapper != null && tapeWrapper.getTape() != null) {
            if (!tapeWrapper.getTape().getUuid().equals(event.uuid)) {
                // Another tape started, so this view is set to Pause. A later tap on it takes the
                // Pause branch and asks to play again.
                stopPlaybackState();
                resetState();
            }
        }
    }

    /**
     * Called by any MediaPlayer this view is given to as its completion listener. A later tap then
     * starts playback again from Idle.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (playState != TapePlayState.Idle) {
            playState = TapePlayState.Idle;
        }
    }

    private void stopPlaybackState() {
        if (playState != TapePlayState.Pause) {
            playState = TapePlayState.Pause;
        }
    }

    private void resetState() {

    }
}
