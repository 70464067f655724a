/*
 * Replacement for jerklib's IRCEventListener: receives a session's events on its reader thread.
 */
package jerklib.listeners;

import jerklib.events.IRCEvent;

public interface IRCEventListener {
    void receiveEvent(IRCEvent event);
}
