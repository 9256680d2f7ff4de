/*
 * Pairs a BeanCustomerTape with a settable State tag (ORIGINAL, DELETE or ADD). A list of tapes
 * can then mark each entry's state while the tape object itself stays fixed.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.data.bean.BeanCustomerTape;

/**
 * Description: Entity class for customer tape, inner state variables added
 * <p>
 */

public class BeanCustomerTapeWrapper {

    public enum State {
        ORIGINAL, DELETE, ADD
    }

    private BeanCustomerTape mTape;

    /**
     * Starts as ORIGINAL, but the only constructor overwrites it with whatever state is passed in.
     */
    private State mState = State.ORIGINAL;

    public BeanCustomerTapeWrapper(BeanCustomerTape tape, State state) {
        mTape = tape;
        mState = state;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public BeanCustomerTape getTape() {
        return mTape;
    }

    @Override
    public String toString() {
        // Calls mState.toString() directly, so this throws NullPointerException if the state was
        // set to null.
        return "[BeanCustomerTapeWrapper: " + mTape + " State:" + mState.toString() + " ]";
    }
}
