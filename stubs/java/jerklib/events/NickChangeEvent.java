/*
 * Replacement for jerklib's NickChangeEvent: someone (maybe we) changed nick.
 */
package jerklib.events;

import jerklib.Session;

public class NickChangeEvent extends IRCEvent {
    private final String oldNick;
    private final String newNick;

    public NickChangeEvent(Session session, String raw, String oldNick, String newNick) {
        super(Type.NICK_CHANGE, session, raw);
        this.oldNick = oldNick;
        this.newNick = newNick;
    }

    public String getOldNick() {
        return oldNick;
    }

    public String getNewNick() {
        return newNick;
    }
}
