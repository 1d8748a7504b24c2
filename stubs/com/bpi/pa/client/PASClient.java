/*
 * Stand-in for the maker's licence/activation client (com.bpi.pa.client.PASClient),
 * which no registry serves. It stands in for a licence server and always refuses:
 * nothing is ever activated, so the game stays the trial version.
 */
package com.bpi.pa.client;

import javax.microedition.midlet.MIDlet;

public class PASClient {

    public PASClient() {
    }

    public void initPASClient(MIDlet midlet) {
    }

    public void endPASClient() {
    }

    /** Not activated; 1 (activated) is never answered. */
    public int getActivationStatus() {
        return 0;
    }

    /** The request is refused: nothing is activated. */
    public void activationRequest() {
    }
}
