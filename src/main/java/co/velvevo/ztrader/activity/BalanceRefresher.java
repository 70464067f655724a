/*
 * Fetches the account's balances from the selected exchange on a background thread, turns them
 * into portfolio items valued in BTC and USD, and publishes them. With an API key, it stores the
 * account info in MainActivity's shared fields and builds items from nonzero available balances,
 * using Bitfinex's raw balance call when the exchange is Bitfinex. It values each item through
 * Market.coinMap or the stored USD exchange rates, and for Bitfinex it appends margin summary
 * rows. Results reach the portfolio fragment only if the scheduler value and the selected exchange
 * are unchanged since the run began. Without a key it zeroes the balances and posts a reset
 * redraw, then in both cases hands control back to the refresh scheduler.
 */
package co.velvevo.ztrader.activity;

import android.annotation.SuppressLint;

import co.velvevo.ztrader.items.AccountInfoItem;
import co.velvevo.ztrader.keep.OERReturn;
import co.velvevo.ztrader.market.Coin;
import co.velvevo.ztrader.market.Market;
import co.velvevo.ztrader.util.AppData;
import co.velvevo.ztrader.util.ExchangeConfig;
import co.velvevo.ztrader.util.NetworkUtils;

import com.github.galraria.libproject.util.Jot;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.knowm.xchange.bitfinex.v1.BitfinexExchange;
import org.knowm.xchange.bitfinex.v1.dto.account.BitfinexBalancesResponse;
import org.knowm.xchange.bitfinex.v1.dto.account.BitfinexMarginInfosResponse;
import org.knowm.xchange.bitfinex.v1.dto.account.BitfinexMarginLimit;
import org.knowm.xchange.bitfinex.v1.service.polling.BitfinexAccountServiceRaw;
import org.knowm.xchange.currency.Currency;
import org.knowm.xchange.dto.account.Balance;

final class BalanceRefresher implements Runnable {

