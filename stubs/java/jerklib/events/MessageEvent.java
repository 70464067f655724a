/*
 * Replacement for jerklib's MessageEvent: a PRIVMSG to a channel or to us, with sender and text.
 */
package jerklib.events;

import jerklib.Session;

public class MessageEvent extends IRCEvent {
    private final String nick;
    private final String message;

    public MessageEvent(Type type, Session session, String raw, String nick, String message) {
        super(type, session, raw);
        this.nick = nick;
        this.message = message;
    }

    public String getNick() {
        return nick;
    }

    public String getMessage() {
        return message;
    }
}
