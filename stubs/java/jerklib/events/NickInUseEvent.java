/*
 * Replacement for jerklib's NickInUseEvent: the server refused a nick (433).
 */
package jerklib.events;

import jerklib.Session;

public class NickInUseEvent extends IRCEvent {
    public NickInUseEvent(Session session, String raw) {
        super(Type.NICK_IN_USE, session, raw);
    }
}
