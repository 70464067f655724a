/*
 * Stand-in network, installed by the start and by tests (never by the app): sends each http(s) request for an outside
 * host to the stand-in server as http://127.0.0.1:PORT/HOST/PATH; localhost and 127.0.0.1 pass through unchanged.
 * The port is read from the system property standin.port at each request, so a later server gets the traffic too.
 * Uses only JDK classes: it stays installed for the whole JVM, whichever class loader installed it.
 */
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class StandInNetwork {

    public static final String PORT_PROPERTY = "standin.port";
    private static final String INSTALLED_PROPERTY = "standin.network";

    /** Installs the handlers once per JVM; later calls (also from other class loaders) leave it as it is. */
    public static synchronized void install() {
        if (System.getProperty(INSTALLED_PROPERTY) != null) return;
        try {
            // URLs made before the factory is set keep the JDK's own handlers.
            final URL http = new URL("http://127.0.0.1/");
            final URL https = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if (!protocol.equals("http") && !protocol.equals("https")) return null;
                return new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        return route(u, http, https).openConnection();
                    }

                    @Override
                    protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                        return route(u, http, https).openConnection(p);
                    }
                };
            });
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(INSTALLED_PROPERTY, "installed");
    }

    /** The URL the request really goes to, made with the JDK's handlers (those of the given URLs). */
    static URL route(URL u, URL http, URL https) throws IOException {
        String host = u.getHost();
        if (host.equals("localhost") || host.equals("127.0.0.1")) {
            return new URL(u.getProtocol().equals("http") ? http : https, u.toExternalForm());
        }
        String port = System.getProperty(PORT_PROPERTY);
        if (port == null) throw new IOException("No stand-in server for " + u);
        return new URL(http, "http://127.0.0.1:" + port + "/" + host + (u.getFile().isEmpty() ? "/" : u.getFile()));
    }
}