    @SuppressLint("DefaultLocale")
    @Override
    public void run() {
        // The refresh version taken here is checked again before publishing and before
        // runNext, so a run that another refresh has replaced changes nothing.
        double balanceVersion = MainActivity.refreshScheduler.getRandomValue();
        // Snapshot of the selected exchange, compared later so results fetched for one exchange
        // are not shown after the user switched to another.
        int callExchange = MainActivity.currentExchange;

        List<AccountInfoItem> items;
        // Merged into the items just before publishing if it is non-empty.
        List<AccountInfoItem> toAdd = new ArrayList<>();
        if (MainActivity.hasKey) {

            try {
                //Retrieve account information. Avoid request if no oAuth
                MainActivity.accountInfo = MainActivity.exchange.getPollingAccountService().getAccountInfo();
                Jot.d(MainActivity.accountInfo.toString());
                Jot.d(MainActivity.accountInfo.getWallet().toString());
                MainActivity.refreshBalances();
                // The throttle wait at the end counts from this time; if the fetch throws first,
                // whatever value was stored earlier is used instead.
                MainActivity.lastRequestTime = System.currentTimeMillis();
                MainActivity.accountInfoLoaded = true;
                MainActivity.lastDataTime = System.currentTimeMillis();
                // Leaving here also skips the throttle sleep and runNext below.
                if (MainActivity.currentExchange != callExchange) {
                    //If the selected exchange changed meanwhile, don't do anything
                    return;
                }


                //Parse the stored USD exchange rates
                String rates = MainActivity.prefs.getString("usd_exchange_rates", "");
                HashMap<String, BigDecimal> exchangeRates = new HashMap<>();

                // An empty preference means no rates were ever stored; the map then stays empty
                // and no balance takes the fiat conversion branch.
                if (!rates.equals("")) {
                    OERReturn oerReturn = MainActivity.gson.fromJson(rates, OERReturn.class);
                    exchangeRates = oerReturn.getRates();
                }


                //Only Bitfinex returns margin information - handle a bit different than others
                items = new ArrayList<>();
                if (!(MainActivity.exchange instanceof BitfinexExchange)) {
                    Map<Currency, Balance> balances = MainActivity.accountInfo.getWallet().getBalances();
                    for (Currency currency : balances.keySet()) {
                        Balance balance = balances.get(currency);
                        // Null or zero available amounts get no row; negative amounts are kept.
                        if (balance.getAvailable() == null || balance.getAvailable().signum() == 0) {
                            continue;
                        }
                        items.add(AccountInfoItem.createBalance(currency.toString(), currency.toString(), balance.getAvailable()));
                    }
                } else {

                    // Spaces the Bitfinex balance request 250 ms after the account fetch; an
                    // interrupt here goes to the outer catch.
                    Thread.sleep(250);
                    try {
                        BitfinexBalancesResponse[] bitfinexAccountInfo = ((BitfinexAccountServiceRaw) MainActivity.exchange.getPollingAccountService()).getBitfinexAccountInfo();
                        for (BitfinexBalancesResponse bitfinexBalancesResponse : bitfinexAccountInfo) {
                            if (bitfinexBalancesResponse.getAvailable() == null || bitfinexBalancesResponse.getAvailable().signum() == 0) {
                                continue;
                            }
                            items.add(AccountInfoItem.createBalance(bitfinexBalancesResponse.getCurrency(), bitfinexBalancesResponse.getType(), bitfinexBalancesResponse.getAvailable()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing is published without the balances; the outer catch logs it.
                        throw e;
                    }


                }

                for (AccountInfoItem accountInfoItem : items) {
                    try {
                        // Upper-cased so it matches coinMap keys such as "BTC" and the fiat rate
                        // keys.
                        String symbol = accountInfoItem.getTitle().toUpperCase();
                        final BigDecimal balanceAmount = accountInfoItem.getBalance();
                        // Looked up for every item; if coinMap has no BTC entry the resulting
                        // exception is caught below, so no item gets a value.
                        BigDecimal btcUsdPrice = new BigDecimal(Market.coinMap.get("BTC").getPrice().getUSD());
                        if (symbol.equalsIgnoreCase("BTC")) {
                            accountInfoItem.setBtcValue(balanceAmount);
                            // Example: 0.5 BTC at a USD price of 40000 gives 20000, kept to 8
                            // significant digits.
                            accountInfoItem.setUsdValue(accountInfoItem.getBtcValue().multiply(btcUsdPrice, new MathContext(8, RoundingMode.HALF_UP)));
                        } else if (Market.coinMap.containsKey(symbol)) {
                            Coin coin = Market.coinMap.get(symbol);
                            // The key can exist with a null value; such an item keeps no BTC or
                            // USD value.
                            if (coin == null) {
                                continue;
                            }
                            try {
                                // Example: 250 units at 0.000034 BTC gives 0.0085, which rounds
                                // HALF_UP to 0.009 at scale 3; a failed price parse leaves BTC
                                // value unset but still tries USD.
                                accountInfoItem.setBtcValue(balanceAmount.multiply(new BigDecimal(coin.getPrice().getBTC()), new MathContext(8, RoundingMode.HALF_UP)).setScale(3, RoundingMode.HALF_UP));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                accountInfoItem.setUsdValue(balanceAmount.multiply(new BigDecimal(coin.getPrice().getUSD()), new MathContext(8, RoundingMode.HALF_UP)).setScale(3, RoundingMode.HALF_UP));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (!symbol.equals("MYR") && exchangeRates.containsKey(symbol)) {
                            BigDecimal value = exchangeRates.get(symbol);
                            try {
                                // Rates are treated as units per USD, so the amount is divided:
                                // 1000 at rate 0.9 gives 1111 after rounding to 4 significant
                                // digits, then 1111 / 40000 gives 0.028 BTC at scale 3.
                                accountInfoItem.setUsdValue(balanceAmount.divide(value, new MathContext(4, RoundingMode.HALF_UP)));
                                accountInfoItem.setBtcValue(accountInfoItem.getUsdValue().divide(new BigDecimal(Market.coinMap.get("BTC").getPrice().getUSD()), new MathContext(8, RoundingMode.HALF_UP)).setScale(3, RoundingMode.HALF_UP));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        //Items whose value can't be determined are skipped silently
                    }


                }

                //If exchange is Bitfinex, we have some extra data from margin trading on them
                if (MainActivity.exchange instanceof BitfinexExchange) {
                    try {
                        Thread.sleep(250);
                        // Only the first margin-info entry is read; an empty array throws and is
                        // caught below, keeping the balance items.
                        BitfinexMarginInfosResponse bitfinexMarginInfosResponse = ((BitfinexAccountServiceRaw) MainActivity.exchange.getPollingAccountService()).getBitfinexMarginInfos()[0];
                        // FLOOR rounds toward negative infinity, so 12.349 shows as $12.34 and
                        // -1.231 as $-1.24.
                        items.add(new AccountInfoItem("Margin Balance", "$" + bitfinexMarginInfosResponse.getMarginBalance().setScale(2, RoundingMode.FLOOR).toPlainString()));
                        items.add(new AccountInfoItem("Unrealized P/L", "$" + bitfinexMarginInfosResponse.getUnrealizedPl().setScale(2, RoundingMode.FLOOR).toPlainString()));
                        items.add(new AccountInfoItem("Unrealized Swap Cost", "$" + bitfinexMarginInfosResponse.getUnrealizedSwap().setScale(2, RoundingMode.FLOOR).toPlainString()));
                        items.add(new AccountInfoItem("Net Value", "$" + bitfinexMarginInfosResponse.getNetValue().setScale(2, RoundingMode.FLOOR).toPlainString()));
                        items.add(new AccountInfoItem("Required Margin", "$" + bitfinexMarginInfosResponse.getRequiredMargin().setScale(2, RoundingMode.FLOOR).toPlainString()));
                        for (BitfinexMarginLimit marginLimit : bitfinexMarginInfosResponse.getMarginLimits()) {
                            items.add(new AccountInfoItem("Tradable Balance (" + marginLimit.getOnPair() + ")", "$" + marginLimit.getTradableBalance().setScale(2, RoundingMode.FLOOR).toPlainString()));
                            // Leverage is 10 divided by a tenth of the initial margin percentage:
                            // 30 becomes 3.0, 10 / 3.0 = 3.333, shown as "30% (3.3:1)"; a zero
                            // margin throws ArithmeticException, which stops adding rows, but
                            // those added so far are kept.
                            items.add(new AccountInfoItem("Initial Margin (" + marginLimit.getOnPair() + ") ", marginLimit.getInitialMargin().toPlainString() + "% (" + BigDecimal.TEN.divide(marginLimit.getInitialMargin().movePointLeft(1), new MathContext(4, RoundingMode.HALF_UP)).setScale(1, RoundingMode.HALF_UP).toPlainString() + ":1)"));
                            items.add(new AccountInfoItem("Maintenance Margin (" + marginLimit.getOnPair() + ")", marginLimit.getMarginRequirement().toPlainString() + "%"));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A different scheduler value means a newer refresh has taken over, so this run
                // drops its items and skips runNext.
                if (balanceVersion == MainActivity.refreshScheduler.getRandomValue()) {
                    //No reset happened while loading, so publish the items
                    if (!toAdd.isEmpty()) {
                        items.addAll(toAdd);
                    }

                    // The fragment is only updated once it is ready; otherwise the items are
                    // discarded.
                    if (MainActivity.isFragmentReady(MainActivity.getPortfolioFragment())) {
                        MainActivity.getPortfolioFragment().updateItems(items);
                    }

                    if (callExchange == MainActivity.currentExchange) {
                        // The redraw is posted to the main-thread handler because views cannot be
                        // touched from this background thread.
                        MainActivity.handler.post(new UiRefreshOnSuccess(this));
                    }
                } else {
                    return;
                }
            } catch (final Exception e) {

                //Get errors out so I know whats going on
                AppData.writeErrorLog(MainActivity.instance, e);
                e.printStackTrace();
            }

            long doneTime = System.currentTimeMillis() - MainActivity.lastRequestTime;
            long delay;
            // The 5000 ms throttle applies only when trades are loaded, the throttle preference is
            // on and Wi-Fi is off; otherwise the exchange's own request delay is used.
            if (MainActivity.tradesLoaded && MainActivity.prefs.getBoolean("pref_throttle_data", false) && !NetworkUtils.isWifiConnected(MainActivity.instance)) {
                delay = 5000;
            } else {
                delay = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
            }
            // Example: with a 5000 ms delay and 1200 ms already elapsed, the thread sleeps 3800
            // ms; if the delay has passed, it continues at once.
            if (doneTime < delay) {
                try {
                    Thread.sleep(delay - doneTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            //if we have no keys, just zero out the view
            MainActivity.baseBalance = BigDecimal.ZERO;
            MainActivity.counterBalance = BigDecimal.ZERO;

            MainActivity.handler.post(new UiRefreshOnReset(this));
        }

        // Only the run that still matches the current scheduler value starts the next task, so a
        // replaced run cannot start a second chain.
        if (MainActivity.refreshScheduler.getRandomValue() == balanceVersion) {
            MainActivity.refreshScheduler.runNext();
        }
    }
}
