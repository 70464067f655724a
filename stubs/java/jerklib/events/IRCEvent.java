/*
 * Replacement for jerklib's IRCEvent: the type, session and raw server line of one event.
 */
package jerklib.events;

import jerklib.Session;

public class IRCEvent {
    public enum Type {
        CONNECT_COMPLETE, CONNECTION_LOST, NOTICE, JOIN_COMPLETE, CHANNEL_MESSAGE, NICK_CHANGE,
        NICK_IN_USE, PRIVATE_MESSAGE
    }

    private final Type type;
    private final Session session;
    private final String raw;

    public IRCEvent(Type type, Session session, String raw) {
        this.type = type;
        this.session = session;
        this.raw = raw;
    }

    public Type getType() {
        return type;
    }

    public Session getSession() {
        return session;
    }

    public String getRawEventData() {
        return raw;
    }
}
