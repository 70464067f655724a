/*
 * Replacement for jerklib's Profile: the nick a connection registers with.
 */
package jerklib;

public class Profile {
    final String nick;

    public Profile(String nick) {
        this.nick = nick;
    }
}
