/*
 * Replacement for jerklib's Session: one IRC connection over a socket. A reader thread registers
 * (NICK/USER), answers PING, keeps our nick and the joined channels' nick lists, and hands each
 * event to the listeners on that thread.
 */
package jerklib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jerklib.events.IRCEvent;
import jerklib.events.IRCEvent.Type;
import jerklib.events.JoinCompleteEvent;
import jerklib.events.MessageEvent;
import jerklib.events.NickChangeEvent;
import jerklib.events.NickInUseEvent;
import jerklib.events.NoticeEvent;
import jerklib.listeners.IRCEventListener;

public class Session {
    private final String host;
    private final int port;
    private volatile String nick;
    private volatile boolean connected;
    private volatile Socket socket;
    private Writer writer;
    private final Map<String, Channel> channels = new ConcurrentHashMap<>();
    private final List<IRCEventListener> listeners = new ArrayList<>();
    // Events that came before the first listener was added (e.g. a refused connection).
    private final List<IRCEvent> pending = new ArrayList<>();

    Session(String host, int port, String nick) {
        this.host = host;
        this.port = port;
        this.nick = nick;
    }

    void start() {
        Thread reader = new Thread(this::run, "irc-" + host + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void addIRCEventListener(IRCEventListener listener) {
        listeners.add(listener);
        for (IRCEvent event : pending) {
            listener.receiveEvent(event);
        }
        pending.clear();
    }

    /** True once the server accepted the registration (001) and until the socket closes. */
    public boolean isConnected() {
        return connected;
    }

    public String getNick() {
        return nick;
    }

    public void join(String channel) {
        send("JOIN " + channel);
    }

    public void changeNick(String newNick) {
        send("NICK " + newNick);
    }

    public void sayPrivate(String toNick, String text) {
        send("PRIVMSG " + toNick + " :" + text);
    }

    void quit(String message) {
        send("QUIT :" + message);
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }

    synchronized void send(String line) {
        try {
            if (writer != null) {
                writer.write(line + "\r\n");
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void run() {
        try {
            socket = new Socket(host, port);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            synchronized (this) {
                writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            }
            send("NICK " + nick);
            send("USER " + nick + " 0 * :" + nick);
            String line;
            while ((line = in.readLine()) != null) {
                handle(line);
            }
        } catch (IOException e) {
            // A refused or dropped connection ends the session like a close.
        } finally {
            connected = false;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ignored) {
            }
            fire(new IRCEvent(Type.CONNECTION_LOST, this, ""));
        }
    }

    // line is [":" prefix " "] command {" " param} [" :" trailing]
    private void handle(String line) {
        String prefix = "";
        String rest = line;
        if (line.startsWith(":")) {
            int space = line.indexOf(' ');
            if (space < 0) {
                return;
            }
            prefix = line.substring(1, space);
            rest = line.substring(space + 1);
        }
        String trailing = null;
        int colon = rest.startsWith(":") ? 0 : rest.indexOf(" :");
        if (colon >= 0) {
            trailing = rest.substring(colon == 0 ? 1 : colon + 2);
            rest = rest.substring(0, colon);
        }
        List<String> p = new ArrayList<>(Arrays.asList(rest.trim().split(" +")));
        String command = p.remove(0).toUpperCase();
        if (trailing != null) {
            p.add(trailing);
        }
        String from = prefix.split("!")[0];

        // Only the commands below are handled, and JOIN, PART, KICK and QUIT only update the nick
        // lists here without firing an event, unlike jerklib, which fires join, part, kick and
        // quit events for them.
        if (command.equals("PING")) {
            send("PONG :" + (p.isEmpty() ? "" : p.get(p.size() - 1)));
        } else if (command.equals("001")) {
            nick = p.get(0);
            connected = true;
            fire(new IRCEvent(Type.CONNECT_COMPLETE, this, line));
        } else if (command.equals("433")) {
            fire(new NickInUseEvent(this, line));
        } else if (command.equals("NOTICE") && p.size() >= 2) {
            fire(new NoticeEvent(this, line, p.get(p.size() - 1)));
        } else if (command.equals("JOIN") && !p.isEmpty()) {
            String name = p.get(0);
            if (from.equalsIgnoreCase(nick)) {
                channels.put(name.toLowerCase(), new Channel(name, this));
            } else if (channel(name) != null) {
                channel(name).nicks.add(from);
            }
        } else if (command.equals("353") && p.size() >= 4) {
            Channel channel = channel(p.get(2));
            if (channel != null) {
                for (String n : p.get(3).trim().split(" +")) {
                    n = n.replaceFirst("^[@+%~&]+", "");
                    if (!n.isEmpty() && !channel.nicks.contains(n)) {
                        channel.nicks.add(n);
                    }
                }
            }
        } else if (command.equals("366") && p.size() >= 2) {
            Channel channel = channel(p.get(1));
            if (channel != null && !channel.joined) {
                channel.joined = true;
                fire(new JoinCompleteEvent(this, line, channel));
            }
        } else if (command.equals("PRIVMSG") && p.size() >= 2) {
            String target = p.get(0);
            Type type = target.startsWith("#") || target.startsWith("&")
                    ? Type.CHANNEL_MESSAGE : Type.PRIVATE_MESSAGE;
            fire(new MessageEvent(type, this, line, from, p.get(1)));
        } else if (command.equals("NICK") && !p.isEmpty()) {
            String newNick = p.get(0);
            if (from.equalsIgnoreCase(nick)) {
                nick = newNick;
            }
            for (Channel channel : channels.values()) {
                if (channel.nicks.stream().anyMatch(from::equalsIgnoreCase)) {
                    channel.removeNick(from);
                    channel.nicks.add(newNick);
                }
            }
            fire(new NickChangeEvent(this, line, from, newNick));
        } else if (command.equals("PART") && !p.isEmpty()) {
            if (from.equalsIgnoreCase(nick)) {
                channels.remove(p.get(0).toLowerCase());
            } else if (channel(p.get(0)) != null) {
                channel(p.get(0)).removeNick(from);
            }
        } else if (command.equals("KICK") && p.size() >= 2) {
            if (p.get(1).equalsIgnoreCase(nick)) {
                channels.remove(p.get(0).toLowerCase());
            } else if (channel(p.get(0)) != null) {
                channel(p.get(0)).removeNick(p.get(1));
            }
        } else if (command.equals("QUIT")) {
            for (Channel channel : channels.values()) {
                channel.removeNick(from);
            }
        }
    }

    private Channel channel(String name) {
        return channels.get(name.toLowerCase());
    }

    private synchronized void fire(IRCEvent event) {
        if (listeners.isEmpty()) {
            pending.add(event);
        }
        for (IRCEventListener listener : listeners) {
            listener.receiveEvent(event);
        }
    }
}
