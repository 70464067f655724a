/*
 * Stand-in for the Bitfinex v1 REST API as XChange's bitfinex module calls it, part of the stand-in server: ticker, order
 * book, trades and symbols from book.csv and trades.csv; for the one account of account.json (requests signed as
 * Bitfinex wants: X-BFX-APIKEY, X-BFX-PAYLOAD = base64 of the body, X-BFX-SIGNATURE = hex HmacSHA384 of the payload)
 * balances, margin, positions, open orders, new order, cancel, order status, past trades and deposit addresses.
 * Orders are kept in memory: a limit order rests in the book and the open orders, a market order fills at the book.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Bitfinex {

    static class Trade {
        long tid, time;
        BigDecimal price, amount;
        String type;
    }

    /** An order of the account; a market order is done once placed. */
    public static class Order {
        public int id;
        public String symbol, side, type;
        public BigDecimal price, amount, executed = BigDecimal.ZERO;
        long time;
        boolean live = true, cancelled;
    }

    private final long start;
    private final List<String> symbols = new ArrayList<>();
    private final List<String[]> book;
    private final Map<String, List<Trade>> trades = new LinkedHashMap<>();
    private final JsonObject account;
    private final Map<String, BigDecimal> balances = new LinkedHashMap<>();
    private final List<Order> orders = new ArrayList<>();
    /** The account's past trades, with timestamp in epoch seconds; a test may add its own while holding this. */
    public final List<JsonObject> myTrades = new ArrayList<>();
    private int nextId = 1000;

    Bitfinex(File dir, long start) throws IOException {
        this.start = start;
        book = StandInServer.csv(new File(dir, "book.csv"));
        for (String[] l : book) if (!symbols.contains(l[0])) symbols.add(l[0]);
        for (String[] t : StandInServer.csv(new File(dir, "trades.csv"))) {
            Trade trade = new Trade();
            trade.tid = Long.parseLong(t[1]);
            trade.time = start - Long.parseLong(t[2]);
            trade.price = new BigDecimal(t[3]);
            trade.amount = new BigDecimal(t[4]);
            trade.type = t[5];
            trades.computeIfAbsent(t[0], k -> new ArrayList<>()).add(trade);
        }
        account = JsonParser.parseString(StandInServer.read(new File(dir, "account.json"))).getAsJsonObject();
        for (JsonElement e : account.getAsJsonArray("balances")) {
            JsonObject b = e.getAsJsonObject();
            balances.put(b.get("type").getAsString() + " " + b.get("currency").getAsString(), b.get("amount").getAsBigDecimal());
        }
        for (JsonElement e : account.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Order order = order(o.get("symbol").getAsString(), o.get("side").getAsString(), o.get("type").getAsString(),
                    o.get("price").getAsBigDecimal(), o.get("amount").getAsBigDecimal());
            order.time = start - o.get("seconds_ago").getAsLong();
            orders.add(order);
        }
        for (JsonElement e : account.getAsJsonArray("mytrades")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("timestamp", start - t.remove("seconds_ago").getAsLong());
            myTrades.add(t);
        }
    }

    boolean hasSymbol(String symbol) {
        return symbols.contains(symbol);
    }

    /** The public trades of a symbol, oldest first. */
    synchronized List<Trade> trades(String symbol) {
        return new ArrayList<>(trades.getOrDefault(symbol, new ArrayList<>()));
    }

    /** The account's orders still live. */
    public synchronized List<Order> openOrders() {
        List<Order> open = new ArrayList<>();
        for (Order o : orders) if (o.live) open.add(o);
        return open;
    }

    synchronized StandInServer.Reply handle(String method, String path, Map<String, String> q, Headers headers, String body) {
        String[] p = path.split("/");
        if (p.length < 3 || !p[1].equals("v1")) return error(404, "Not found");
        String call = path.substring(4);
        if (method.equals("GET")) {
            if (call.equals("symbols")) return StandInServer.Reply.json(200, symbols);
            if (p.length != 4 || !hasSymbol(p[3])) return error(400, "Unknown symbol");
            if (p[2].equals("pubticker")) return ticker(p[3]);
            if (p[2].equals("book")) return book(p[3], q);
            if (p[2].equals("trades")) return publicTrades(p[3], q);
            return error(404, "Not found");
        }
        String key = headers.getFirst("X-BFX-APIKEY"), payload = headers.getFirst("X-BFX-PAYLOAD");
        if (key == null || !key.equals(account.get("key").getAsString())) {
            return error(400, "Could not find a key matching the given X-BFX-APIKEY.");
        }
        if (payload == null || !payload.equals(Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8)))
                || !sign(payload).equalsIgnoreCase(String.valueOf(headers.getFirst("X-BFX-SIGNATURE")))) {
            return error(400, "Invalid X-BFX-SIGNATURE.");
        }
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        // Only the request field of the body is compared with the path; the nonce is never read,
        // unlike Bitfinex, which rejects a request whose nonce is not larger than the last one
        // used with the key.
        if (!req.has("request") || !req.get("request").getAsString().equals(path)) return error(400, "Invalid request.");
        switch (call) {
            case "balances": return balances();
            case "margin_infos": return marginInfos();
            case "positions": return positions();
            case "orders": return StandInServer.Reply.json(200, status(openOrders()));
            case "order/new": return newOrder(req);
            case "order/cancel": return cancel(req.get("order_id").getAsInt());
            case "order/status": return orderStatus(req.get("order_id").getAsInt());
            case "mytrades": return pastTrades(req);
            case "deposit/new": return deposit(req.get("method").getAsString());
            default: return error(404, "Not found");
        }
    }

    private String sign(String payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA384");
            mac.init(new SecretKeySpec(account.get("secret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA384"));
            return String.format("%096x", new BigInteger(1, mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return StandInServer.Reply.json(status, o.toString());
    }

    private static String now() {
        return new BigDecimal(System.currentTimeMillis()).movePointLeft(3).toPlainString();
    }

    private BigDecimal last(String symbol) {
        List<Trade> list = trades.get(symbol);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1).price;
    }

    /** Price levels of one side (bid or ask), best first: the book file's and the live limit orders', summed by price. */
    private List<JsonObject> levels(String symbol, String side) {
        boolean bid = side.equals("bid");
        Comparator<BigDecimal> order = bid ? Comparator.reverseOrder() : Comparator.naturalOrder();
        TreeMap<BigDecimal, BigDecimal> sum = new TreeMap<>(order);
        TreeMap<BigDecimal, Long> time = new TreeMap<>(order);
        for (String[] l : book) {
            if (l[0].equals(symbol) && l[1].equals(side)) {
                sum.merge(new BigDecimal(l[2]), new BigDecimal(l[3]), BigDecimal::add);
                time.putIfAbsent(new BigDecimal(l[2]), start);
            }
        }
        for (Order o : openOrders()) {
            if (o.symbol.equals(symbol) && o.side.equals(bid ? "buy" : "sell") && o.type.endsWith("limit")) {
                sum.merge(o.price, o.amount.subtract(o.executed), BigDecimal::add);
                time.merge(o.price, o.time, Math::max);
            }
        }
        List<JsonObject> levels = new ArrayList<>();
        for (Map.Entry<BigDecimal, BigDecimal> e : sum.entrySet()) {
            JsonObject l = new JsonObject();
            l.addProperty("price", e.getKey().toPlainString());
            l.addProperty("amount", e.getValue().toPlainString());
            l.addProperty("timestamp", time.get(e.getKey()) + ".0");
            levels.add(l);
        }
        return levels;
    }

    private StandInServer.Reply book(String symbol, Map<String, String> q) {
        JsonObject o = new JsonObject();
        o.add("bids", array(levels(symbol, "bid"), Integer.parseInt(q.getOrDefault("limit_bids", "50"))));
        o.add("asks", array(levels(symbol, "ask"), Integer.parseInt(q.getOrDefault("limit_asks", "50"))));
        return StandInServer.Reply.json(200, o.toString());
    }

    private static JsonArray array(List<JsonObject> list, int limit) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) if (a.size() < limit || limit <= 0) a.add(o);
        return a;
    }

    /** Best bid and ask from the book; last price, 24 hour high, low and volume from the trades. */
    private StandInServer.Reply ticker(String symbol) {
        List<JsonObject> bids = levels(symbol, "bid"), asks = levels(symbol, "ask");
        BigDecimal last = last(symbol), high = null, low = null, volume = BigDecimal.ZERO;
        for (Trade t : trades.getOrDefault(symbol, new ArrayList<>())) {
            if (t.time < System.currentTimeMillis() / 1000 - 86400) continue;
            high = high == null ? t.price : high.max(t.price);
            low = low == null ? t.price : low.min(t.price);
            volume = volume.add(t.amount);
        }
        BigDecimal bid = bids.isEmpty() ? last : bids.get(0).get("price").getAsBigDecimal();
        BigDecimal ask = asks.isEmpty() ? last : asks.get(0).get("price").getAsBigDecimal();
        JsonObject o = new JsonObject();
        o.addProperty("mid", bid == null || ask == null ? null : bid.add(ask).divide(BigDecimal.valueOf(2)).toPlainString());
        o.addProperty("bid", plain(bid));
        o.addProperty("ask", plain(ask));
        o.addProperty("last_price", plain(last));
        o.addProperty("low", plain(low != null ? low : last));
        o.addProperty("high", plain(high != null ? high : last));
        o.addProperty("volume", volume.toPlainString());
        o.addProperty("timestamp", now());
        return StandInServer.Reply.json(200, o.toString());
    }

    private static String plain(BigDecimal d) {
        return d == null ? null : d.toPlainString();
    }

    /** Trades since the timestamp asked (seconds), newest first, at most limit_trades (50). */
    private StandInServer.Reply publicTrades(String symbol, Map<String, String> q) {
        long since = Long.parseLong(q.getOrDefault("timestamp", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit_trades", "50"));
        JsonArray a = new JsonArray();
        List<Trade> list = trades.getOrDefault(symbol, new ArrayList<>());
        for (int i = list.size() - 1; i >= 0 && a.size() < limit; i--) {
            Trade t = list.get(i);
            if (t.time < since) break;
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", t.time);
            o.addProperty("tid", t.tid);
            o.addProperty("price", t.price.toPlainString());
            o.addProperty("amount", t.amount.toPlainString());
            o.addProperty("exchange", "bitfinex");
            o.addProperty("type", t.type);
            a.add(o);
        }
        return StandInServer.Reply.json(200, a.toString());
    }

    /** What live exchange orders hold of a wallet's currency. */
    private BigDecimal held(String currency) {
        BigDecimal held = BigDecimal.ZERO;
        for (Order o : openOrders()) {
            if (!o.type.startsWith("exchange")) continue;
            BigDecimal left = o.amount.subtract(o.executed);
            if (o.side.equals("buy") && o.symbol.substring(3).equals(currency)) held = held.add(left.multiply(o.price));
            if (o.side.equals("sell") && o.symbol.substring(0, 3).equals(currency)) held = held.add(left);
        }
        return held;
    }

    private BigDecimal available(String wallet, String currency) {
        BigDecimal amount = balances.getOrDefault(wallet + " " + currency, BigDecimal.ZERO);
        return wallet.equals("exchange") ? amount.subtract(held(currency)) : amount;
    }

    private StandInServer.Reply balances() {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : balances.entrySet()) {
            String[] k = e.getKey().split(" ");
            JsonObject o = new JsonObject();
            o.addProperty("type", k[0]);
            o.addProperty("currency", k[1]);
            o.addProperty("amount", e.getValue().toPlainString());
            o.addProperty("available", available(k[0], k[1]).toPlainString());
            a.add(o);
        }
        return StandInServer.Reply.json(200, a.toString());
    }

    /** The positions, each with its profit at the last trade price: (last - base) * amount. */
    private List<JsonObject> positionList() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : account.getAsJsonArray("positions")) {
            JsonObject p = e.getAsJsonObject(), o = new JsonObject();
            BigDecimal base = p.get("base").getAsBigDecimal(), amount = p.get("amount").getAsBigDecimal();
            BigDecimal last = last(p.get("symbol").getAsString());
            o.addProperty("id", p.get("id").getAsInt());
            o.addProperty("symbol", p.get("symbol").getAsString());
            o.addProperty("status", "ACTIVE");
            o.addProperty("base", base.toPlainString());
            o.addProperty("amount", amount.toPlainString());
            o.addProperty("timestamp", (start - p.get("seconds_ago").getAsLong()) + ".0");
            o.addProperty("swap", p.get("swap").getAsString());
            o.addProperty("pl", last == null ? "0.0" : last.subtract(base).multiply(amount).toPlainString());
            list.add(o);
        }
        return list;
    }

    private StandInServer.Reply positions() {
        return StandInServer.Reply.json(200, array(positionList(), 0).toString());
    }

    /** The margin file's figures, with the unrealized profit and swap of the positions and the net value computed. */
    private StandInServer.Reply marginInfos() {
        JsonObject o = account.getAsJsonObject("margin").deepCopy();
        BigDecimal pl = BigDecimal.ZERO, swap = BigDecimal.ZERO;
        for (JsonObject p : positionList()) {
            pl = pl.add(p.get("pl").getAsBigDecimal());
            swap = swap.add(p.get("swap").getAsBigDecimal());
        }
        o.addProperty("unrealized_pl", pl.toPlainString());
        o.addProperty("unrealized_swap", swap.toPlainString());
        o.addProperty("net_value", o.get("margin_balance").getAsBigDecimal().add(pl).add(swap).toPlainString());
        JsonArray a = new JsonArray();
        a.add(o);
        return StandInServer.Reply.json(200, a.toString());
    }

    private Order order(String symbol, String side, String type, BigDecimal price, BigDecimal amount) {
        Order o = new Order();
        o.id = nextId++;
        o.symbol = symbol;
        o.side = side;
        o.type = type;
        o.price = price;
        o.amount = amount;
        o.time = System.currentTimeMillis() / 1000;
        return o;
    }

    private List<JsonObject> status(List<Order> list) {
        List<JsonObject> out = new ArrayList<>();
        for (Order o : list) {
            JsonObject s = new JsonObject();
            s.addProperty("id", o.id);
            s.addProperty("symbol", o.symbol);
            s.addProperty("exchange", "bitfinex");
            s.addProperty("price", o.price.toPlainString());
            s.addProperty("avg_execution_price", o.executed.signum() == 0 ? "0.0" : o.price.toPlainString());
            s.addProperty("side", o.side);
            s.addProperty("type", o.type);
            s.addProperty("timestamp", o.time + ".0");
            s.addProperty("is_live", o.live);
            s.addProperty("is_cancelled", o.cancelled);
            s.addProperty("is_hidden", false);
            s.addProperty("was_forced", false);
            s.addProperty("original_amount", o.amount.toPlainString());
            s.addProperty("remaining_amount", o.amount.subtract(o.executed).toPlainString());
            s.addProperty("executed_amount", o.executed.toPlainString());
            s.addProperty("order_id", o.id);
            out.add(s);
        }
        return out;
    }

    private StandInServer.Reply one(Order o) {
        List<Order> list = new ArrayList<>();
        list.add(o);
        return StandInServer.Reply.json(200, status(list).get(0).toString());
    }

    /**
     * Places an order. An exchange order needs the exchange wallet to hold what it spends. A market order fills at once
     * at the best price of the other side (a trade of the exchange and of the account); other orders stay live.
     */
    private StandInServer.Reply newOrder(JsonObject req) {
        String symbol = req.get("symbol").getAsString(), side = req.get("side").getAsString();
        String type = req.get("type").getAsString();
        BigDecimal amount = req.get("amount").getAsBigDecimal(), price = req.get("price").getAsBigDecimal();
        if (!hasSymbol(symbol)) return error(400, "Unknown symbol");
        if (!side.equals("buy") && !side.equals("sell")) return error(400, "Invalid side.");
        if (amount.signum() <= 0) return error(400, "Invalid order: amount must be positive.");
        boolean market = type.endsWith("market");
        if (market) {
            List<JsonObject> other = levels(symbol, side.equals("buy") ? "ask" : "bid");
            if (other.isEmpty()) return error(400, "Invalid order: no orders on the other side of the book.");
            price = other.get(0).get("price").getAsBigDecimal();
        } else if (price.signum() <= 0) {
            return error(400, "Invalid order: price must be positive.");
        }
        String base = symbol.substring(0, 3), counter = symbol.substring(3);
        // Only exchange orders are checked against a balance here; a margin order is taken with no
        // check of the account's margin, unlike Bitfinex, which refuses an order the tradable
        // balance cannot cover.
        if (type.startsWith("exchange")) {
            BigDecimal need = side.equals("buy") ? amount.multiply(price) : amount;
            if (available("exchange", side.equals("buy") ? counter : base).compareTo(need) < 0) {
                return error(400, "Invalid order: not enough exchange balance for " + amount.toPlainString() + " "
                        + symbol.toUpperCase() + " at " + price.toPlainString());
            }
        }
        Order o = order(symbol, side, type, price, amount);
        orders.add(o);
        // A market order takes its whole amount at the best level's price and leaves that level as
        // it was, whereas Bitfinex would use up the level and fill the rest further down the book.
        if (market) {
            o.live = false;
            o.executed = amount;
            Trade t = new Trade();
            List<Trade> list = trades.computeIfAbsent(symbol, k -> new ArrayList<>());
            t.tid = list.isEmpty() ? 1 : list.get(list.size() - 1).tid + 1;
            t.time = o.time;
            t.price = price;
            t.amount = amount;
            t.type = side;
            list.add(t);
            // A margin fill here only moves the trading wallet's balances, and positions come only
            // from the account file. On Bitfinex a margin trade opens or changes a position.
            String wallet = type.startsWith("exchange") ? "exchange" : "trading";
            BigDecimal sign = BigDecimal.valueOf(side.equals("buy") ? 1 : -1);
            balances.merge(wallet + " " + base, amount.multiply(sign), BigDecimal::add);
            balances.merge(wallet + " " + counter, amount.multiply(price).multiply(sign).negate(), BigDecimal::add);
            JsonObject mine = new JsonObject();
            mine.addProperty("symbol", symbol);
            mine.addProperty("tid", t.tid);
            mine.addProperty("order_id", o.id);
            mine.addProperty("type", side.equals("buy") ? "Buy" : "Sell");
            mine.addProperty("price", price.toPlainString());
            mine.addProperty("amount", amount.toPlainString());
            // Each fill here is free, while Bitfinex charges a trading fee and reports it in
            // fee_amount.
            mine.addProperty("fee_amount", "0.0");
            mine.addProperty("fee_currency", counter.toUpperCase());
            mine.addProperty("timestamp", t.time);
            myTrades.add(mine);
        }
        return one(o);
    }

    private Order find(int id) {
        for (Order o : orders) if (o.id == id) return o;
        return null;
    }

    private StandInServer.Reply cancel(int id) {
        Order o = find(id);
        if (o == null || !o.live) return error(400, "Order could not be cancelled.");
        o.live = false;
        o.cancelled = true;
        return one(o);
    }

    private StandInServer.Reply orderStatus(int id) {
        Order o = find(id);
        return o == null ? error(400, "No such order found.") : one(o);
    }

    /** The account's trades of a symbol since the timestamp asked, newest first, at most limit_trades. */
    private StandInServer.Reply pastTrades(JsonObject req) {
        String symbol = req.get("symbol").getAsString();
        long since = req.has("timestamp") ? req.get("timestamp").getAsLong() : 0;
        int limit = req.has("limit_trades") ? req.get("limit_trades").getAsInt() : 50;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : myTrades) {
            if (t.get("symbol").getAsString().equals(symbol) && t.get("timestamp").getAsLong() >= since) {
                JsonObject o = t.deepCopy();
                o.remove("symbol");
                o.addProperty("exchange", "bitfinex");
                o.addProperty("timestamp", t.get("timestamp").getAsLong() + ".0");
                list.add(0, o);
            }
        }
        return StandInServer.Reply.json(200, array(list, limit).toString());
    }

    /**
     * The request's wallet_name and renew fields are not read, and each call returns the account
     * file's fixed address for the method. Bitfinex can issue a new address when renew is set.
     */
    private StandInServer.Reply deposit(String method) {
        JsonObject addresses = account.getAsJsonObject("deposit_addresses");
        if (!addresses.has(method)) return error(400, "Unknown method: " + method);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("method", method);
        o.addProperty("currency", method.equals("bitcoin") ? "BTC" : method.equals("litecoin") ? "LTC" : method.equals("ethereum") ? "ETH" : method.toUpperCase());
        o.addProperty("address", addresses.get(method).getAsString());
        return StandInServer.Reply.json(200, o.toString());
    }
}
