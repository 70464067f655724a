/*
 * Runs one refresh cycle for the selected exchange and pair on a worker thread. It waits for the
 * UI, spaces requests by the exchange's delay, fetches the order book and then recent trades, and
 * builds OrderRow and TradeRow lists. Small Runnables posted to MainActivity.handler then swap
 * those lists into the adapters and animate them. All state is shared through MainActivity's
 * static fields: exchange, pair, preferences, current row lists, precision contexts and timing
 * stamps such as lastRequestTime. The exchange id and pair codes are captured at the start, and
 * results are published only if they still match, so a switch mid-cycle discards them. A cycle
 * that finishes saves preferences and user data and then chains the next one.
 */
package co.velvevo.ztrader.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.items.OrderRow;
import co.velvevo.ztrader.items.TradeRow;
import co.velvevo.ztrader.keep.UserData;
import co.velvevo.ztrader.pair.Notifications;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.NetworkUtils;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.knowm.xchange.cexio.CexIOExchange;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.marketdata.OrderBook;
import org.knowm.xchange.dto.marketdata.Trade;
import org.knowm.xchange.dto.marketdata.Trades;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.exceptions.ExchangeException;
import org.knowm.xchange.exceptions.NotAvailableFromExchangeException;
import org.knowm.xchange.exceptions.NotYetImplementedForExchangeException;
import org.knowm.xchange.hitbtc.HitbtcExchange;
import org.knowm.xchange.hitbtc.dto.marketdata.HitbtcTrades;
import org.knowm.xchange.kraken.KrakenExchange;
import org.knowm.xchange.lakebtc.LakeBTCExchange;
import org.knowm.xchange.taurus.Taurus;
import org.knowm.xchange.taurus.TaurusExchange;

/**
 * Runnable to load and process market data from the current exchange.
 *
 */
final class MarketDataRefresher implements Runnable {

