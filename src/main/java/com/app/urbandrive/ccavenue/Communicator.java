/*
 * Callback contract that passes string data and a selected action to a listener.
 */
package com.app.urbandrive.ccavenue;

public interface Communicator {
    void respond(String data);
    void actionSelected(String action);
}
