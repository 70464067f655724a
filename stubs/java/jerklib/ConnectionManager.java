/*
 * Replacement for jerklib's ConnectionManager: opens IRC sessions for one profile and quits them.
 */
package jerklib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {
    private final Profile profile;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();

    public ConnectionManager(Profile profile) {
        this.profile = profile;
    }

    /** Connects to host on the standard IRC port 6667. */
    public Session requestConnection(String host) {
        return requestConnection(host, 6667);
    }

    /** Returns at once; the session connects and registers on its own thread. */
    public Session requestConnection(String host, int port) {
        Session session = new Session(host, port, profile.nick);
        sessions.add(session);
        session.start();
        return session;
    }

    /** Sends QUIT with the message on every session and closes them. */
    public void quit(String message) {
        for (Session session : sessions) {
            session.quit(message);
        }
        sessions.clear();
    }
}
