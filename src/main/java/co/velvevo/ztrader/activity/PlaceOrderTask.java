/*
 * Places one buy or sell order as an AsyncTask. onPreExecute shows a placing toast and resets the
 * refresh scheduler. doInBackground waits out the exchange's request delay and sends the order by
 * one of three routes. onPostExecute dismisses the toast, reports success or the stored error, and
 * asks for a fast refresh. error is written on the background thread and read afterwards in
 * onPostExecute.
 */
package co.velvevo.ztrader.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import co.velvevo.ztrader.R;
import co.velvevo.ztrader.util.ConfigFlags;
import co.velvevo.ztrader.util.ExchangeConfig;

import java.lang.reflect.UndeclaredThrowableException;
import java.math.BigDecimal;

import org.knowm.xchange.bitfinex.v1.BitfinexExchange;
import org.knowm.xchange.bitfinex.v1.service.polling.BitfinexTradeServiceRaw;
import org.knowm.xchange.dto.Order;
import org.knowm.xchange.dto.trade.LimitOrder;
import org.knowm.xchange.dto.trade.MarketOrder;

public class PlaceOrderTask extends AsyncTask {
    final MainActivity activity;
    private BigDecimal amount;
    private BigDecimal limitPrice;
    private Order.OrderType orderType;
    /**
     * Created in onPreExecute, which AsyncTask runs before the background work, so it is set by
     * the time handleResult runs.
     */
    private Toast progressToast;
    private Exception error;

    public PlaceOrderTask(MainActivity activity, BigDecimal amount, BigDecimal limitPrice, Order.OrderType orderType) {
        this.activity = activity;
        this.amount = amount;
        this.limitPrice = limitPrice;
        this.orderType = orderType;
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return placeOrder(arg0);
    }

    @Override
    protected void onPostExecute(Object result) {

        // Every path in placeOrder assigns result, so the Boolean cast never meets null.
        handleResult((Boolean) result);
    }


    protected Boolean placeOrder(Object... paramsArray) {
        long timeDiff = System.currentTimeMillis() - MainActivity.lastRequestTime;
        long wait = ExchangeConfig.getRequestDelay(MainActivity.currentExchange);
        // The same spacing as in CancelOrderTask: a delay of 1000 ms with the last request 400 ms
        // ago means a 600 ms sleep. An interrupt only cuts the wait short.
        if (timeDiff < wait) {
            try {
                Thread.sleep(wait - timeDiff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        LimitOrder limitOrder = new LimitOrder.Builder(orderType, MainActivity.currencyPair)
                .tradableAmount(amount)
                .limitPrice(limitPrice)
                .id(null)
                .build();

        Boolean result;

        // Bitfinex always gets a limit order through its raw service, whatever atMarketPrice says, so
        // the hidden flag can be passed.
        if (MainActivity.exchange instanceof BitfinexExchange) {
            try {

                // This is read from the background thread; if the exchange fragment is missing,
                // the exception lands in the catch below as a failure.
                boolean hiddenChecked = MainActivity.getExchangeFragment().hiddenCheckBox.isChecked();

                //execute the hidden order option by calling Bitfinex methods directly
                ((BitfinexTradeServiceRaw) MainActivity.exchange.getPollingTradeService()).placeBitfinexLimitOrder(limitOrder,
                        activity.getOrderType(), hiddenChecked);

                // lastRequestTime moves only after a successful call in each route, so failed
                // calls are not counted for the next wait.
                MainActivity.lastRequestTime = System.currentTimeMillis();
                result = true;
            } catch (Exception e) {
                result = false;
                error = e;
            }
        } else {
            // Without atMarketPrice, a limit order is placed at the entered price.
            if (!MainActivity.atMarketPrice) {
                try {
                    MainActivity.exchange.getPollingTradeService().placeLimitOrder(limitOrder);

                    MainActivity.lastRequestTime = System.currentTimeMillis();

                    result = true;
                } catch (Exception e) {
                    result = false;
                    error = e;
                }

            } else {
                // With atMarketPrice, a market order for the same amount is placed, and limitPrice is
                // used only if the exchange rejects market orders.
                MarketOrder marketOrder = new MarketOrder(orderType, amount, MainActivity.currencyPair);
                // UnsupportedOperationException is caught first, so only that case falls back to a
                // limit order; any other failure ends the attempt.
                try {
                    MainActivity.exchange.getPollingTradeService().placeMarketOrder(marketOrder);

                    MainActivity.lastRequestTime = System.currentTimeMillis();
                    result = true;
                } catch (UnsupportedOperationException e) {
                    //fall back to limit order
                    try {
                        MainActivity.exchange.getPollingTradeService().placeLimitOrder(limitOrder);
                        MainActivity.lastRequestTime = System.currentTimeMillis();
                        result = true;
                    } catch (Exception uex) {
                        result = false;
                        error = uex;
                    }

                } catch (Exception e) {
                    result = false;
                    error = e;
                }

            }
        }

        return result;
    }

    /**
     * On success the bid adapter is redrawn, and either an ad or a success toast is shown,
     * depending on ConfigFlags. On failure an UndeclaredThrowableException is unwrapped, so the
     * underlying throwable is reported instead of the wrapper.
     */
    protected void handleResult(Boolean result) {
        progressToast.cancel();

        if (result) {
                MainActivity.bidAdapter.notifyDataSetChanged();

            if (!ConfigFlags.isEnabled()) {
                this.activity.showRandomAd();
            } else {
                Toast.makeText(activity, activity.getText(R.string.success), Toast.LENGTH_SHORT).show();
            }

        } else {
            if (error != null) {
                if (error instanceof UndeclaredThrowableException) {
                    MainActivity.reportThrowable((((UndeclaredThrowableException) error).getUndeclaredThrowable()));
                } else {
                    MainActivity.reportError(this.error);
                }
            } else {
                Toast.makeText(activity, activity.getText(R.string.success), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after success and failure alike, pairing with the reset in onPreExecute.
        MainActivity.refreshScheduler.runTask(MainActivity.fastRefresh);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressToast = Toast.makeText(activity, R.string.placing, Toast.LENGTH_SHORT);
        progressToast.show();

        MainActivity.refreshScheduler.reset();
    }
}
