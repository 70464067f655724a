/*
 * One pass of the refresh loop driven by MainActivity.refreshScheduler. When a key is set, it
 * fetches open orders from MainActivity.exchange, hands them to the orders fragment and sums their
 * value in USD for the portfolio fragment. Fetching branches on the exchange type, using raw trade
 * services and adapters for two types. Prices come from Market.coinMap first and otherwise from
 * rates saved as JSON in the usd_exchange_rates preference. The pass then sleeps to keep requests
 * at least the exchange's delay apart. It schedules the next run only if the scheduler's random
 * value is unchanged, so a run replaced by a newer one ends its chain.
 */
package co.velvevo.ztrader.activity;

import co.velvevo.ztrader.keep.OERReturn;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.items.OrderItem;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.NetworkUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.knowm.xchange.bitfinex.v1.BitfinexAdapters;
import org.knowm.xchange.bitfinex.v1.BitfinexExchange;
import org.knowm.xchange.bitfinex.v1.dto.trade.BitfinexOrderStatusResponse;
import org.knowm.xchange.bitfinex.v1.service.polling.BitfinexTradeServiceRaw;
import org.knowm.xchange.cexio.CexIOAdapters;
import org.knowm.xchange.cexio.CexIOExchange;
import org.knowm.xchange.cexio.service.polling.CexIOTradeServiceRaw;
import org.knowm.xchange.currency.CurrencyPair;
import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.trade.LimitOrder;

// Refreshes the open orders and their estimated USD value
class OpenOrdersRefresher implements Runnable {

    final MainActivity activity;

    OpenOrdersRefresher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Snapshot of the scheduler's run token. It is compared at the end to detect whether a
        // newer run started.
        final double initialRefresh = MainActivity.refreshScheduler.getRandomValue();
        // Remembered so that orders fetched for one exchange are dropped if the user switched
        // exchanges during the request.
        final int initialExchange = MainActivity.currentExchange;

