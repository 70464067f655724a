/*
 * Replacement for jerklib's JoinCompleteEvent: our join of a channel ended with its nick list.
 */
package jerklib.events;

import jerklib.Channel;
import jerklib.Session;

public class JoinCompleteEvent extends IRCEvent {
    private final Channel channel;

    public JoinCompleteEvent(Session session, String raw, Channel channel) {
        super(Type.JOIN_COMPLETE, session, raw);
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
