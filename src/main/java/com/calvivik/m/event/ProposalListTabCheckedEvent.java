/*
 * Event carrying a tab position; the no-argument constructor leaves position at zero.
 */
package com.calvivik.m.event;

public class ProposalListTabCheckedEvent {
    public int position;

    public ProposalListTabCheckedEvent(int position) {
        this.position = position;
    }

    public ProposalListTabCheckedEvent() {
    }
}