    @Override
    public void run() {
        // Polls every 500 ms until MainActivity has created bidList; an interrupt is only logged
        // and the loop keeps waiting, so this thread stays blocked for as long as the UI is
        // absent.
        while (MainActivity.bidList == null) { // Wait for UI to init
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Compared with getRandomValue() after each slow step. A mismatch means a newer cycle has
        // started, and this one stops. Only the cycle still holding the current id calls
        // runNext.
        double runId = MainActivity.refreshScheduler.getRandomValue(); // Avoid data from old refresh cycles
        // The pair codes and exchange id are captured once here; later checks compare them with
        // the live MainActivity values to drop results fetched for a pair or exchange the user has
        // since left.
        String currencyCode = MainActivity.currencyPair.counter.getCurrencyCode();
        String baseCurrencyCode = MainActivity.currencyPair.base.getCurrencyCode();
        int exchangeId = MainActivity.currentExchange;

        // Spaces this cycle's first request from the previous one: with a 2000 ms exchange delay
        // and 600 ms since the last request, the thread sleeps 1400 ms; once the delay has passed
        // it does not sleep at all.
        final long elapsedSinceRequest = System.currentTimeMillis() - MainActivity.lastRequestTime;
        long threshold = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
        if (elapsedSinceRequest < threshold) {
            try {
                Thread.sleep(threshold - elapsedSinceRequest);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Both lengths default to 80; numPrices may drop below the preference once the book
        // arrives, while numTrades caps the number of trade rows built.
        int numPrices = MainActivity.prefs.getInt("pref_order_book_length_int", 80);
        int numTrades = MainActivity.prefs.getInt("pref_trades_length_int", 80);
        OrderBook book = null;
        try {
            // Stamped before the fetch, so a failed request still counts towards the spacing waits
            // later in this cycle.
            MainActivity.lastRequestTime = System.currentTimeMillis();
            // Kraken takes the order book limit as a long
            book = (MainActivity.exchange instanceof KrakenExchange) ? MainActivity.exchange.getPollingMarketDataService()
                    .getOrderBook(MainActivity.currencyPair, Long.parseLong("" + numPrices)) :
                    MainActivity.exchange.getPollingMarketDataService().getOrderBook(MainActivity.currencyPair, numPrices);
            // orderBookLoaded decides the end-of-cycle throttle when no key is set.
            MainActivity.orderBookLoaded = true;
            MainActivity.lastDataTime = System.currentTimeMillis();
            // If the map has no entry for this exchange, get returns null and this call throws;
            // the catch below only logs it, so the save is skipped but book stays assigned and is
            // still processed.
            MainActivity.userDataMap.get(MainActivity.currentExchange).setCurrencyPair(MainActivity.currencyPair);
            SharedPreferences.Editor editor = MainActivity.prefs.edit();
            editor.putString("baseSymbol", MainActivity.currencyPair.base.getCurrencyCode());
            editor.putString("counterSymbol", MainActivity.currencyPair.counter.getCurrencyCode());
            // This stale check is reached only after a successful fetch. A stale cycle's map may
            // lack a key saved meanwhile by another screen, so only a current cycle saves it.
            if (MainActivity.refreshScheduler.getRandomValue() != runId) {
                return;
            }
            AppData.saveExchangeData(MainActivity.prefs, MainActivity.gson, MainActivity.userDataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lists start empty, so a failed fetch leaves them empty, and the flash and publish
        // checks below treat that as nothing to show.
        final ArrayList<OrderRow> newBids = new ArrayList<OrderRow>();
        final ArrayList<OrderRow> newAsks = new ArrayList<OrderRow>();
        if (book != null) {
            final List<LimitOrder> bids = book.getBids();
            final List<LimitOrder> asks = book.getAsks();

            // Scan price and amount data for precision
            MainActivity.amountContext = new MathContext(0, RoundingMode.FLOOR);
            // Both contexts restart at precision 0 each cycle, so they can narrow when the new
            // pair has fewer decimals; the scans below only ever widen them.
            MainActivity.priceContext = new MathContext(0, RoundingMode.FLOOR);
            // Caps numPrices at the shorter side so the paired loops can index bids and asks with
            // the same i: with 80 requested, 50 bids and 60 asks, numPrices becomes 50. When
            // neither side is short, the preference value stays.
            if (bids.size() < numPrices || asks.size() < numPrices) {
                if (asks.size() < bids.size()) {
                    numPrices = asks.size();
                } else {
                    numPrices = bids.size();
                }
            }
            // Stale check after the fetch and before the loops, so a superseded cycle does not
            // overwrite the shared precision contexts.
            if (MainActivity.refreshScheduler.getRandomValue() != runId) {
                return;
            }


            // Iterate through order book to:
            // (1) Get average of displayed amounts to emphasize large orders
            // (2) Determining precision
            double totalAmount = 0.0d;
            // Each pass reads one bid and one ask at the same depth. It adds both amounts to the
            // total for the mean and may widen the contexts.
            for (int i = 0; i < numPrices; i++) {
                LimitOrder order = bids.get(i);
                totalAmount += order.getTradableAmount().doubleValue();

                // Precision is taken only while the live pair still equals the one captured at the
                // start, so a pair switch during this loop cannot feed this book's digits into the
                // shared contexts.
                if (MainActivity.currencyPair.base.getCurrencyCode().equals(baseCurrencyCode) &&
                        MainActivity.currencyPair.counter.getCurrencyCode().equals(currencyCode)) {
                    // Trailing zeros are stripped first, so a padded value such as 1.2300 is
                    // measured as 1.23; the context is replaced only by a higher count, so it ends
                    // at the maximum over the book.
                    int maxPrecision = MainActivity.decimalPlaces(order.getTradableAmount().stripTrailingZeros());
                    if (maxPrecision > MainActivity.amountContext.getPrecision()) {
                        MainActivity.amountContext = new MathContext(maxPrecision, RoundingMode.FLOOR);
                    }
                    maxPrecision = MainActivity.decimalPlaces(order.getLimitPrice().stripTrailingZeros());
                    if (maxPrecision > MainActivity.priceContext.getPrecision()) {
                        MainActivity.priceContext = new MathContext(maxPrecision, RoundingMode.FLOOR);
                    }
                }

                order = asks.get(i);
                totalAmount += order.getTradableAmount().doubleValue();

                if (MainActivity.currencyPair.base.getCurrencyCode().equals(baseCurrencyCode) &&
                        MainActivity.currencyPair.counter.getCurrencyCode().equals(currencyCode)) {
                    int maxPrecision = MainActivity.decimalPlaces(order.getTradableAmount().stripTrailingZeros());
                    if (maxPrecision > MainActivity.amountContext.getPrecision()) {
                        MainActivity.amountContext = new MathContext(maxPrecision, RoundingMode.FLOOR);
                    }
                    maxPrecision = MainActivity.decimalPlaces(order.getLimitPrice().stripTrailingZeros());
                    if (maxPrecision > MainActivity.priceContext.getPrecision()) {
                        MainActivity.priceContext = new MathContext(maxPrecision, RoundingMode.FLOOR);
                    }
                }
            }
            // Mean over both sides: 80 levels per side holding 320 units in total give 320 / 160 =
            // 2.0. With numPrices 0 this is 0.0 / 0, which yields NaN, but then no rows are built.
            final double meanAmount = totalAmount / (numPrices * 2);

            // Precision for displayed prices
            int pricePrecision;
            // Tiers depend on the top bid price: 0.0000005 gives 1, 0.000005 gives 2, 0.00005
            // gives 3, and 0.0005 or an empty bid side gives 4.
            if (bids.size() > 0 && bids.get(0) != null) {
                if (bids.get(0).getLimitPrice().compareTo(new BigDecimal("0.00000100")) < 0) {
                    pricePrecision = 1;
                } else if (bids.get(0).getLimitPrice().compareTo(new BigDecimal("0.00001000")) < 0) {
                    pricePrecision = 2;
                } else if (bids.get(0).getLimitPrice().compareTo(new BigDecimal("0.00010000")) < 0) {
                    pricePrecision = 3;
                } else {
                    pricePrecision = 4;
                }
            } else {
                pricePrecision = 4;
            }

            // Builds one bid row and one ask row per depth level in book order; the sorting
            // happens after this loop.
            for (int i = 0; i < numPrices; i++) {
                // Bids
                LimitOrder order = bids.get(i);
                LimitOrder askOrder = asks.get(i);

                // Check for user's own orders
                final boolean[] found = { false, false };
                // Flags a level when one of the user's open orders on the same pair has an exactly
                // equal limit price. BID orders flag the bid level and ASK orders the ask level;
                // compareTo ignores scale, so 100.0 matches 100.00.
                if (MainActivity.openOrders != null && MainActivity.openOrders.getOpenOrders() != null &&
                        MainActivity.openOrders.getOpenOrders().size() > 0) {
                    List<LimitOrder> myOrders = new ArrayList<LimitOrder>();
                    if (MainActivity.openOrders.getOpenOrders() != null) {
                        myOrders.addAll(MainActivity.openOrders.getOpenOrders());
                    }
                    for (LimitOrder myOrder : myOrders) {
                        // An exception from one open order is swallowed, so that order is skipped
                        // and the remaining orders are still compared.
                        try {
                            // The bid level's pair is used for both sides, since the bid and the
                            // ask come from the same book.
                            if (myOrder.getCurrencyPair().equals(order.getCurrencyPair())) {
                                if (myOrder.getType() == Order.OrderType.BID) {
                                    if (myOrder.getLimitPrice().compareTo(order.getLimitPrice()) == 0) {
                                        found[0] = true;
                                    }
                                } else if (myOrder.getType() == Order.OrderType.ASK) {
                                    if (myOrder.getLimitPrice().compareTo(askOrder.getLimitPrice()) == 0) {
                                        found[1] = true;
                                    }
                                }
                            }
                        } catch (Exception e) {}
                    }
                }

                // A level counts as large when it holds more than seven times the mean: with a
                // mean of 2.0, an amount of 15 is large and 14 is not.
                boolean isLarge = (order.getTradableAmount().doubleValue() > (7.0 * meanAmount));
                OrderRow row = new OrderRow(order, found[0], isLarge, MainActivity.priceContext, pricePrecision);
                // A row that contains does not find among the shown entries is marked selected as
                // new, but only while the list is visible. The first load, when the list is still
                // INVISIBLE, therefore marks nothing.
                if (!MainActivity.bidEntries.contains(row) && MainActivity.bidList.getVisibility() == View.VISIBLE) {
                    row.setSelected(true);
                }
                newBids.add(row);

                // Asks
                isLarge = (askOrder.getTradableAmount().doubleValue() > (7.0 * meanAmount));
                row = new OrderRow(askOrder, found[1], isLarge, MainActivity.priceContext, pricePrecision);
                if (!MainActivity.askEntries.contains(row) && MainActivity.askList.getVisibility() == View.VISIBLE) {
                    row.setSelected(true);
                }
                newAsks.add(row);
            }
        }

        // Sort asks/bids
        Collections.sort(newAsks, new LimitPriceComparator(this));
        // Bids use DescendingLimitPriceComparator, while asks are sorted by LimitPriceComparator
        // with the lowest ask first.
        Collections.sort(newBids, new DescendingLimitPriceComparator(this));

        // Stale check before the shown rows are touched, so an older cycle cannot flash or replace
        // entries built by a newer one.
        if (MainActivity.refreshScheduler.getRandomValue() != runId) {
            return;
        }

        // Flash rows that are missing from the new entries
        boolean flashing = false;
        // Shown rows missing from the new list are flagged to flash out. An empty new list flags
        // nothing, so a failed fetch does not flash the whole book.
        if (MainActivity.bidList.getVisibility() == View.VISIBLE) {
            for (OrderRow x : MainActivity.bidEntries) {
                if (!newBids.contains(x) && newBids.size() > 0) {
                    flashing = true;
                    x.setFlashing(true);
                }
            }
        }
        if (MainActivity.askList.getVisibility() == View.VISIBLE) {
            for (OrderRow x : MainActivity.askEntries) {
                if (!newAsks.contains(x) && newAsks.size() > 0) {
                    flashing = true;
                    x.setFlashing(true);
                }
            }
        }
        if (flashing) {
            long start = System.currentTimeMillis();
            // The timing covers only the post itself, so the thread sleeps for nearly the whole
            // adapter animation: with 400 ms and a 1 ms post it sleeps 399 ms. The flash can then
            // play before the rows are replaced.
            MainActivity.handler.post(new NotifyAdaptersRunnable(this));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed < MainActivity.bidAdapter.getAnimationDuration()) {
                try {
                    Thread.sleep(MainActivity.bidAdapter.getAnimationDuration() - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Publishes only when the exchange and pair still match the captured values and both sides
        // have rows; otherwise the book on screen stays as it was.
        if (exchangeId == MainActivity.currentExchange &&
                currencyCode.equals(MainActivity.currencyPair.counter.getCurrencyCode()) &&
                baseCurrencyCode.equals(MainActivity.currencyPair.base.getCurrencyCode()) &&
                newBids.size() > 0 && newAsks.size() > 0) {
            MainActivity.handler.post(new ReplaceAskEntriesRunnable(this, newBids));
            MainActivity.handler.post(new ReplaceBidEntriesRunnable(this, newAsks));

            // Zoom animation on first load
            if ((MainActivity.bidList.getVisibility() == View.INVISIBLE) || (MainActivity.askList.getVisibility() == View.INVISIBLE)) {
                // Either list still being INVISIBLE means the book has not been shown yet. The
                // zoom-in is posted to the UI thread, and its listener is given the 300 ms
                // fade-out.
                final Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.instance, R.anim.zoom_in);
                final Animation fadeOut = AnimationUtils.loadAnimation(MainActivity.instance, android.R.anim.fade_out);
                fadeOut.setDuration(300L);
                zoomIn.setAnimationListener(new FadeOutAnimationListener(this, fadeOut));
                MainActivity.handler.post(new StartOrderBookAnimationRunnable(this, zoomIn));
            }
        }

        // Second spacing wait, between the book request and the trades request, measured from the
        // lastRequestTime stamped before the book fetch.
        long elapsed = System.currentTimeMillis() - MainActivity.lastRequestTime;
        threshold = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
        // The 5000 ms penalty applies only after trades have loaded once, with the throttle
        // preference on and no Wi-Fi, so the first trades load is never held back by it.
        final boolean throttled = (MainActivity.ordersLoaded && MainActivity.prefs.getBoolean("pref_throttle_data", false)
                && !NetworkUtils.isWifiConnected(MainActivity.instance));
        if (throttled) { // 3g penalty
            threshold = 5000L;
        }
        if (elapsed < threshold) {
            try {
                Thread.sleep(threshold - elapsed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Stale check before the trades request, since the wait above can be long.
        if (MainActivity.refreshScheduler.getRandomValue() != runId) {
            return;
        }

        // Load trades
        final ArrayList<TradeRow> newTrades = new ArrayList<>();
        // Every branch rethrows NotAvailableFromExchangeException and
        // NotYetImplementedForExchangeException to the ticker fallback below. Other failures are
        // logged and leave trades as it was, null unless the call returned.
        try {
            java.util.List<Trade> trades = null;
            // Special polling cases
            if (MainActivity.exchange instanceof CexIOExchange) {
                // CexIO has specialized trade history reporting based on ID
                try {
                    // The last-used trade id per pair is stored as JSON under cexIOSinceMap and
                    // read back through the type token. With nothing stored, an empty map is used
                    // and the request carries no id.
                    HashMap<CurrencyPair, Long> sinceMap = new HashMap<>();
                    final String prefString = MainActivity.prefs.getString("cexIOSinceMap", null);
                    if (prefString != null) {
                        Type type = new CurrencyPairLongMapToken(this).getType();
                        sinceMap = MainActivity.gson.fromJson(prefString, type);
                    }
                    if (sinceMap.containsKey(MainActivity.currencyPair)) {
                        long sinceId = sinceMap.get(MainActivity.currencyPair);
                        trades = MainActivity.exchange.getPollingMarketDataService()
                                .getTrades(MainActivity.currencyPair, sinceId).getTrades();
                    } else {
                        trades = MainActivity.exchange.getPollingMarketDataService()
                                .getTrades(MainActivity.currencyPair).getTrades();
                    }

                    // When more than numTrades come back, the id of the trade at index size -
                    // (numTrades - 1) is stored for the next request: 100 trades with numTrades 80
                    // store the id at index 21. An id that does not parse as a long is caught and
                    // logged below, and then nothing is saved.
                    if (trades.size() > numTrades) { // Update ID used with getTrades
                        final Long tid = Long.valueOf(trades.get(trades.size() - (numTrades - 1)).getId());
                        sinceMap.put(MainActivity.currencyPair, tid);
                        MainActivity.prefs.edit().putString("cexIOSinceMap", MainActivity.gson.toJson(sinceMap)).commit();
                    }
                } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (MainActivity.exchange instanceof LakeBTCExchange) {
                // Asks only for trades from the last 20 minutes: 1000 * 60 * 20 = 1,200,000 ms
                // before now.
                final long since = System.currentTimeMillis() - (1000 * 60 * 20);
                try {
                    trades = MainActivity.exchange.getPollingMarketDataService()
                            .getTrades(MainActivity.currencyPair, since).getTrades();
                } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                    trades = null;
                }
            } else if (MainActivity.exchange instanceof TaurusExchange) {
                try {
                    // Asks for the hour window given by Taurus.Time.
                    trades = MainActivity.exchange.getPollingMarketDataService()
                            .getTrades(MainActivity.currencyPair, Taurus.Time.hour).getTrades();
                } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (MainActivity.exchange instanceof HitbtcExchange) {
                try {
                    // Asks for trades sorted by trade id in ascending order.
                    trades = MainActivity.exchange.getPollingMarketDataService().getTrades(MainActivity.currencyPair, 0L,
                            HitbtcTrades.HitbtcTradesSortField.SORT_BY_TRADE_ID,
                            HitbtcTrades.HitbtcTradesSortDirection.SORT_ASCENDING, 0L, 10L).getTrades();
                } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    trades = MainActivity.exchange.getPollingMarketDataService()
                            .getTrades(MainActivity.currencyPair).getTrades();
                } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Wrap up trade data
            if (trades == null || trades.size() == 0) {
                // With no trades the cycle finishes here. The trade list update, the market-order
                // refresh, the last wait and the preference save below are all skipped. A cycle that
                // is no longer current (the screen stopped meanwhile) starts no next task.
                if (MainActivity.refreshScheduler.getRandomValue() == runId) {
                    MainActivity.refreshScheduler.runNext();
                }
                return;
            } else {
                // Setting ordersLoaded enables the 3G penalty in the second spacing wait of later
                // cycles.
                MainActivity.ordersLoaded = true;
                MainActivity.lastDataTime = System.currentTimeMillis();
                // Sort trades
                Trades sortedTrades;
                // A timestamp sort is tried first, then a sort by id; if both constructors throw,
                // the trades keep the order the exchange returned.
                try {
                    sortedTrades = new Trades(trades, Trades.TradeSortType.SortByTimestamp);
                } catch (Exception e) {
                    try {
                        sortedTrades = new Trades(trades, Trades.TradeSortType.SortByID);
                    } catch (Exception e2) {
                        e.printStackTrace();
                        sortedTrades = null;
                    }
                }
                if (sortedTrades != null) {
                    trades = sortedTrades.getTrades();
                }

                // Get trade max price precision
                for (Trade trade : trades) {
                    // Trade prices can widen priceContext beyond what the order book needed, but
                    // never narrow it.
                    int maxPrecision = MainActivity.decimalPlaces(trade.getPrice().stripTrailingZeros());
                    if (maxPrecision > MainActivity.priceContext.getPrecision()) {
                        MainActivity.priceContext = new MathContext(maxPrecision, RoundingMode.FLOOR);
                    }
                }

                // Re-stamped after the trades fetch, so the final wait spaces the next cycle's
                // first request from this one.
                MainActivity.lastRequestTime = System.currentTimeMillis();
                // Create and sort trade rows grouping by time and direction
                if (trades.size() > 0) {
                    // After the reverse, index 0 holds the last trade of the sorted list, and the
                    // code below treats it as the latest price.
                    Collections.reverse(trades);

                    // max is the smaller of the trade count and numTrades. The loop stops at max
                    // rows, not max trades, so when trades merge it reads more than max trades.
                    int max = trades.size() < numTrades ? trades.size() : numTrades;
                    for (int i = 0; i < trades.size() && newTrades.size() < max; i++) {
                        // Merge consecutive trades with the same timestamp and type
                        boolean tradeTimeEq = false;
                        boolean tradeTypeEq = false;
                        // The first trade always starts a row. Later trades compare against the
                        // last row built, which exists because i = 0 always adds one.
                        if (i != 0) {
                            try {
                                // A timestamp that throws on comparison, such as a null one,
                                // leaves tradeTimeEq false, and the trade then gets its own row.
                                tradeTimeEq = trades.get(i).getTimestamp().equals(newTrades.get(newTrades.size() - 1).getTrade().getTimestamp());
                            } catch (Exception e) {
                            }
                            // Types compare by reference, so two trades that both have a null type
                            // count as the same type.
                            if (trades.get(i).getType() == newTrades.get(newTrades.size() - 1).getTrade().getType()) {
                                tradeTypeEq = true;
                            }
                        }
                        // Consecutive trades with equal timestamp and type share one row: two
                        // sells at the same instant for 0.5 and 0.3 give one row, with the 0.3
                        // passed to addAmount on the first.
                        if (tradeTimeEq && tradeTypeEq) {
                            newTrades.get(newTrades.size() - 1).addAmount(trades.get(i).getTradableAmount());
                        } else {
                            final TradeRow row = new TradeRow(trades.get(i), MainActivity.priceContext, MainActivity.instance);
                            try {
                                // Rows not found among the shown trade entries are marked
                                // selected, but only while the trade list is visible. An exception
                                // from this check is ignored, and the row is still added unmarked.
                                if (!MainActivity.tradeEntries.contains(row) && MainActivity.tradeList.getVisibility() == View.VISIBLE) {
                                    row.setSelected(true);
                                }
                            } catch (Exception e) {
                            }
                            newTrades.add(row);
                        }
                    }
                    // Post latest trade price to UI
                    MainActivity.lastPrice = newTrades.get(0).getTrade().getPrice();

                    for (int i = 1; i < newTrades.size(); i++) {
                        final BigDecimal currentPrice = newTrades.get(i).getTrade().getPrice();
                        if (MainActivity.lastPrice.compareTo(currentPrice) != 0) {
                            break;
                        }
                    }
                    // The price text is stripped and plain, so 250.5000 becomes 250.5. When it
                    // differs from the rate button text, the optional notification is shown and
                    // the status update is posted.
                    final String trendPrice = newTrades.get(0).getTrade().getPrice().stripTrailingZeros().toPlainString();
                    if (!MainActivity.rateButton.getText().toString().equalsIgnoreCase(trendPrice)) {
                        if (MainActivity.prefs.getBoolean("pref_notification", false)) {
                            Notifications.showNotification(MainActivity.instance, new BigDecimal(String.valueOf(MainActivity.lastPrice)).
                                            stripTrailingZeros().toPlainString() + " " +
                                            MainActivity.currencyPair.counter.getCurrencyCode(),
                                    "[" + MainActivity.currencyPair.toString() + "] " + MainActivity.getExchangeName());
                        }
                        MainActivity.handler.post(new StatusTextUpdateRunnable(this, trendPrice));
                    }
                } else {
                    MainActivity.handler.post(new HideProgressRunnable(this));
                }
            }
        } catch (ExchangeException e) {
            // Other exchange errors are only logged; the trade list code below still runs with
            // whatever rows were built.
            e.printStackTrace();
        } catch (NotAvailableFromExchangeException | NotYetImplementedForExchangeException e) {
            // Fall back to the ticker's last price
            MainActivity.handler.post(new HideErrorRunnable(this));
            final double priorRate = MainActivity.lastPrice.doubleValue();
            BigDecimal last = null;
            try {
                // If the ticker request fails, last stays null and the price display is left
                // unchanged.
                last = MainActivity.exchange.getPollingMarketDataService().getTicker(MainActivity.currencyPair).getLast();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (last != null) {
                MainActivity.lastPrice = last;
                // Unlike the trades path, this text carries the counter currency code, such as
                // 250.5 USD, and it is posted with StatusTextRunnable.
                final String trendPrice = MainActivity.lastPrice.stripTrailingZeros().toPlainString() + " "
                        + MainActivity.currencyPair.counter.getCurrencyCode();
                if (!MainActivity.rateButton.getText().toString().equalsIgnoreCase(trendPrice)) {
                    if (MainActivity.prefs.getBoolean("pref_notification", false)) {
                        Notifications.showNotification(MainActivity.instance, new BigDecimal(String.valueOf(MainActivity.lastPrice)).
                                        stripTrailingZeros().toPlainString() + " " +
                                        MainActivity.currencyPair.counter.getCurrencyCode(),
                                "[" + MainActivity.currencyPair.toString() + "] " + MainActivity.getExchangeName());
                    }
                    MainActivity.handler.post(new StatusTextRunnable(this, trendPrice));
                }
            }
        }

        // Insert newTrades into trade list
        if (exchangeId == MainActivity.currentExchange && currencyCode.equals(MainActivity.currencyPair.counter.getCurrencyCode()) &&
                baseCurrencyCode.equals(MainActivity.currencyPair.base.getCurrencyCode())) {
            // With one row or none, the list is not replaced, and HideViewRunnable is posted
            // instead.
            if (newTrades.size() > 1) {
                // With no type on the first row, directions come from price moves, walking from
                // the oldest row at the last index to the newest. The oldest is a bid; a price
                // above the next-older row is a bid, a lower one an ask, an equal one copies it.
                // Newest-first prices 9, 11, 11, 10 give ask, bid, bid, bid.
                if (newTrades.get(0).getTrade().getType() == null) { // Derive direction from price changes
                    newTrades.get(newTrades.size() - 1).setBid(true);
                    for (int i = newTrades.size() - 2; i >= 0; i--) {
                        // BigDecimal compareTo returns only -1, 0 or 1, so the == 1 and == -1
                        // tests together with the else cover every case.
                        if (newTrades.get(i).getPrice().compareTo(newTrades.get(i + 1).getPrice()) == 1) {
                            newTrades.get(i).setBid(true);
                        } else if (newTrades.get(i).getPrice().compareTo(newTrades.get(i + 1).getPrice()) == -1) {
                            newTrades.get(i).setBid(false);
                        } else {
                            newTrades.get(i).setBid(newTrades.get(i + 1).isBid());
                        }
                    }
                }
                MainActivity.handler.post(new ReplaceListRunnable(this, newTrades));
                // An INVISIBLE trade list means trades have not been shown yet, so the zoom-in
                // runs only then, with the 300 ms fade-out handed to its listener.
                if (MainActivity.tradeList.getVisibility() == View.INVISIBLE) {
                    final Animation zoomIn = AnimationUtils.loadAnimation(MainActivity.instance, R.anim.zoom_in);
                    final Animation fadeOut = AnimationUtils.loadAnimation(MainActivity.instance, android.R.anim.fade_out);
                    fadeOut.setDuration(300L);
                    zoomIn.setAnimationListener(new FadeInAnimationListener(this, fadeOut));
                    MainActivity.handler.post(new StartTradesAnimationRunnable(this, zoomIn));
                }
            } else {
                MainActivity.handler.post(new HideViewRunnable(this));
            }

            // LoadingDoneRunnable is posted only while MainActivity.loading is true and the
            // exchange and pair still match the captured ones.
            if (MainActivity.loading) {
                MainActivity.handler.post(new LoadingDoneRunnable(this));
            }
        }

        // Final wait before the cycle ends. With a key set, the 5000 ms penalty depends on
        // accountInfoLoaded; without one, on orderBookLoaded. Both also need the throttle preference on
        // and no Wi-Fi.
        long elapsedMs = System.currentTimeMillis() - MainActivity.lastRequestTime;
        long minWaitms = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
        final boolean limitFrequency = (MainActivity.hasKey ?
                (MainActivity.accountInfoLoaded && MainActivity.prefs.getBoolean("pref_throttle_data", false)
                        && !NetworkUtils.isWifiConnected(MainActivity.instance)) :
                (MainActivity.orderBookLoaded && MainActivity.prefs.getBoolean("pref_throttle_data", false)
                        && !NetworkUtils.isWifiConnected(MainActivity.instance)));
        if (limitFrequency) {
            minWaitms = 5000L;
        }
        // With a 1000 ms delay and 300 ms elapsed the thread sleeps 700 ms; under the penalty it
        // sleeps 4700 ms.
        if (elapsedMs < minWaitms) {
            try {
                Thread.sleep(minWaitms - elapsedMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Only the cycle still holding the current id saves and marks the run finished.
        if (MainActivity.refreshScheduler.getRandomValue() != runId) {
            return;
        }

        // Persists the current exchange id and pair codes; commit blocks this worker thread until
        // they are written.
        SharedPreferences.Editor editor = MainActivity.prefs.edit();
        editor.putInt("currentExchange", MainActivity.currentExchange);
        editor.putString("baseSymbol", MainActivity.currencyPair.base.getCurrencyCode());
        editor.putString("counterSymbol", MainActivity.currencyPair.counter.getCurrencyCode());
        editor.commit();

        UserData userData = MainActivity.userDataMap.get(MainActivity.currentExchange);
        // Creates a UserData entry when this exchange has none, so the save below always records
        // the current pair.
        if (userData == null) {
            userData = new UserData(MainActivity.currentExchange);
            MainActivity.userDataMap.put(MainActivity.currentExchange, userData);
        }
        userData.setCurrencyPair(MainActivity.currencyPair);
        AppData.saveExchangeData(MainActivity.prefs, MainActivity.gson, MainActivity.userDataMap);
        // Chains the next cycle; apart from this call, the no-trades path above is the only place
        // where a cycle calls runNext.
        MainActivity.refreshScheduler.runNext();
    }
}
