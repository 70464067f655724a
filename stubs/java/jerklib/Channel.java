/*
 * Replacement for jerklib's Channel: a joined channel and the nicks in it.
 */
package jerklib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Channel {
    private final String name;
    private final Session session;
    final List<String> nicks = new CopyOnWriteArrayList<>();
    boolean joined;

    Channel(String name, Session session) {
        this.name = name;
        this.session = session;
    }

    public String getName() {
        return name;
    }

    /** The nicks now in the channel, without their mode prefixes (@, +, ...). */
    public List<String> getNicks() {
        return new ArrayList<>(nicks);
    }

    public void say(String text) {
        session.send("PRIVMSG " + name + " :" + text);
    }

    void removeNick(String nick) {
        for (String n : nicks) {
            if (n.equalsIgnoreCase(nick)) {
                nicks.remove(n);
            }
        }
    }
}
