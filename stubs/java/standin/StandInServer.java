/*
 * Stand-in server for the outside servers the app's jobs call (there is no network here): one in-process HTTP server on
 * 127.0.0.1 that StandInNetwork sends each outside request to, with the host as the first path segment. It answers
 * with real work on the data files of stubs/data (or of the folder given): the Bitfinex v1 API (Bitfinex), chart
 * candles computed from the Bitfinex trades, the coin list page, exchange rates, RSS feeds at the addresses that the app's
 * configuration names and the files host; any other host or path is not found (404).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** A reply: HTTP status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final String body;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, Object body) {
            return new Reply(status, "application/json", body instanceof String ? (String) body : new Gson().toJson(body));
        }
    }

    private final HttpServer server;
    private final File data;
    /** The feed addresses (host and path) that the app's configuration names in cfg_rss_feeds. */
    private final List<String> feeds = new ArrayList<>();
    public final Bitfinex bitfinex;
    final long start = System.currentTimeMillis() / 1000;

    /** Starts a server on a free port of 127.0.0.1 over the data folder (null: standin.data, else stubs/data). */
    public static StandInServer start(File data) throws IOException {
        if (data == null) data = new File(System.getProperty("standin.data", "stubs/data"));
        StandInServer s = new StandInServer(data);
        s.server.start();
        System.setProperty(StandInNetwork.PORT_PROPERTY, String.valueOf(s.port()));
        return s;
    }

    private StandInServer(File data) throws IOException {
        this.data = data;
        Matcher feed = Pattern.compile("<item>https?://([^<]+)</item>").matcher(read(new File("src/main/res/values/arrays.xml"))
                .replaceAll("(?s).*<string-array name=\"cfg_rss_feeds\"[^>]*>(.*?)</string-array>.*", "$1"));
        while (feed.find()) feeds.add(feed.group(1));
        this.bitfinex = new Bitfinex(new File(data, "bitfinex"), start);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String[] parts = ex.getRequestURI().getRawPath().substring(1).split("/", 2);
            String host = parts[0], path = "/" + (parts.length > 1 ? parts[1] : "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (host.equals("api.bitfinex.com")) {
                r = bitfinex.handle(ex.getRequestMethod(), path, q, ex.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
            } else if (host.endsWith("bitcoinwisdom.com") && path.equals("/period")) {
                r = candles(q.get("symbol"), Integer.parseInt(q.getOrDefault("step", "3600")));
            } else if (host.equals("coinmarketcap.com")) {
                r = coins();
            } else if (host.equals("open.er-api.com") && path.startsWith("/v6/latest/")) {
                r = rates(path.substring(11));
            } else if (host.equals("files.example")) {
                File f = new File(data, "files" + path);
                r = f.isFile() && f.getCanonicalPath().startsWith(new File(data, "files").getCanonicalPath())
                        ? new Reply(200, path.endsWith(".json") ? "application/json" : "text/plain", read(f))
                        : new Reply(404, "text/plain", "Not found");
            } else if (feeds.contains(host + path)) {
                r = feed(host);
            } else {
                r = new Reply(404, "text/plain", "Not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e));
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type + "; charset=utf-8");
        ex.sendResponseHeaders(r.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Chart rows [time, 0, 0, open, close, high, low, volume] of each step seconds that has trades, oldest first. */
    private Reply candles(String symbol, int step) {
        if (symbol == null || !symbol.startsWith("bitfinex") || !bitfinex.hasSymbol(symbol.substring(8)) || step <= 0) {
            return Reply.json(404, "[]");
        }
        Map<Long, Object[]> rows = new LinkedHashMap<>();
        for (Bitfinex.Trade t : bitfinex.trades(symbol.substring(8))) {
            long time = t.time / step * step;
            Object[] row = rows.get(time);
            if (row == null) {
                rows.put(time, new Object[] {time, 0, 0, t.price, t.price, t.price, t.price, t.amount});
            } else {
                row[4] = t.price;
                row[5] = t.price.max((BigDecimal) row[5]);
                row[6] = t.price.min((BigDecimal) row[6]);
                row[7] = t.amount.add((BigDecimal) row[7]);
            }
        }
        return Reply.json(200, rows.values());
    }

    /** The coin list page: one table, a header row, then the coins by market cap (price times supply). */
    private Reply coins() throws IOException {
        List<String[]> coins = csv(new File(data, "coins.csv"));
        coins.sort((a, b) -> cap(b).compareTo(cap(a)));
        DecimalFormat money = new DecimalFormat("$#,##0.########"), whole = new DecimalFormat("#,##0");
        StringBuilder sb = new StringBuilder("<html><head><title>All coins</title></head><body><table id=\"currencies-all\">\n"
                + "<tr><th>#</th><th>Name</th><th>Symbol</th><th>Market Cap</th><th>Price</th><th>Circulating Supply</th>"
                + "<th>Volume (24h)</th><th>% 1h</th><th>% 24h</th><th>% 7d</th></tr>\n");
        int rank = 0;
        for (String[] c : coins) {
            sb.append("<tr><td>").append(++rank).append("</td><td>").append(esc(c[0])).append("</td><td>").append(esc(c[1]))
                    .append("</td><td>").append(money.format(cap(c).setScale(0, RoundingMode.HALF_UP)))
                    .append("</td><td>").append(money.format(new BigDecimal(c[2])))
                    .append("</td><td>").append(whole.format(new BigDecimal(c[3])))
                    .append("</td><td>").append(money.format(new BigDecimal(c[4])))
                    .append("</td><td>").append(c[5]).append("%</td><td>").append(c[6]).append("%</td><td>").append(c[7])
                    .append("%</td></tr>\n");
        }
        return new Reply(200, "text/html", sb.append("</table></body></html>\n").toString());
    }

    private static BigDecimal cap(String[] coin) {
        return new BigDecimal(coin[2]).multiply(new BigDecimal(coin[3]));
    }

    /** Exchange rates for one unit of base, from the rates per US dollar. */
    private Reply rates(String base) throws IOException {
        Map<String, BigDecimal> perUsd = new LinkedHashMap<>();
        for (String[] r : csv(new File(data, "rates.csv"))) perUsd.put(r[0], new BigDecimal(r[1]));
        if (!perUsd.containsKey(base)) {
            return Reply.json(404, Map.of("result", "error", "error-type", "unsupported-code"));
        }
        JsonObject rates = new JsonObject();
        for (Map.Entry<String, BigDecimal> e : perUsd.entrySet()) {
            rates.addProperty(e.getKey(), e.getValue().divide(perUsd.get(base), 6, RoundingMode.HALF_UP).stripTrailingZeros());
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("base_code", base);
        // The update time is fixed at the server's start second, and the rates come from rates.csv
        // alone, so neither changes while the server runs, unlike the public exchange-rate
        // service, which refreshes both. Its reply also carries only these four fields, fewer than
        // the public one.
        o.addProperty("time_last_update_unix", start);
        o.add("rates", rates);
        return Reply.json(200, o.toString());
    }

    /** An RSS 2.0 feed of the news items for this host (and of those for every feed), newest first. */
    private Reply feed(String host) throws IOException {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(read(new File(data, "news.json"))).getAsJsonArray()) {
            JsonObject i = e.getAsJsonObject();
            if (!i.has("feed") || i.get("feed").getAsString().equals(host)) items.add(i);
        }
        if (items.isEmpty()) return new Reply(404, "text/plain", "Not found");
        items.sort((a, b) -> a.get("minutes_ago").getAsInt() - b.get("minutes_ago").getAsInt());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>\n<title>"
                + esc(host) + "</title><link>https://" + esc(host) + "/</link><description>News from " + esc(host)
                + "</description>\n");
        for (JsonObject i : items) {
            String when = DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    Instant.ofEpochSecond(start - 60L * i.get("minutes_ago").getAsInt()).atOffset(ZoneOffset.UTC));
            sb.append("<item><title>").append(esc(i.get("title").getAsString())).append("</title><link>")
                    .append(esc(i.get("link").getAsString())).append("</link><guid>").append(esc(i.get("link").getAsString()))
                    .append("</guid><pubDate>").append(when).append("</pubDate><description>")
                    .append(esc(i.get("description").getAsString())).append("</description><content:encoded>")
                    .append(esc("<p>" + i.get("description").getAsString() + "</p>")).append("</content:encoded></item>\n");
        }
        return new Reply(200, "application/rss+xml", sb.append("</channel></rss>\n").toString());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** The rows of a simple CSV file (no quoting), header left out. */
    static List<String[]> csv(File f) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) rows.add(line.trim().split("\\s*,\\s*"));
        }
        return rows.subList(1, rows.size());
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