        // Without a key nothing is fetched and no delay applies, but the next run is still
        // scheduled at the end.
        if (MainActivity.hasKey) {
            try {
                List<OrderItem> orders = new ArrayList<>();
                if (MainActivity.exchange instanceof CexIOExchange) {
                    // CexIO open orders are requested for the current currency pair only.
                    MainActivity.openOrders = CexIOAdapters.adaptOpenOrders(((CexIOTradeServiceRaw) MainActivity.exchange.getPollingTradeService())
                            .getCexIOOpenOrders(MainActivity.currencyPair));
                    for (LimitOrder order : MainActivity.openOrders.getOpenOrders())
                        orders.add(new OrderItem(order));
                } else if (MainActivity.exchange instanceof BitfinexExchange) {
                    BitfinexOrderStatusResponse[] bfxOpenOrders = ((BitfinexTradeServiceRaw) MainActivity.exchange.getPollingTradeService()).getBitfinexOpenOrders();
                    MainActivity.openOrders = BitfinexAdapters.adaptOrders(bfxOpenOrders);
                    // The raw array and the adapted list are paired by index to give each
                    // OrderItem its type, so both must have the same order and length.
                    for (int i = 0; i < MainActivity.openOrders.getOpenOrders().size(); i++)
                        orders.add(new OrderItem(MainActivity.openOrders.getOpenOrders().get(i), bfxOpenOrders[i].getType()));
                } else {
                    MainActivity.openOrders = MainActivity.exchange.getPollingTradeService().getOpenOrders();
                    for (LimitOrder order : MainActivity.openOrders.getOpenOrders())
                        orders.add(new OrderItem(order));
                }

                // This return leaves run() entirely, so it also skips the estimate, the delay and
                // the scheduling of the next run.
                if (MainActivity.currentExchange != initialExchange)
                    return;
                if (MainActivity.isFragmentReady(MainActivity.getOrdersFragment()))
                    MainActivity.getOrdersFragment().setOrders(orders);

                MainActivity.tradesLoaded = true;
                // lastRequestTime is the start point for the delay computed below.
                MainActivity.lastRequestTime = System.currentTimeMillis();
                MainActivity.lastDataTime = System.currentTimeMillis();

                // An empty string means no rates are saved. The map then stays empty, and only
                // coinMap prices count.
                String savedRates = MainActivity.prefs.getString("usd_exchange_rates", "");

                HashMap<String, BigDecimal> rates = new HashMap<String, BigDecimal>();

                if (!savedRates.equals(""))
                    rates = MainActivity.gson.fromJson(savedRates, OERReturn.class).getRates();

                BigDecimal usdSum = BigDecimal.ZERO;
                // Stays null except on CexIO, which keeps the GHS branch below from running on
                // other exchanges.
                BigDecimal ghsBtcPrice = null;

                if (MainActivity.exchange instanceof CexIOExchange)
                    //last GHS/BTC price, used to value GHS sell orders
                    ghsBtcPrice = MainActivity.exchange.getPollingMarketDataService().getTicker(CurrencyPair.GHs_BTC).getLast();

                for (LimitOrder order : MainActivity.openOrders.getOpenOrders()) { //iterate over all open orders

                    CurrencyPair orderCurrencyPair = order.getCurrencyPair(); //get the traded pair

                    BigDecimal orderAmount = order.getTradableAmount(); //get the amount to trade
                    BigDecimal rate = order.getLimitPrice(); //get the limit price
                    // Results keep 8 significant digits, rounded half up. On divide, this context
                    // also stops a non-terminating quotient such as 1/3 from throwing
                    // ArithmeticException.
                    MathContext mc = new MathContext(8, RoundingMode.HALF_UP);

                    if (order.getType() == Order.OrderType.BID) { //if it's a bid, check what the price of the counter currency is in USD

                        // A bid ties up the counter currency. For example, buying 2 at a limit of
                        // 300 gives orderTotal 600, which is then multiplied by the counter's USD
                        // price.
                        BigDecimal orderTotal = orderAmount.multiply(rate, mc); //figure out how much we will have to pay for the order

                        if (Market.coinMap.containsKey(orderCurrencyPair.counter.getCurrencyCode())) { //to count the order, the code must exist in the coin map
                            try {

                                // The USD price is parsed as a BigDecimal. A missing or unparsable
                                // value throws, and the order is left out of the sum.
                                BigDecimal price = new BigDecimal(Market.coinMap.get(orderCurrencyPair.counter.getCurrencyCode())
                                        .getPrice().getUSD());
                                usdSum = usdSum.add(orderTotal.multiply(price, mc));
                            } catch (Exception ignored) {

                            }

                        } else if (!orderCurrencyPair.counter.getCurrencyCode().equals("MYR")) {//skip MYR (Malaysian Ringgit)
                            if (rates.containsKey(orderCurrencyPair.counter.getCurrencyCode())) { //if it's not MYR, check if the saved exchange rates contain it
                                try {
                                    // Dividing treats each saved rate as units per USD. For
                                    // example, a total of 600 at a rate of 4 adds 150.
                                    usdSum = usdSum.add(orderTotal.divide(rates.get(orderCurrencyPair.counter.getCurrencyCode()), mc));
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    } else {

                        // Asks and any other type tie up the base currency, so only the amount is
                        // valued. GHS is matched case-insensitively, e.g. 10 GHS × 0.01 BTC × 500
                        // USD adds 50.
                        if (orderCurrencyPair.base.getCurrencyCode().equalsIgnoreCase("GHS") && ghsBtcPrice != null) {
                            //value GHS orders with the GHS/BTC price, then the BTC one in USD
                            try {
                                BigDecimal btcPrice = new BigDecimal(Market.coinMap.get("BTC").getPrice().getUSD());
                                usdSum = usdSum.add(orderAmount.multiply(ghsBtcPrice, mc).multiply(btcPrice, mc));
                            } catch (Exception ignored) {

                            }
                        } else if (Market.coinMap.containsKey(orderCurrencyPair.base.getCurrencyCode())) { //to count the order, the code must exist in the coin map
                            try {

                                BigDecimal price = new BigDecimal(Market.coinMap.get(orderCurrencyPair.base.getCurrencyCode())
                                        .getPrice().getUSD());
                                usdSum = usdSum.add(orderAmount.multiply(price, mc));
                            } catch (Exception ignored) {

                            }

                        } else if (!orderCurrencyPair.base.getCurrencyCode().equals("MYR")) {
                            if (rates.containsKey(orderCurrencyPair.base.getCurrencyCode())) {
                                try {
                                    // The same per-USD division as for bids, applied to the
                                    // amount.
                                    usdSum = usdSum.add(orderAmount.divide(rates.get(orderCurrencyPair.base.getCurrencyCode()), mc));
                                } catch (Exception ignored) {

                                }
                            }
                        }
                    }
                }

                // Reached only when fetching and all the steps above succeeded; any earlier
                // exception skips the estimate.
                MainActivity.getPortfolioFragment().setEstimate(usdSum);
            } catch (Exception e) {
                // The exception is logged and the pass continues to the delay, so the loop keeps
                // running.
                AppData.writeErrorLog(activity, e);
                e.printStackTrace();
            }

            // Measured from the last successful request. After a failure this time is older, so
            // the wait is shorter or none.
            long elapsed = System.currentTimeMillis() - MainActivity.lastRequestTime;
            long requestDelay;

            // The 5000 ms delay applies only when the order book has loaded, throttling is on and
            // NetworkUtils reports no connection.
            if (MainActivity.orderBookLoaded && MainActivity.prefs.getBoolean("pref_throttle_data", false) && !NetworkUtils.isConnected(MainActivity.instance)) {
                //with data throttling enabled and the network check failing, wait longer between requests
                requestDelay = 5000L;
            } else {
                requestDelay = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
            }

            // Sleeps only the remainder. For example, a 3000 ms delay with 1200 ms already elapsed
            // sleeps 1800 ms.
            if (elapsed < requestDelay)
                try {
                    Thread.sleep(requestDelay - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }

        // only schedule the next run if no newer run has been started meanwhile
        if (MainActivity.refreshScheduler.getRandomValue() == initialRefresh)
            MainActivity.refreshScheduler.runNext();
    }

}
