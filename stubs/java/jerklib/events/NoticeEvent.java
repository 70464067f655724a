/*
 * Replacement for jerklib's NoticeEvent: a NOTICE line's text.
 */
package jerklib.events;

import jerklib.Session;

public class NoticeEvent extends IRCEvent {
    private final String message;

    public NoticeEvent(Session session, String raw, String message) {
        super(Type.NOTICE, session, raw);
        this.message = message;
    }

    public String getNoticeMessage() {
        return message;
    }
}
