/*
 * Gathers Activity instances so they can later be finished in one pass. Every method works on one
 * static Stack that the first add creates lazily, so remove, finishAllElement and clearAllElement
 * do nothing until something has been added. finishAllElement calls finish on each collected
 * activity and then empties the stack, while clearAllElement only empties it and leaves the
 * activities running.
 */
package com.calvivik.m.proposal_v2.bean.temp;

import android.app.Activity;

import java.util.Stack;

/**
 * 利用Stack收集当前Activity的finish
 */
public class ActivityFinishStack {

    private static ActivityFinishStack INSTANCE;
    /**
     * Public and static, so code outside this class can reach it directly, and it is shared no
     * matter which instance is used.
     */
    public static Stack<Activity> mTempFinishActivityStack;

    public static ActivityFinishStack getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActivityFinishStack();
        }
        return INSTANCE;
    }

    public void add(Activity mActivity) {
        if (mActivity == null) return;
        if (mTempFinishActivityStack == null) {
            mTempFinishActivityStack = new Stack<>();
        }
        mTempFinishActivityStack.add(mActivity);
    }

    public void remove(Activity mActivity) {
        if (mActivity == null) return;
        if (mTempFinishActivityStack != null && mTempFinishActivityStack.contains(mActivity)) {
            mTempFinishActivityStack.remove(mActivity);
        }
    }

    public void finishAllElement() {
        if (mTempFinishActivityStack == null) return;
        // Stack iteration runs in insertion order, so the earliest added activity is finished
        // first.
        for (Activity element : mTempFinishActivityStack) {
            if (element != null) element.finish();
        }
        mTempFinishActivityStack.clear();
    }

    public void clearAllElement() {
        if (mTempFinishActivityStack == null) return;
        mTempFinishActivityStack.clear();
    }
}
