/*
 * Holds one process-wide 60-second countdown, shared through a lazily created singleton.
 * startCountDown either starts the timer or, while it is running, calls the resend listener
 * instead. The inner timer sets the shared counting flag and forwards each tick and the finish to
 * the single TimerListener.
 */
package com.calvivik.m.utils;

import android.os.CountDownTimer;

import java.util.HashMap;

public class CountDownManager {
    private static CountDownManager instance;


    private CountDownTick countDownTimer;
    private HashMap<String,Boolean> flags = new HashMap<>();
    private boolean counting = false;
    private TimerListener timerListener;
    private ResendListener resendListener;

    private CountDownManager() {}

    /**
     * Double-checked locking keeps the lock off the path once the instance exists.
     */
    public static CountDownManager getInstance() {
        if(instance==null){
            synchronized (CountDownManager.class){
                if(instance==null){
                    instance= new CountDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    public void setTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountDown() {
        // A running countdown is never restarted here; the resend callback runs instead, if it has
        // been set.
        if(isCounting()){
            if(resendListener!=null) {
                resendListener.onResend();
            }
        }else{
            // The timer is built once, for 60 000 ms with a 1000 ms interval, and reused on every
            // later start.
            if(countDownTimer == null){
                countDownTimer = new CountDownTick(60*1000, 1000);
            }
            countDownTimer.start();
        }
    }

    class CountDownTick extends CountDownTimer {

        public CountDownTick(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // counting turns true on a tick and false on finish, so isCounting reflects ticks
            // already delivered.
            counting = true;
            if(timerListener != null) {
                timerListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            counting = false;
            if(timerListener != null) {
                timerListener.onFinish();
            }

        }
    }

    public interface ResendListener {
        void onResend();
    }

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
