/*
 * Pairs a CustomerTapeJson with a settable ORIGINAL, DELETE or ADD state, the same pattern
 * BeanCustomerTapeWrapper applies to the bean form of a tape.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.customer.net.json.CustomerTapeJson;

public class CustomerTapeJsonWrapper {

    public enum State {
        ORIGINAL, DELETE, ADD
    }

    private CustomerTapeJson mTape;

    private State mState = State.ORIGINAL;

    public CustomerTapeJsonWrapper(CustomerTapeJson tape, State state) {
        mTape = tape;
        mState = state;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public CustomerTapeJson getTape() {
        return mTape;
    }

    @Override
    public String toString() {
        // Calls mState.toString() directly, so the state must not be null.
        return "[CustomerTapeJsonWrapper: " + mTape + " State:" + mState.toString() + " ]";
    }
}
